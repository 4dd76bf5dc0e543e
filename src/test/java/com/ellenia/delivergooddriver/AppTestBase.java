package com.ellenia.delivergooddriver;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;

import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.DeliveryServer;
import keystore.KeyStoreStandIn;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected DeliveryServer server;

    /** The app's background tasks (server requests) not yet done. */
    private final AtomicInteger running = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until the looper runs after the last one; a test that ends
        // before that, whose looper is then dropped, would leave clicks off for the next test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        KeyStoreStandIn.install();
        server = DeliveryServer.start(0);
        // Set before any activity is built. MainAsyncTask reads Url when each request runs.
        Globals.Webservice.Url = server.url();
        Globals.Webservice.ImageUrl = server.imageUrl();
        // Counts each task from submit to finish so stopServer can wait for requests still under
        // way. Tasks still run one at a time on the serial executor.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally so that a task that throws still lets the count return to zero.
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopServer() {
        // A reply that came after the test ended would run in the next test, on views and dialogs
        // of a looper that was reset, so every request is left to finish and its reply to run.
        waitUntil(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        server.stop();
    }

    /**
     * Runs the main looper, 100 ms of its clock a step, until the condition holds, as replies
     * arrive from the server.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 s of real time and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advancing the clock lets delayed main-looper posts come due as well as the replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                // The real sleep gives the executor thread time to finish a request before the
                // next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Stores the signed-in driver as Login does, with location allowed. */
    protected static void signedIn(JSONObject user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first so that screens asking for location find it allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPrefrences.set_apisecret(app, user.getString("api_secret"));
        SharedPrefrences.set_user_id(app, user.getString("id"));
        SharedPrefrences.set_user_name(app, user.getString("user_name"));
        SharedPrefrences.set_activeornot(app, user.getBoolean("active"));
        SharedPrefrences.set_approved(app, user.getBoolean("approved"));
        SharedPrefrences.set_noverified(app, user.getBoolean("phone_verified"));
    }

    /** Signs the driver in and opens the drawer activity by the given intent. */
    protected static ActivityController<NavigationDrawerActivity> drawer(JSONObject user, Intent intent) throws Exception {
        signedIn(user);
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup();
    }

    /** Signs the driver in and opens the drawer activity as the launcher would. */
    protected static NavigationDrawerActivity startDrawer(JSONObject user) throws Exception {
        return drawer(user, new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class)).get();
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
        // The boundary must not appear inside any part, and each part here holds only "image".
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
        // The \A delimiter reads the whole reply as one token. A 4xx or 5xx reply throws from
        // getInputStream instead.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    private static byte[] encode(String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Expects name, value pairs. An odd count throws at form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            if (i > 0) body.append('&');
            body.append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
