package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static backend.Json.obj;

/**
 * Stands in for the app's delivery backend (Globals.Webservice.Url, .../api/v2/): a JDK HTTP
 * server on 127.0.0.1 that keeps users, uploads and jobs in memory. Jobs come from the seed file
 * parcels.txt beside this class; the OTP text message is printed on System.out.
 */
public class DeliveryServer {

    /** Seconds a driver has to accept an offered job. */
    public int offerSeconds = 45;
    /** Sent with package_history: "full_price", "disbursement_only" or "no_details". */
    public String driverPayVisibility = "full_price";

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final List<User> users = new ArrayList<>();
    private final List<Job> jobs = new ArrayList<>();
    private final Map<String, Request.Upload> uploads = new HashMap<>();
    private final Random random = new Random();
    private String lastOtp;
    private int nextUserId = 1, nextUpload = 1;

    static class User {
        int id;
        String userName = "", email = "", password = "", phone = "", countryCode = "+1";
        String socialKey, secret, otp, image, license, insurance, ownership;
        String bankName = "", accHolderName = "", accNo = "", routingNo = "";
        String lat, lng;
        boolean active, phoneVerified, help, infoDetails, anyRejected;
        long lastSync;
        Offer offer;
        List<Job> accepted = new ArrayList<>();
        Set<Job> rejected = new HashSet<>();
    }

    static class Job {
        int id, dueHours;
        String address, lat, lng, apt, contact, phone, email;
        List<Parcel> parcels = new ArrayList<>();
        User driver;
        boolean pickedUp, done;
        long acceptedAt;
    }

    static class Parcel {
        int id;
        Job job;
        String trackingNo, address, lat, lng, apt, customer, phone, email, price, distance, size, serviceLevel, info;
        boolean autoFill, arrived, delivered;
        long deliveredAt;
        String signName, signUrl;
    }

    static class Offer {
        Job job;
        long expiresAt;
    }

    private DeliveryServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port (0 picks a free one). */
    public static DeliveryServer start(int port) throws IOException {
        return new DeliveryServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for Globals.Webservice.Url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/v2/";
    }

    /** The value for Globals.Webservice.ImageUrl. */
    public String imageUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The most recent OTP sent to anyone, or null. */
    public synchronized String lastOtp() {
        return lastOtp;
    }

    /** The OTP last sent to the user with this email, or null. */
    public synchronized String lastOtp(String email) {
        User u = byEmail(email);
        return u == null ? null : u.otp;
    }

    /** Chooses the job list layout of one driver: true gives sorted_items, false the queue. */
    public synchronized void setInfoDetails(String email, boolean infoDetails) {
        User u = byEmail(email);
        if (u != null) u.infoDetails = infoDetails;
    }

    /** The location last posted by the driver with this email as "lat,lng", or null. */
    public synchronized String location(String email) {
        User u = byEmail(email);
        return u == null || u.lat == null ? null : u.lat + "," + u.lng;
    }

    /** When the driver with this email last called last_sync_time (epoch ms), or 0. */
    public synchronized long lastSync(String email) {
        User u = byEmail(email);
        return u == null ? 0 : u.lastSync;
    }

