/*
 * Drives the customer home screen through booking. Each test logs in as the first seeded customer
 * and waits for the vehicle-class list to fill from the backend. It then works the place fields,
 * the weight box and the vehicle list before pressing the booking button. Each later screen is
 * launched from the intent the previous one started, so the tests follow a user's path: home,
 * booking details, then trip. Backend answers arrive asynchronously, so each check after a request
 * first waits on a visible result.
 */
package com.nornetix.softech.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BookingTest extends AppTest {
    private Cust_home home;
    private ListView vehicles;

    @Before
    public void logIn() throws Exception {
        home = loginCustomer("9876543210", "asha123");
        vehicles = home.findViewById(R.id.list);
        // The three rows match the three vehicle classes the backend lists. Until they arrive
        // getChildAt returns null, so every test here relies on this wait.
        waitFor(() -> vehicles.getChildCount() == 3);
    }

    /** Types into a place field and picks the first suggestion from its drop-down. */
    private AutoCompleteTextView pick(int field, String typed) throws Exception {
        AutoCompleteTextView view = home.findViewById(field);
        view.requestFocus();
        view.setText(typed);
        // Suggestions come back asynchronously; waiting for a non-empty adapter means item 0
        // exists when it is clicked below.
        waitFor(() -> view.getAdapter().getCount() > 0);
        view.showDropDown(); // the host's window has no focus, so the drop-down doesn't open by itself
        // Idling the main looper lets the opened popup lay out its list before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPopupWindow) ReflectionHelpers.getField(view, "mPopup")).performItemClick(0);
        // The field now holds the chosen suggestion's full text rather than what was typed: "park"
        // becomes "Rengstorff Park".
        return view;
    }

    /**
     * Reads one TextView inside a list row; a wrong id gives a null view and a
     * NullPointerException here.
     */
    private static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void vehicleClassesAreListedWithPicturesAndOneIsSelected() throws Exception {
        // Child 1 is the Pickup class and child 2 the Truck class, whose image the backend sends
        // as an empty string. Both icons load asynchronously, hence the wait.
        View pickup = vehicles.getChildAt(1);
        ImageView picture = pickup.findViewById(R.id.icon);
        ImageView noImage = vehicles.getChildAt(2).findViewById(R.id.icon);
        waitFor(() -> picture.getDrawable() != null && noImage.getDrawable() != null);
        assertEquals("Pickup", row(pickup, R.id.title));
        // The description joins the class's size and capacity, here 8x5 ft and 2 tons from the
        // backend's second vehicle class.
        assertEquals("Size : 8x5 ft Capacity : 2 Ton", row(pickup, R.id.desc));
        assertEquals("2", row(pickup, R.id.vehicleid));
        assertNotNull(picture.getDrawable());
        assertNotNull(noImage.getDrawable()); // the stand-in's noimage.png for the class without a picture
        vehicles.performItemClick(pickup, 1, 1);
        assertEquals("Selected Vehicle : Pickup", text(home, R.id.selectedvehicle));
    }

    @Test
    public void typedPlacesAreSuggestedOnlyWhileConnected() throws Exception {
        AutoCompleteTextView pickup = pick(R.id.autoCompleteTextView, "park");
        assertEquals(3, pickup.getAdapter().getCount());
        assertEquals("Rengstorff Park", pickup.getText().toString());
        // Once the connection callback reports a suspension, new text must bring no suggestions,
        // so the wait below is for the adapter to empty.
        home.onConnectionSuspended(0);
        pickup.setText("Castro");
        waitFor(() -> pickup.getAdapter().getCount() == 0);
        assertEquals(0, pickup.getAdapter().getCount());
    }

    @Test
    public void bookingChecksItsInput() throws Exception {
        EditText weight = home.findViewById(R.id.weight);
        AutoCompleteTextView pickup = home.findViewById(R.id.autoCompleteTextView);
        AutoCompleteTextView drop = home.findViewById(R.id.drop);
        // An empty form is refused with an error on each field, plus a toast because no vehicle is
        // selected yet.
        home.findViewById(R.id.buttonRegister).performClick();
        assertEquals("Enter Pickup Location", pickup.getError().toString());
        assertEquals("Enter Drop Location", drop.getError().toString());
        assertEquals("Enter Weight", weight.getError().toString());
        assertEquals("Please Select Vehicle", ShadowToast.getTextOfLatestToast());
        pickup.setText("Castro Street");
        drop.setText("Moffett Field");
        weight.setText("3");
        // Row 0 is the Tata Ace class with a capacity of 1 ton, so a weight of 3 is refused with a
        // toast.
        vehicles.performItemClick(vehicles.getChildAt(0), 0, 0);
        home.findViewById(R.id.buttonRegister).performClick();
        assertEquals("Vehicle capacity is Less, Please Select another Vehicle", ShadowToast.getTextOfLatestToast());
        weight.setText("1");
        // With a weight that fits, the request reaches the backend. Its bookVehicle answers 0 when
        // a place name has no entry in its places table, which leads to the error toast and no
        // started screen.
        pickup.setText("Nowhere Town");
        home.findViewById(R.id.buttonRegister).performClick();
        waitForToast("Error While Booking Vehicle");
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bookingShowsItsDetailsThenTheAssignedDriversTrip() throws Exception {
        pick(R.id.autoCompleteTextView, "Rengs");
        pick(R.id.drop, "Moffett");
        ((EditText) home.findViewById(R.id.weight)).setText("1.5");
        vehicles.performItemClick(vehicles.getChildAt(1), 1, 1);
        home.findViewById(R.id.buttonRegister).performClick();
        ShowBookVehicle details = launch(ShowBookVehicle.class, waitForStarted(home));
        assertEquals("PickUp :Rengstorff Park", text(details, R.id.pickup));
        // The backend prices a trip at round(km × rate per km) and times it at 25 km/h. For Pickup
        // at 35 per km, about 4.55 km prints as 4.6 and gives round(159.25) = 159 Rs and
        // round(10.9) = 11 mins.
        assertEquals("Distance :4.6 Km", text(details, R.id.distance));
        assertEquals("Duration :11 mins", text(details, R.id.duration));
        assertEquals("Amount :159 Rs", text(details, R.id.amount));

        details.findViewById(R.id.buttonShowTrip).performClick();
        ShowTrip trip = launch(ShowTrip.class, waitForStarted(details));
        ImageView photo = trip.findViewById(R.id.imageDriver);
        // The driver photo and the SMS to the assigned driver both arrive asynchronously. The SMS
        // names trip 1 because this is the first booking the backend holds in this test.
        waitFor(() -> photo.getDrawable() != null && backend.sms.size() == 1);
        // Manoj Singh is the only driver of vehicle class 2, so setTrip assigns him; his rating is
        // the mean of his single seeded rating, 4.5.
        assertEquals("Driver Name :Manoj Singh", text(trip, R.id.driverName));
        assertEquals("Vehicle No. :MH12 CD 5678", text(trip, R.id.vehicleNumber));
        assertEquals("Vehicle Type :Pickup", text(trip, R.id.type1));
        assertEquals("Amount :159 Rs", text(trip, R.id.amount));
        assertEquals("Weight :1.5", text(trip, R.id.weight));
        assertEquals("Driver Rating :4.5", text(trip, R.id.rating));
        assertEquals("Driver Status :Pending", text(trip, R.id.requestStatus));
        assertNotNull(photo.getDrawable());
        assertTrue(backend.sms.get(0), backend.sms.get(0).startsWith("9000000002: New trip 1: Rengstorff Park to Moffett Field"));
        trip.findViewById(R.id.driverContact).performClick();
        Intent dial = waitForStarted(trip);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000002", dial.getDataString());
    }

    @Test
    public void noFreeDriverIsToldOnTheBookingDetails() throws Exception {
        bookWithDriver("3"); // the one truck driver is now busy
        // Only one driver drives vehicle class 3, and he now has an Active trip, so setTrip finds
        // nobody for the second booking and answers 0.
        String second = bookWithDriver("3");
        // The details screen is opened straight from the booking id, skipping the booking form.
        ShowBookVehicle details = launch(ShowBookVehicle.class, new Intent().putExtra("book_id", second));
        details.findViewById(R.id.buttonShowTrip).performClick();
        waitForToast("No Driver Available, Please Try Later");
    }
}
