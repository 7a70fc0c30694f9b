/*
 * Robolectric tests at 440dpi (density 2.75) for MainActivity. They check that launch shows the
 * bridge WebView with the start page. They check that window insets are converted to dp, sent to
 * the page as script and left unconsumed for other views. They also check that each page load
 * sends the latest insets again.
 */
package com.evvino.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "440dpi")
public class MainActivityTest {

  /**
   * JUnit makes a new instance for each test, so every test gets its own freshly set-up activity
   * and WebView.
   */
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final ViewGroup content = activity.findViewById(android.R.id.content);
  private final WebView webView = activity.getBridge().getWebView();

  private WindowInsetsCompat dispatchInsets() {
    WindowInsetsCompat result = ViewCompat.dispatchApplyWindowInsets(content,
        new WindowInsetsCompat.Builder()
            .setInsets(Type.statusBars(), Insets.of(0, 72, 0, 0))
            .setInsets(Type.navigationBars(), Insets.of(0, 0, 0, 48))
            .setInsets(Type.displayCutout(), Insets.of(55, 0, 0, 0)).build());
    // Runs any work posted to the main looper, so the script for the insets has run before the
    // caller reads lastScript().
    shadowOf(Looper.getMainLooper()).idle();
    return result;
  }

  private String lastScript() {
    return shadowOf(webView).getLastEvaluatedJavascript();
  }

  @Test
  public void launchShowsBridgeWebViewLoadingStartPage() {
    assertEquals(MainActivity.class.getName(), activity.getPackageManager()
        .getLaunchIntentForPackage("com.evvino.app").getComponent().getClassName());
    assertEquals(webView, content.getChildAt(0));
    assertEquals("file:///android_asset/public/index.html", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void insetsArePublishedInDpWithAsciiDigitsAndHandedOn() {
    Locale locale = Locale.getDefault();
    // Under Arabic (Egypt) the default number format would give non-ASCII digits, so this proves
    // the script uses ASCII digits.
    Locale.setDefault(new Locale("ar", "EG"));
    try {
      // The returned insets equal the dispatched ones, so nothing was consumed and other views
      // still get them.
      assertEquals(Insets.of(55, 72, 0, 48),
          dispatchInsets().getInsets(Type.systemBars() | Type.displayCutout()));
    } finally {
      Locale.setDefault(locale);
    }
    // 72px / 2.75 = 26.18, which becomes 26; likewise 48 becomes 17 and 55 becomes 20.
    assertTrue(lastScript().contains("'--inset-top','26px'"));
    assertTrue(lastScript().contains("{top:26,bottom:17,left:20,right:0}"));
  }

  @Test
  public void pageLoadRepublishesLatestInsets() {
    dispatchInsets();
    // Overwrites the last evaluated script, so the check below can pass only if the page load
    // published the insets again.
    webView.evaluateJavascript("other()", null);
    webView.getWebViewClient().onPageFinished(webView, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(lastScript().contains("{top:26,bottom:17,left:20,right:0}"));
  }
}
