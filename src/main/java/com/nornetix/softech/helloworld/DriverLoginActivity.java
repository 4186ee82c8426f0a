/*
 * Signs a driver in with mobile number and password. onClick either opens the forgot-password
 * screen or validates the fields and calls login, which posts them to the driver login URL. A
 * reply of "0" means bad credentials. Any other reply is parsed as JSON, the first data entry's
 * driver id and mobile are saved as the driver session, and the driver home screen replaces this
 * one.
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

import org.json.JSONObject;

public class DriverLoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText mobile, password;
    Button buttonLogin, buttonForgot;
    int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_login);

        mobile = findViewById(R.id.editTextMobile);
        password = findViewById(R.id.editTextPassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonForgot = findViewById(R.id.buttonForgot);
        buttonLogin.setOnClickListener(this);
        buttonForgot.setOnClickListener(this);
    }

    private void login() {
        // The values are taken at request time and held as finals for getParams, which Volley
        // calls later when it builds the body.
        final String mobile_no = mobile.getText().toString().trim();
        final String pass = password.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_LOGIN_Driver,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.equals("0")) {
                                String msg = "Invalid Mobile no. or Password";
                                Toast.makeText(DriverLoginActivity.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                                // Expects a body like {"data":[{"driver_id":...,"mobile":...}]}; a
                                // missing key, an empty array or non-JSON text throws and lands in
                                // the catch below.
                                JSONObject data = new JSONObject(response).getJSONArray("data").getJSONObject(0);
                                new SessionManagement(getApplicationContext()).createDriverLoginSession(data.getString("driver_id"),
                                        data.getString("mobile"));
                                Intent i = new Intent(getApplicationContext(), driver_home.class);
                                startActivity(i);
                                // finish removes the login screen, so back from driver home does
                                // not return to it.
                                finish();
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed; no message is shown and the screen
                            // stays as it was.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile_no);
                params.put("password", pass);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // The forgot button skips validation; every other click, which is the login button, goes
        // through the checks.
        if (v == buttonForgot) {
            startActivity(new Intent(DriverLoginActivity.this, driver_forgot.class));
        } else {
            flag = 0;
            // Input under ten characters fails, so "98765" is marked while "9876543210" passes;
            // longer input is not rejected here.
            if (mobile.getText().toString().equals("") || mobile.getText().toString().length() < 10) {
                mobile.setError("Enter Mobile no.");
                mobile.requestFocus();
                flag = 1;
            }
            if (password.getText().toString().equals("")) {
                password.setError("Enter Password");
                flag = 1;
            }
            if (flag == 0) {
                login();
            }
        }
    }
}
