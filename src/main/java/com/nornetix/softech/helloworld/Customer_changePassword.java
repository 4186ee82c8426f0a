/*
 * Lets a logged-in customer change the password. onCreate reads the customer id from the stored
 * session and wires the submit button. onClick checks that both fields are filled and only then
 * calls changePassword, which posts the id with the old and new password through the shared queue.
 * A reply of "1" closes the screen, any other reply is shown as a wrong old password, and network
 * errors show the Volley message.
 */
package com.nornetix.softech.helloworld;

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

public class Customer_changePassword extends AppCompatActivity implements View.OnClickListener {
    EditText oldPassword, newPassword;
    Button submit;
    public String custid;
    int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_change_password);

        // createLoginSession stored the customer id under the "email" key, so custid holds that
        // id, or null when no customer has logged in.
        custid = new SessionManagement(getApplicationContext()).getUserDetails().get("email");
        oldPassword = findViewById(R.id.editTextOldPassword);
        newPassword = findViewById(R.id.editTextNewPassword);
        submit = findViewById(R.id.buttonSubmit);
        submit.setOnClickListener(this);
    }

    private void changePassword() {
        // Both values are read once here and captured as finals, so getParams sends exactly what
        // the fields held at the click, without outer spaces.
        final String old_password = oldPassword.getText().toString().trim();
        final String new_password = newPassword.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_SET_CUSTOMER_CHANGE_PASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact reply "1" counts as success; "0", an empty body or any
                        // other text ends in the wrong-password message and keeps the screen open.
                        if (response.equals("1")) {
                            Toast.makeText(Customer_changePassword.this, "Password Changed", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(Customer_changePassword.this, "Wrong Old Password", Toast.LENGTH_LONG).show();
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
                params.put("cust_id", custid);
                params.put("old_password", old_password);
                params.put("new_password", new_password);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // flag is reset on each click and set by either empty field, so both fields get their
        // error marks in one pass instead of stopping at the first.
        flag = 0;
        if (oldPassword.getText().toString().equals("")) {
            oldPassword.setError("Enter Old Password");
            flag = 1;
        }
        if (newPassword.getText().toString().equals("")) {
            newPassword.setError("Enter New Password");
            flag = 1;
        }
        if (flag == 0) {
            changePassword();
        }
    }
}
