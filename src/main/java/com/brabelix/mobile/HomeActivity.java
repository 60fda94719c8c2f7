package com.brabelix.mobile;

import androidx.appcompat.app.AppCompatActivity;

//The screen a user lands on once a payment is recorded and the subscription is extended
public class HomeActivity extends AppCompatActivity {
}
