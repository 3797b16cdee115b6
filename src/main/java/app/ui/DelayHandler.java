package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import app.browser.BrowserActivity;
import app.browser.web.BrowserWebView;
import app.browser.web.SystemWebView;
import app.config.AppConfig;
import app.dialogs.BrowserClient;
import app.dialogs.DownloadStarter;
import app.dialogs.PageWebClient;
import app.web.SystemLongClickListener;
import app.web.TbsLongClickListener;
import app.webview.WebViewSetup;
import app.webview.WebViewSetup2;

/**
 * Message 1 starts the page: it makes the web view of the configured engine. Message 0, sent after
 * a page finished, hides the loading layer.
 */
public final class DelayHandler extends Handler {
    public final BrowserActivity activity;

    public DelayHandler(BrowserActivity activity) {
        // Bound to the main looper, so both messages run on the UI thread, where views may be made
        // and added.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BrowserActivity activity = this.activity;
        if (msg.what == 0) {
            // When the activity has no loading layer, message 0 does nothing.
            if (activity.loadingLayer != null) {
                activity.loadingLayer.setVisibility(View.GONE);
            }
            return;
        }
        if (msg.what != 1) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Only one engine's view is made. currentView records which one, and ControlClickListener
        // checks its type to choose.
        if (AppConfig.x5Engine) {
            BrowserWebView view = new BrowserWebView(activity);
            activity.x5WebView = view;
            activity.currentView = view;
            activity.contentLayout.addView(view, params);
            // The progress bar is made after the view is added and before the setup, which is
            // given that bar.
            activity.initProgressBar();
            // The setup object is made only for what its constructor does to the view; no
            // reference to it is kept.
            new WebViewSetup2(activity, view, activity.progressBar, activity);
            // the main page's client replaces the one of the set-up
            view.setWebViewClient(new BrowserClient(0, activity));
            view.setOnLongClickListener(new TbsLongClickListener(activity, view));
            view.setDownloadListener(new DownloadStarter(activity));
            // X5 extension calls follow once the view is set up; the system branch has no such
            // step.
            activity.callX5Extension();
        } else {
            SystemWebView view = new SystemWebView(activity);
            activity.systemWebView = view;
            activity.currentView = view;
            activity.contentLayout.addView(view, params);
            activity.initProgressBar();
            new WebViewSetup(activity, view, activity.progressBar, activity);
            view.setWebViewClient(new PageWebClient(0, activity));
            view.setOnLongClickListener(new SystemLongClickListener(activity, view));
            view.setDownloadListener(new DownloadStarter(activity));
        }
        // With the splash on, the kind 0 Countdown builds and loads the address when it ends
        // instead.
        if (!AppConfig.splashEnabled) {
            activity.buildLoadUrl();
        }
    }
}
