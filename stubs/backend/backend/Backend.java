/*
 * Stand-in for the app's PHP backend (the service behind /project/pp/index.php/<Controller>/<method> and the pictures
 * under /project/pp/aa/img/), which can't be had here. State lives in memory, seeded below; distances come from the
 * same gazetteer as the Places stand-in (places.csv). SMS it would send go to its log (stdout and the sms list).
 * It speaks only HTTPS, with a self-signed certificate (made once per run by the JDK's keytool) for the app's hosts: its
 * port is a proxy that takes the JVM's CONNECT (https.proxyHost / https.proxyPort), whatever host the URLs name, and
 * tunnels it to the TLS server; a client trusts the certificate through ssl().
 * Run alone: java -cp target/classes:target/test-classes backend.Backend [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
    private static final String IMG = "https://cargoline.example/project/pp/aa/img/";
    private static final String[] HOSTS = {"cargo-booking.example", "freight-app.example", "cargoline.example"};
    private static SSLContext ssl;

    private static final String[][] CUSTOMERS = {
            // cust_id, name, email, mobile, password, address
            {"1", "Asha Patil", "asha@example.com", "9876543210", "asha123", "12 Castro Street"},
            {"2", "Ravi Kumar", "ravi@example.com", "9123456780", "ravi123", "4 Cuesta Drive"},
    };
    private static final String[][] VEHICLE_CLASSES = {
            // vehicle_id, vehicle_class, vehicle_type, capacity in tons, size, image, rate per km
            {"1", "LCV", "Tata Ace", "1", "7x4 ft", "tata_ace.png", "25"},
            {"2", "LCV", "Pickup", "2", "8x5 ft", "pickup.png", "35"},
            {"3", "HCV", "Truck", "9", "17x6 ft", "", "60"},
    };
    private static final String[][] DRIVERS = {
            // driver_id, first_name, last_name, mobile, password, vehicle_id, vehicle_no, vehicle_name, location, rating, image
            {"1", "Suresh", "Jadhav", "9000000001", "suresh123", "1", "MH12 AB 1234", "Tata Ace Gold", "Castro Street", "4", "driver1.png"},
            {"2", "Manoj", "Singh", "9000000002", "manoj123", "2", "MH12 CD 5678", "Bolero Pickup", "Moffett Field", "4.5", "driver2.png"},
            {"3", "Imran", "Shaikh", "9000000003", "imran123", "3", "MH14 EF 9012", "Eicher Pro", "Rengstorff Park", "3.5", "driver3.png"},
    };

    static class Account {
        String id, mobile, password;
        String[] row;

        Account(String[] row) {
            this.row = row;
            id = row[0];
            mobile = row[3];
            password = row[4];
        }
    }

    static class Driver extends Account {
        final List<Double> ratings = new ArrayList<>();

        Driver(String[] row) {
            super(row);
            ratings.add(Double.parseDouble(row[9]));
        }

        String rating() {
            return String.format(Locale.ROOT, "%.1f", ratings.stream().mapToDouble(Double::doubleValue).average().orElse(0));
        }
    }

    static class Booking {
        String id, weight, distance, duration, amount, driverStatus = "Pending", customerStatus = "Active";
        Account customer;
        String[] vehicleClass;
        String[] from, to;
        Driver driver;
    }

    public final List<String> sms = new CopyOnWriteArrayList<>();
    private final Map<String, Account> customers = new HashMap<>();
    private final Map<String, Driver> drivers = new HashMap<>();
    private final Map<String, String[]> vehicleClasses = new HashMap<>();
    private final Map<String, String[]> places = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;
    private final ServerSocket proxy;

    public Backend(int port) throws IOException {
        for (String[] c : CUSTOMERS) customers.put(c[0], new Account(c));
        for (String[] d : DRIVERS) drivers.put(d[0], new Driver(d));
        for (String[] v : VEHICLE_CLASSES) vehicleClasses.put(v[0], v);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Backend.class.getResourceAsStream("/places.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(",");
                places.put(f[1].toLowerCase(Locale.ROOT), f);
            }
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The TLS context of the certificate for the app's hosts; a client that trusts this context reaches the stand-in. */
    public static synchronized SSLContext ssl() throws IOException {
        if (ssl == null) {
            char[] pass = "stand-in".toCharArray();
            File store = new File(System.getProperty("java.io.tmpdir"), "backend-" + ProcessHandle.current().pid() + ".p12");
            store.delete();
            store.deleteOnExit();
            try {
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend",
                        "-keyalg", "RSA", "-dname", "CN=" + HOSTS[0], "-ext", "SAN=dns:" + String.join(",dns:", HOSTS),
                        "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", new String(pass)).inheritIO().start().waitFor();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, pass);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, pass);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                ssl = SSLContext.getInstance("TLS");
                ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return ssl;
    }

    /** Answers one proxy client: a CONNECT is tunnelled to the TLS server, anything else (plain HTTP) is refused. */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Thread up = new Thread(() -> {
                    try {
                        in.transferTo(target.getOutputStream());
                        target.shutdownOutput();
                    } catch (IOException closed) {
                        // the other side ended the tunnel
                    }
                });
                up.start();
                target.getInputStream().transferTo(client.getOutputStream());
                up.join();
            }
        } catch (IOException | InterruptedException closed) {
            // the client or the server ended the tunnel
        }
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/html; charset=utf-8";
        int code = 200;
        InputStream image = path.startsWith("/project/pp/aa/img/")
                ? Backend.class.getResourceAsStream("/img/" + path.substring(19)) : null;
        if (image != null) {
            body = image.readAllBytes();
            type = "image/png";
        } else {
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            String answer = path.startsWith("/project/pp/index.php/") ? answer(path.substring(22), p) : null;
            if (answer == null) {
                code = 404;
                answer = "0";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public synchronized String answer(String route, Map<String, String> p) {
        Account customer = customers.get(p.get("cust_id"));
        Driver driver = drivers.get(p.get("driver_id"));
        Booking booking = null;
        for (Booking b : bookings) if (b.id.equals(p.get("book_id"))) booking = b;
        switch (route) {
            case "Customer/login": {
                Account c = login(customers, p);
                return c == null ? "0" : data("data", row("cust_id", c.id, "name", c.row[1], "email", c.row[2],
                        "mobile", c.mobile, "address", c.row[5]));
            }
            case "Driver/login": {
                Account d = login(drivers, p);
                return d == null ? "0" : data("data", row("driver_id", d.id, "first_name", d.row[1], "last_name", d.row[2],
                        "mobile", d.mobile));
            }
            case "Customer/forgot_password":
                return forgotPassword(customers, p.get("mobile"));
            case "Driver/forgot_password":
                return forgotPassword(drivers, p.get("mobile"));
            case "Customer/change_password":
                if (customer == null || !customer.password.equals(p.get("old_password"))) return "0";
                customer.password = p.get("new_password");
                return "1";
            case "Vehicle/show_vehicle_class": {
                List<String> rows = new ArrayList<>();
                for (String[] v : VEHICLE_CLASSES) {
                    rows.add(row("vehicle_class", v[1], "vehicle_id", v[0], "vehicle_type", v[2], "weight", new BigDecimal(v[3]),
                            "size", v[4], "image", v[5].isEmpty() ? "" : IMG + v[5]));
                }
                return data("data1", rows.toArray(new String[0]));
            }
            case "Vehicle/book_vehicle":
                return bookVehicle(p);
            case "Driver/set_trip":
                return setTrip(booking);
            case "Driver/show_driver_status":
                return booking == null ? "0" : booking.driverStatus;
            case "Driver/send_sms":
                if (booking == null || booking.driver == null) return "0";
                sendSms(booking.driver.mobile, "New trip " + booking.id + ": " + booking.from[1] + " to " + booking.to[1] + ", "
                        + booking.weight + " Ton, " + booking.amount + " Rs, customer " + booking.customer.mobile);
                return "1";
            case "Customer/last_trip_info": {
                Booking last = null;
                for (Booking b : bookings) if (b.customer == customer) last = b;
                if (last == null) return data("data");
                Driver d = last.driver;
                return data("data", row("book_id", last.id, "driver_id", d == null ? "" : d.id, "weight", last.weight,
                        "vehicle_type", last.vehicleClass[2], "first_name", d == null ? "" : d.row[1],
                        "last_name", d == null ? "" : d.row[2], "mobile_no", d == null ? "" : d.mobile,
                        "pickup_location", last.from[1], "drop_location", last.to[1], "distance", last.distance,
                        "duration", last.duration, "vehicle_no", d == null ? "" : d.row[6], "booking_amount", last.amount,
                        "driver_status", last.driverStatus, "customer_status", last.customerStatus, "exactweight", last.weight));
            }
            case "Customer/cancel_trip_info":
                if (booking == null) return "0";
                booking.customerStatus = "Cancelled";
                return "1";
            case "Driver/set_rating":
                if (driver == null) return "0";
                driver.ratings.add(Double.parseDouble(p.get("rating")));
                return "1";
            case "Customer/history_trip_info":
            case "Driver/history_trip_info": {
                List<String> rows = new ArrayList<>();
                for (Booking b : bookings) {
                    if (route.startsWith("Customer") ? b.customer == customer : driver != null && b.driver == driver) {
                        rows.add(row("name", b.customer.row[1], "mobile", b.customer.mobile, "pickup_location", b.from[1],
                                "drop_location", b.to[1], "booking_amount", b.amount, "vehicle_no", b.driver == null ? "" : b.driver.row[6],
                                "driver_status", b.driverStatus, "customer_status", b.customerStatus, "exactweight", b.weight));
                    }
                }
                return rows.isEmpty() ? "0" : data("data", rows.toArray(new String[0]));
            }
            default:
                return null;
        }
    }

    private String bookVehicle(Map<String, String> p) {
        String[] from = places.get(String.valueOf(p.get("pick")).toLowerCase(Locale.ROOT));
        String[] to = places.get(String.valueOf(p.get("drop")).toLowerCase(Locale.ROOT));
        String[] vehicleClass = vehicleClasses.get(p.get("vehicle"));
        Account customer = customers.get(p.get("cust_id"));
        if (from == null || to == null || vehicleClass == null || customer == null) return "0";
        double lat1 = Math.toRadians(Double.parseDouble(from[2])), lat2 = Math.toRadians(Double.parseDouble(to[2]));
        double dLng = Math.toRadians(Double.parseDouble(to[3]) - Double.parseDouble(from[3]));
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        Booking b = new Booking();
        b.id = String.valueOf(bookings.size() + 1);
        b.customer = customer;
        b.vehicleClass = vehicleClass;
        b.from = from;
        b.to = to;
        b.weight = p.get("weight");
        b.distance = String.format(Locale.ROOT, "%.1f", km);
        b.duration = Math.max(1, Math.round(km / 25 * 60)) + " mins"; // 25 km/h through town
        b.amount = String.valueOf(Math.round(km * Double.parseDouble(vehicleClass[6])));
        bookings.add(b);
        return data("data", row("book_id", b.id, "cust_id", customer.id, "pickup_location", from[1], "drop_location", to[1],
                "distance", b.distance, "duration", b.duration, "weight", b.weight, "exactweight", b.weight,
                "fromlocationlatitude", new BigDecimal(from[2]), "fromlocationlongitude", new BigDecimal(from[3]),
                "tolocationlatitude", new BigDecimal(to[2]), "tolocationlongitude", new BigDecimal(to[3]),
                "vehicle_type", vehicleClass[2], "size", vehicleClass[4], "total_amount", b.amount, "vehicle_id", vehicleClass[0]));
    }

    /** Assigns a driver of the booking's vehicle class who has no active trip. */
    private String setTrip(Booking booking) {
        if (booking == null || !booking.customerStatus.equals("Active")) return "0";
        for (Driver d : drivers.values()) {
            if (booking.driver == null && d.row[5].equals(booking.vehicleClass[0]) && !hasActiveTrip(d)) booking.driver = d;
        }
        Driver d = booking.driver;
        if (d == null) return "0";
        return data("data", row("reg_id", d.id, "first_name", d.row[1], "last_name", d.row[2], "mobile", d.mobile,
                "location", d.row[8], "vehicle_no", d.row[6], "vehicle_name", d.row[7], "rating", d.rating(), "image", IMG + d.row[10]));
    }

    private boolean hasActiveTrip(Driver driver) {
        for (Booking b : bookings) {
            if (b.driver == driver && b.customerStatus.equals("Active")) return true;
        }
        return false;
    }

    private static <A extends Account> A login(Map<String, A> accounts, Map<String, String> p) {
        for (A a : accounts.values()) {
            if (a.mobile.equals(p.get("mobile")) && a.password.equals(p.get("password"))) return a;
        }
        return null;
    }

    private String forgotPassword(Map<String, ? extends Account> accounts, String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile.equals(mobile)) {
                a.password = String.valueOf(100000 + random.nextInt(900000));
                sendSms(mobile, "Your new password is " + a.password);
                return "Password sent";
            }
        }
        return "0";
    }

    private void sendSms(String mobile, String text) {
        sms.add(mobile + ": " + text);
        System.out.println("SMS to " + mobile + ": " + text);
    }

    private static String row(Object... keyValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            json.append(i == 0 ? "" : ",").append(quote(keyValues[i])).append(':')
                    .append(value instanceof Number ? value : quote(value));
        }
        return json.append('}').toString();
    }

    private static String quote(Object value) {
        return '"' + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String data(String key, String... rows) {
        return "{\"" + key + "\":[" + String.join(",", rows) + "]}";
    }
}
