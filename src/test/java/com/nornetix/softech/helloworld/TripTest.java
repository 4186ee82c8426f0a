/*
 * Exercises the customer's current-trip, rating and history screens, the driver's trip history and
 * the customer drawer. Most tests first book a trip with bookWithDriver, whose argument picks the
 * vehicle class and so the driver: class 1 gives Suresh, class 2 Manoj. Each screen is then
 * launched fresh so it reloads from the backend. Screens fill asynchronously, so each test waits
 * on a field or visibility that the answer sets before asserting.
 */
package com.nornetix.softech.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.support.design.widget.NavigationView;

import java.util.Map;

import org.junit.Test;

public class TripTest extends AppTest {
    /**
     * Returns the text of the only row; the assert fails if the list holds no trip or more than
     * one.
     */
    private static String firstRow(ListView list) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getItem(0).toString();
    }

    @Test
    public void currentTripIsShownCalledAndCancelledWhileTheDriverIsPending() throws Exception {
        loginCustomer("9876543210", "asha123");
        CancelTripCustomer none = launch(CancelTripCustomer.class, null);
        // With no booking yet the backend's last-trip answer is an empty array, so the call, rate
        // and cancel buttons stay hidden.
        waitFor(() -> none.driverContact.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, none.buttonRate.getVisibility());
        assertEquals(View.INVISIBLE, none.buttonCancel.getVisibility());

        bookWithDriver("2");
        CancelTripCustomer trip = launch(CancelTripCustomer.class, null);
        waitFor(() -> trip.buttonCancel.getVisibility() == View.VISIBLE);
        assertEquals("Driver Name :Manoj Singh", text(trip, R.id.driverName));
        assertEquals("Customer Status :Active", text(trip, R.id.customerStatus));
        assertEquals("Driver Status :Pending", text(trip, R.id.requestStatus));
        trip.driverContact.performClick();
        assertEquals("tel:9000000002", waitForStarted(trip).getDataString());
        // Cancelling marks the booking Cancelled in the backend; a new screen is launched below to
        // read the reloaded status.
        trip.buttonCancel.performClick();
        waitForToast("Trip Rejected.");

        CancelTripCustomer cancelled = launch(CancelTripCustomer.class, null);
        // The wait is on the status text rather than a button, since the cancel button stays
        // invisible for a cancelled trip and so cannot show that loading finished.
        waitFor(() -> text(cancelled, R.id.customerStatus).length() > 0);
        assertEquals("Customer Status :Cancelled", text(cancelled, R.id.customerStatus));
        assertEquals(View.INVISIBLE, cancelled.buttonCancel.getVisibility());
    }

    @Test
    public void ratingTheDriverChangesHisRating() throws Exception {
        loginCustomer("9876543210", "asha123");
        // Class 1 books driver 1, whose only seeded rating is 4.
        String bookId = bookWithDriver("1");
        CancelTripCustomer trip = launch(CancelTripCustomer.class, null);
        waitFor(() -> text(trip, R.id.driverName).length() > 0);
        trip.buttonRate.performClick();
        Intent started = waitForStarted(trip);
        assertEquals("1", started.getStringExtra("driver_id"));
        RateDriver rate = launch(RateDriver.class, started);
        rate.ratingBar.setRating(2);
        rate.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("Thank you for rating the driver.");
        assertTrue(rate.isFinishing());
        // set_trip is asked directly. The booking already has its driver, so it returns that
        // driver's row with the recomputed rating.
        assertTrue(backend.answer("Driver/set_trip", Map.of("book_id", bookId)).contains("\"rating\":\"3.0\"")); // mean of 4 and 2
    }

    @Test
    public void customerHistoryListsHisTrips() throws Exception {
        loginCustomer("9876543210", "asha123");
        launch(TripHistoryCustomer.class, null);
        // Before any booking the history answer is 0, which the screen reports with a toast.
        waitForToast("Trip Not Available");
        bookWithDriver("2");
        TripHistoryCustomer history = launch(TripHistoryCustomer.class, null);
        String trip = firstRow(history.findViewById(R.id.listview));
        // The amount is left out of the check; the rest of the row is the one-ton trip from Castro
        // Street to Moffett Field that bookWithDriver made.
        assertTrue(trip, trip.startsWith("Pick Up :Castro Street\nDrop :Moffett Field\nWeight :1 Ton\nAmount :"));
        assertTrue(trip, trip.endsWith("Vehicle No :MH12 CD 5678\nCustomer Status :Active\nDriver Status :Pending"));
    }

    @Test
    public void driverSeesHisTripsFromHisHome() throws Exception {
        DriverLoginActivity login = launch(DriverLoginActivity.class, null);
        login.mobile.setText("9000000001");
        login.password.setText("suresh123");
        login.buttonLogin.performClick();
        driver_home home = launch(driver_home.class, waitForStarted(login));
        home.findViewById(R.id.buttonHistory).performClick();
        Intent historyIntent = waitForStarted(home);
        // The same intent is reused for the second launch, so both ask for this driver's trips.
        launch(TripHistoryDriver.class, historyIntent);
        waitForToast("Trip Not Available");

        bookWithDriver("1");
        TripHistoryDriver history = launch(TripHistoryDriver.class, historyIntent);
        String trip = firstRow(history.findViewById(R.id.listview));
        // Driver rows lead with the customer's name and mobile, which the customer's own history
        // leaves out.
        assertTrue(trip, trip.startsWith("Cust. Name : Asha Patil\nCust. Mobile : 9876543210\nPick Up :Castro Street"));
        // The floating button leads back to the driver's home.
        history.findViewById(R.id.fab).performClick();
        assertEquals(driver_home.class.getName(), waitForStarted(history).getComponent().getClassName());
    }

    @Test
    public void drawerOpensEachScreenSharesAndLogsOut() throws Exception {
        Cust_home home = loginCustomer("9876543210", "asha123");
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The two arrays pair by index: each menu item must start the screen at the same position.
        int[] items = {R.id.booking, R.id.nav_canceltrip, R.id.nav_history, R.id.nav_contact, R.id.logout};
        Class<?>[] screens = {Cust_home.class, CancelTripCustomer.class, TripHistoryCustomer.class, ContactUs.class, Login.class};
        // Sharing is checked apart from the loop because it starts an ACTION_SEND intent without a
        // component class.
        menu.performIdentifierAction(R.id.nav_send, 0);
        Intent share = waitForStarted(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.nornetix.softech.helloworld"));
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), waitForStarted(home).getComponent().getClassName());
        }
        assertTrue(home.isFinishing());
    }
}
