/*
 * Application class: its static block calls Bootstrap.initialize when the class is loaded, before
 * any onCreate runs, and onCreate installs LightTheme ahead of the inherited startup.
 */
package de.belbenia.smartphone.android.securego.app;

import crashreport.Bootstrap;

import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.app.ui.style.theme.LightTheme;

public class SecureGoVRApplication extends SecureGoApplication {

  static {
    Bootstrap.initialize();
  }

  @Override
  public void onCreate() {
    // the theme is activated before super.onCreate() runs
    new LightTheme().activate();

    super.onCreate();
  }
}
