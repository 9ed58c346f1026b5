package de.belbenia.smartphone.android.common.frontend.util;

import android.content.Context;
import android.graphics.Bitmap;

import de.belbenia.smartphone.android.common.service.ServiceConfig;

/**
 * Abstract helper class that provides a Bitmap. <br>The Bitmap is described by its name and further
 * parameters.
 * 
 * 
 */
public abstract class BitmapProvider {

  /** The registered instance. */
  private static BitmapProvider instance;

  /**
   * Constructs a BitmapProvider.
   * 
   * @param registerBitmapProviderOnCreation
   *            true to register this Provider automatically in the Instance, false will leave the
   *            action to the user (e.g. for tests).
   */
  protected BitmapProvider(final boolean registerBitmapProviderOnCreation) {
    // With false, the provider stays unregistered until register() is called explicitly, so tests
    // can build one without replacing the shared instance.
    if (registerBitmapProviderOnCreation) {
      register();
    }
  }

  /**
   * Setter for Instance.
   * 
   * @param newInstance
   *            the BitmapProvider of the current configuration.
   */
  private static void setInstance(final BitmapProvider newInstance) {
    instance = newInstance;
  }

  /**
   * Generates a Bitmap from the defined parameters.
   * 
   * @param bitmapName
   *            the Name of the Bitmap.
   * @param context
   *            the current Context.
   * @param config
   *            the current Configuration.
   * @return the created Bitmap.
   */
  public abstract Bitmap createBitmap(String bitmapName, Context context,
      ServiceConfig config);

  /** Registers the current BitmapProvider in the Instance. */
  protected void register() {
    // Only one provider is held at a time. Each registration replaces the previous one, so the
    // last provider registered is the active one.
    if (instance != this) {
      setInstance(this);
    }
  }
}
