/*
 * Configures a SystemWebView for the browser activity, all in the constructor. It loads the saved
 * text zoom, sets the JavaScript, storage, cache, layout and mixed-content options, and styles the
 * progress bar. It then installs a PageWebClient, a WebChromeHandler and a JsBridge, each of which
 * receives this instance. The public video and progress fields are left open for those
 * collaborators to fill. animateProgress restarts the progress animation and cancels one that is
 * still running.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.browser.web.SystemWebView;
import app.config.AppConfig;
import app.dialogs.PageWebClient;
import app.files.FileViewer;
import app.theme.TextZoomHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

/**
 * WebView配置类
 */
public final class WebViewSetup {
    public final Context context;
    public final BrowserActivity host;
    public final SystemWebView webView;
    public final ProgressBar progressBar;

    // 全屏视频相关
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customViewContainer;

    // 进度
    public int progress = 0;
    public ValueAnimator progressAnimator;

    // WebSettings
    public WebSettings settings;

    /**
     * host is taken from the first activity argument and context from the last, so the two fields
     * differ when different activities are passed.
     */
    public WebViewSetup(BrowserActivity activity, SystemWebView webView, ProgressBar progressBar, BrowserActivity host) {
        new ArrayList<>();
        // Both clients are built before the fields are assigned but installed only at the end,
        // after every setting is applied.
        PageWebClient webViewClient = new PageWebClient(1, this);
        WebChromeHandler chromeClient = new WebChromeHandler(this);
        this.host = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = host;

        settings = webView.getSettings();

        JsBridge jsBridge = new JsBridge(this);
        tag();
        Runtime.getRuntime();
        // The bridge is registered under a decoded name, which page scripts use to reach its
        // methods.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decodeAlt(decodeBase64Text("Zu6fiMSJY2HEiVlXYkVnMlREdWNTRGFtRjJZVjl2WW1wa3c3bkVnOGVVWnNTRGNhxInHlmTEiw==")));

        int viewerMode = FileViewer.state;
        settings.setBlockNetworkImage(false);


        Context app = MainApplication.instance;
        // The application instance is needed to open preferences; without it the constructor fails
        // with IllegalStateException.
        if (app == null) {
            throw new IllegalStateException();
        }


        int n = TextZoomHolder.textZoom;
        SharedPreferences sp = AppConfig.prefs;
        tag();
        ViewConfiguration.getLongPressTimeout();
        String prefKey = "ts";

        // Preferences are opened lazily in multi-process mode and cached on AppConfig, so later
        // readers share the same object.
        if (sp == null) {
            SharedPreferences newSp2 = app.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            AppConfig.prefs = newSp2;
        }


        SharedPreferences prefs = AppConfig.prefs;
        tag();
        trace("ts", "ts");
        // The zoom stored under key ts falls back to the current in-memory value when absent.
        TextZoomHolder.textZoom = prefs.getInt(prefKey, n);

        // Values below 50 count as invalid: the zoom is reset to 100 and written back
        // synchronously with commit, so a stored 30 becomes 100 on this launch and later ones.
        if (TextZoomHolder.textZoom < 50) {
            TextZoomHolder.textZoom = 100;
            Context app2 = MainApplication.instance;
            if (app2 == null) {
                throw new IllegalStateException();
            }

            int val = TextZoomHolder.textZoom;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = app2.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            AppConfig.prefs
                    .edit().putInt("ts", val).commit();
        }


        settings.setTextZoom(TextZoomHolder.textZoom);

        WebSettings s = webView.getSettings();
        // 基础设置
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccess(true);

        // 布局
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setUseWideViewPort(true);
        s.setSupportMultipleWindows(false);
        s.setLoadWithOverviewMode(true);

        // UA


        String userAgentPref = AppConfig.userAgent;
        tag();
        trace("", "");

        // An empty configured user agent keeps the engine's default; any other value replaces it.
        if (!"".equals(userAgentPref)) {
            s.setUserAgentString(AppConfig.userAgent);
        }


        int cacheMode;
        // With caching enabled the engine's normal cache rules apply; otherwise every load skips
        // the cache.
        if (AppConfig.cacheEnabled) {
            webView.getContext();
            cacheMode = WebSettings.LOAD_DEFAULT;
        } else {
            cacheMode = WebSettings.LOAD_NO_CACHE;
        }
        s.setCacheMode(cacheMode);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setGeolocationEnabled(true);
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        Context ctx1 = webView.getContext().getApplicationContext();
        tag();
        Executors.defaultThreadFactory();

        String textdecodeItem = StringDecoder.decodeAlt(decodeBase64Text("xatjxItjYcSJeDVySG1zU0ZaTU81eElOallXTm9aV1REdWNTRHc3bkR1c1NGY2HEiceYYsSN"));
        // getDir creates the named private directory if needed and returns it, so the path is
        // valid before it is used.
        String appCacheDir = ctx1.getDir(textdecodeItem, Context.MODE_MULTI_PROCESS).getPath();

        Context ctx2 = webView.getContext();

        String path = "ZMO5xI1jYcSJeDVaaXhJZGt3N25FZzJSaGRHRmlZWE5sWk1PNXhJUEhuTU81eEljPWNhxIlkw7rEjw==";
        String data = path;

        tag();
        trace(path, data);

        String dbDir = ctx2.getDir(StringDecoder.decodeAlt(decodeBase64Text("ZMO5xI1jYcSJeDVaaXhJZGt3N25FZzJSaGRHRmlZWE5sWk1PNXhJUEhuTU81eEljPWNhxIlkw7rEjw==")), Context.MODE_MULTI_PROCESS).getPath();
        // The database directory is opened the same way, and its path is handed to the settings.
        s.setDatabasePath(dbDir);

        // Mixed content is never allowed, so HTTP subresources on HTTPS pages are blocked.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // 图片和渲染
        s.setLoadsImagesAutomatically(true);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);

