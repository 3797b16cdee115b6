package app.browser;

import app.main.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.dialogs.FileChooserClient;

import com.tencent.smtt.sdk.ValueCallback;

import app.browser.web.BrowserWebView;

import java.util.Calendar;
import java.util.Collections;

public class WebViewActivity extends Activity
{
	public BrowserWebView webView;
	public ValueCallback fileCallback;
	public ValueCallback filesCallback;

	public WebViewActivity() { super(); tag(); }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.af);
		webView = (BrowserWebView) findViewById(R.id.ea);
		// The chrome client receives this activity, so it can reach the callback fields and
		// openFileChooser.
		webView.setWebChromeClient(new FileChooserClient(this));
		String encodedUrl = "ZGbEk8O5w7nEjXg1akR1Y1NMWk1PNXhJTm1hV3hsT2k4dkwyRnVaSEp2YVdSZllYTnpaWFF2ZDJWaWNHRm5aUzltYVd4bFEyaHZiM05sY2k1b2RHMXNaTU81eElQSG1tTEVpdz09w7nDucSNZsWrxJU=";
		tag();
		trace("ZGbEk8O5w7nEjXg1akR1Y1NMWk1PNXhJTm1hV3hsT2k4dkwyRnVaSEp2YVdSZllYTnpaWFF2ZDJWaWNHRm5aUzltYVd4bFEyaHZiM05sY2k1b2RHMXNaTU81eElQSG1tTEVpdz09w7nDucSNZsWrxJU=", encodedUrl);
		String decodedUrl = StringDecoder.decodeAlt(decodeString(encodedUrl));
		webView.loadUrl(decodedUrl);
		tag();
	}

	@Override
	public final void onDestroy() {
		if (webView != null) {
			// Releases the web view before the activity is torn down; webView stays null if
			// onCreate stopped before the findViewById assignment.
			webView.destroy();
		}
		super.onDestroy();
		tag();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only request code 0, the one openFileChooser uses, delivers a picked file; other
			// successful results leave the callbacks pending.
			if (requestCode == 0) {
				if (fileCallback != null) {
					// data.getData() gives the single chosen Uri; a null Intent yields null
					// instead of a NullPointerException.
					Uri resultUri = data != null && resultCode == RESULT_OK ? data.getData() : null;
					fileCallback.onReceiveValue(resultUri);
					// Clearing the field means each callback is answered at most once, and a later
					// result cannot reach a stale callback.
					fileCallback = null;
				}
				if (filesCallback != null) {
					Uri resultUri = data != null && resultCode == RESULT_OK ? data.getData() : null;
					// The multi-file callback always gets a one-element array, even though the Uri
					// inside may be null.
					filesCallback.onReceiveValue(new Uri[] { resultUri });
					filesCallback = null;
				}
			}
		} else if (resultCode == RESULT_CANCELED && fileCallback != null) {
			fileCallback.onReceiveValue(null);
			fileCallback = null;
		}
		if (resultCode == RESULT_CANCELED && filesCallback != null) {
			filesCallback.onReceiveValue(null);
			filesCallback = null;
		}
		tag();
	}

	public static void openFileChooser(WebViewActivity activity) {
		tag();
		String encodedAction = "xavDusSNw7nDucSNWVdQRWhXVER1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxrZEZWRjlEVDA1VVJVNVVaTU81eElQdW40anVuNGpFaFE9PcO5w7nEjcO6ZMSP";
		trace(encodedAction, encodedAction);
		String decodedAction = StringDecoder.decodeAlt(decodeString(encodedAction));
		Intent chooserIntent = new Intent(decodedAction);
		String encodedCategory = "7p+IZsSPw7nDucSNWW1URWgyVER1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZMkYwWldkdmNua3VUMUJGVGtGQ1RFVmt3N25FZzhlVVljU0jDucO5xI3DvGLEkQ==";
		tag();
		trace(encodedCategory, encodedCategory);
		String decodedCategory = StringDecoder.decodeAlt(decodeString(encodedCategory));
		chooserIntent.addCategory(decodedCategory);
		String encodedType = "*/*";
		tag();
		trace(encodedType, encodedType);
		chooserIntent.setType(encodedType);
		tag();
		Runtime.getRuntime();
		String encodedTitle = "x5bHlsSRw7nDucSNWldiRWlXVER1Y1NEZEdWemRHVER1Y1NEeGF2dW40akVpUT09w7nDucSNx5xhxJM=";
		String decodedTitle = StringDecoder.decodeAlt(decodeString(encodedTitle));
		// The result returns to this activity's onActivityResult with request code 0, which
		// matches the check there.
		activity.startActivityForResult(Intent.createChooser(chooserIntent, decodedTitle), 0);
		tag();
	}

	// Base64-decodes the input, keeps the part after the marker and unescapes it; returns the input on failure
	public static String decodeString(String encodedString) {
		String decodedText;
		try {
			Thread.yield();
			byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
			Thread.currentThread();
			String rawText = new String(decodedBytes);
			WebViewActivity.tag();
			Parcel.obtain();
			// Split as a regular expression; without the marker, parts[1] throws and the input is
			// returned unchanged.
			String[] parts = rawText.split("ùùč");
			decodedText = parts[1];
		}
		catch (Exception e) {
			WebViewActivity.tag();
			return encodedString;
		}
		Calendar.getInstance();
		WebViewActivity.tag();
		WebViewActivity.trace("\\'", "\\'");
		WebViewActivity.tag();
		WebViewActivity.trace("'", "'");
		String result = decodedText.replace("\\'", "'");
		ViewConfiguration.getLongPressTimeout();
		WebViewActivity.tag();
		WebViewActivity.trace("\\n", "\\n");
		WebViewActivity.tag();
		ViewConfiguration.getLongPressTimeout();
		result = result.replace("\\n", "\n");
		Collections.emptyList();
		WebViewActivity.tag();
		WebViewActivity.trace("\\r", "\\r");
		WebViewActivity.tag();
		VelocityTracker.obtain();
		result = result.replace("\\r", "");
		System.nanoTime();
		WebViewActivity.tag();
		return result;
	}

	public static String tag() { return "yx9nwma93ztx1vwg3ac39v8vzqj8"; }
	public static void trace(String prefix, String value) {}
}
