/*
 * A WebViewClient for the Tencent X5 WebView whose behaviour is chosen by mode. Mode 0 serves a
 * BrowserActivity: when a page finishes it samples a status bar colour, schedules a delayed
 * message, refreshes navigation buttons and runs configured and built-in scripts, and when a link
 * is followed it checks the URL against a comma-separated allow-list. Other modes serve a
 * WebViewSetup2: they report page URLs and titles to its host activity, swap the progress bar for
 * the page, and on link loading either launch an Intent for certain prefixes or restart the
 * progress animation. Scripts and prefixes come from decodeText passed through
 * StringDecoder.decodeAlt.
 */
package app.dialogs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.browser.StringDecoder;
import app.browser.BrowserActivity;
import app.webview.WebViewSetup2;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.config.AppConfig;
import app.theme.TextZoomHolder;

/**
 * 描述：WebViewClient，控制浏览器进度条，改变加载进度条
 */
public final class BrowserClient extends WebViewClient {

    /**
     * Callbacks split on either 0 or 1, so a value other than 0 or 1 takes the default branch
     * everywhere, and onPageFinished and shouldOverrideUrlLoading still cast target to
     * WebViewSetup2 for it.
     */
    public final int mode;
    /**
     * Cast to BrowserActivity when mode is 0 and to WebViewSetup2 otherwise; a mismatched pairing
     * throws ClassCastException in the first callback that casts.
     */
    public final Object target;

    /**
     * Both fields are final, so the mode and target chosen here hold for the client's whole life.
     */
    public BrowserClient(int type, Object arg) {
        this.mode = type;
        this.target = arg;
        emptyText();
    }

    public static void noop(String first, String second) {
    }

    /**
     * Decodes a Base64-encoded string; returns the input unchanged if it cannot be decoded.
     */
    public static String decodeText(String encoded) {
        String decodedString;
        // Any failure in this block, such as invalid Base64 or too few parts after the split, is
        // caught and the input is returned unchanged.
        try {
            Resources.getSystem();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Locale.getDefault();
            String text = new String(bytes);
            emptyText();
            noop("", "");
            String[] parts = text.split("");
            ViewConfiguration.getPressedStateDuration();
            // The result is the element at index 1, so the split must yield at least two parts or
            // the ArrayIndexOutOfBoundsException is caught above.
            decodedString = parts[1];
        } catch (Exception ex) {
            emptyText();
            return encoded;
        }
        emptyText();
        noop("\\'", "\\'");
        emptyText();
        noop("'", "'");
        // Each escaped quote \' becomes a plain ' before the text is returned.
        String decoded_string = decodedString.replace("\\'", "'");
        Executors.defaultThreadFactory();
        emptyText();
        noop("", "");
        emptyText();
        noop("\n", "\n");
        decoded_string = decoded_string.replace("", "\n");
        Calendar.getInstance();
        emptyText();
        noop("", "");
        emptyText();
        Runtime.getRuntime();
        decoded_string = decoded_string.replace("", "");
        Runtime.getRuntime();
        emptyText();
        return decoded_string;
    }

