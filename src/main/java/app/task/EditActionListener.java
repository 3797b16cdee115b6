package app.task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.browser.TextDecoder;
import app.browser.rong;
import app.dialogs.TransferProgressCallback;
import app.download.DownloadTask;
import app.download.Downloader;
import app.download.DownloaderHolder;
import app.menu.NavMenuItem;
import app.ui.ClickTarget;

import java.util.Collections;
import java.util.Locale;

/**
 * One listener serves several actions chosen by mode. Host and payload hold different types in
 * each mode, so the casts in onClick only hold if each constructor stores the types its mode
 * expects.
 */
public final class EditActionListener implements View.OnClickListener {
    public final int mode;
    public final Object host;
    public final Object payload;

    /**
     * Mode 3 reaches the default branch: it copies this text field's content to the clipboard and
     * shows a toast in this activity.
     */
    public EditActionListener(Activity activity, EditText editText) {
        this.mode = 3;
        this.host = activity;
        this.payload = editText;
        nativeStub();
    }

    /**
     * The caller supplies the mode. In mode 2, host must be the String used to build the download
     * task and the callback must be a rong. In mode 0, host must be a ClickTarget.
     */
    public EditActionListener(KeyEvent.Callback callback, Object obj, int mode) {
        this.mode = mode;
        this.payload = callback;
        this.host = obj;
        nativeStub();
    }

    /**
     * Mode 1 builds its menu item once, from the toolbar's context and title, so every click
     * reports the same item.
     */
    public EditActionListener(ToolbarWrapper wrapper) {
        this.mode = 1;
        this.payload = wrapper;
        this.host = new NavMenuItem(wrapper.toolbar.getContext(), wrapper.title);
        nativeStub();
    }

    // Returns a fixed constant string.
    public static String nativeStub() {
        return "nh56uf7x9h927121kcxeu3v4ct91x0";
    }

    // Decodes Base64, keeps the second separator-delimited part and unescapes quotes and line breaks.
    // Returns the input unchanged if it can't be decoded or split.
    public static String decodeBase64Text(String value) {
        String part;
        try {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            SystemClock.elapsedRealtime();
            String decoded = new String(data);
            nativeStub();
            ignore("\ue7c8b\u0101", "\ue7c8b\u0101");
            String[] parts = decoded.split("\ue7c8b\u0101");
            SystemClock.elapsedRealtime();
            // With no separator in the decoded text this index throws. The catch then returns the
            // original input, just as it does for text that is not valid Base64.
            part = parts[1];
        } catch (Exception error) {
            nativeStub();
            return value;
        }
        ViewConfiguration.getLongPressTimeout();
        nativeStub();
        ignore("\\'", "\\'");
        nativeStub();
        ignore("'", "'");
        // Escaped quotes are restored first, then escaped newlines. Escaped carriage returns are
        // removed and never become real ones.
        String unquoted = part.replace("\\'", "'");
        Parcel.obtain();
        nativeStub();
        ignore("\\n", "\\n");
        nativeStub();
        SystemClock.elapsedRealtime();
        String withNewlines = unquoted.replace("\\n", "\n");
        Runtime.getRuntime();
        nativeStub();
        ignore("\\r", "\\r");
        nativeStub();
        Locale.getDefault();
        String result = withNewlines.replace("\\r", "");
        SystemClock.uptimeMillis();
        nativeStub();
        return result;
    }

