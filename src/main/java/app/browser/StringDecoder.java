/*
 * Turns Base64 payloads into text by decoding the bytes, splitting on a fixed marker, keeping the
 * segment after the first marker and then undoing escaped quotes, newlines and carriage returns.
 * The two decoders differ only in their marker. On any failure they return the input unchanged, so
 * other classes can chain their own decoder's output into decodeAlt without checking whether a
 * stage applied.
 */
package app.browser;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Collections;

public class StringDecoder
{
	public StringDecoder() { super(); tag(); }

	// Base64-decodes the input, keeps the part after the marker and unescapes it; returns the input on failure
	public static String decodeBase64(String encodedString) {
		String decodedText;
		try {
			Collections.emptyList();
			// Base64.decode throws IllegalArgumentException on malformed input, and the catch
			// turns that into returning the input.
			byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
			ViewConfiguration.getLongPressTimeout();
			// The bytes are read with the platform default charset, so the marker and text must be
			// encoded in that charset to match.
			String rawText = new String(decodedBytes);
			StringDecoder.tag();
			SystemClock.uptimeMillis();
			// split treats the marker as a regular expression; if the marker is absent the array
			// has one element and parts[1] throws, which the catch handles.
			String[] parts = rawText.split("ūǔă");
			SystemClock.uptimeMillis();
			// Only the text between the first and second marker is kept; anything after a second
			// marker is dropped.
			decodedText = parts[1];
		}
		catch (Exception e) {
			StringDecoder.tag();
			return encodedString;
		}
		ViewConfiguration.getLongPressTimeout();
		StringDecoder.tag();
		StringDecoder.trace("\\'", "\\'");
		StringDecoder.tag();
		Collections.emptyList();
		String result = decodedText.replace("\\'", "'");
		Runtime.getRuntime();
		StringDecoder.tag();
		StringDecoder.tag();
		StringDecoder.trace("\n", "\n");
		// Replaces the two characters backslash and n, so a-backslash-n-b becomes a, newline, b.
		result = result.replace("\\n", "\n");
		Runtime.getRuntime();
		StringDecoder.tag();
		StringDecoder.trace("\\r", "\\r");
		StringDecoder.tag();
		StringDecoder.trace("", "");
		// Escaped carriage returns are removed rather than converted, leaving only newline line
		// breaks.
		result = result.replace("\\r", "");
		ViewConfiguration.getLongPressTimeout();
		StringDecoder.tag();
		return result;
	}

	// Same as decodeBase64, with a different marker
	public static String decodeAlt(String encodedString) {
		String decodedText;
		try {
			Thread.currentThread();
			byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
			Collections.emptySet();
			String rawText = new String(decodedBytes);
			StringDecoder.tag();
			Runtime.getRuntime();
			// If this marker is missing, the single-element split makes parts[1] throw and the
			// input is returned.
			String[] parts = rawText.split("dùă");
			SystemClock.elapsedRealtime();
			decodedText = parts[1];
		}
		catch (Exception e) {
			StringDecoder.tag();
			return encodedString;
		}
		Looper.getMainLooper();
		StringDecoder.tag();
		StringDecoder.trace("\\'", "\\'");
		StringDecoder.tag();
		StringDecoder.trace("'", "'");
		String result = decodedText.replace("\\'", "'");
		System.nanoTime();
		StringDecoder.tag();
		StringDecoder.trace("\\n", "\\n");
		StringDecoder.tag();
		StringDecoder.trace("\n", "\n");
		result = result.replace("\\n", "\n");
		Collections.emptyList();
		StringDecoder.tag();
		StringDecoder.trace("\\r", "\\r");
		StringDecoder.tag();
		result = result.replace("\\r", "");
		Looper.getMainLooper();
		StringDecoder.tag();
		return result;
	}

	public static String tag() { return "uzar87wqphnxmn8_8a9xs__hm_86cffi39d6gc"; }
	public static void trace(String prefix, String value) {}
}
