/*
 * Reads a whole response into memory and caches it, posting it to the EventBus when flag is set.
 */
package app.web;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the argument's address and keeps the answer under that address; with the flag set, the
 * page loads the answer.
 */
public final class StartupTask implements Runnable {
    public final Activity activity;
    public final String argument;
    public final boolean flag;

    public StartupTask(Activity activity, String argument, boolean flag) {
        this.activity = activity;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            // This blocks while reading, so it belongs on a background thread; Android refuses
            // network calls on the main one.
            InputStream in = new URL(argument).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 and trimmed, so surrounding whitespace such as a trailing newline
            // is dropped before caching.
            String answer = out.toString("UTF-8").trim();
            GlobalCache.values.put(argument, answer);
            if (flag) {
                // Subscribers on the default EventBus recognise this event by code 33221 and read
                // the answer from payload.
                Event event = new Event(33221);
                event.payload = answer;
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            // Any failure, such as a bad address or a network error, is only printed, and nothing
            // is cached or posted.
            e.printStackTrace();
        }
    }
}
