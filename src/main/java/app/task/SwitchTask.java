/*
 * SwitchTask is a Runnable that carries two untyped objects plus an int selector, and run() casts
 * those objects according to kind before acting. Kind 7 loads a URL in a BrowserActivity. Kinds 8
 * and 9 let the activity's handleUrl try a URL first and otherwise post a kind-7 task to its
 * handler. Kinds 10 and 11 answer a web page's permission request by checking or requesting
 * runtime permissions. Kind 12 sends a broadcast about a file and shows a confirmation dialog, and
 * any other kind shows a long toast. Callers must pass the object types each kind expects, because
 * a mismatch throws ClassCastException inside run().
 */
package app.task;

import app.main.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.permission.PermissionHelper;
import app.dialogs.DownloadStarter;
import listeners.ClickHandler;
import app.web.AppUtils;
import app.webview.CustomWebChromeClient;
import app.webview.WebChromeHandler;

import java.io.File;
import java.util.Collections;

public final class SwitchTask implements Runnable {

    /**
     * Second operand, whose type depends on kind: a URL String, a permission request, or a
     * Context.
     */
    public final Object target;
    /**
     * First operand, such as a BrowserActivity, DownloadStarter, chrome client, File or toast
     * text; run() casts it per kind.
     */
    public final Object payload;
    // Selects which action run() performs.
    public final int kind;

    /**
     * The two constructors differ only in parameter order. The call new SwitchTask(local, 7,
     * targetUrl) has an int second argument, so it resolves here: payload is the activity and
     * target is the URL, which is the layout case 7 reads.
     */
    public SwitchTask(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        // Result is discarded; the call has no effect on the fields.
        emptyString();
    }

