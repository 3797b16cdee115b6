package app.dialogs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.StringDecoder;
import app.browser.BrowserActivity;
import app.config.AppConfig;
import app.webview.WebViewSetup;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * One class, many jobs. The {@code kind} field selects behaviour:
 * 0 — main browser page (BrowserActivity), 1 — embedded page of a WebViewSetup.
 */
@SuppressWarnings("SameParameterValue")
public final class PageWebClient extends WebViewClient {

    public final int kind;
    public final Object target;

    public static String noop() {
        return "";
    }

    /**
     * Base64-decodes the value, takes its second segment and restores escaped characters.
     * Returns the value unchanged when it cannot be decoded.
     */
    public static String decodeSegment(String value) {
        String fn;
        try {
            String s = new String(Base64.decode(value, Base64.DEFAULT));
            noop();
            Resources.getSystem();
            String[] parts = s.split("");
            VelocityTracker.obtain();
            fn = parts[1];
        } catch (Exception e) {
            noop();
            return value;
        }
        noop();
        logPair("\\'", "\\'");
        noop();
        SystemClock.elapsedRealtime();
        fn = fn.replace("\\'", "\'");
        ViewConfiguration.getLongPressTimeout();
        noop();
        ViewConfiguration.getPressedStateDuration();
        noop();
        logPair("\n", "\n");
        fn = fn.replace("", "\n");
        SystemClock.uptimeMillis();
        noop();
        System.currentTimeMillis();
        noop();
        VelocityTracker.obtain();
        fn = fn.replace("", "");
        SystemClock.uptimeMillis();
        noop();
        return fn;
    }

    public static void logPair(String a, String b) {
    }

    public PageWebClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        noop();
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (kind) {
            case 1: super.onLoadResource(view, url); noop(); break;
            default: super.onLoadResource(view, url); noop();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 1: return shouldOverrideUrlLoading(view, request.getUrl().toString());
            default: return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (kind) {
            case 1: super.onReceivedError(view, errorCode, description, failingUrl); noop(); break;
            default: super.onReceivedError(view, errorCode, description, failingUrl); noop();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (kind) {
            case 1: BrowserActivity w1 = ((WebViewSetup) target).host; if (w1 != null) w1.submitUrl(url); noop(); break;
            default: super.onPageStarted(view, url, favicon); noop();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 0:
            super.onPageFinished(view, url);
            BrowserActivity w = (BrowserActivity) target;
            w.delayHandler.sendEmptyMessageDelayed(0, 5000L);
            if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                w.updateNavButtons();
            }
            String script2 = AppConfig.injectScript;
            noop();
            String str2 = "";
            logPair("", "");
            if (!"".equals(script2)) {
                w.systemWebView.evaluateJavascript(AppConfig.injectScript, null);
            }

            if (AppConfig.skipInjection == false) {
                WebView a1 = w.systemWebView;
                noop();
                logPair("", "");
                a1.evaluateJavascript(StringDecoder.decodeAlt(decodeSegment("")), null);
            }
            WebView a = w.systemWebView;
            noop();
            String str1 = StringDecoder.decodeAlt(decodeSegment(""));
            StringBuilder aDE = new StringBuilder(str1);

            if (AppConfig.appendExtra == true) {
                noop();
                Looper.getMainLooper();
                str2 = StringDecoder.decodeAlt(decodeSegment(""));
            }

            StringBuilder b = aDE.append(str2);
            noop();
            logPair("", "");
            String gg5 = b.append(StringDecoder.decodeAlt(decodeSegment(""))).toString();

            a.evaluateJavascript(gg5, null);
            noop();
            break;

            default:

            WebViewSetup ia = (WebViewSetup) target;
            ia.progressBar.setVisibility(View.GONE);
            ia.webView.setVisibility(View.VISIBLE);

            if (ia.host != null) {
                ia.host.submitUrl(view.getTitle());
            }
            super.onPageFinished(view, url);
            noop();
        }
    }

    @SuppressWarnings({"RedundantIfStatement", "ConstantConditions"})
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (kind) {
            case 0: {
                BrowserActivity w = (BrowserActivity) target;
                boolean b = BrowserActivity.isWebScheme(w, url.toLowerCase());
                if (b == true) {
                    String s = AppConfig.allowedUrls;
                    noop();
                    boolean isEmpty = s.equals("");
                    if (isEmpty == false) {
                        String s1 = AppConfig.allowedUrls;
                        noop();
                        SystemClock.elapsedRealtime();
                        String[] patterns = s1.split(",");
                        int length = patterns.length;

                        boolean found = false;
                        int i = 0;
                        patternLoop:
                        while (i < length) {
                            String pat = patterns[i];

                            if (url.toLowerCase().contains(pat.toLowerCase())) {
                                found = true;
                                break patternLoop;
                            }
                            i++;
                        }

                        boolean condition = found == false;
                        if (condition == true) {
                            // No configured pattern matches: hand the link to another app
                            BrowserActivity.openInOtherApp(w.self, url);
                            return true;
                        }
                    }
                    return false;
                } else {
                    BrowserActivity.openExternalUrl(w, url);
                }
                return true;
            }
            default: {
                WebViewSetup ia = (WebViewSetup) target;
                // Leaving this block means the page is loaded inside the WebView
                loadInPage:
                {
                    Uri uri;
                    boolean startsWith;
                    try {
                        noop();
                        SystemClock.elapsedRealtime();
                        if (url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                            break loadInPage;
                        }
                        noop();
                        if (url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                            break loadInPage;
                        }
                        noop();
                        if (url.startsWith("ftp")) {
                            break loadInPage;
                        }
                        uri = Uri.parse(url);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInPage;
                        }
                        noop();
                        logPair("", "");
                        startsWith = url.startsWith(StringDecoder.decodeAlt(decodeSegment("")));
                    } catch (Exception ignored) {
                        break loadInPage;
                    }
                    noop();
                    VelocityTracker.obtain();
                    String s2 = StringDecoder.decodeAlt(decodeSegment(""));
                    try {
                        if (!startsWith) {
                            noop();
                            SystemClock.uptimeMillis();
                            if (!url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                                noop();
                                logPair("", "");
                                if (!url.startsWith("")) {
                                    noop();
                                    logPair("", "");
                                    if (!url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                                        noop();
                                        TimeUnit.values();
                                        if (!url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                                            noop();
                                            Thread.currentThread();
                                            if (!url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                                                noop();
                                                if (!url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                                                    noop();
                                                    logPair("", "");
                                                    if (!url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))
                                                            && !url.startsWith(s2)) {
                                                        noop();
                                                        Collections.emptySet();
                                                        if (!url.startsWith(StringDecoder.decodeAlt(decodeSegment("")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(s2);
                        noop();
                        logPair("", "");
                        Intent intent = new Intent(StringDecoder.decodeAlt(decodeSegment("")), uri);
                        ia.context.startActivity(intent);
                        return true;
                    } catch (Exception ignored) {
                    }
                }

                ia.progress = 0;
                ia.progressBar.setProgress(0);
                ia.progressBar.setVisibility(View.VISIBLE);
                ia.animateProgress(0, 95, 400);
                return false;
            }

        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (kind) {
            case 1: handler.cancel(); noop(); break;
            default: super.onReceivedSslError(view, handler, error); noop();
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (kind) {
            case 1: noop(); return null;
            default: WebResourceResponse response = super.shouldInterceptRequest(view, url); noop(); return response;
        }
    }
}
