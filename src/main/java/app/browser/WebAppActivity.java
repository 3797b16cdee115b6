/*
 * Shows a full-window web view that loads a URL recovered from an encoded constant and exposes an
 * X5ButtonBridge object to page scripts under a name recovered the same way. Each constant goes
 * through two stages, this class's decode and then StringDecoder.decodeAlt, and each stage returns
 * its input unchanged when its marker or Base64 step fails. decode follows the same
 * split-and-unescape steps as StringDecoder, with its own marker.
 */
package app.browser;

import app.main.R;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Window;

import app.dialogs.X5ButtonBridge;

import com.tencent.smtt.sdk.WebView;

import app.browser.web.BrowserWebView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class WebAppActivity extends Activity
{
	public BrowserWebView webView;

	public WebAppActivity() { super(); tag(); }

	// Base64-decodes the input, keeps the part after the marker and unescapes it; returns the input on failure
	public static String decode(String encodedString) {
		String decodedText;
		try {
			Locale.getDefault();
			byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
			Locale.getDefault();
			String rawText = new String(decodedBytes);
			WebAppActivity.tag();
			WebAppActivity.trace("ǔcč", "ǔcč");
			// A missing marker leaves one element, so parts[1] throws and the caught exception
			// returns the input as is.
			String[] parts = rawText.split("ǔcč");
			decodedText = parts[1];
		}
		catch (Exception e) {
			WebAppActivity.tag();
			return encodedString;
		}
		Thread.currentThread();
		WebAppActivity.tag();
		WebAppActivity.trace("\\'", "\\'");
		WebAppActivity.tag();
		String result = decodedText.replace("\\'", "'");
		Resources.getSystem();
		WebAppActivity.tag();
		WebAppActivity.trace("\\n", "\\n");
		WebAppActivity.tag();
		WebAppActivity.trace("\n", "\n");
		String filteredText = "\n";
		// Literal backslash-n sequences become real newlines; this runs after the quote unescape
		// and before escaped carriage returns are stripped.
		result = result.replace("\\n", filteredText);
		Locale.getDefault();
		WebAppActivity.tag();
		WebAppActivity.trace("\\r", "\\r");
		WebAppActivity.tag();
		SystemClock.uptimeMillis();
		result = result.replace("\\r", "");
		Calendar.getInstance();
		WebAppActivity.tag();
		return result;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.af);
		// The layout must contain a BrowserWebView under this id; the cast fails with
		// ClassCastException otherwise.
		webView = (BrowserWebView) findViewById(R.id.ea);
		WebAppActivity.tag();
		Collections.emptyList();
		// The inner decode strips this class's marker and decodeAlt strips the next one, so the
		// URL only appears when both layers are present.
		String encodedUrl = decode("w7phxI/HlGPEjXhhdkR1c1NKWk1PNXhJTm1hV3hsT2k4dkwyRnVaSEp2YVdSZllYTnpaWFF2ZDJWaWNHRm5aUzltZFd4c2MyTnlaV1Z1Vm1sa1pXOHVhSFJ0YkdURHVjU0R4YXZ1bjRqRWl3PT3HlGPEjWLDusSP");
		String decodedUrl = StringDecoder.decodeAlt(encodedUrl);
		webView.loadUrl(decodedUrl);
		Window window = getWindow();
		// -3 is PixelFormat.TRANSLUCENT.
		window.setFormat(-3);
		// 0 is View.OVER_SCROLL_ALWAYS, applied to the underlying view returned by getView.
		webView.getView().setOverScrollMode(0);
		// The assignment compiles only because BrowserWebView is a com.tencent WebView, which
		// supplies addJavascriptInterface.
		WebView browserView = webView;
		X5ButtonBridge bridge = new X5ButtonBridge(this);
		WebAppActivity.tag();
		Locale.getDefault();
		String encodedBridge = decode("YmHEkceUY8SNeDVaanhJdGt3N25FZzBGdVpISnZhV1JrdzduRWcyVEhtTVNOx5RjxI1mxavEkQ==");
		String decodedBridge = StringDecoder.decodeAlt(encodedBridge);
		// Methods of bridge that the WebView exposes become callable from page JavaScript through
		// the decoded global name.
		browserView.addJavascriptInterface(bridge, decodedBridge);
		WebAppActivity.tag();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		try {
			// Any exception from the configuration update is caught and printed instead of ending
			// the activity.
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation != 2) {
				int currentOrientation = getResources().getConfiguration().orientation;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		WebAppActivity.tag();
	}

	public static String tag() { return "khyj26276x_a1ehtb1bzt_k1i07be9feut6qm631"; }
	public static void trace(String prefix, String value) {}
}
