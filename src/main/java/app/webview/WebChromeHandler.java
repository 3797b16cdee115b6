/*
 * Handles WebView chrome events by reading and updating the shared WebViewSetup. onShowCustomView
 * places fullscreen video in the activity's decor view and stores the view and callback;
 * onHideCustomView relies on them, removing the view and then calling the callback. JavaScript
 * alerts and confirms become NoticeDialogs whose buttons end the JsResult through
 * JsResultListener. Page progress drives the progress bar and WebView visibility, titles go to
 * BrowserActivity.submitUrl, permission requests run on the UI thread through SwitchTask, and file
 * chooser callbacks are stored on BrowserActivity.
 */
package app.webview;

import app.main.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.dialogs.NoticeDialog;

import app.browser.BrowserActivity;
import app.browser.MainApplication;

import app.task.SwitchTask;

import org.greenrobot.eventbus.EventBus;
import app.web.Event;
import app.config.AppConfig;

import java.util.ArrayList;

public final class WebChromeHandler extends WebChromeClient {
    public final WebViewSetup state;

    public WebChromeHandler(WebViewSetup viewSetup) {
        this.state = viewSetup;
        new ArrayList();
        tag();
    }

    public static void ignore(String first, String second) {}

    // Base64-decodes the input, keeps the part after the separator and undoes escapes; returns the input if that fails.
    public static String decodeScript(String encoded) {
        String raw;
        try {
            byte[] bytes = Base64.decode(encoded, 0);
            // Index 1 is the text after the first separator; without it the index throws and the
            // input comes back unchanged.
            raw = new String(bytes).split("\u01dc\u01da\u010d")[1];
        } catch (Exception e) {
            return encoded;
        }
        String text = raw;
        text = text.replace("\\'", "'");
        text = text.replace("\\n", "\n");
        return text.replace("\\r", "");
    }

    /**
     * Returns a constant; every call here discards it.
     */
    public static String tag() {
        return "byas68723m55k24qgju8d0dde7n5pj";
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebViewSetup wv = this.state;
        // Inflated once and cached in the shared state, so later calls reuse the same view.
        if (wv.customViewContainer == null) {
            wv.customViewContainer = LayoutInflater.from(wv.context).inflate(R.layout.ag, null);
        }
        return wv.customViewContainer;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        return super.onCreateWindow(webView, z, z2, message);
    }

