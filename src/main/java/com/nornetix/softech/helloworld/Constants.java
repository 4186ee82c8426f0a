package com.nornetix.softech.helloworld;

public class Constants {

    public static final String URL_LOGIN = "http://cargo-booking.example/project/pp/index.php/Customer/login";
    public static final String URL_REGISTER = "http://cargo-booking.example/project/pp/index.php/Customer/add_customer";

    public static final String URL_BOOK_VEHICLE = "http://cargo-booking.example/project/pp/index.php/Vehicle/book_vehicle";
    public static final String URL_Customer_Forgot = "http://cargo-booking.example/project/pp/index.php/Customer/forgot_password";

    public static final String URL_OTP = "http://cargo-booking.example/project/pp/index.php/Customer/check_otp";
    public static final String URL_SPINNER = "http://cargo-booking.example/project/pp/index.php/Vehicle/show_vehicle_class";

    public static final String URL_SEND_SMS = "http://cargo-booking.example/project/pp/index.php/Driver/send_sms";
    public static final String URL_LOGIN_Driver = "http://cargo-booking.example/project/pp/index.php/Driver/login";
    public static final String URL_Driver_Forgot = "http://cargo-booking.example/project/pp/index.php/Driver/forgot_password";

    public static final String URL_SET_DRIVER_LOCATION = "http://cargo-booking.example/project/pp/index.php/Driver/set_location";
    public static final String URL_GET_DRIVER_LOCATION = "http://cargo-booking.example/project/pp/index.php/Driver/get_location";
    public static final String URL_GET_CUSTOMER_TRIP_HISTORY = "http://cargo-booking.example/project/pp/index.php/Customer/history_trip_info";
    public static final String URL_GET_DRIVER_TRIP_HISTORY = "http://cargo-booking.example/project/pp/index.php/Driver/history_trip_info";
    public static final String URL_SHOW_DRIVER_STATUS = "http://cargo-booking.example/project/pp/index.php/Driver/show_driver_status";
    public static final String URL_SET_DRIVER_NOTIFICATION = "http://cargo-booking.example/project/pp/index.php/Driver/get_notification";
    public static final String URL_SHOW_TRIP = "http://cargo-booking.example/project/pp/index.php/Driver/set_trip";
    public static final String URL_SHOW_LASTTRIP_INFO = "http://cargo-booking.example/project/pp/index.php/Customer/last_trip_info";
    public static final String URL_SHOW_DRIVER_LASTTRIP_INFO = "http://cargo-booking.example/project/pp/index.php/Driver/last_trip_info";
    public static final String URL_SET_CUSTOMER_CHANGE_PASSWORD = "http://cargo-booking.example/project/pp/index.php/Customer/change_password";
    public static final String URL_SET_DRIVER_CHANGE_PASSWORD = "http://cargo-booking.example/project/pp/index.php/Driver/change_password";
    public static final String URL_SHOW_TRIP_INFO = "http://cargo-booking.example/project/pp/index.php/Driver/show_trip_info";
    public static final String URL_CONFIRM_TRIP = "http://cargo-booking.example/project/pp/index.php/Driver/confirm_notification";

    public static final String URL_REJECT_TRIP = "http://cargo-booking.example/project/pp/index.php/Driver/reject_notification";
    public static final String URL_REJECT_TRIP_CUSTOMER = "http://cargo-booking.example/project/pp/index.php/Customer/cancel_trip_info";
    public static final String URL_REJECT_TRIP_DRIVER = "http://cargo-booking.example/project/pp/index.php/Driver/cancel_trip_info";
    public static final String URL_RATING_DRIVER = "http://cargo-booking.example/project/pp/index.php/Driver/set_rating";
}