    /**
     * Parameter order is (target, payload, kind), so callers must pick the overload matching their
     * argument order.
     */
    public SwitchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        emptyString();
    }

    /**
     * Always returns the empty string; every call in this class ignores the result.
     */
    public static String emptyString() {
        return "";
    }

    // Base64-decodes the input and post-processes the result; returns the input unchanged if decoding fails.
    public static String decodeString(String s) {
        // Set only inside the try block, so it is definitely assigned whenever the code after the
        // catch runs.
        String picked;
        try {
            SystemClock.uptimeMillis();
            // Flag 0 is Base64.DEFAULT. The byte array is turned into text with the platform
            // default charset on the next step.
            byte[] bytes = Base64.decode(s, 0);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            emptyString();
            Thread.yield();
            String[] parts = decoded.split("");
            Looper.getMainLooper();
            // Any exception in this block returns the input unchanged, including invalid Base64
            // and a split yielding fewer than two elements.
            picked = parts[1];
        } catch (Exception e) {
            emptyString();
            return s;
        }
        emptyString();
        consume("\\'", "\\'");
        emptyString();
        // Replaces each backslash-quote sequence with a bare quote.
        String unescaped = picked.replace("\\'", "'");
        Collections.emptyList();
        emptyString();
        Collections.emptySet();
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        String withNewlines = unescaped.replace("", "\n");
        Resources.getSystem();
        emptyString();
        consume("", "");
        emptyString();
        Parcel.obtain();
        String result = withNewlines.replace("", "");
        System.currentTimeMillis();
        emptyString();
        return result;
    }

    /**
     * Does nothing with its arguments.
     */
    public static void consume(String s, String s2) {}

    @Override
    public final void run() {
        // Each case casts payload and target to the types it needs before use.
        switch (kind) {
            case 7: {
                BrowserActivity local = (BrowserActivity) payload;
                local.loadUrl((String) target);
                emptyString();
                break;
            }
            case 8: {
                // Here payload is a DownloadStarter, and its owner field supplies the activity,
                // its self reference and its handler.
                BrowserActivity local = ((DownloadStarter) payload).owner;
                String targetUrl = (String) target;
                // A true result from handleUrl means the activity dealt with the URL. Otherwise a
                // kind-7 task is posted, so the plain load runs later on the handler's thread
                // rather than inside this call.
                if (!local.handleUrl(local.self, targetUrl)) {
                    local.handler.post(new SwitchTask(local, 7, targetUrl));
                }
                emptyString();
                break;
            }
            // Follows the same handle-or-post-load logic as case 8, starting from the same
            // DownloadStarter and URL layout.
            case 9: {
                DownloadStarter d = (DownloadStarter) payload;
                String sourceUrl = (String) target;
                boolean signal = d.owner.handleUrl(d.owner.self, sourceUrl);
                if (!signal) {
                    d.owner.handler.post(new SwitchTask(d.owner, 7, sourceUrl));
                }
                emptyString();
                break;
            }
            // Maps the requested resource ids to one Android permission name. Later matching
            // resources overwrite earlier ones, so the last match wins. The continue skips the
            // final assignment only when neither of the two closing checks matches.
            case 10: { // android.webkit.PermissionRequest
                android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) target;
                WebChromeHandler chromeClient = (WebChromeHandler) payload;

                String[] allResources = request.getResources();
                int length = allResources.length;
                emptyString();
                consume("", "");
                String permission = "";
                for (int i = 0; i < length; i++) {
                    String theStreamNeeded = allResources[i];
                    emptyString();
                    Thread.currentThread();
                    if (!theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                            emptyString();
                            consume("", "");
                            permission = StringDecoder.decodeAlt(decodeString(""));
                        }
                    } else {
                        emptyString();
                        consume("", "");
                        permission = StringDecoder.decodeAlt(decodeString(""));
                    }
                    emptyString();
                    consume("", "");
                    if (!theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (!theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                            continue;
                        }
                    }
                    emptyString();
                    permission = StringDecoder.decodeAlt(decodeString(""));
                }

                // Stays true when no resource matched or the context is null, and in those cases
                // every requested resource is granted.
                boolean allowed = true;
                if (!"".equals(permission)) {
                    Context context = chromeClient.state.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        boolean granted = true;
                        // Below API 23, permissions are fixed at install time, so granted stays
                        // true and no runtime check runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean remove = false;
                            for (String p : permissions) {
                                // A non-zero result is treated as not granted. The first such
                                // permission stops the scan.
                                if (PermissionHelper.checkPermission(context, p) != 0) {
                                    remove = true;
                                    break;
                                }
                            }
                            if (remove) {
                                // The context must be an Activity or the cast throws. The web
                                // request is denied right away rather than waiting for the user's
                                // answer, so the page has to ask again after permission is given.
                                PermissionHelper.requestPermissions((Activity) context, permissions);
                                granted = false;
                            }
                        }
                        allowed = granted;
                        if (!granted) {
                            emptyString();
                            Thread.yield();
                            String message = StringDecoder.decodeAlt(decodeString(""));
                            AppUtils.showToast(context, message);
                        }
                    }
                }
                if (allowed) {
                    // Grants every resource the page asked for, not only the one that was mapped
                    // to a permission.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                emptyString();
                break;
            }
            // Repeats the case-10 logic for the other imported PermissionRequest type and takes
            // its context from the chrome client's owner.
            case 11: { // com.tencent.smtt.export.external.interfaces.PermissionRequest
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) target;
                CustomWebChromeClient chromeClient = (CustomWebChromeClient) payload;

                String[] allResources2 = request.getResources();
                int length = allResources2.length;
                emptyString();
                consume("", "");
                String permission2 = "";
                for (int i = 0; i < length; i++) {
                    String theStreamNeeded = allResources2[i];
                    emptyString();
                    ViewConfiguration.getLongPressTimeout();
                    if (!theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                            emptyString();
                            consume("", "");
                            permission2 = StringDecoder.decodeAlt(decodeString(""));
                        }
                    } else {
                        emptyString();
                        consume("", "");
                        permission2 = StringDecoder.decodeAlt(decodeString(""));
                    }
                    emptyString();
                    consume("", "");
                    if (!theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (!theStreamNeeded.contains(StringDecoder.decodeAlt(decodeString("")))) {
                            continue;
                        }
                    }
                    emptyString();
                    SystemClock.elapsedRealtime();
                    permission2 = StringDecoder.decodeAlt(decodeString(""));
                }

                boolean allowed = true;
                if (!"".equals(permission2)) {
                    // Permissions are checked or requested only if this context is non-null;
                    // otherwise allowed stays true and the request is granted.
                    Context context = chromeClient.owner.context;
                    String[] permissions2 = {permission2};
                    if (context != null) {
                        boolean granted = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean remove = false;
                            for (String p : permissions2) {
                                if (PermissionHelper.checkPermission(context, p) != 0) {
                                    remove = true;
                                    break;
                                }
                            }
                            if (remove) {
                                PermissionHelper.requestPermissions((Activity) context, permissions2);
                                granted = false;
                            }
                        }
                        allowed = granted;
                        if (!granted) {
                            emptyString();
                            Collections.emptySet();
                            String message = StringDecoder.decodeAlt(decodeString(""));
                            AppUtils.showToast(context, message);
                        }
                    }
                }
                if (allowed) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                emptyString();
                break;
            }
            case 12: {
                // Here target is the Context and payload is the File, which is the reverse of the
                // roles in the toast case.
                Context mContext = (Context) target;
                File fileToCheck = (File) payload;
                // Parsing a bare absolute path gives a Uri without a file scheme, holding only the
                // path.
                Uri uri = Uri.parse(fileToCheck.getAbsolutePath());
                emptyString();
                consume("", "");
                String broadcast = StringDecoder.decodeAlt(decodeString(""));
                // The broadcast carries the file Uri as its data, and it is sent before the dialog
                // appears.
                mContext.sendBroadcast(new Intent(broadcast, uri));
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getText(R.string.b6));
                // The file is formatted through its toString, which is its path, into the message
                // template.
                builder.setMessage(String.format(mContext.getString(R.string.ap), fileToCheck));
                // Both buttons get this task, with 1 for the positive button and 0 for the
                // negative, so the handler can tell them apart and read this task's fields.
                ClickHandler onClickListener = new ClickHandler(this, 1);
                builder.setPositiveButton(mContext.getText(R.string.ai), onClickListener);
                builder.setNegativeButton(mContext.getText(R.string.b8), new ClickHandler(this, 0));
                Dialog alertDialog = builder.create();
                // Back presses and outside touches cannot close the dialog, so the user must
                // choose a button.
                alertDialog.setCancelable(false);
                alertDialog.show();
                emptyString();
                break;
            }
            default: {
                // Target must be a Context and payload a String. A duration of 1 is
                // Toast.LENGTH_LONG.
                Toast.makeText((Context) target, (String) payload, 1).show();
                emptyString();
            }
        }
    }

}
