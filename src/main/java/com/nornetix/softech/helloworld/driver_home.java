/*
 * Driver's landing screen after login; its only action opens the driver's trip history.
 */
package com.nornetix.softech.helloworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class driver_home extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_home);

        Button history = findViewById(R.id.buttonHistory);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history screen is started on top without finishing this one, so back returns
                // here.
                startActivity(new Intent(driver_home.this, TripHistoryDriver.class));
            }
        });
    }
}
