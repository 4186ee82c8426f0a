/*
 * Driver-side password reset. onClick checks that the mobile field has at least 10 characters and
 * then calls forgot. forgot posts the trimmed number and turns the reply text into a toast. Any
 * reply other than "1" or "0" is treated as success and opens DriverLoginActivity.
 */
package com.nornetix.softech.helloworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class driver_forgot extends AppCompatActivity implements View.OnClickListener {
    EditText mobile;
    Button submit;
    /**
     * Set to 0 at the start of each click and to 1 when validation fails. forgot is called only
     * when it is still 0.
     */
    int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_forgot);

        mobile = findViewById(R.id.forgot_mobile);
        submit = findViewById(R.id.buttonSubmit);
        submit.setOnClickListener(this);
    }

    public void forgot() {
        // Final local read later by getParams when Volley builds the form body. Trimming drops
        // surrounding spaces from the value sent.
        final String mobile_no = mobile.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://freight-app.example/project/pp/index.php/Driver/forgot_password",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Replies "1" and "0" both show error toasts. Anything else shows the
                            // success toast and starts DriverLoginActivity while this activity
                            // stays on the back stack.
                            if (response.equals("1")) {
                                String msg = "Error ";
                                Toast.makeText(driver_forgot.this, msg, Toast.LENGTH_LONG).show();
                            } else if (response.equals("0")) {
                                String msg = "Wrong Mobile no.";
                                Toast.makeText(driver_forgot.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                                String msg = "Password Sent on your mobile no.";
                                Toast.makeText(driver_forgot.this, msg, Toast.LENGTH_LONG).show();
                                Intent i = new Intent(getApplicationContext(), DriverLoginActivity.class);
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures reach only this toast with the error's message, and the entered
                        // number stays in the field.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile_no);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onClick(View v) {
        flag = 0;

        // Fails on empty text or fewer than 10 characters, e.g. "12345678" (8 characters) marks
        // the field with an error and focuses it. Longer text and non-digits are not rejected
        // here.
        if (mobile.getText().toString().equals("") || mobile.getText().toString().length() < 10) {
            mobile.setError("Enter Mobile no.");
            mobile.requestFocus();
            flag = 1;
        }


        // Each tap that passes validation queues a new request, even while an earlier one is still
        // pending.
        if (flag == 0) {
            forgot();
        }

    }
}
