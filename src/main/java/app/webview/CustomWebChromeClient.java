/*
 * Routes the X5 web view's page events into the shared state of a WebViewSetup2 owner: its
 * context, web view, progress bar and full-screen video fields. JavaScript alert and confirm
 * prompts and geolocation prompts become NoticeDialog instances, and their left and right
 * listeners answer the pending JsResult or permission callback. onShowCustomView and
 * onHideCustomView work as a pair: the first attaches the video view to the activity's decor view
 * and stores it and its callback on the owner, and the second needs those stored fields to detach
 * it and restore the page. Several handlers cast the owner's context to Activity or
 * BrowserActivity, so the owner must hold such a context.
 */
package app.webview;

import app.main.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.config.AppConfig;
import app.dialogs.NoticeDialog;
import app.task.SwitchTask;
import app.web.Event;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * WebChrome客户端
 */
public final class CustomWebChromeClient extends WebChromeClient {
    /**
     * Shared holder of the context, web view, progress bar and custom-view fields that the
     * handlers read and write; it is the only state this client keeps.
     */
    public final WebViewSetup2 owner;

    public CustomWebChromeClient(WebViewSetup2 client) {
        this.owner = client;
        new ArrayList<>();
        tag();
    }

    public static String tag() {
        return "";
    }

    public static void trace(String s1, String s2) {
    }

    // 解码 Base64 文本，取分隔符之后的部分并替换转义字符
    public static String decodeText(String text) {
        // Base64-decodes the input, splits the text and keeps the element at index 1, then applies
        // the replacements below. Any exception, including a split with fewer than two elements,
        // returns the input unchanged.
        String b64 = text;
        String marker;
        try {
            Locale loc0 = Locale.getDefault();
            byte[] recovered0 = Base64.decode(b64, Base64.DEFAULT);
            Locale loc1 = Locale.getDefault();
            String decoded = new String(recovered0);
            tag();
            trace("", "");
            String[] sourceRaw = decoded.split("");
            SystemClock.uptimeMillis();
            marker = sourceRaw[1];
        } catch (Exception e) {
            tag();
            return b64;
        }
        Resources res = Resources.getSystem();
        tag();
        trace("\\'", "\\'");

        tag();
        Executors.defaultThreadFactory();
        String textB = marker.replace("\\'", "'");
        Runtime runtime = Runtime.getRuntime();
        tag();
        trace("", "");
        tag();
        long pid = System.nanoTime();
        String textC = textB.replace("", "\n");
        Resources.getSystem();
        tag();
        tag();
        trace("", "");
        String textD = textC.replace("", "");
        tag();
        return textD;
    }

