package com.ellenia.delivergooddriver;

import android.os.Looper;

import com.ellenia.delivergooddriver.Utils.Globals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.DeliveryServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected DeliveryServer server;

    @Before
    public void startServer() throws Exception {
        server = DeliveryServer.start(0);
        Globals.Webservice.Url = server.url();
        Globals.Webservice.ImageUrl = server.imageUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, 100 ms of its clock a step, until the condition holds, as replies
     * arrive from the server.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Calls the server as the app would, with form fields given as name, value pairs. */
    protected JSONObject call(String path, String secret, String... form) throws Exception {
        return send(path, secret, "application/x-www-form-urlencoded", encode(form));
    }

    /** Signs up a driver on the server and uploads the three documents, which approves it. */
    protected JSONObject approvedDriver(String email) throws Exception {
        String secret = call("users/sign_up", null, "user[user_name]", "Dan Driver", "user[email]", email,
                "user[password]", "secret1", "user[phone_number]", "5035550199", "user[role]", "driver")
                .getJSONObject("user").getString("api_secret");
        String boundary = "b0und4ry";
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{"license", "insurance", "vehicle_ownership"}) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"user[").append(part)
                    .append("]\"; filename=\"").append(part).append(".jpg\"\r\n\r\nimage\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        return send("users/update_driver", secret, "multipart/form-data; boundary=" + boundary,
                body.toString().getBytes(StandardCharsets.UTF_8)).getJSONObject("user");
    }

    private JSONObject send(String path, String secret, String type, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (secret != null) connection.setRequestProperty("Authorization", secret);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    private static byte[] encode(String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (i > 0) body.append('&');
            body.append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