    // Intentionally does nothing.
    public static void ignore(String first, String second) {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.payload;
        Object obj2 = this.host;
        switch (i) {
            case 0:
                ((ClickTarget) obj2).perform();
                nativeStub();
                return;
            case 1:
                ToolbarWrapper wrapper = (ToolbarWrapper) obj;
                Window.Callback callback = wrapper.windowCallback;
                // The menu item is dispatched only when a window callback exists and the menu has
                // been prepared. Otherwise the click does nothing.
                if (callback != null && wrapper.menuPrepared) {
                    callback.onMenuItemSelected(0, (NavMenuItem) obj2);
                }
                nativeStub();
                return;
            case 2:
                Object lock = Downloader.lock;
                Downloader downloader = DownloaderHolder.INSTANCE;
                String str = (String) obj2;
                downloader.getClass();
                // A new task is built on every click, so repeated clicks each create their own
                // download.
                DownloadTask task = new DownloadTask(str);
                nativeStub();
                ignore("x5bHlsSD7p+IYsSBdzd6SG1NU05aTU81eElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6Wk1PNXhJUEZxMlhFanc9Pe6fiGLEge6fiGXEgw==",
                        "x5bHlsSD7p+IYsSBdzd6SG1NU05aTU81eElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6Wk1PNXhJUEZxMlhFanc9Pe6fiGLEge6fiGXEgw==");
                task.path = TextDecoder.decodeAlt(decodeBase64Text("x5bHlsSD7p+IYsSBdzd6SG1NU05aTU81eElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6Wk1PNXhJUEZxMlhFanc9Pe6fiGLEge6fiGXEgw=="));
                // The path names a directory and no file name is set on the task.
                task.pathAsDirectory = true;
                task.fileName = null;
                // The task is given a count of 300 for progress callbacks and a minimum
                // speed-monitor interval of 400 ms.
                task.callbackProgressTimes = 300;
                task.handler.speedMonitor.minIntervalMs = 400;
                task.listener = new TransferProgressCallback(this);
                // A task already marked as queued is refused with an exception rather than started
                // directly, so start() below runs only for tasks outside a queue.
                if (task.inQueue) {
                    nativeStub();
                    ignore("w7ljxIXun4hixIF3N3pIbU1TUFpNTzV4SU5KWmlCNWIzVWdjM1JoY25RZ2RHaGxJSFJoYzJzZ2JXRnVkV0ZzYkhrc0lHbDBJRzFsWVc1eklIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2djMjhnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYjNJZ1NXNVJkV1YxWlZSaGMyc2paVzV4ZFdWMVpTZ3BJR0psWm05eVpTQjViM1VnYzNSaGNuUW9LU0IwYUdseklHMWxkR2h2WkM0Z1JtOXlJR1JsZEdGcGJEb2dTV1lnZEdocGN5QjBZWE5ySUdSdlpYTnVYQ2QwSUdKbGJHOXVaeUIwYnlCaElIRjFaWFZsTENCM2FHRjBJR2x6SUdwMWMzUWdZVzRnYVhOdmJHRjBaV1FnZEdGemF5d2dlVzkxSUdwMWMzUWdibVZsWkNCMGJ5QnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUhSdklITjBZWEowSUhSb2FYTWdkR0Z6YXl3Z2RHaGhkRnduY3lCaGJHd3VJRWx1SUc5MGFHVnlJSGR2Y21SekxDQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhsdmRTQnRkWE4wSUc1dmRDQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpXRmtlU2dwSUcxbGRHaHZaQ0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2diV1YwYUc5a0lHSmxabTl5WlNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BMQ0JKWmlCNWIzVWdaRzhnZEdoaGRDQmhibVFnYVdZZ2RHaGxjbVVnYVhNZ2RHaGxJSE5oYldVZ2JHbHpkR1Z1WlhJZ2IySnFaV04wSUhSdklITjBZWEowSUdFZ2NYVmxkV1VnYVc0Z1lXNXZkR2hsY2lCMGFISmxZV1FzSUhSb2FYTWdkR0Z6YXlCdFlYa2dZbVVnWVhOelpXMWliR1ZrSUdKNUlIUm9aU0J4ZFdWMVpTd2dhVzRnZEdoaGRDQmpZWE5sTENCM2FHVnVJSGx2ZFNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BJRzFoYm5WaGJHeDVJSFJ2SUhOMFlYSjBJSFJvYVhNZ2RHRnpheUJ2Y2lCMGFHbHpJSFJoYzJzZ2FYTWdjM1JoY25SbFpDQmllU0IwYUdVZ2NYVmxkV1VzSUhSb1pYSmxJR2x6SUdGdUlHVjRZMlZ3ZEdsdmJpQmlkWEpwWldRZ2FXNGdkR2hsY21Vc0lHSmxZMkYxYzJVZ2RHaHBjeUIwWVhOcklHOWlhbVZqZENCcGN5QnpkR0Z5ZEdWa0lIUjNieUIwYVcxbGN5QjNhWFJvYjNWMElHUmxZMnhoY21VZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpYVnpaU2dwSURvZ01TNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIazdJQ0F5TGlCMGFHVWdjWFZsZFdVZ2MzUmhjblFnZEdocGN5QjBZWE5ySUdGMWRHOXRZWFJwWTJGc2JIa3VaTU81eElObFljU1Lun4hixIHun4hjxIU=",
                            "w7ljxIXun4hixIF3N3pIbU1TUFpNTzV4SU5KWmlCNWIzVWdjM1JoY25RZ2RHaGxJSFJoYzJzZ2JXRnVkV0ZzYkhrc0lHbDBJRzFsWVc1eklIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2djMjhnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYjNJZ1NXNVJkV1YxWlZSaGMyc2paVzV4ZFdWMVpTZ3BJR0psWm05eVpTQjViM1VnYzNSaGNuUW9LU0IwYUdseklHMWxkR2h2WkM0Z1JtOXlJR1JsZEdGcGJEb2dTV1lnZEdocGN5QjBZWE5ySUdSdlpYTnVYQ2QwSUdKbGJHOXVaeUIwYnlCaElIRjFaWFZsTENCM2FHRjBJR2x6SUdwMWMzUWdZVzRnYVhOdmJHRjBaV1FnZEdGemF5d2dlVzkxSUdwMWMzUWdibVZsWkNCMGJ5QnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUhSdklITjBZWEowSUhSb2FYTWdkR0Z6YXl3Z2RHaGhkRnduY3lCaGJHd3VJRWx1SUc5MGFHVnlJSGR2Y21SekxDQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhsdmRTQnRkWE4wSUc1dmRDQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpXRmtlU2dwSUcxbGRHaHZaQ0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2diV1YwYUc5a0lHSmxabTl5WlNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BMQ0JKWmlCNWIzVWdaRzhnZEdoaGRDQmhibVFnYVdZZ2RHaGxjbVVnYVhNZ2RHaGxJSE5oYldVZ2JHbHpkR1Z1WlhJZ2IySnFaV04wSUhSdklITjBZWEowSUdFZ2NYVmxkV1VnYVc0Z1lXNXZkR2hsY2lCMGFISmxZV1FzSUhSb2FYTWdkR0Z6YXlCdFlYa2dZbVVnWVhOelpXMWliR1ZrSUdKNUlIUm9aU0J4ZFdWMVpTd2dhVzRnZEdoaGRDQmpZWE5sTENCM2FHVnVJSGx2ZFNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BJRzFoYm5WaGJHeDVJSFJ2SUhOMFlYSjBJSFJvYVhNZ2RHRnpheUJ2Y2lCMGFHbHpJSFJoYzJzZ2FYTWdjM1JoY25SbFpDQmllU0IwYUdVZ2NYVmxkV1VzSUhSb1pYSmxJR2x6SUdGdUlHVjRZMlZ3ZEdsdmJpQmlkWEpwWldRZ2FXNGdkR2hsY21Vc0lHSmxZMkYxYzJVZ2RHaHBjeUIwWVhOcklHOWlhbVZqZENCcGN5QnpkR0Z5ZEdWa0lIUjNieUIwYVcxbGN5QjNhWFJvYjNWMElHUmxZMnhoY21VZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpYVnpaU2dwSURvZ01TNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIazdJQ0F5TGlCMGFHVWdjWFZsZFdVZ2MzUmhjblFnZEdocGN5QjBZWE5ySUdGMWRHOXRZWFJwWTJGc2JIa3VaTU81eElObFljU1Lun4hixIHun4hjxIU=");
                    throw new IllegalStateException(TextDecoder.decodeAlt(decodeBase64Text("w7ljxIXun4hixIF3N3pIbU1TUFpNTzV4SU5KWmlCNWIzVWdjM1JoY25RZ2RHaGxJSFJoYzJzZ2JXRnVkV0ZzYkhrc0lHbDBJRzFsWVc1eklIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2djMjhnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYjNJZ1NXNVJkV1YxWlZSaGMyc2paVzV4ZFdWMVpTZ3BJR0psWm05eVpTQjViM1VnYzNSaGNuUW9LU0IwYUdseklHMWxkR2h2WkM0Z1JtOXlJR1JsZEdGcGJEb2dTV1lnZEdocGN5QjBZWE5ySUdSdlpYTnVYQ2QwSUdKbGJHOXVaeUIwYnlCaElIRjFaWFZsTENCM2FHRjBJR2x6SUdwMWMzUWdZVzRnYVhOdmJHRjBaV1FnZEdGemF5d2dlVzkxSUdwMWMzUWdibVZsWkNCMGJ5QnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUhSdklITjBZWEowSUhSb2FYTWdkR0Z6YXl3Z2RHaGhkRnduY3lCaGJHd3VJRWx1SUc5MGFHVnlJSGR2Y21SekxDQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhsdmRTQnRkWE4wSUc1dmRDQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpXRmtlU2dwSUcxbGRHaHZaQ0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2diV1YwYUc5a0lHSmxabTl5WlNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BMQ0JKWmlCNWIzVWdaRzhnZEdoaGRDQmhibVFnYVdZZ2RHaGxjbVVnYVhNZ2RHaGxJSE5oYldVZ2JHbHpkR1Z1WlhJZ2IySnFaV04wSUhSdklITjBZWEowSUdFZ2NYVmxkV1VnYVc0Z1lXNXZkR2hsY2lCMGFISmxZV1FzSUhSb2FYTWdkR0Z6YXlCdFlYa2dZbVVnWVhOelpXMWliR1ZrSUdKNUlIUm9aU0J4ZFdWMVpTd2dhVzRnZEdoaGRDQmpZWE5sTENCM2FHVnVJSGx2ZFNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BJRzFoYm5WaGJHeDVJSFJ2SUhOMFlYSjBJSFJvYVhNZ2RHRnpheUJ2Y2lCMGFHbHpJSFJoYzJzZ2FYTWdjM1JoY25SbFpDQmllU0IwYUdVZ2NYVmxkV1VzSUhSb1pYSmxJR2x6SUdGdUlHVjRZMlZ3ZEdsdmJpQmlkWEpwWldRZ2FXNGdkR2hsY21Vc0lHSmxZMkYxYzJVZ2RHaHBjeUIwWVhOcklHOWlhbVZqZENCcGN5QnpkR0Z5ZEdWa0lIUjNieUIwYVcxbGN5QjNhWFJvYjNWMElHUmxZMnhoY21VZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpYVnpaU2dwSURvZ01TNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIazdJQ0F5TGlCMGFHVWdjWFZsZFdVZ2MzUmhjblFnZEdocGN5QjBZWE5ySUdGMWRHOXRZWFJwWTJGc2JIa3VaTU81eElObFljU1Lun4hixIHun4hjxIU=")));
                }
                task.start();
                rong rongVar = (rong) obj;
                // The buttons change only after start() returns, so an exception above leaves both
                // buttons as they were.
                rongVar.leftButton.setEnabled(false);
                rongVar.rightButton.setEnabled(true);
                nativeStub();
                return;
            default:
                Activity activity = (Activity) obj2;
                nativeStub();
                Collections.emptyList();
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(TextDecoder.decodeAlt(decodeBase64Text("x5TDvMSH7p+IYsSBWXU2ZmlNU1JaTU81eElOamJHbHdZbTloY21Sa3c3bkVnMkpteEpNPe6fiGLEgceUYsSH")));
                EditText editText2 = (EditText) obj;
                // The field's current text is used both as the clip label and as the clip content.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(editText2.getText(), editText2.getText()));
                nativeStub();
                ignore("w7zun4jEie6fiGLEgXc3cGt4Sk5rdzduRWcrYWN1dVdacU9lZ2dlVzNzdWU3aithTHQraTBuZVdJc09XSnF1V0loK2FkdjJURHVjU0R3N3BqeEpVPe6fiGLEgWXHnMSJ",
                        "w7zun4jEie6fiGLEgXc3cGt4Sk5rdzduRWcrYWN1dVdacU9lZ2dlVzNzdWU3aithTHQraTBuZVdJc09XSnF1V0loK2FkdjJURHVjU0R3N3BqeEpVPe6fiGLEgWXHnMSJ");
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, TextDecoder.decodeAlt(decodeBase64Text("w7zun4jEie6fiGLEgXc3cGt4Sk5rdzduRWcrYWN1dVdacU9lZ2dlVzNzdWU3aithTHQraTBuZVdJc09XSnF1V0loK2FkdjJURHVjU0R3N3BqeEpVPe6fiGLEgWXHnMSJ")), 0).show();
                nativeStub();
                return;
        }
    }
}
