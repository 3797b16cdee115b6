/*
 * Prepares a BrowserWebView and its progress bar for browsing, then animates that bar. The
 * constructor registers a JavaScript bridge, restores the saved text zoom, and applies script,
 * layout, zoom, cache and storage settings. It passes extra options to the X5 extension when one
 * exists, takes focus, styles the bar, and installs the page and chrome clients last. Those
 * clients, the bridge and the animator listeners all receive this object, and its public fields
 * for settings, custom view, callback and animator are state they share with it. Through
 * animateProgress, at most one progress animation runs at a time.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.browser.web.BrowserWebView;

import app.config.AppConfig;
import app.dialogs.BrowserClient;
import app.theme.TextZoomHolder;

import java.util.Locale;

public final class WebViewSetup2 {
    public final BrowserActivity host;
    public final Context context;
    public final ProgressBar progressBar;
    public final BrowserWebView webView;
    public WebSettings settings;
    public View customView;
    public View customViewContainer;
    public ValueAnimator progressAnimator;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Both clients and the bridge are built with this object before its fields are assigned, but
     * they are attached to the web view only at the end, after every setting has been applied.
     */
    public WebViewSetup2(BrowserActivity browserActivity, BrowserWebView webView, ProgressBar progressBar, BrowserActivity context) {
        final BrowserClient browserClient = new BrowserClient(1, this);
        final CustomWebChromeClient webChromeClient = new CustomWebChromeClient(this);
        this.host = browserActivity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();
        final JsBridge2 jsBridge = new JsBridge2(this);
        // The bridge's script name comes from decodeText followed by StringDecoder.decodeAlt.
        // Because JavaScript is enabled below, page scripts can call the bridge under that name.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decodeAlt(decodeText("")));
        settings.setBlockNetworkImage(false);
        final Context localContext = MainApplication.instance;
        // MainApplication.instance must be set before this object is built, or construction fails
        // with IllegalStateException.
        if (localContext == null) throw new IllegalStateException();
        int textSizePercent = TextZoomHolder.textZoom;
        SharedPreferences prefs = AppConfig.prefs;
        if (prefs == null) {
            // Shared preferences are opened lazily and cached in AppConfig.prefs, so later reads
            // reuse the same instance.
            prefs = localContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            AppConfig.prefs = prefs;
        }
        prefs = AppConfig.prefs;
        SystemClock.elapsedRealtime();
        // The stored zoom wins, and the current TextZoomHolder value is only the default. For
        // example, a stored 120 is used as is.
        textSizePercent = prefs.getInt("", textSizePercent);
        TextZoomHolder.textZoom = textSizePercent;
        // Reset an unreasonably small stored text zoom to the default
        if (textSizePercent < 50) {
            // A stored 30 becomes 100 here, and commit writes it back at once, so the bad value is
            // not read again next time.
            TextZoomHolder.textZoom = 100;
            final Context localContext1 = MainApplication.instance;
            if (localContext1 == null) throw new IllegalStateException();
            textSizePercent = TextZoomHolder.textZoom;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = localContext1.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            AppConfig.prefs.edit().putInt("", textSizePercent).commit();
        }
        textSizePercent = TextZoomHolder.textZoom;
        settings.setTextZoom(textSizePercent);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        final String agent = AppConfig.userAgent;
        // The default user agent is kept unless the configured agent is non-empty.
        if (!"".equals(agent)) webSettings.setUserAgentString(AppConfig.userAgent);

        int cacheMode = WebSettings.LOAD_NO_CACHE;
        // With caching enabled, pages load with LOAD_DEFAULT and the app cache is on. When
        // disabled, LOAD_NO_CACHE is used and the app cache is off as well.
        if (AppConfig.cacheEnabled) {
            cacheMode = WebSettings.LOAD_DEFAULT;
        }
        webSettings.setCacheMode(cacheMode);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setAppCacheEnabled(AppConfig.cacheEnabled);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache directory is taken from the application context, while the database
        // directory below comes from the web view's own context.
        String cacheDirPath = webView.getContext().getApplicationContext()
                .getDir(StringDecoder.decodeAlt(decodeText("")),
                Context.MODE_MULTI_PROCESS).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        cacheDirPath = webView.getContext()
                .getDir(StringDecoder.decodeAlt(decodeText("")),
                Context.MODE_MULTI_PROCESS).getPath();
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setMixedContentMode(1);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        final IX5WebViewExtension ext = webView.getX5WebViewExtension();
        // The extra options bundle is sent only when the X5 extension is present. Otherwise the
        // standard settings above are all that apply.
        if (ext != null) {
            final Bundle data = new Bundle();
            data.putBoolean(StringDecoder.decodeAlt(decodeText("")), true);
            data.putBoolean(StringDecoder.decodeAlt(decodeText("")), false);
            data.putInt(StringDecoder.decodeAlt(decodeText("")), 1);
            final IX5WebViewExtension ext1 = webView.getX5WebViewExtension();
            ext1.invokeMiscMethod(StringDecoder.decodeAlt(decodeText("")), data);
        }
        final IX5WebViewExtension ext1 = webView.getX5WebViewExtension();
        if (ext1 != null) {
            ext1.setScrollBarFadingEnabled(false);
        }
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        // A maximum of 100 makes progress values read as percentages.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165)); // 设置背景色
        progressBar.setPadding(-5, 0, -5, 0); // 设置间距
        progressBar.setSecondaryProgress(0);
        webView.setWebViewClient(browserClient);
        webView.setWebChromeClient(webChromeClient);
    }

    // Decodes a Base64-encoded text; returns the input unchanged if decoding fails
    public static String decodeText(String encoded) {
        String sInPlainText;
        try {
            // The bytes become a string in the platform default charset. The following index
            // throws when the split yields fewer than two pieces, and the catch then returns the
            // input unchanged.
            byte[] decodedBytes = Base64.decode(encoded, 0);
            String decodedText = new String(decodedBytes);
            sInPlainText = decodedText.split("")[1];
        } catch (Exception e) {
            return encoded;
        }

        final String startDelimiter = "'";
        final String endDelimiter = "'";

        // This builds backslash plus quote, so the replace below turns an escaped quote into a
        // plain one. For example, a\'b becomes a'b.
        final String outerQuoteString = "\\" + endDelimiter;
        final String innerQuoteString = startDelimiter;

        sInPlainText = sInPlainText.replace(outerQuoteString, innerQuoteString);

        Locale.getDefault();
        sInPlainText = sInPlainText.replace("", "\n");
        sInPlainText = sInPlainText.replace("", "");
        return sInPlainText;
    }


    public int counter = 0;
    public void animateProgress(final int start, final int end, final int duration) {
        // Update listeners are removed before cancel so the old animation stops pushing values
        // into the bar. Its ProgressAnimatorListener stays attached, so it still receives the
        // cancel and end callbacks.
        if (progressAnimator != null && progressAnimator.isRunning()) {

            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // A fresh animator is built on every call, replacing the field's previous one.
        progressAnimator = ValueAnimator.ofInt(start, end);

        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressAnimatorListener(1, this));

        progressAnimator.setDuration(duration);
        // The decelerate curve moves quickly at first and slows near the end. With
        // animateProgress(0, 100, 500), most of the rise happens early in the 500 ms.
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

}