        // 焦点
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // 进度条
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        // The negative horizontal padding lets the bar reach past the view's left and right edges.
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        // 客户端
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        tag();
    }

    // 解码 Base64 文本，取分隔符之后的部分并还原转义字符
    public static String decodeBase64Text(String text) {
        // Base64-decodes, splits on a fixed separator and keeps the second piece, then unescapes
        // quotes and \n and drops \r. Any exception, including a missing separator, returns the
        // input unchanged.
        String b64 = text;
        String marker;
        try {
            VelocityTracker.obtain();
            byte[] seed2 = Base64.decode(b64, Base64.DEFAULT);
            String recovered = new String(seed2);
            tag();
            String[] sourceRaw = recovered.split("ca\u0109");
            System.nanoTime();
            marker = sourceRaw[1];
        } catch (Exception e) {
            tag();
            return b64;
        }
        tag();
        ViewConfiguration.getPressedStateDuration();
        tag();
        trace("'", "'");
        String textB = marker.replace("\\'", "'");
        Collections.emptyList();
        tag();
        Calendar.getInstance();
        tag();
        Looper.getMainLooper();
        String textC = textB.replace("\\n", "\n");
        Runtime.getRuntime();
        tag();
        VelocityTracker.obtain();
        tag();
        String textD = textC.replace("\\r", "");
        Runtime.getRuntime();
        tag();
        return textD;
    }

    public static String tag() {
        return "s19x_38ttnf91lagmtv6ogxgl7b5cq1qrpe5x";
    }

    public static void trace(String s1, String s2) {
    }

    // 进度动画
    public final void animateProgress(int from, int to, int duration) {
        // Update listeners are removed before cancel so that the old animation stops writing
        // progress; the ProgressAnimatorListener still gets the cancel and end callbacks that
        // cancel sends.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        // A new animator is built on each call, counting from from to to over duration
        // milliseconds and slowing near the end.
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new ProgressAnimatorListener(0, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        tag();
    }
}
