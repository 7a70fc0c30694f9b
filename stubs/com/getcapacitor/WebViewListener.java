/* Stand-in for Capacitor's Android bridge (not on Maven): the page-load listener. */
package com.getcapacitor;

import android.webkit.WebView;

public abstract class WebViewListener {

  public void onPageLoaded(WebView webView) {}
}
