/* Stand-in for Capacitor's Android bridge (not on Maven): builds the Bridge, shows its WebView. */
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

public class BridgeActivity extends Activity {

  private Bridge bridge;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bridge = new Bridge(this);
    setContentView(bridge.getWebView());
    bridge.getWebView().loadUrl("file:///android_asset/public/index.html");
  }

  public Bridge getBridge() {
    return bridge;
  }
}
