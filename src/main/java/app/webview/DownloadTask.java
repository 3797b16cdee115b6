/*
 * Saves a data URL that a page hands over as a file in app storage, then opens the result. run()
 * reduces the requested name to its last path component, or builds a random name from the MIME
 * type when that leaves nothing. It then writes the payload after the first comma through
 * AppConfig.saveBase64. A file saved under one particular suffix is renamed to an extension
 * detected from its content. Every outcome ends with a toast or a silent return, because failures
 * inside run() are caught rather than thrown to the UI thread that runs the task.
 */
package app.webview;

import app.main.R;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;

import app.config.AppConfig;
import app.files.FileTypeHelper;
import app.files.FileViewer;
import app.permission.PermissionHelper;
import app.web.AppUtils;

import java.io.File;
import java.util.Random;

public final class DownloadTask implements Runnable {
    /**
     * Picks the switch branch in run(); 0 and every other value go through the same steps.
     */
    public final int mode;
    /**
     * run() casts this to both Activity and BrowserActivity, so anything else makes run() end in
     * its catch-all toast.
     */
    public final Context context;
    /**
     * Requested name; run() reduces it to its last path component, and an empty result makes run()
     * generate a name.
     */
    public final String fileName;
    /**
     * Expected in the form data:<mime>;...,<payload>; the MIME part names a generated file and the
     * text after the first comma is what gets saved.
     */
    public final String dataUrl;

    public DownloadTask(Context context, String str, String str2, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = str;
        this.dataUrl = str2;
        tag();
    }

    /**
     * Returns a constant; every call in this class discards the result.
     */
    public static String tag() {
        return "";
    }

    /**
     * Does nothing with its arguments.
     */
    public static void ignore(String first, String second) {}

    // Keeps only the last path component of a file name so it stays in the download folder.
    private static String fileNameOnly(String name) {
        if (name == null) {
            return null;
        }
        // Cuts after the last '/' or '\', whichever comes later, so "a/b\c.png" gives "c.png" and
        // a name without separators is kept whole (lastIndexOf -1 plus 1 is 0).
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // "." and ".." would point at the folder itself or its parent, so they become empty, which
        // makes run() generate a name instead.
        return base.equals(".") || base.equals("..") ? "" : base;
    }

    // Base64-decodes the input and unescapes it; returns the input if that fails.
    public static String decodeText(String str) {
        try {
            // Flag 0 is Base64.DEFAULT; a bad Base64 string or a split with fewer than two parts
            // throws and lands in the catch, which returns the input as given.
            String decoded = new String(Base64.decode(str, 0)).split("")[1];
            decoded = decoded.replace("\\'", "'");
            decoded = decoded.replace("", "\n");
            return decoded.replace("", "");
        } catch (Exception e) {
            return str;
        }
    }