    /**
     * Always returns the empty string; every call in this class discards the result.
     */
    public static String emptyText() {
        return "";
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Both branches call super in the same way, so mode has no effect on resource loading.
        switch (mode) {
            case 1:
                super.onLoadResource(view, url);
                emptyText();
                return;
            default:
                super.onLoadResource(view, url);
                emptyText();
                return;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onPageFinished(view, url);
                // An empty configured colour means none was set, so one is sampled from the
                // rendered page instead.
                String str = AppConfig.statusBarColor;
                emptyText();
                System.currentTimeMillis();
                String retval_script = "";
                if ("".equals(str)) {
                    // getDrawingCache can return null, for example when no cache has been built,
                    // and the colour is then left unchanged. getPixel(100, 3) needs a bitmap at
                    // least 101 pixels wide and 4 high, or it throws IllegalArgumentException.
                    Bitmap bm = view.getDrawingCache();
                    if (bm != null) {
                        int pixel = bm.getPixel(100, 3);
                        BrowserActivity browserActivity = (BrowserActivity) target;
                        TextZoomHolder.setStatusBarColor(browserActivity, pixel);
                    }
                }
                BrowserActivity browserActivity2 = (BrowserActivity) target;
                // Sends message 0 to the activity's delayHandler after 5000 ms; what it does is
                // decided by that handler.
                browserActivity2.delayHandler.sendEmptyMessageDelayed(0, 5000L);

                // updateNavButtons runs only on API level 16 or higher.
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    browserActivity2.updateNavButtons();
                }
                // A non-empty configured script is evaluated first, with no result callback.
                if (!"".equals(AppConfig.injectScript)) {
                    browserActivity2.x5WebView.evaluateJavascript(AppConfig.injectScript, null);
                }
                // The additional script runs unless skipInjection is set.
                if ( !AppConfig.skipInjection) {
                    WebView webView = browserActivity2.x5WebView;
                    emptyText();
                    noop("", "");
                    webView.evaluateJavascript(StringDecoder.decodeAlt(decodeText("")), null);
                }
                WebView x5WebView = browserActivity2.x5WebView;
                emptyText();
                noop("", "");
                String source_script = StringDecoder.decodeAlt(decodeText(""));
                // The final script is the base script, then the optional extra, then a trailing
                // part, joined in that order and evaluated in one call. When appendExtra is false,
                // retval_script stays empty and adds nothing.
                StringBuilder builder = new StringBuilder(source_script);
                if (AppConfig.appendExtra) {
                    emptyText();
                    retval_script = StringDecoder.decodeAlt(decodeText(""));
                }
                builder.append(retval_script);
                emptyText();
                noop("", "");
                String source_script2 = builder.append(StringDecoder.decodeAlt(decodeText(""))).toString();
                x5WebView.evaluateJavascript(source_script2, null);
                emptyText();
                return;
            default:
                // Non-zero modes hide the progress bar, show the page, and pass the page title to
                // the host's submitUrl when a host is set, calling super only after that.
                WebViewSetup2 webViewSetup1 = (WebViewSetup2) target;
                webViewSetup1.progressBar.setVisibility(View.GONE);
                webViewSetup1.webView.setVisibility(View.VISIBLE);
                BrowserActivity browserActivity1 = webViewSetup1.host;
                if (browserActivity1 != null) {
                    browserActivity1.submitUrl(view.getTitle());
                }
                super.onPageFinished(view, url);
                emptyText();
                return;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 1:
                // Mode 1 reports the starting URL to the host and does not call super.
                BrowserActivity browserActivity = ((WebViewSetup2) target).host;
                if (browserActivity != null) {
                    browserActivity.submitUrl(url);
                }
                emptyText();
                return;
            default:
                super.onPageStarted(view, url, favicon);
                emptyText();
                return;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            // Both branches call super in the same way, so errors are handled identically in every
            // mode.
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyText();
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyText();
                return;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 1:
                // Mode 1 cancels on any SSL error, so a page with a certificate problem is not
                // loaded. Other modes leave the decision to super.
                handler.cancel();
                emptyText();
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                emptyText();
                return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            // Mode 1 returns null without consulting super, so every request is fetched normally.
            case 1:
                emptyText();
                return null;
            default:
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                emptyText();
                return response;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 1:
                // Mode 1 forwards to the String overload. There mode 1 takes the default branch,
                // so both callbacks share the same prefix logic.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) target;
                // Web-scheme URLs go through the allow-list. Anything else is handed to
                // openExternalUrl, and the result true stops the WebView loading it.
                if (BrowserActivity.isWebScheme(browserActivity, url.toLowerCase())) {
                    String r = AppConfig.allowedUrls;
                    emptyText();
                    noop("", "");
                    // An empty allow-list means no restriction, so false is returned and the page
                    // loads in the view.
                    if (!r.equals("")) {
                        String r2 = AppConfig.allowedUrls;
                        emptyText();
                        Calendar.getInstance();
                        String[] lists = r2.split(",");
                        int length = lists.length;
                        int i = 0;
                        boolean z = false;
                        while (true) {
                            if (i >= length) {
                                break;
                            } else if (url.toLowerCase().contains(lists[i].toLowerCase())) {
                                z = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                        if (!z) {
                            BrowserActivity.openInOtherApp(browserActivity.self, url);
                            return true;
                        }
                    }
                    return false;
                }
                BrowserActivity.openExternalUrl(browserActivity, url);
                return true;
            default:
                // Any exception in this chain, such as from Uri.parse or a startActivity with no
                // matching handler, is swallowed, and the URL then loads in the view below.
                try {
                    emptyText();
                    Calendar.getInstance();
                    // A URL starting with either of the first two decoded prefixes, or with "ftp",
                    // skips to loading in the view.
                    if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
                        emptyText();
                        SystemClock.uptimeMillis();
                        if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
                            emptyText();
                            noop("ftp", "ftp");
                            if (!url.startsWith("ftp")) {
                                Uri uri = Uri.parse(url);
                                // A URL whose parsed scheme is empty also loads in the view.
                                if (!TextUtils.isEmpty(uri.getScheme())) {
                                    emptyText();
                                    Runtime.getRuntime();
                                    boolean externalScheme = url.startsWith(StringDecoder.decodeAlt(decodeText("")));
                                    emptyText();
                                    VelocityTracker.obtain();
                                    String schemePrefix = StringDecoder.decodeAlt(decodeText(""));
                                    // URLs without externalScheme's prefix go through further
                                    // prefix tests. One matching none of them is consumed with
                                    // true, without loading or launching anything. One matching
                                    // any of them falls through to the Intent launch.
                                    if (!externalScheme) {
                                        emptyText();
                                        Looper.getMainLooper();
                                        if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
                                            emptyText();
                                            noop("", "");
                                            if (!url.startsWith("")) {
                                                emptyText();
                                                noop("", "");
                                                if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
                                                    emptyText();
                                                    noop("", "");
                                                    if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
                                                        emptyText();
                                                        System.nanoTime();
                                                        if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
                                                            emptyText();
                                                            noop("", "");
                                                            if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
                                                                emptyText();
                                                                if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))
                                                                        && !url.startsWith(schemePrefix)) {
                                                                    emptyText();
                                                                    noop("", "");
                                                                    if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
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
                                    url.startsWith(schemePrefix);
                                    emptyText();
                                    noop("", "");
                                    String action = StringDecoder.decodeAlt(decodeText(""));
                                    // The decoded action and the parsed URI form the Intent, which
                                    // is started from the setup's context. Returning true keeps
                                    // the WebView from loading the URL.
                                    Intent intent = new Intent(action, uri);
                                    ((WebViewSetup2) target).context.startActivity(intent);
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    // fall through and load the page in the view
                }
                // For loading in the view, the counter is reset, the bar is shown at 0 and
                // animateProgress is started with 0, 95 and 400. Returning false then lets the
                // WebView load the URL itself.
                WebViewSetup2 setup = (WebViewSetup2) target;
                setup.counter = 0;
                ProgressBar progressBar = setup.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                setup.animateProgress(0, 95, 400);
                return false;
        }
    }
}
