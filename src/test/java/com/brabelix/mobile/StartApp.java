/*
 * Helpers shared by both screen tests: launch opens the launcher activity and waits for its plan
 * list, row builds one plan row from the list's adapter, and text reads a field of a row. start
 * uses all three to print the rows.
 */
package com.brabelix.mobile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: Robolectric is the host. Launches the app's launcher activity as the launcher would,
 * with the data of stubs/firestore.json, lets the plans arrive and prints each plan row.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static PayingPackagesActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the activity marked as launcher is
        // opened; asSubclass throws ClassCastException if it isn't a PayingPackagesActivity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends PayingPackagesActivity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(PayingPackagesActivity.class);
        PayingPackagesActivity plans = Robolectric.buildActivity(activity, launcher).setup().get();
        // Two seconds on the main looper let the plans arrive from the store before the list is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return plans;
    }

    static View row(PayingPackagesActivity plans, int position) {
        ListView list = plans.findViewById(R.id.listViewPlans);
        // With no view to reuse, getView builds a new row on every call, so a row one call changed
        // is not the one a later call returns.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws ClassNotFoundException {
        PayingPackagesActivity plans = launch();
        ListAdapter adapter = ((ListView) plans.findViewById(R.id.listViewPlans)).getAdapter();
        // When no adapter was set, nothing is printed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = row(plans, i);
            System.out.println(text(row, R.id.plan_nameList) + " | " + text(row, R.id.plan_costList)
                    + " | " + text(row, R.id.duration_list));
        }
    }
}
