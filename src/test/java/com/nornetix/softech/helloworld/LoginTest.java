/*
 * Covers the sign-in screens: the launcher activity and its links, customer and driver login, both
 * forgot-password screens and the change-password screen in the customer's drawer. Credentials
 * match the accounts the backend seeds. A changed password stays changed in the backend for the
 * rest of a test, so each test proves a new password by logging in with it and, where shown, that
 * the old one fails.
 */
package com.nornetix.softech.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {
    /** A forgot-password screen: a short mobile, an unknown one, then the known one; returns the login it opens. */
    private static Intent forgotPassword(Activity screen, EditText mobile, Button submit, String known) throws Exception {
        // The three attempts hit each outcome in turn. A five-digit mobile fails the screen's own
        // check with a field error, an unknown mobile gets 0 from the backend, and a known one
        // gets a new password.
        mobile.setText("12345");
        submit.performClick();
        assertEquals("Enter Mobile no.", mobile.getError().toString());
        mobile.setText("9999999999");
        submit.performClick();
        waitForToast("Wrong Mobile no.");
        mobile.setText(known);
        submit.performClick();
        // The backend replaces the password with a random number from 100000 to 999999 and texts
        // it, so the old password stops working.
        waitForToast("Password Sent on your mobile no.");
        // After the success toast the screen starts a login screen; that intent is returned for
        // the caller to check or launch.
        return waitForStarted(screen);
    }
    @Test
    public void launcherIsLoginWhichLeadsToForgotPasswordAndDriverLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager checks the manifest's launcher entry,
        // not only that Login can be built.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
        Login login = launch(Login.class, launcher);
        // Each button's started intent is taken before the next click, so every assertion matches
        // the click just made.
        login.buttonForgot.performClick();
        assertEquals(customer_forgot.class.getName(), waitForStarted(login).getComponent().getClassName());
        login.buttonDriver.performClick();
        DriverLoginActivity driverLogin = launch(DriverLoginActivity.class, waitForStarted(login));
        driverLogin.buttonForgot.performClick();
        assertEquals(driver_forgot.class.getName(), waitForStarted(driverLogin).getComponent().getClassName());
    }

    @Test
    public void customerLogsInToHisHome() throws Exception {
        Cust_home home = loginCustomer("9876543210", "asha123");
        // The home screen is filled from the login answer; these are the seeded values of customer
        // 1.
        assertEquals("1", home.custid);
        assertEquals("Asha Patil", home.showname.getText().toString());
        assertEquals("12 Castro Street", home.showaddress.getText().toString());
        assertEquals("asha@example.com", home.showemail.getText().toString());
    }

    @Test
    public void loginRefusesShortMobileAndWrongPassword() throws Exception {
        Login login = launch(Login.class, null);
        // A five-digit mobile and an empty password each get a field error. The wrong password
        // then reaches the backend, whose login finds no match and answers 0, so no screen starts.
        login.mobile.setText("98765");
        login.buttonLogin.performClick();
        assertEquals("Enter Mobile no.", login.mobile.getError().toString());
        assertEquals("Enter Password", login.password.getError().toString());
        login.mobile.setText("9876543210");
        login.password.setText("wrong");
        login.buttonLogin.performClick();
        waitForToast("Invalid Mobile no. or Password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void customerForgotPasswordSendsOneThatLogsIn() throws Exception {
        customer_forgot forgot = launch(customer_forgot.class, null);
        Intent login = forgotPassword(forgot, forgot.mobile, forgot.submit, "9876543210");
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Logging in with newPassword() checks that the texted password is the one now stored.
        loginCustomer("9876543210", newPassword());
    }

    @Test
    public void driverForgotPasswordThenLogsInToDriverHome() throws Exception {
        driver_forgot forgot = launch(driver_forgot.class, null);
        DriverLoginActivity login = launch(DriverLoginActivity.class, forgotPassword(forgot, forgot.mobile, forgot.submit, "9000000001"));
        login.mobile.setText("9000000001");
        // The seeded password is refused because forgot-password has already replaced it.
        login.password.setText("suresh123");
        login.buttonLogin.performClick();
        waitForToast("Invalid Mobile no. or Password");
        login.password.setText(newPassword());
        login.buttonLogin.performClick();
        assertEquals(driver_home.class.getName(), waitForStarted(login).getComponent().getClassName());
        // The session keeps the driver id under "email" and the mobile under "mobile".
        assertEquals("1", new SessionManagement(login).getDriverDetails().get("email"));
        assertEquals("9000000001", new SessionManagement(login).getDriverDetails().get("mobile"));
    }

    @Test
    public void customerChangesPasswordFromTheDrawer() throws Exception {
        Cust_home home = loginCustomer("9876543210", "asha123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.change_pass, 0);
        Customer_changePassword change = launch(Customer_changePassword.class, waitForStarted(home));
        // The backend answers 0 to a wrong old password and leaves the stored one unchanged. The
        // same new password is then resubmitted with the right old one.
        change.oldPassword.setText("wrong");
        change.newPassword.setText("secret9");
        change.submit.performClick();
        waitForToast("Wrong Old Password");
        change.oldPassword.setText("asha123");
        change.submit.performClick();
        waitForToast("Password Changed");
        // The screen finishes itself after a successful change. The login that follows proves the
        // backend stored the new password.
        assertTrue(change.isFinishing());
        loginCustomer("9876543210", "secret9");
    }
}