    @Override
    public final void run() {
        // The decoded constants act by role: decodeAlt is the alphabet for random names and needs
        // at least 36 characters, decodeAlt2 a name prefix, decodeAlt8 and decodeAlt9 the file
        // path prefix and folder, decodeAlt5 the suffix that triggers a rename, decodeAlt3, 6 and
        // 7 toast texts, decodeAlt12 and 13 permission names.
        String decodeAlt = StringDecoder.decodeAlt(decodeText(""));
        String decodeAlt2 = StringDecoder.decodeAlt(decodeText(""));
        int i2 = this.mode;
        String decodeAlt8 = StringDecoder.decodeAlt(decodeText(""));
        String decodeAlt3 = StringDecoder.decodeAlt(decodeText(""));
        String decodeAlt9 = StringDecoder.decodeAlt(decodeText(""));
        String str = this.dataUrl;
        String decodeAlt7 = StringDecoder.decodeAlt(decodeText(""));
        String decodeAlt12 = StringDecoder.decodeAlt(decodeText(""));
        String str2 = fileNameOnly(this.fileName);
        String decodeAlt6 = StringDecoder.decodeAlt(decodeText(""));
        Context context = this.context;
        String decodeAlt13 = StringDecoder.decodeAlt(decodeText(""));
        String decodeAlt5 = StringDecoder.decodeAlt(decodeText(""));
        // Case 0 and default run the same steps on the same values.
        switch (i2) {
            case 0:
                try {
                    // Asks for the permissions only when the second one is not granted; if
                    // checkStoragePermission then reports false, run() returns with no message.
                    if (Build.VERSION.SDK_INT > 21 && PermissionHelper.checkPermission(context, decodeAlt13) != 0) {
                        PermissionHelper.requestPermissions((Activity) context, new String[]{decodeAlt12, decodeAlt13});
                    }
                    // A context that is not a BrowserActivity throws ClassCastException here,
                    // which the catch below turns into a toast.
                    if (((BrowserActivity) context).checkStoragePermission()) {
                        if (str2.equals("")) {
                            // Derive the extension from the MIME type of the data URL
                            String substring = str.substring(0, str.indexOf(";"));
                            String substring2 = substring.substring(str.indexOf(":") + 1);
                            String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(substring2);
                            // An unknown MIME type gives no extension and so no usable name, so
                            // the save stops here.
                            if (extensionFromMimeType == null) {
                                AppUtils.showToast(context, decodeAlt7);
                                tag();
                                return;
                            }
                            StringBuilder sb = new StringBuilder();
                            Random random = new Random();
                            StringBuilder sb2 = new StringBuilder(4);
                            for (int i3 = 0; i3 < 4; i3++) {
                                // nextInt(36) yields 0 to 35; an alphabet shorter than 36
                                // characters can throw here, which the outer catch reports.
                                sb2.append(decodeAlt.charAt(random.nextInt(36)));
                            }
                            // Name is prefix + four random characters + "." + extension, e.g.
                            // prefix + "k3x9.png".
                            str2 = sb.append(new StringBuilder(decodeAlt2).append(sb2.toString()).toString()).append(".").append(extensionFromMimeType).toString();
                        }
                        // A name with no dot is refused with the same toast as an unknown MIME
                        // type.
                        if (str2.contains(".")) {
                            if (str.contains(",")) {
                                try {
                                    // Keeps only the payload after the first comma; without a
                                    // comma the whole string is passed to saveBase64.
                                    str = str.substring(str.indexOf(",") + 1);
                                } catch (OutOfMemoryError e) {
                                    // Only this copy of a possibly large payload is guarded
                                    // against OutOfMemoryError; the outer catch handles Exception
                                    // only, not Error.
                                    AppUtils.showToast(context, decodeAlt3);
                                    tag();
                                    return;
                                }
                            }
                            // Creates the target folder and any missing parents before writing.
                            File file = new File(decodeAlt9);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String sb3 = new StringBuilder().append(decodeAlt8).append(str2).toString();
                            // The payload is written to the folder prefix plus the bare name;
                            // since the name has no separators it cannot climb out of that folder.
                            AppConfig.saveBase64(str, sb3);
                            // Files ending in this suffix are renamed to the extension that
                            // FileTypeHelper detects from their content, and the new path is used
                            // for the toast and viewer.
                            if (sb3.endsWith(decodeAlt5)) {
                                new FileTypeHelper(context);
                                String renamed = sb3.replace(decodeAlt5, "." + FileTypeHelper.detectExtension(new File(sb3)));
                                new File(sb3).renameTo(new File(renamed));
                                sb3 = renamed;
                            }
                            // Shows the saved path through the R.string.ar format, then hands the
                            // file to FileViewer.
                            AppUtils.showToast(context, String.format(context.getString(R.string.ar), new Object[]{sb3}));
                            FileViewer.open(context, new File(sb3));
                            tag();
                            return;
                        }
                        AppUtils.showToast(context, decodeAlt7);
                        tag();
                        return;
                    }
                    tag();
                    return;
                } catch (Exception e2) {
                    AppUtils.showToast(context, decodeAlt6);
                    tag();
                    return;
                }
            // Same steps as case 0, kept in step with it.
            default:
                try {
                    if (Build.VERSION.SDK_INT > 21 && PermissionHelper.checkPermission(context, decodeAlt13) != 0) {
                        PermissionHelper.requestPermissions((Activity) context, new String[]{decodeAlt12, decodeAlt13});
                    }
                    if (((BrowserActivity) context).checkStoragePermission()) {
                        if (str2.equals("")) {
                            String substring = str.substring(0, str.indexOf(";"));
                            String substring2 = substring.substring(str.indexOf(":") + 1);
                            String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(substring2);
                            if (extensionFromMimeType == null) {
                                AppUtils.showToast(context, decodeAlt7);
                                tag();
                                return;
                            }
                            StringBuilder sb4 = new StringBuilder();
                            Random random2 = new Random();
                            StringBuilder sb5 = new StringBuilder(4);
                            for (int i4 = 0; i4 < 4; i4++) {
                                sb5.append(decodeAlt.charAt(random2.nextInt(36)));
                            }
                            str2 = sb4.append(new StringBuilder(decodeAlt2).append(sb5.toString()).toString()).append(".").append(extensionFromMimeType).toString();
                        }
                        if (str2.contains(".")) {
                            if (str.contains(",")) {
                                try {
                                    str = str.substring(str.indexOf(",") + 1);
                                } catch (OutOfMemoryError e3) {
                                    AppUtils.showToast(context, decodeAlt3);
                                    tag();
                                    return;
                                }
                            }
                            File file2 = new File(decodeAlt9);
                            if (!file2.exists()) {
                                file2.mkdirs();
                            }
                            String sb6 = new StringBuilder().append(decodeAlt8).append(str2).toString();
                            AppConfig.saveBase64(str, sb6);
                            if (sb6.endsWith(decodeAlt5)) {
                                new FileTypeHelper(context);
                                String renamed2 = sb6.replace(decodeAlt5, "." + FileTypeHelper.detectExtension(new File(sb6)));
                                new File(sb6).renameTo(new File(renamed2));
                                sb6 = renamed2;
                            }
                            AppUtils.showToast(context, String.format(context.getString(R.string.ar), new Object[]{sb6}));
                            FileViewer.open(context, new File(sb6));
                            tag();
                            return;
                        }
                        AppUtils.showToast(context, decodeAlt7);
                        tag();
                        return;
                    }
                    tag();
                    return;
                } catch (Exception e4) {
                    AppUtils.showToast(context, decodeAlt6);
                    tag();
                    return;
                }
        }
    }
}