    public static void main(String[] args) throws IOException {
        DeliveryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("Delivery backend listening on " + server.url() + " (ImageUrl " + server.imageUrl() + ")");
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        InputStream in = DeliveryServer.class.getResourceAsStream("parcels.txt");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/backend/parcels.txt"));
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Job job = null;
        int parcelId = 101;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            if (f[0].equals("J")) {
                job = new Job();
                job.id = jobs.size() + 1;
                job.address = f[1];
                job.lat = f[2];
                job.lng = f[3];
                job.apt = f[4];
                job.contact = f[5];
                job.phone = f[6];
                job.email = f[7];
                job.dueHours = Integer.parseInt(f[8]);
                jobs.add(job);
            } else if (f[0].equals("P") && job != null) {
                Parcel p = new Parcel();
                p.id = parcelId++;
                p.job = job;
                p.trackingNo = f[1];
                p.address = f[2];
                p.lat = f[3];
                p.lng = f[4];
                p.apt = f[5];
                p.customer = f[6];
                p.phone = f[7];
                p.email = f[8];
                p.price = f[9];
                p.distance = f[10];
                p.size = f[11];
                p.serviceLevel = f[12];
                p.autoFill = f[13].equals("yes");
                p.info = f[14];
                job.parcels.add(p);
            }
        }
        reader.close();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                serveUpload(exchange, path.substring(1));
                return;
            }
            Object answer;
            if (path.startsWith("/api/v2/")) {
                String sub = path.substring(8);
                while (sub.endsWith("/")) sub = sub.substring(0, sub.length() - 1);
                answer = answer(Request.read(exchange, sub));
            } else {
                answer = error("not found");
            }
            byte[] body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private synchronized void serveUpload(HttpExchange exchange, String key) throws IOException {
        Request.Upload upload = uploads.get(key);
        if (upload == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", upload.contentType);
        exchange.sendResponseHeaders(200, upload.data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(upload.data);
        out.close();
    }

    private synchronized Object answer(Request r) {
        switch (r.path) {
            case "users/sign_up":
                return signUp(r);
            case "users/sign_in":
                return signIn(r);
            case "users/sign_up_social":
                return signUpSocial(r);
            case "users/password":
                return forgotPassword(r);
        }
        User u = bySecret(r.secret);
        if (u == null) return error("unauthorized");
        String[] parts = r.path.split("/");
        String name = parts.length > 1 ? parts[0] + "/" + parts[1] : r.path;
        String id = parts.length > 2 ? parts[2] : "";
        switch (name) {
            case "users/me":
                return userReply(u, null);
            case "users/update_driver":
                return updateDriver(u, r);
            case "users/update_information":
                return updateInformation(u, r);
            case "users/change_password":
                return changePassword(u, r);
            case "users/sign_out":
                u.secret = null;
                return status(true);
            case "users/send_otp":
                if (u.phone.isEmpty()) return error("Please add phone number first");
                sendOtp(u);
                return status(true);
            case "users/otp_verified":
                if (u.otp == null || !u.otp.equals(r.get("user[otp]").trim())) return error("Invalid OTP");
                u.otp = null;
                u.phoneVerified = true;
                return userReply(u, null);
            case "users/help_on":
            case "users/help_off":
                u.help = name.endsWith("on");
                return status(true);
            case "users/last_sync_time":
                u.lastSync = System.currentTimeMillis();
                return obj("status", true, "last_sync_time", ISO.format(Instant.ofEpochMilli(u.lastSync)));
            case "users/update_driver_location":
                setLocation(u, r);
                return status(true);
            case "drivers/active":
                if (!approved(u)) return error("profile pending approval");
                u.active = true;
                u.anyRejected = false;
                return status(true);
            case "drivers/deactive":
                if (!u.accepted.isEmpty()) return error("Please complete or reject your remaining orders");
                u.active = false;
                u.offer = null;
                return status(true);
            case "drivers/reject_off":
                u.active = true;
                u.anyRejected = false;
                return status(true);
            case "drivers/new_job":
                return newJob(u);
            case "drivers/accept_job":
                return acceptJob(u, r);
            case "drivers/reject_job":
                return rejectJob(u);
            case "drivers/jobs":
                return jobsReply(u);
            case "drivers/pickup_package":
                return pickupPackage(u, r);
            case "drivers/package_delivered":
                return packageDelivered(u, id);
            case "drivers/add_customer_detail":
                return addCustomerDetail(u, id, r);
            case "drivers/package_history":
                return packageHistory(u, r);
            case "assigned_items/reject_multiple_jobs":
                return rejectMultipleJobs(u, r);
        }
        return error("not found");
    }

    // ---- users ----

    private Object signUp(Request r) {
        String email = r.get("user[email]").trim();
        if (email.isEmpty() || r.get("user[password]").isEmpty()) return error("Email and password are required");
        if (byEmail(email) != null) return error("Email has already been taken");
        User u = newUser();
        u.email = email;
        u.password = r.get("user[password]");
        u.userName = r.get("user[user_name]");
        u.phone = r.get("user[phone_number]").trim();
        if (r.has("user[country_code]")) u.countryCode = r.get("user[country_code]");
        // The verification screen after sign-up says the code was sent.
        if (!u.phone.isEmpty()) sendOtp(u);
        return userReply(u, null);
    }

    private Object signIn(Request r) {
        User u = byEmail(r.get("user[email]").trim());
        if (u == null || !u.password.equals(r.get("user[password]"))) return error("Invalid email or password");
        u.secret = newSecret();
        return userReply(u, null);
    }

    private Object signUpSocial(Request r) {
        String provider = r.get("user[provider]");
        String token = r.get("user[access_token]");
        if (provider.isEmpty() || token.isEmpty()) return error("Social sign in failed");
        String key = provider + ":" + token;
        for (User u : users) {
            if (key.equals(u.socialKey)) {
                u.secret = newSecret();
                return userReply(u, false);
            }
        }
        User u = newUser();
        u.socialKey = key;
        u.userName = provider.substring(0, 1).toUpperCase() + provider.substring(1) + " user " + u.id;
        return userReply(u, true);
    }

    private Object forgotPassword(Request r) {
        User u = byEmail(r.get("user[email]").trim());
        if (u == null) return error("Email not found");
        System.out.println("[mail] password reset instructions sent to " + u.email);
        return status(true);
    }

    private Object updateDriver(User u, Request r) {
        if (r.has("user[phone_number]")) {
            String phone = r.get("user[phone_number]").trim();
            if (!phone.equals(u.phone)) {
                u.phone = phone;
                u.phoneVerified = false;
                if (!phone.isEmpty()) sendOtp(u);
            }
        }
        if (r.files.containsKey("user[image]")) u.image = store(r.files.get("user[image]"));
        if (r.files.containsKey("user[license]")) u.license = store(r.files.get("user[license]"));
        if (r.files.containsKey("user[insurance]")) u.insurance = store(r.files.get("user[insurance]"));
        if (r.files.containsKey("user[vehicle_ownership]")) u.ownership = store(r.files.get("user[vehicle_ownership]"));
        return userReply(u, null);
    }

    private Object updateInformation(User u, Request r) {
        if (r.has("user[bank_name]")) u.bankName = r.get("user[bank_name]");
        if (r.has("user[acc_holder_name]")) u.accHolderName = r.get("user[acc_holder_name]");
        if (r.has("user[acc_no]")) u.accNo = r.get("user[acc_no]");
        if (r.has("user[routing_no]")) u.routingNo = r.get("user[routing_no]");
        return userReply(u, null);
    }

    private Object changePassword(User u, Request r) {
        if (!u.password.equals(r.get("user[password]"))) return error("invalid password");
        if (r.get("user[new_password]").isEmpty()) return error("New password is required");
        u.password = r.get("user[new_password]");
        return status(true);
    }

    private User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.secret = newSecret();
        users.add(u);
        return u;
    }

    private String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private User byEmail(String email) {
        for (User u : users) {
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private User bySecret(String secret) {
        if (secret == null || secret.isEmpty()) return null;
        for (User u : users) {
            if (secret.equals(u.secret)) return u;
        }
        return null;
    }

    private void sendOtp(User u) {
        u.otp = String.valueOf(10000 + random.nextInt(90000));
        lastOtp = u.otp;
        System.out.println("[sms] OTP for " + u.countryCode + u.phone + " (" + u.email + "): " + u.otp);
    }

    private boolean approved(User u) {
        return u.license != null && u.insurance != null && u.ownership != null;
    }

    private void setLocation(User u, Request r) {
        if (r.has("lat")) u.lat = r.get("lat");
        if (r.has("lng")) u.lng = r.get("lng");
    }

    /** Keeps an uploaded file and answers its path relative to ImageUrl. */
    private String store(Request.Upload upload) {
        String name = upload.fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "uploads/" + (nextUpload++) + "/" + (name.isEmpty() ? "file" : name);
        uploads.put(key, upload);
        return key;
    }

    private Map<String, Object> userReply(User u, Boolean newRecord) {
        Map<String, Object> user = obj(
                "api_secret", u.secret,
                "id", u.id,
                "user_name", u.userName,
                "email", u.email,
                "active", u.active,
                "approved", approved(u),
                "phone_verified", u.phoneVerified,
                "phone_number", u.phone.isEmpty() ? "" : u.countryCode + u.phone,
                "avg_rating", 0.0,
                "bank_name", u.bankName,
                "acc_holder_name", u.accHolderName,
                "acc_no", u.accNo,
                "routing_no", u.routingNo,
                "primary_license_url", u.license == null ? "" : u.license,
                "primary_insurance_url", u.insurance == null ? "" : u.insurance,
                "primary_vehicle_ownership_url", u.ownership == null ? "" : u.ownership,
                "is_bucket_use", false,
                "image", obj("image", obj("url", u.image)));
        if (newRecord != null) user.put("new_record", newRecord);
        return obj("user", user);
    }

    // ---- jobs ----

    private Job current(User u) {
        return u.accepted.isEmpty() ? null : u.accepted.get(0);
    }

    /** The undelivered parcels of a job that go to the same address as the first one. */
    private List<Parcel> deliveryGroup(Job job) {
        List<Parcel> group = new ArrayList<>();
        for (Parcel p : job.parcels) {
            if (!p.delivered && (group.isEmpty() || p.address.equals(group.get(0).address))) group.add(p);
        }
        return group;
    }

    private boolean expired(Offer offer) {
        return System.currentTimeMillis() > offer.expiresAt;
    }

    private boolean offeredToOther(Job job, User u) {
        for (User other : users) {
            if (other != u && other.offer != null && other.offer.job == job && !expired(other.offer)) return true;
        }
        return false;
    }

    private Map<String, Object> offerJson(User u) {
        Offer o = u.offer;
        if (o == null || expired(o) || o.job.driver != null) return null;
        long seconds = (o.expiresAt - System.currentTimeMillis() + 999) / 1000;
        int count = o.job.parcels.size();
        String message = "New job: " + count + (count == 1 ? " package" : " packages") + ", pickup at " + o.job.address;
        return obj("id", o.job.id, "message", message, "accept_remaining_time", seconds, "is_visible", true);
    }

    private Object newJob(User u) {
        if (u.active && offerJson(u) == null) {
            u.offer = null;
            for (Job job : jobs) {
                if (!job.done && job.driver == null && !u.rejected.contains(job) && !offeredToOther(job, u)) {
                    u.offer = new Offer();
                    u.offer.job = job;
                    u.offer.expiresAt = System.currentTimeMillis() + offerSeconds * 1000L;
                    break;
                }
            }
        }
        Map<String, Object> offer = offerJson(u);
        if (offer == null) return obj("new_job", null, "is_visible", false);
        return obj("id", offer.get("id"), "new_job", offer, "is_visible", true);
    }

    private Object acceptJob(User u, Request r) {
        setLocation(u, r);
        Offer o = u.offer;
        if (o == null) return error("sorry no job");
        u.offer = null;
        if (o.job.driver != null && o.job.driver != u) return error("another_driver");
        if (System.currentTimeMillis() > o.expiresAt) return error("job has expired");
        o.job.driver = u;
        o.job.acceptedAt = System.currentTimeMillis();
        u.accepted.add(o.job);
        Map<String, Object> reply = jobsReply(u);
        reply.put("destination", destination(u));
        return reply;
    }

    private Object rejectJob(User u) {
        if (u.offer == null) return error("sorry no job");
        u.rejected.add(u.offer.job);
        u.offer = null;
        u.anyRejected = true;
        return status(true);
    }

    private Object rejectMultipleJobs(User u, Request r) {
        List<String> ids = Arrays.asList(r.get("line_item_id").replace(" ", "").split(","));
        int count = 0;
        for (Job job : new ArrayList<>(u.accepted)) {
            if (job.pickedUp) continue;
            for (Parcel p : job.parcels) {
                if (ids.contains(String.valueOf(p.id))) {
                    u.accepted.remove(job);
                    u.rejected.add(job);
                    job.driver = null;
                    u.anyRejected = true;
                    count++;
                    break;
                }
            }
        }
        if (count == 0) return error("No job to reject");
        return jobsReply(u);
    }

    private Object pickupPackage(User u, Request r) {
        Job job = current(u);
        if (job == null || job.pickedUp) return error("No pickup pending");
        String[] typed = r.get("tracking_no").split(",", -1);
        List<Integer> wrong = new ArrayList<>();
        for (int i = 0; i < job.parcels.size(); i++) {
            if (i >= typed.length || !typed[i].trim().equalsIgnoreCase(job.parcels.get(i).trackingNo)) wrong.add(i);
        }
        if (!wrong.isEmpty()) {
            return obj("status", false, "arry_wrong_tracking", wrong.toString().replace(" ", ""));
        }
        job.pickedUp = true;
        return jobsReply(u);
    }

    /** The parcels of the driver's current delivery stop, when id names one of them. */
    private List<Parcel> stopParcels(User u, String id) {
        Job job = current(u);
        if (job == null || !job.pickedUp) return null;
        List<Parcel> group = deliveryGroup(job);
        for (Parcel p : group) {
            if (String.valueOf(p.id).equals(id)) return group;
        }
        return null;
    }

    private Object packageDelivered(User u, String id) {
        List<Parcel> group = stopParcels(u, id);
        if (group == null) return error("Line item not found");
        for (Parcel p : group) p.arrived = true;
        return obj("packages_count", group.size(), "packages_tracking_no", trackingNos(group));
    }

    private Object addCustomerDetail(User u, String id, Request r) {
        List<Parcel> group = stopParcels(u, id);
        if (group == null) return error("Line item not found");
        Request.Upload sign = r.files.get("line_item[customer_sign]");
        if (sign == null) return error("Customer signature is required");
        if (r.get("line_item[customer_name]").trim().isEmpty()) return error("Customer name is required");
        String url = store(sign);
        long now = System.currentTimeMillis();
        for (Parcel p : group) {
            p.arrived = true;
            p.delivered = true;
            p.deliveredAt = now;
            p.signName = r.get("line_item[customer_name]").trim();
            p.signUrl = url;
        }
        Job job = group.get(0).job;
        if (deliveryGroup(job).isEmpty()) {
            job.done = true;
            u.accepted.remove(job);
        }
        return obj("any_rejected_job", u.anyRejected && u.accepted.isEmpty());
    }

    private List<String> trackingNos(List<Parcel> parcels) {
        List<String> list = new ArrayList<>();
        for (Parcel p : parcels) list.add(p.trackingNo);
        return list;
    }

    /** The driver's current stop, or null when no job is accepted. */
    private Map<String, Object> destination(User u) {
        Job job = current(u);
        if (job == null) return null;
        if (!job.pickedUp) {
            List<Object> addresses = new ArrayList<>();
            for (Parcel p : job.parcels) {
                addresses.add(obj("tracking_no", p.trackingNo, "delivery_address", p.address, "auto_tracking_fill", p.autoFill));
            }
            return obj("id", job.parcels.get(0).id, "new_job", true, "type", "pickup",
                    "address", job.address, "lat", job.lat, "lng", job.lng, "appartment_no", job.apt,
                    "phone_number", job.phone, "customer_name", job.contact,
                    "same_pickup", obj("count", job.parcels.size(), "delivery_addresses", addresses));
        }
        Parcel p = deliveryGroup(job).get(0);
        return obj("id", p.id, "new_job", true, "type", p.arrived ? "customer_sign" : "delivery",
                "address", p.address, "lat", p.lat, "lng", p.lng, "appartment_no", p.apt,
                "phone_number", p.phone, "customer_name", p.customer);
    }

    /** One row of the package lists: the parcel's next stop and its drop-off. */
    private Map<String, Object> detail(Parcel p) {
        Job job = p.job;
        boolean pickup = !job.pickedUp;
        String due = job.dueHours > 0 ? ISO.format(Instant.ofEpochMilli(job.acceptedAt + job.dueHours * 3600000L)) : null;
        return obj("id", p.id, "tracking_no", p.trackingNo, "item_type", pickup ? "Pickup" : "Delivery",
                "address", pickup ? job.address : p.address, "info", p.info,
                "user_name", pickup ? job.contact : p.customer, "phone_number", pickup ? job.phone : p.phone,
                "email", pickup ? job.email : p.email, "package_info", p.address, "due_time", due);
    }

    private Map<String, Object> jobsReply(User u) {
        Map<String, Object> inner = obj();
        List<Object> list = new ArrayList<>();
        for (Job job : u.accepted) {
            List<Object> ids = new ArrayList<>();
            List<Object> details = new ArrayList<>();
            for (Parcel p : job.parcels) {
                if (p.delivered) continue;
                ids.add(p.id);
                details.add(detail(p));
            }
            if (u.infoDetails) {
                list.addAll(details);
            } else {
                list.add(obj("ids", ids, "pickup", job.pickedUp, "more_details", details));
            }
        }
        inner.put(u.infoDetails ? "sorted_items" : "queue", list);
        Map<String, Object> destination = destination(u);
        if (destination != null) inner.put("destination", destination);
        Map<String, Object> reply = obj("current_user", obj("info_details", u.infoDetails), "jobs", inner, "new_job", offerJson(u));
        if (destination != null && destination.get("type").equals("customer_sign")) {
            List<Parcel> group = deliveryGroup(current(u));
            reply.put("packages_count", group.size());
            reply.put("packages_tracking_no", trackingNos(group));
        }
        return reply;
    }

    // ---- history ----

    private static LocalDate parseDate(String text) {
        String[] f = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(f[2]), Integer.parseInt(f[1]), Integer.parseInt(f[0]));
    }

    private Object packageHistory(User u, Request r) {
        LocalDate from, to;
        try {
            from = parseDate(r.get("start_date"));
            to = parseDate(r.get("end_date"));
        } catch (Exception e) {
            return error("Invalid date");
        }
        String search = r.get("tracking_no").trim().toLowerCase();
        List<Object> history = new ArrayList<>();
        for (Job job : jobs) {
            for (Parcel p : job.parcels) {
                if (!p.delivered || job.driver != u) continue;
                LocalDate day = Instant.ofEpochMilli(p.deliveredAt).atZone(ZoneId.systemDefault()).toLocalDate();
                if (day.isBefore(from) || day.isAfter(to)) continue;
                if (!search.isEmpty() && !p.trackingNo.toLowerCase().contains(search)) continue;
                history.add(obj("id", p.id, "size", p.size, "service_level", p.serviceLevel,
                        "pickup_address", obj("address", job.address, "lat", job.lat, "lng", job.lng, "appartment_no", job.apt),
                        "delivery_address", obj("address", p.address, "lat", p.lat, "lng", p.lng, "appartment_no", p.apt),
                        "price", p.price, "tracking_no", p.trackingNo, "package_state", "5",
                        "delivered_time", ISO.format(Instant.ofEpochMilli(p.deliveredAt)),
                        "delivery_receipt", obj("customer_sign", obj("customer_sign", obj("url", p.signUrl))),
                        "distance", p.distance));
            }
        }
        return obj("driver_pay_visibility", driverPayVisibility, "history", history);
    }

    private static Map<String, Object> status(boolean value) {
        return obj("status", value);
    }

    private static Map<String, Object> error(String message) {
        return obj("error", message);
    }
}
