/*
 * A web view of the X5 engine SDK, made either in code or from a layout with attributes.
 */
package app.browser.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class BrowserWebView extends WebView {

 public BrowserWebView(Context context) {
  super(context);
 }

 public BrowserWebView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
}
