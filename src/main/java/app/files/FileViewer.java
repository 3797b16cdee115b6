/*
 * Hands a local file to whichever installed app views its type. The MIME type is worked out from
 * the text after the last dot of the name.
 */
package app.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;

import app.web.AppUtils;

import java.io.File;

public final class FileViewer {
    public static int state;

    // opens the file in the app that views its MIME type
    public static void open(Context context, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // a file:// address may leave the app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            // startActivity throws when no app handles the intent; that error's message is then
            // shown as a toast instead.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(context, e.getMessage());
        }
    }
}
