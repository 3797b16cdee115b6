package app.config;

import app.main.R;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import app.license.ActivationClickListener;
import app.license.LicenseServer;
import app.permission.PermissionHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The app's settings, with plain defaults.
 */
public final class AppConfig {
    // the page the app shows; one of a comma list is taken at random
    public static String homeUrl = "about:blank";
    // which engine the web view uses: X5, or the system web view
    public static boolean x5Engine = true;

    public static boolean showTitleBar = true;
    public static boolean showToolbar = true;
    public static boolean showStatusText = true;
    public static boolean fullscreen = false;
    // "" keeps the orientation free
    public static String orientation = "";
    // "" takes the colour from the page's top pixel
    public static String statusBarColor = "";
    public static boolean allowScreenshots = true;
    public static boolean backNavigation = true;
    public static boolean confirmExit = false;
    public static String userAgent = "";
    public static boolean cacheEnabled = true;

    public static String injectScript = "";
    public static boolean skipInjection = true;
    public static boolean appendExtra = false;
    // links whose address contains none of these go to another app; "" keeps all in the page
    public static String allowedUrls = "";
    public static boolean openLinks = true;
    public static boolean imageMenuEnabled = true;

    public static boolean skipCustomView = false;
    public static boolean popupEnabled = false;

    public static boolean splashEnabled = false;
    public static boolean dismissible = false;
    public static boolean verifyEnabled = false;

    public static boolean noticeEnabled = false;
    public static String noticeMessage = "";
    public static String noticeLink = "";
    public static boolean noticeCancelable = true;

    public static boolean taskEnabled = false;
    public static String taskArgument = "";
    public static boolean taskFlag = false;

    public static boolean permissionsEnabled = false;
    public static String permissionFlags = "false,false,false,false";
    public static String umengKey = "";

    public static boolean activationEnabled = true;
    public static String activationId = "";
    public static String activationCode = "";

    public static SharedPreferences prefs;

    // asks for the camera and storage permissions that are not yet held
    public static void prepare(Activity activity) {
        ArrayList<String> missing = new ArrayList<String>();
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : needed) {
            if (PermissionHelper.checkPermission(activity, permission) != 0) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            PermissionHelper.requestPermissions(activity, missing.toArray(new String[0]));
        }
    }

    // a stable code of this device
    public static String getDeviceCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + context.getPackageName() + Build.SERIAL).getBytes()).toString();
    }

    // asks the licence server; a refusal blocks the app behind a dialog
    public static void activate(Activity activity, String id, String code) {
        String refusal = LicenseServer.activate(id, code, getDeviceCode(activity));
        if (refusal == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.b6))
                .setMessage(refusal)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.ak), new ActivationClickListener(activity, id, code))
                .show();
    }

    // decodes Base64 data and writes it to the file
    public static void saveBase64(String data, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(Base64.decode(data, Base64.DEFAULT));
        } finally {
            out.close();
        }
    }
}
