/*
 * Holds one plan's name, cost, duration and status as strings, all set once by the constructor;
 * getters give back the name, cost and duration.
 */
package com.brabelix.mobile;

public class PlansSubscribeModel {
    String plan_name, plan_cost, duration, status;

    public PlansSubscribeModel(String plan_name, String plan_cost, String duration, String status) {
        this.plan_name = plan_name;
        this.plan_cost = plan_cost;
        this.duration = duration;
        this.status = status;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public String getPlan_cost() {
        return plan_cost;
    }

    public String getDuration() {
        return duration;
    }
}
