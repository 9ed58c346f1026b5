/*
 * Writes to android.util.Log only while the static flag enabled is true; it starts false, so
 * nothing is logged until setEnabled(true) is called. The plain log methods split messages longer
 * than maxMessageLength into consecutive chunks logged at the same level, while the WithCause
 * variants pass message and throwable through unsplit.
 */
package de.belbenia.smartphone.android.common.util;

import android.util.Log;

import crashreport.NativeBridge;

public final class DebugLog {


  static {
    NativeBridge.init(DebugLog.class, 118);
  }

  private static boolean enabled;

  public static void setEnabled(boolean enabled) {
    DebugLog.enabled = enabled;
  }

  public static void logError(String tag, String message) {
    if (enabled) {
      int max = maxMessageLength(tag, message);
      // A null message skips splitting and goes straight to Log.e.
      if (message != null && message.length() > max) {
        String[] parts = splitMessage(message, max);
        for (String part : parts) {
          Log.e(tag, part);
        }
      }
      else {
        Log.e(tag, message);
      }
    }
  }

  /**
   * The limit is 4056 minus the tag length, or 4056 for a null message or tag. Example: the tag
   * "Main" gives 4052.
   */
  private static int maxMessageLength(String tag, String message) {
    int max;
    if (message == null) {
      max = 4056;
    }
    else {
      int length = tag != null ? 4056 - tag.length() : 4056;
      max = length;
    }

    return max;
  }

  public static void logInfo(String tag, String message) {
    if (enabled) {
      int max = maxMessageLength(tag, message);
      if (message != null && message.length() > max) {
        String[] parts = splitMessage(message, max);
        for (String part : parts) {
          Log.i(tag, part);
        }
      }
      else {
        Log.i(tag, message);
      }
    }
  }

  public static void logVerbose(String tag, String message) {
    if (enabled) {
      int max = maxMessageLength(tag, message);
      if (message != null && message.length() > max) {
        String[] parts = splitMessage(message, max);
        for (String part : parts) {
          Log.v(tag, part);
        }
      }
      else {
        Log.v(tag, message);
      }
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void logDebug(String tag, String message) {
    if (enabled) {
      int max = maxMessageLength(tag, message);
      if (message != null && message.length() > max) {
        String[] parts = splitMessage(message, max);
        for (String part : parts) {
          Log.d(tag, part);
        }
      }
      else {
        Log.d(tag, message);
      }
    }
  }

  public static void logErrorWithCause(String tag, String message, Throwable throwable) {
    if (enabled) {
      Log.e(tag, message, throwable);
    }
  }

  public static void logDebugWithCause(String tag, String message, Throwable throwable) {
    if (enabled) {
      Log.d(tag, message, throwable);
    }
  }

  // Splits a message into consecutive chunks of at most max characters.
  private static String[] splitMessage(String msg, int max) {
    // count is length divided by max, rounded up. Example: 9000 characters with max 4052 give 2
    // with remainder 896, so three chunks of 4052, 4052 and 896; the last end index is clamped to
    // length.
    int length = msg.length();
    int count = length / max;
    if (length % max != 0) {
      count++;
    }
    String[] result = new String[count];
    for (int i = 0; i < count; i++) {
      result[i] = msg.substring(i * max, Math.min(length, (i + 1) * max));
    }
    return result;
  }

}
