/*
 * Both constructors take the long-pressed item's address from either engine's hit test result, so
 * one listener serves both engines. Saving runs through TaskRunner, and its result returns to the
 * main thread through runOnUiThread.
 */
package app.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.task.SwitchTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The image long-press menu: 0 save, 1 open, 2 copy the address, 3 cancel.
 */
public final class SystemMenuClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;

    public SystemMenuClickListener(SystemLongClickListener owner, WebView.HitTestResult result) {
        this.activity = owner.activity;
        this.url = result.getExtra();
    }

    public SystemMenuClickListener(TbsLongClickListener owner, com.tencent.smtt.sdk.WebView.HitTestResult result) {
        this.activity = owner.activity;
        this.url = result.getExtra();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first for every choice, including cancel at 3, which does
        // nothing more.
        dialog.dismiss();
        if (which == 0) {
            TaskRunner.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    save();
                }
            });
        } else if (which == 1) {
            ((BrowserActivity) activity).loadUrl(url);
        } else if (which == 2) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The address serves as both the label and the text of the clip.
            clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
        }
    }

    // writes the image to the public pictures folder, then shows the saved-file dialog
    public void save() {
        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            folder.mkdirs();
            // Takes the text after the last slash and drops any query or fragment; for
            // .../a/pic.png?w=2 the name is pic.png.
            String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
            // A name without a dot is replaced by a millisecond-stamped .jpg name.
            File file = new File(folder, name.contains(".") ? name : System.currentTimeMillis() + ".jpg");
            InputStream in = new URL(url).openStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // The next step runs on the main thread, where views may change.
            activity.runOnUiThread(new SwitchTask(activity, file, 12));
        } catch (Exception e) {
            // Any failure, such as no network or no write access, ends in a toast with its
            // message, or the text null when the error has none.
            AppUtils.showToast(activity, String.valueOf(e.getMessage()));
        }
    }
}
