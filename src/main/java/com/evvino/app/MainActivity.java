/*
 * Tracks the window's system-bar and display-cutout insets in dp and pushes them into the
 * Capacitor WebView page. The insets listener on the content view updates four shared fields and
 * then publishes them. A page-load listener republishes the stored values, so whichever document
 * is loaded sees the latest insets.
 */
package com.evvino.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.WebViewListener;

import java.util.Locale;

public class MainActivity extends BridgeActivity {

  /**
   * Latest insets in dp, shared by both listeners; they stay 0 until the first insets dispatch, so
   * an earlier page load publishes zeros.
   */
  private int insetTop = 0;
  private int insetBottom = 0;
  private int insetLeft = 0;
  private int insetRight = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final WebView webView = getBridge().getWebView();
    final float density = getResources().getDisplayMetrics().density;
    final View content = findViewById(android.R.id.content);

    // Read the system-bar + display-cutout insets, convert them to dp and
    // pass them to the page as CSS custom properties.
    ViewCompat.setOnApplyWindowInsetsListener(content, (v, windowInsets) -> {
      Insets bars = windowInsets.getInsets(
          WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

      // Pixels are divided by density and rounded, e.g. a 72px top bar at density 2.75 gives
      // 26.18, stored as 26.
      insetTop = Math.round(bars.top / density);
      insetBottom = Math.round(bars.bottom / density);
      insetLeft = Math.round(bars.left / density);
      insetRight = Math.round(bars.right / density);

      publishInsets(webView);

      // Hands the insets to the view's default handling instead of consuming them here.
      return ViewCompat.onApplyWindowInsets(v, windowInsets);
    });

    // Re-publish after each page load so the new document gets the values too.
    getBridge().addWebViewListener(new WebViewListener() {
      @Override
      public void onPageLoaded(WebView view) {
        publishInsets(view);
      }
    });
  }

  /**
   * Set the --inset-top/-bottom/-left/-right CSS variables on the document root
   * and notify the page with a 'nativeinsets' event.
   */
  private void publishInsets(final WebView webView) {
    // Locale.US keeps the %d digits ASCII so the script stays valid JavaScript in any locale; each
    // value is passed twice, once as a px CSS value and once as a plain event number.
    final String js = String.format(Locale.US,
        "(function(h){if(!h)return;var s=h.style;"
        + "s.setProperty('--inset-top','%dpx');"
        + "s.setProperty('--inset-bottom','%dpx');"
        + "s.setProperty('--inset-left','%dpx');"
        + "s.setProperty('--inset-right','%dpx');"
        + "window.dispatchEvent(new CustomEvent('nativeinsets',"
        + "{detail:{top:%d,bottom:%d,left:%d,right:%d}}));})"
        + "(document.documentElement)",
        insetTop, insetBottom, insetLeft, insetRight,
        insetTop, insetBottom, insetLeft, insetRight);
    // Posting queues the evaluation on the WebView's thread; the null callback discards the
    // script's result.
    webView.post(() -> webView.evaluateJavascript(js, null));
  }
}
