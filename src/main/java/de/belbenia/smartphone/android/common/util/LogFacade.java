/*
 * Static logging entry points that forward each call to the logger of the plugin returned by
 * PluginLoader.loadPlugin(null, false). The plugin is looked up anew on every call, and this class
 * adds no enabled check of its own, leaving gating to that logger.
 */
package de.belbenia.smartphone.android.common.util;

import de.belbenia.smartphone.android.common.config.PluginLoader;

public abstract class LogFacade {

  /**
   * Reports the plugin logger's own enabled state, not DebugLog's flag.
   */
  public static boolean isEnabled() {
    return PluginLoader.loadPlugin(null, false).getLogger().isEnabled();
  }

  public static void logError(String tag, String message) {
    {
      PluginLoader.loadPlugin(null, false).getLogger().error(tag, message);
    }
  }

  public static void logWarning(String tag, String message) {
    {
      PluginLoader.loadPlugin(null, false).getLogger().warn(tag, message);
    }
  }

  public static void logInfo(String tag, String message) {
    {
      PluginLoader.loadPlugin(null, false).getLogger().info(tag, message);
    }
  }

  public static void logVerbose(String tag, String message) {
    {
      PluginLoader.loadPlugin(null, false).getLogger().verbose(tag, message);
    }
  }

  public static void logDebug(String tag, String message) {
    {
      PluginLoader.loadPlugin(null, false).getLogger().debug(tag, message);
    }
  }

  public static void logDebugWithCause(String tag, String message, Throwable tr) {
    {
      PluginLoader.loadPlugin(null, false).getLogger().debug(tag, message, tr);
    }
  }

  public static void logErrorWithCause(String tag, String message, Throwable tr) {
    {
      PluginLoader.loadPlugin(null, false).getLogger().error(tag, message, tr);
    }
  }

}
