/*
 * Base for Robolectric tests that drive the app's screens against a local Backend. Each test
 * starts a Backend, routes https through it and trusts its certificate, then restores the JVM
 * settings afterwards. The helpers pump the main looper while network replies arrive, launch
 * activities from captured intents, and seed bookings directly through backend.answer.
 */
package com.nornetix.softech.helloworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in, which the app's hosts reach through the JVM's https
 * proxy setting, trusting its certificate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed in, and backend.port() then supplies the port that the proxy setting
        // points at.
        backend = new Backend(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.port()));
        // The default factory applies to every later HttpsURLConnection, so the app's requests
        // accept the certificate from Backend.ssl().
        HttpsURLConnection.setDefaultSSLSocketFactory(Backend.ssl().getSocketFactory());
    }

    @After
    public void stopBackend() throws Exception {
        // Picasso.with() keeps a static singleton whose thread Robolectric ends after each test
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Clearing the proxy keys keeps one test's port from reaching the next test, which starts
        // its own Backend.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        backend.stop();
    }

    /** Lets the main looper and the fake clock run until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 10 seconds of real time and never fails by itself; callers assert
        // afterwards, as waitForToast does.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each round advances the fake clock by 50 ms and runs due main-thread work, then
            // sleeps 20 ms so Volley's threads can post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // One last idle runs any work posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in the
        // one-slot array to be returned.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the Login screen and returns the customer's home screen it opens. */
    protected static Cust_home loginCustomer(String mobile, String password) throws InterruptedException {
        Login login = launch(Login.class, null);
        login.mobile.setText(mobile);
        login.password.setText(password);
        login.buttonLogin.performClick();
        Intent started = waitForStarted(login);
        assertEquals(Cust_home.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent without starting the activity, so the home screen
        // is built from that intent here.
        return launch(Cust_home.class, started);
    }

    /** The password in the stand-in's last SMS. */
    protected String newPassword() {
        String sms = backend.sms.get(backend.sms.size() - 1);
        // Takes the text after the last space, so an SMS ending "is 4821" gives "4821"; an empty
        // SMS list throws.
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    /** Books a trip of the first customer at the stand-in, as Cust_home does, has a driver assigned and returns its id. */
    protected String bookWithDriver(String vehicle) {
        String booked = backend.answer("Vehicle/book_vehicle", Map.of("cust_id", "1", "pick", "Castro Street",
                "drop", "Moffett Field", "weight", "1", "vehicle", vehicle));
        // Pulls the digits of book_id from the JSON reply, so {"book_id":"42"} gives "42"; without
        // a match the whole reply is returned unchanged.
        String bookId = booked.replaceAll(".*\"book_id\":\"(\\d+)\".*", "$1");
        backend.answer("Driver/set_trip", Map.of("book_id", bookId));
        return bookId;
    }
}
