package com.braratra.swapp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braratra.swapp.R;

/**
 * The main screen that HomeActivity's Enter button opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set the toolbar as the action bar for this activity
        setSupportActionBar(findViewById(R.id.toolbar));
    }
}
