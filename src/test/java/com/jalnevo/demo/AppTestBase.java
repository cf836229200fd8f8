/*
 * Base for the Robolectric tests: before each test it makes sure one BackendServer runs for the
 * whole JVM and routes the app's HTTP client to it through the JVM proxy properties. Tests then
 * drive activities by typing into views, clicking and following started intents with next, while
 * waitFor runs the main looper until a condition holds. call, list and fetch reach the backend
 * directly, to seed rows or read them back. settle runs after each test and before any reroute, so
 * no request from one test is answered in another.
 */
package com.jalnevo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.Tool.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

import backend.BackendServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import okhttp3.OkHttpClient;

/** Starts the backend stand-in once per JVM, points the app at it, and drives screens as a person does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Created on the first startBackend and never stopped here, so rows written by one test stay
     * visible to later tests, which is why tests use fresh phones.
     */
    private static BackendServer server;
    /**
     * The server made by serverAnswers; non-null only until the next settle stops it.
     */
    private static HttpServer other;
    /**
     * Counts numbers handed out by newPhone; only its last two digits reach a number.
     */
    private static int phoneCounter = 0;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, which server.port() then reports.
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Every test starts on the shared backend, undoing any serverAnswers from the test before.
        pointAt(server.port());
    }

    /** Sends the app's next calls to that port: the proxy is chosen per connection, so kept ones are dropped. */
    private static void pointAt(int port) throws Exception {
        // Calls still running could finish against the old port, so they drain before the switch.
        waitForCalls();
        client().connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Points the app at a server of the test's own that answers every call so; status 0: at a port that refuses. */
    protected void serverAnswers(final int status, final String body) throws Exception {
        // Stops any server of this kind left from an earlier call and drains calls before making a
        // new one.
        settle();
        int port;
        // Binding port 0 and closing at once yields a port that nothing listens on, so the app's
        // connections to it are refused.
        if (status == 0) {
            ServerSocket refusing = new ServerSocket(0);
            port = refusing.getLocalPort();
            refusing.close();
        } else {
            other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            other.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    // Every path and method gets this same status and body, so each call the app
                    // makes sees this answer.
                    byte[] bytes = body.getBytes("UTF-8");
                    // A length of -1 tells HttpServer there is no body, as for status 500 with an
                    // empty string; otherwise the exact byte count is sent.
                    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                    exchange.getResponseBody().write(bytes);
                    exchange.close();
                }
            });
            other.start();
            port = other.getAddress().getPort();
        }
        pointAt(port);
    }

    /** Lets the app's calls in flight answer within this test, so that none lands in the next one. */
    @After
    public void settle() throws Exception {
        waitForCalls();
        // Stopped only after calls drain, so no call in flight has its connection cut.
        if (other != null) {
            other.stop(0);
            other = null;
        }
    }

    private static void waitForCalls() throws Exception {
        final OkHttpClient client = client();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both are needed: after the network call ends, the callbacks it posted to the
                // main thread still have to run.
                return client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    private static OkHttpClient client() throws Exception {
        // Read as a static field, get(null), so this is the app's own client, whose pool and
        // dispatcher the waits and reroutes act on.
        Field field = MyOkhttpClient.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        return (OkHttpClient) field.get(null);
    }

    /** Calls the stand-in directly, as a test's own call. */
    protected static JsonObject call(String method, String path, String json) throws Exception {
        return answer(method, path, json).getAsJsonObject();
    }

    /** GETs a list from the stand-in directly, as a test's own call. */
    protected static JsonArray list(String path) throws Exception {
        return answer("GET", path, null).getAsJsonArray();
    }

    private static JsonElement answer(String method, String path, String json) throws Exception {
        // The whole body parses as one JSON value; call then needs an object and list an array,
        // and Gson throws on a mismatch.
        return new JsonParser().parse(new String(fetch(method, path, json), "UTF-8"));
    }

    /** The raw answer of the stand-in, such as an uploaded file's bytes. */
    protected static byte[] fetch(String method, String path, String json) throws Exception {
        // Always the shared backend's port, never a serverAnswers server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        // A null json sends the method with no body.
        if (json != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        // HttpURLConnection throws here on an error status, so a failing backend call fails the
        // test instead of returning a body.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * Always 4 pixels high; the width marks the image, since tests upload distinct widths and
     * showsImage later checks which one a view shows.
     */
    protected static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Answers the gallery intent that TakePhoto started with a PNG file of that width. */
    protected static void answerGallery(Activity activity, int width) throws Exception {
        // Takes the gallery intent off the started queue, so this must run before started or next
        // drain that queue.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Named by width so that picks of different widths in one test do not overwrite each
        // other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + width + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(width));
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    protected static String newPhone() {
        phoneCounter++;
        // Microseconds mod 1,000,000, times 100, plus the counter's last two digits gives at most
        // 8 digits: 123456 and counter 7 give 12345607, so "13912345607", 11 digits.
        return String.format("139%08d", (System.nanoTime() / 1000 % 1000000) * 100 + phoneCounter % 100);
    }

    /** Makes an account as RegisteredActivity sends it; answers its id. */
    protected static int makeAccount(String phone, String password, String role) throws Exception {
        // The same hash the registration test asserts, MD5 of password then phone; LoginJusttalk
        // gets that same value.
        String md5 = MD5Utils.calculate(password + phone);
        // The answered Id is what per-id paths such as /v1/zl_lawyer_info/<id> take.
        return call("POST", "/v1/zl_login", "{\"LoginTelephone\":\"" + phone + "\",\"LoginPasswd\":\"" + md5
                + "\",\"LoginJusttalk\":\"" + md5 + "\",\"LoginRole\":\"" + role + "\"}").get("Id").getAsInt();
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Checked before each pass, so a condition already true returns at once; failure comes
        // only from a check made after the deadline.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each pass runs tasks the app posted to the main thread, such as network callbacks,
            // then sleeps so background threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts, so an earlier toast with the same text already
                // satisfies the wait; tests reset ShadowToast between repeats.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next of the app's activities that this one started, or null. */
    protected static Intent started(Activity from) {
        // Each intent returned here is removed from the queue; ones with no component, such as an
        // implicit gallery request, are skipped, so only the app's activities come back.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits for the activity to start another of the app's activities, and starts that one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found intent out.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = started(from);
                return found[0] != null;
            }
        });
        // The class comes from the intent's component, and the activity is built with that same
        // intent, so its extras reach it.
        Class<T> type = (Class<T>) Class.forName(found[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void waitForText(final View root, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static LoginActivity fillLogin(String phone, String password) {
        // A new LoginActivity each call; with a remembered login it opens a main screen by itself,
        // as rememberedLoginLogsInAgainOnStart shows.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_User_Name, phone);
        type(login, R.id.activity_login_User_Password, password);
        // Returns without waiting; callers then wait for a toast or call next.
        login.findViewById(R.id.activity_login_button).performClick();
        return login;
    }

    /** Logs in through LoginActivity and starts the main screen it opens. */
    protected static <T extends Activity> T login(String phone, String password) throws Exception {
        return next(fillLogin(phone, password));
    }
}
