/*
 * Handles a click in one of two ways, chosen by the mode fixed at construction. Mode 2 treats host
 * as a URL, starts a FileDownloader task into a directory whose path is decoded from a constant by
 * decodeBase64Text and then StringDecoder.decodeAlt, and swaps which BrowserActivity button is
 * enabled. Any other mode treats host as an Activity and payload as an EditText, copies the
 * field's text to the clipboard and shows a short toast decoded the same way.
 */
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
import android.widget.EditText;
import android.widget.Toast;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.dialogs.TransferProgressCallback;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.Collections;
import java.util.Locale;

public final class EditActionListener implements View.OnClickListener {
    /**
     * A value of 2 selects the download branch. Any other value, including the 3 set by the
     * Activity constructor, selects the clipboard branch.
     */
    public final int mode;
    /**
     * Holds the URL String in mode 2 and the Activity otherwise. It is cast in onClick, so a wrong
     * type fails there, not here.
     */
    public final Object host;
    /**
     * Holds the BrowserActivity in mode 2 and the EditText otherwise.
     */
    public final Object payload;

    public EditActionListener(Activity activity, EditText editText) {
        this.mode = 3;
        this.host = activity;
        this.payload = editText;
        nativeStub();
    }

    /**
     * The caller supplies the mode. In mode 2, host must be the String used to build the download
     * task and the callback must be a BrowserActivity.
     */
    public EditActionListener(KeyEvent.Callback callback, Object obj, int mode) {
        // The arguments are stored crosswise: obj becomes host and callback becomes payload.
        this.mode = mode;
        this.payload = callback;
        this.host = obj;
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
            // Builds the string with the platform default charset.
            String decoded = new String(data);
            nativeStub();
            ignore("\ue7c8b\u0101", "\ue7c8b\u0101");
            String[] parts = decoded.split("\ue7c8b\u0101");
            SystemClock.elapsedRealtime();
            // If the separator occurs more than once, only the text between its first and second
            // occurrence is kept. With no separator there is one part, so this index throws and
            // the catch returns the input.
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
        // The replacements run in a fixed order. For example, the text a\'b\nc\r becomes a'b, a
        // real line break, then c.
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
        // An escaped \r is dropped rather than turned into a carriage return. So \r\n ends as just
        // a line break.
        String result = withNewlines.replace("\\r", "");
        SystemClock.uptimeMillis();
        nativeStub();
        return result;
    }

    // Intentionally does nothing.
    public static void ignore(String first, String second) {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 2:
                String url = (String) host;
                nativeStub();
                ignore("x5bHlsSD7p+IYsSBdzd6SG1NU05aTU81eElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6Wk1PNXhJUEZxMlhFanc9Pe6fiGLEge6fiGXEgw==",
                        "x5bHlsSD7p+IYsSBdzd6SG1NU05aTU81eElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6Wk1PNXhJUEZxMlhFanc9Pe6fiGLEge6fiGXEgw==");
                // A new task is built on every click; the path names a directory, the file name comes from the
                // download. Progress is reported 300 times at most and the speed is sampled every 400 ms.
                BaseDownloadTask task = FileDownloader.getImpl().create(url)
                        .setPath(StringDecoder.decodeAlt(decodeBase64Text("x5bHlsSD7p+IYsSBdzd6SG1NU05aTU81eElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6Wk1PNXhJUEZxMlhFanc9Pe6fiGLEge6fiGXEgw==")), true)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setListener(new TransferProgressCallback(this));
                // The task runs asynchronously and reports through TransferProgressCallback, which
                // is given this listener. The buttons below change at once, not when the download
                // ends.
                task.start();
                BrowserActivity browser = (BrowserActivity) payload;
                browser.leftButton.setEnabled(false);
                browser.rightButton.setEnabled(true);
                nativeStub();
                return;
            default:
                Activity activity = (Activity) host;
                nativeStub();
                Collections.emptyList();
                // The service name is decoded at run time, and the result is cast straight to
                // ClipboardManager.
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(StringDecoder.decodeAlt(decodeBase64Text("x5TDvMSH7p+IYsSBWXU2ZmlNU1JaTU81eElOamJHbHdZbTloY21Sa3c3bkVnMkpteEpNPe6fiGLEgceUYsSH")));
                EditText editText = (EditText) payload;
                // The field's current text serves as both the clip label and its content.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(editText.getText(), editText.getText()));
                nativeStub();
                ignore("w7zun4jEie6fiGLEgXc3cGt4Sk5rdzduRWcrYWN1dVdacU9lZ2dlVzNzdWU3aithTHQraTBuZVdJc09XSnF1V0loK2FkdjJURHVjU0R3N3BqeEpVPe6fiGLEgWXHnMSJ",
                        "w7zun4jEie6fiGLEgXc3cGt4Sk5rdzduRWcrYWN1dVdacU9lZ2dlVzNzdWU3aithTHQraTBuZVdJc09XSnF1V0loK2FkdjJURHVjU0R3N3BqeEpVPe6fiGLEgWXHnMSJ");
                Toast.makeText(activity, StringDecoder.decodeAlt(decodeBase64Text("w7zun4jEie6fiGLEgXc3cGt4Sk5rdzduRWcrYWN1dVdacU9lZ2dlVzNzdWU3aithTHQraTBuZVdJc09XSnF1V0loK2FkdjJURHVjU0R3N3BqeEpVPe6fiGLEgWXHnMSJ")), Toast.LENGTH_SHORT).show();
                nativeStub();
                return;
        }
    }
}