    @Override
    public final void onHideCustomView() {
        // With skipCustomView set, onShowCustomView never attached a view, so there is nothing to
        // remove here.
        if (!AppConfig.skipCustomView) {
            WebViewSetup wv = this.state;
            // A hide without a preceding show has no view to remove and stops here.
            if (wv.customView == null) {
                tag();
                return;
            }
            Context context = wv.context;
            ((Activity) context).setRequestedOrientation(!AppConfig.orientation.equals(decodeScript("x5jFq8SPx5zHmsSNZmFsc2XHnMeaxI3HlseWxI8=")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            wv.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(wv.customView);
            // Cleared before the callback so that a new onShowCustomView, which rejects calls
            // while a view is held, is accepted again.
            wv.customView = null;
            wv.customViewCallback.onCustomViewHidden();
            wv.webView.setVisibility(View.VISIBLE);
            // Restores the app's own fullscreen setting, which onShowCustomView forced on.
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).applyFullscreen(AppConfig.fullscreen);
            }
        }
        tag();
    }

    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        WebViewSetup wv = this.state;
        Context context = wv.context;
        try {
            NoticeDialog noticeDialog = new NoticeDialog(wv.context);
            String string = wv.context.getString(R.string.au);
            noticeDialog.message = string;
            noticeDialog.htmlText = str2;
            noticeDialog.rightText = context.getString(R.string.ak);
            // Left and right buttons finish the JsResult with codes 1 and 0 through
            // JsResultListener.
            noticeDialog.leftListener = new JsResultListener(jsResult, 1);
            noticeDialog.leftText = context.getString(R.string.ai);
            noticeDialog.rightListener = new JsResultListener(jsResult, 0);
            noticeDialog.show();
            // Returning true tells the WebView the app shows the dialog itself and will finish the
            // JsResult.
            return true;
        } catch (Exception e) {
            // If the dialog cannot be built, cancelling the result lets the page script continue
            // instead of waiting.
            jsResult.cancel();
            return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        WebViewSetup wv = this.state;
        NoticeDialog noticeDialog = new NoticeDialog(wv.context);
        Context context = wv.context;
        String string = context.getString(R.string.av);
        noticeDialog.message = string;
        noticeDialog.htmlText = str2;
        noticeDialog.rightText = context.getString(R.string.ak);
        // Codes 3 and 2 go to the confirm dialog's buttons; unlike onJsAlert, an exception here is
        // not caught.
        noticeDialog.leftListener = new JsResultListener(jsResult, 3);
        noticeDialog.leftText = context.getString(R.string.ai);
        noticeDialog.rightListener = new JsResultListener(jsResult, 2);
        noticeDialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        ((Activity) this.state.context).runOnUiThread(new SwitchTask(this, 10, permissionRequest));
        tag();
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        WebViewSetup wv = this.state;
        int progress = wv.progress;
        // Compares the stored wv.progress, not the new value, with 95: with wv.progress 96 and i
        // 50 the bar animates from 96 to 100.
        if (progress >= 95 && i >= 40) {
            wv.animateProgress(progress, 100, 100);
        }
        // From 40 percent the bar is hidden; from 60 the WebView is shown if it is still hidden.
        if (i >= 40 && wv.progressBar.getVisibility() == View.VISIBLE) {
            wv.progressBar.setVisibility(View.GONE);
        }
        if (i >= 60 && wv.webView.getVisibility() != View.VISIBLE) {
            wv.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, i);
        tag();
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        tag();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        WebViewSetup wv = this.state;
        wv.getClass();

        // The page title is passed to submitUrl; a null host skips it, while wv.getClass above
        // throws if the state itself is null.
        BrowserActivity web = wv.host;
        if (web != null) {
            web.submitUrl(str);
        }
        tag();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String str, boolean z) {
        super.onReceivedTouchIconUrl(webView, str, z);
        tag();
    }

    @Override
    public final void onShowCustomView(View customView, WebChromeClient.CustomViewCallback customViewCallback) {
        // Announces fullscreen video through the default EventBus before any view changes.
        Event msg = new Event(332341);

        EventBus.getDefault().post(msg);
        MainApplication.enabled = true;
        MainApplication.videoFullscreen = true;
        WebViewSetup wv = this.state;

        Context context = wv.context;
        // Fullscreen is applied even when the custom view is skipped below.
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).applyFullscreen(true);
        }

        if (AppConfig.skipCustomView) {
            // Calling the callback at once tells the WebView the custom view is already closed.
            customViewCallback.onCustomViewHidden();
        } else {
            wv.webView.setVisibility(View.GONE);
            // Only one custom view is held at a time: a second one is refused, and the early
            // return also skips the popup below.
            if (wv.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(customView, customViewCallback);
                tag();
                return;
            }
            // A View can have only one parent, so it is detached before being added to the decor
            // view, where addView would otherwise throw.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // -1, -1 is MATCH_PARENT both ways, so the video covers the window.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            wv.customView = customView;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(wv.customView, layoutParams);
            wv.customViewCallback = customViewCallback;
        }
        // The popup path casts the context to BrowserActivity and anchors the popup under R.id.dm;
        // PopupAutoHide is given the popup and started.
        if (AppConfig.popupEnabled) {
            BrowserActivity activity = (BrowserActivity) context;
            PopupWindow popupWindow = activity.popupWindow;
            popupWindow.showAsDropDown(activity.findViewById(R.id.dm));
            new PopupAutoHide(popupWindow).start();
        }
        super.onShowCustomView(customView, customViewCallback);
        tag();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        WebViewSetup wv = this.state;
        ((BrowserActivity) wv.context).uploadCallbackLegacy = valueCallback;
        BrowserActivity web = (BrowserActivity) wv.context;
        web.showOptionsDialog();
        // Returning true tells the WebView that the app will answer through the stored callback.
        return true;
    }
}
