package app;

import android.os.Looper;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.config.AppConfig;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Restores AppConfig after each test, serves pages from 127.0.0.1 and starts BrowserActivity. */
public abstract class AppTestBase {
    private final Map<Field, Object> saved = new HashMap<>();
    public HttpServer server;
    public final Map<String, byte[]> pages = new HashMap<>();

    @Before
    public void saveConfig() throws Exception {
        for (Field f : AppConfig.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) saved.put(f, f.get(null));
        }
        MainApplication.videoFullscreen = false;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void restoreConfig() throws Exception {
        // deliver what is posted now, such as an event, before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        for (Map.Entry<Field, Object> e : saved.entrySet()) e.getKey().set(null, e.getValue());
        server.stop(0);
    }

    public String serve(String path, String body) {
        pages.put(path, body.getBytes());
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the status System.exit is called with while the action runs, or -1
    @SuppressWarnings("removal")
    public static int exitStatus(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int code) { status[0] = code; throw new SecurityException("exit"); }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // System.exit was stopped
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    // a dialog button click, delivered as the dialog's handler does
    public static void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(10);
    }

    // the latest shown alert dialog with this message: the app may show several at start
    public static android.app.AlertDialog shownWith(String message) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = shown.get(i);
            if (dialog instanceof android.app.AlertDialog
                    && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage()))) {
                return (android.app.AlertDialog) dialog;
            }
        }
        return null;
    }

    // an external storage folder for the app, as a device has
    public static void storage() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
    }

    // the android.webkit.WebView that runs the page, for either engine
    public static WebView inner(BrowserActivity activity) {
        return activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
    }

    public static BrowserActivity start(boolean x5) {
        AppConfig.x5Engine = x5;
        return start();
    }

    public static BrowserActivity start() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle(20);
        return controller.get();
    }
}