    // View getter
    @Override
    public final View getVideoLoadingProgressView() {
        // The loading view is inflated lazily, once, and cached on the owner, so later calls
        // return the same instance. It is inflated without a parent, so whoever receives it
        // decides where it is attached.
        if (owner.customViewContainer == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.context);
            owner.customViewContainer = inflater.inflate(R.layout.ag, null);
        }
        View view = owner.customViewContainer;
        tag();
        return view;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message msg) {
        // Defers to the base implementation, so new-window requests get the library's default
        // handling.
        return super.onCreateWindow(view, isDialog, isUserGesture, msg);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        String t1 = "";
        tag();
        trace(t1, t1);
        // The reason text is built from a decoded prefix, the host of the page loaded in the
        // owner's web view and a decoded suffix, so the dialog names the site that asks for
        // location.
        String sep = StringDecoder.decodeAlt(decodeText(""));

        try {
            NoticeDialog gpsDialog = new NoticeDialog(owner.context);
            gpsDialog.message = owner.context.getString(R.string.au);
            StringBuilder reason = new StringBuilder(sep);
            // new URL throws MalformedURLException on a null or malformed page URL; that goes to
            // the catch below, which denies the request instead of showing a dialog.
            String host = new URL(owner.webView.getUrl()).getHost();
            reason.append(host);

            tag();
            trace(t1, t1);
            reason.append(StringDecoder.decodeAlt(decodeText("")));
            gpsDialog.htmlText = reason.toString();

            tag();
            String textA = t1;
            trace(textA, textA);
            gpsDialog.rightText = StringDecoder.decodeAlt(decodeText(textA));

            // The left listener is given both the callback and the origin, so the answer for this
            // origin comes from the dialog click and not from this method.
            gpsDialog.leftListener = new GeolocationCallback(this, callback, origin);
            tag();
            String textB = t1;
            trace(textB, textB);
            String textB2 = StringDecoder.decodeAlt(decodeText(textB));
            gpsDialog.leftText = textB2;
            gpsDialog.rightListener = new PermissionCallback(0, this);
            gpsDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog answers the origin at once with
            // allow false and retain false, so the page is not left waiting.
            callback.invoke(origin, false, false);
        }
        // The base handler runs on both paths, after the dialog has been shown or the request
        // denied.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        tag();
    }


    @Override
    public final void onHideCustomView() {
        // When skipCustomView is set, onShowCustomView never stores a view, so there is nothing to
        // tear down.
        if (!AppConfig.skipCustomView) {
            // A null customView means no video is showing, for example on a repeated hide call, so
            // orientation and callbacks are left alone.
            if (owner.customView == null) {
                tag();
                return;
            }

            Context ctx = owner.context;
            Activity activ = (Activity) ctx;
            String lx = AppConfig.orientation;
            String textC = "";
            tag();
            String textC2 = decodeText(textC);
            // The configured orientation string is compared with a decoded constant; a match
            // restores landscape and anything else restores portrait.
            int orient = lx.equals(textC2) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            activ.setRequestedOrientation(orient);
            owner.customView.setVisibility(View.GONE);
            Activity a = (Activity) ctx;
            Window window = a.getWindow();
            View decorView = window.getDecorView();
            ViewGroup decor = (ViewGroup) decorView;
            View customView = owner.customView;
            // The view is removed from the decor view it was added to in onShowCustomView, and the
            // field is cleared, so a second hide call takes the early return above.
            decor.removeView(customView);
            owner.customView = null;
            IX5WebChromeClient.CustomViewCallback customViewCallback = owner.customViewCallback;
            // onShowCustomView stores customViewCallback together with customView, so a non-null
            // customView means a callback is stored. Notifying it lets the engine leave
            // full-screen mode.
            customViewCallback.onCustomViewHidden();
            WebView webView = owner.webView;

            int visibility = View.VISIBLE;
            // The web view was set to GONE when the video was shown; making it visible again
            // brings back the page.
            webView.setVisibility(visibility);
            boolean isBrowserActivity = ctx instanceof BrowserActivity;
            if (isBrowserActivity) {
                BrowserActivity host = (BrowserActivity) ctx;
                boolean fullScreen = AppConfig.fullscreen;
                // Only a BrowserActivity host has fullscreen reapplied, and it uses the configured
                // flag instead of forcing fullscreen off.
                host.applyFullscreen(fullScreen);
            }
        }
        tag();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Shows the alert in a NoticeDialog with the page message as its HTML body. Both buttons
        // get a JsResultListener on the same result, with code 1 on the left and 0 on the right,
        // and returning true tells the engine that this method handles the alert.
        WebViewSetup2 owner0 = owner;
        try {
            NoticeDialog dlg0 = new NoticeDialog(owner0.context);
            WebViewSetup2 owner1 = owner;
            Context context = owner1.context;
            String message1 = context.getString(R.string.au);
            dlg0.message = message1;
            dlg0.htmlText = message;

            Context context1 = owner1.context;
            String string = context1.getString(R.string.ak);
            dlg0.rightText = string;

            JsResultListener dialogCallback = new JsResultListener(result, 1);
            dlg0.leftListener = dialogCallback;

            WebViewSetup2 owner2 = owner;
            Context context2 = owner2.context;
            String string2 = context2.getString(R.string.ai);
            dlg0.leftText = string2;

            JsResultListener dialogCallback2 = new JsResultListener(result, 0);
            dlg0.rightListener = dialogCallback2;
            dlg0.show();
            return true;
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the result is cancelled so the page's script
            // is not left blocked; true is still returned because the alert has been answered.
            result.cancel();
            return true;
        }

    }

    @Override
    public final boolean onJsConfirm(WebView w, String u, String msg, JsResult r) {
        // Same layout as onJsAlert, with another title string and listener codes 3 for left and 2
        // for right. There is no try block here, so an exception while building or showing the
        // dialog reaches the caller and the result is not cancelled.
        NoticeDialog dlg1 = new NoticeDialog(this.owner.context);
        WebViewSetup2 owner1 = owner;
        Context context = owner1.context;
        String textDialog = context.getString(R.string.av);
        dlg1.message = textDialog;
        dlg1.htmlText = msg;
        Context context1 = owner1.context;
        String string = context1.getString(R.string.ak);
        dlg1.rightText = string;
        JsResultListener dialogCallback = new JsResultListener(r, 3);
        dlg1.leftListener = dialogCallback;
        WebViewSetup2 owner2 = owner;
        Context context2 = owner2.context;
        String string2 = context2.getString(R.string.ai);
        dlg1.leftText = string2;
        JsResultListener dialogCallback2 = new JsResultListener(r, 2);
        dlg1.rightListener = dialogCallback2;
        dlg1.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // The request is wrapped in a SwitchTask with code 11 and passed to runOnUiThread, which
        // runs it at once when already on the UI thread and queues it otherwise.
        Runnable runnable = new SwitchTask(this, 11, request);
        Activity a0 = (Activity) owner.context;
        a0.runOnUiThread(runnable);
        tag();
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // 进度条更新
        if (owner.counter >= 95) {
            // Once the owner's counter has reached 95 and the engine reports at least 40, the bar
            // is animated from the counter to 100 with duration argument 100. For example, counter
            // 97 and progress 50 animate from 97 to 100.
            if (newProgress >= 40) {
                owner.animateProgress(owner.counter, 100, 100);
            }
        }
        if (newProgress >= 40) {
            // At 40 or more the progress bar is hidden, so with a counter below 95 it disappears
            // without the finishing animation.
            boolean visible = owner.progressBar.getVisibility() == View.VISIBLE;
            if (visible) {
                owner.progressBar.setVisibility(View.GONE);
            }
        }

        if (newProgress >= 60) {
            int i2 = owner.webView.getVisibility();
            // getVisibility returns 0 for VISIBLE, so from 60 onward the web view is shown only if
            // it was invisible or gone. For example, progress 50 hides the bar but leaves a hidden
            // page hidden.
            if (i2 != 0) {
                int visible2 = View.VISIBLE;
                owner.webView.setVisibility(visible2);
            }
        }
        super.onProgressChanged(view, newProgress);
        tag();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        tag();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebViewSetup2 owner2 = owner;
        // The page title is passed to the host's submitUrl when a host is set; with a null host it
        // is dropped.
        BrowserActivity hostActivity = owner2.host;
        if (hostActivity != null) {
            hostActivity.submitUrl(title);
        }
        tag();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        tag();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // An event with a fixed code is posted on the default EventBus and two application flags
        // are set before any view work, so they are set even when the view is skipped or one is
        // already showing.
        Event eventMessage = new Event(332341);
        EventBus.getDefault().post(eventMessage);
        MainApplication.enabled = true;
        MainApplication.videoFullscreen = true;

        WebViewSetup2 owner3 = owner;
        Context context = owner3.context;
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).applyFullscreen(true);
        }

        boolean skipCustomView = AppConfig.skipCustomView;
        Context ctx = owner3.context;
        if (skipCustomView) {
            // With skipCustomView set, the engine is told at once that the view is hidden, so no
            // video view is attached and onHideCustomView has nothing to undo.
            callback.onCustomViewHidden();
        } else {
            WebView w = owner3.webView;
            w.setVisibility(View.GONE);

            // If a custom view is already attached, the new one is refused by reporting it hidden.
            // The web view stays GONE from the step above, and the popup step below is skipped.
            if (owner3.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                tag();
                return;
            }

            // addView throws IllegalStateException for a view that still has a parent, so the view
            // is detached first.
            if (view.getParent() != null) {
                ViewGroup parentGroup = (ViewGroup) view.getParent();
                parentGroup.removeView(view);
            }

            // -1 is MATCH_PARENT in both dimensions, so the video fills the decor view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            owner3.customView = view;
            Window window = ((Activity) ctx).getWindow();
            ViewGroup window2 = (ViewGroup) window.getDecorView();
            View customView = owner3.customView;
            window2.addView(customView, lp);
            // Stored so that onHideCustomView can notify the engine when full screen ends.
            owner3.customViewCallback = callback;
        }
        boolean popupEnabled = AppConfig.popupEnabled;
        if (popupEnabled) {
            // The activity's popup is shown as a drop-down below an anchor view, then handed to a
            // PopupAutoHide that is started straight away.
            BrowserActivity activity = (BrowserActivity) ctx;
            PopupWindow popupWindow = activity.popupWindow;
            int anchor = R.id.dm;
            View anchorView = activity.findViewById(anchor);
            popupWindow.showAsDropDown(anchorView);

            new PopupAutoHide(popupWindow).start();
        }
        super.onShowCustomView(view, callback);
        tag();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is kept on the activity as uploadCallbackX5 and the activity's options
        // dialog is shown; returning true tells the engine the callback will be answered later.
        BrowserActivity activity = (BrowserActivity) owner.context;
        activity.uploadCallbackX5 = filePathCallback;
        activity.showOptionsDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback filePathCallback, String acceptType, String capture) {
        // This older chooser entry point stores its callback in filePathCallback, a different
        // activity field from the one onShowFileChooser uses.
        BrowserActivity activity = (BrowserActivity) owner.context;
        activity.filePathCallback = filePathCallback;
        activity.showOptionsDialog();
        tag();
    }
}
