/* Stand-in for Capacitor's Android bridge (not on Maven): owns the WebView, tells page loads. */
package com.getcapacitor;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class Bridge {

  private final WebView webView;
  private final List<WebViewListener> webViewListeners = new ArrayList<>();

  Bridge(Context context) {
    webView = new WebView(context);
    webView.getSettings().setJavaScriptEnabled(true);
    // Only page-finished is handled here; Capacitor's own client also serves app assets by
    // intercepting requests.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        for (WebViewListener listener : webViewListeners) {
          listener.onPageLoaded(view);
        }
      }
    });
  }

  public WebView getWebView() {
    return webView;
  }

  public void addWebViewListener(WebViewListener listener) {
    webViewListeners.add(listener);
  }
}
