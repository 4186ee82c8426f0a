/*
 * Holds the server endpoints the app posts to. They all share one base path, followed by a role
 * segment (Customer, Driver or Vehicle) and an action name. Activities pass them directly to
 * Volley requests. For example, CancelTripCustomer uses URL_SHOW_LASTTRIP_INFO to load a trip and
 * URL_REJECT_TRIP_CUSTOMER to cancel one.
 */
package com.nornetix.softech.helloworld;

/**
 * Holds only static final strings. Changing the host means editing every entry, because each URL
 * spells out the full base path.
 */
public class Constants {

    /**
     * Login and registration for the Customer role.
     */
    public static final String URL_LOGIN = "https://cargo-booking.example/project/pp/index.php/Customer/login";
    public static final String URL_REGISTER = "https://cargo-booking.example/project/pp/index.php/Customer/add_customer";

    /**
     * Vehicle endpoints, used for booking and for the vehicle class list.
     */
    public static final String URL_BOOK_VEHICLE = "https://cargo-booking.example/project/pp/index.php/Vehicle/book_vehicle";
    public static final String URL_Customer_Forgot = "https://cargo-booking.example/project/pp/index.php/Customer/forgot_password";

    public static final String URL_OTP = "https://cargo-booking.example/project/pp/index.php/Customer/check_otp";
    public static final String URL_SPINNER = "https://cargo-booking.example/project/pp/index.php/Vehicle/show_vehicle_class";

    /**
     * Driver account actions, including SMS sending and password recovery.
     */
    public static final String URL_SEND_SMS = "https://cargo-booking.example/project/pp/index.php/Driver/send_sms";
    public static final String URL_LOGIN_Driver = "https://cargo-booking.example/project/pp/index.php/Driver/login";
    public static final String URL_Driver_Forgot = "https://cargo-booking.example/project/pp/index.php/Driver/forgot_password";

    /**
     * These post and read a driver's position, kept under the Driver role.
     */
    public static final String URL_SET_DRIVER_LOCATION = "https://cargo-booking.example/project/pp/index.php/Driver/set_location";
    public static final String URL_GET_DRIVER_LOCATION = "https://cargo-booking.example/project/pp/index.php/Driver/get_location";
    public static final String URL_GET_CUSTOMER_TRIP_HISTORY = "https://cargo-booking.example/project/pp/index.php/Customer/history_trip_info";
    public static final String URL_GET_DRIVER_TRIP_HISTORY = "https://cargo-booking.example/project/pp/index.php/Driver/history_trip_info";
    public static final String URL_SHOW_DRIVER_STATUS = "https://cargo-booking.example/project/pp/index.php/Driver/show_driver_status";
    public static final String URL_SET_DRIVER_NOTIFICATION = "https://cargo-booking.example/project/pp/index.php/Driver/get_notification";
    public static final String URL_SHOW_TRIP = "https://cargo-booking.example/project/pp/index.php/Driver/set_trip";
    /**
     * The customer and driver last-trip endpoints differ only in their role segment. Each screen
     * must use the one matching the logged-in role.
     */
    public static final String URL_SHOW_LASTTRIP_INFO = "https://cargo-booking.example/project/pp/index.php/Customer/last_trip_info";
    public static final String URL_SHOW_DRIVER_LASTTRIP_INFO = "https://cargo-booking.example/project/pp/index.php/Driver/last_trip_info";
    public static final String URL_SET_CUSTOMER_CHANGE_PASSWORD = "https://cargo-booking.example/project/pp/index.php/Customer/change_password";
    public static final String URL_SET_DRIVER_CHANGE_PASSWORD = "https://cargo-booking.example/project/pp/index.php/Driver/change_password";
    public static final String URL_SHOW_TRIP_INFO = "https://cargo-booking.example/project/pp/index.php/Driver/show_trip_info";
    public static final String URL_CONFIRM_TRIP = "https://cargo-booking.example/project/pp/index.php/Driver/confirm_notification";

    /**
     * Rejecting a notification as a driver is a separate action from cancelling a trip.
     */
    public static final String URL_REJECT_TRIP = "https://cargo-booking.example/project/pp/index.php/Driver/reject_notification";
    /**
     * Posts book_id to cancel a booking from the customer side.
     */
    public static final String URL_REJECT_TRIP_CUSTOMER = "https://cargo-booking.example/project/pp/index.php/Customer/cancel_trip_info";
    public static final String URL_REJECT_TRIP_DRIVER = "https://cargo-booking.example/project/pp/index.php/Driver/cancel_trip_info";
    /**
     * Receives the ratings a customer gives a driver.
     */
    public static final String URL_RATING_DRIVER = "https://cargo-booking.example/project/pp/index.php/Driver/set_rating";
}
