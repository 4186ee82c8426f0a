/*
 * Shows the vehicle search result layout and nothing more; onCreate only inflates the view.
 */
package com.nornetix.softech.helloworld;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ResultSearchVehicle extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_search_vehicle);
    }
}
