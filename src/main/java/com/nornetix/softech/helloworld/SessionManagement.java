/*
 * Stores and reads customer and driver login details in two separate private preference files, so
 * a driver login never overwrites the customer session.
 */
package com.nornetix.softech.helloworld;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManagement {
    private final SharedPreferences customer;
    private final SharedPreferences driver;

    public SessionManagement(Context context) {
        customer = context.getSharedPreferences("CustomerSession", Context.MODE_PRIVATE);
        driver = context.getSharedPreferences("DriverSession", Context.MODE_PRIVATE);
    }

    /** The screens read the customer id under "email" and his e-mail under "pickup". */
    public void createLoginSession(String custId, String name, String email, String mobile, String address) {
        // apply writes to disk in the background; readers in this process see the new values at
        // once.
        customer.edit().putString("email", custId).putString("name", name).putString("pickup", email)
                .putString("mobile", mobile).putString("address", address).apply();
    }

    /** The driver id is read under "email". */
    public void createDriverLoginSession(String driverId, String mobile) {
        driver.edit().putString("email", driverId).putString("mobile", mobile).apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // Each key absent from the file maps to null, so before any customer login all five values
        // are null.
        for (String key : new String[]{"mobile", "email", "name", "address", "pickup"}) {
            user.put(key, customer.getString(key, null));
        }
        return user;
    }

    public HashMap<String, String> getDriverDetails() {
        HashMap<String, String> user = new HashMap<>();
        // Only the two stored keys are read; missing ones come back as null.
        user.put("mobile", driver.getString("mobile", null));
        user.put("email", driver.getString("email", null));
        return user;
    }
}
