/*
 * Writes tagged messages to android.util.Log at verbose, debug, info, warn and error level. Each
 * level is gated by its own check, which by default just returns the subclass's isEnabled(). A
 * message-only call longer than maxChunkLength is cut by splitMessage and written as consecutive
 * Log calls with the same tag and level. Null or short messages, and every call carrying a
 * Throwable, go out as one Log call.
 */
package app.logging;

import android.util.Log;

public abstract class AbstractLogger implements Logger {

    /**
     * Both error overloads use this check, so overriding it turns them on or off together.
     */
    public boolean isErrorEnabled() {
        return isEnabled();
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        // The Throwable overload skips chunking, so its message reaches Log.e whole however long
        // it is.
        if (isErrorEnabled()) {
            Log.e(tag, msg, tr);
        }
    }

    public boolean isWarnEnabled() {
        return isEnabled();
    }

    @Override
    public void error(String tag, String msg) {

        if (isErrorEnabled()) {
            // With tag "Net" the limit is 4056 - 3 = 4053, so a 10000-character message is written
            // as three Log.e calls.
            int maxChunkLength = maxChunkLength(tag, msg);
            // The null test comes first, so splitMessage, which calls msg.length(), only gets a
            // non-null message longer than the limit.
            if (msg == null || msg.length() <= maxChunkLength) {
                Log.e(tag, msg);

            } else {
                String[] chunks = splitMessage(msg, maxChunkLength);
                for (String chunk : chunks) {
                    Log.e(tag, chunk);
                }
            }
        }
    }

    public boolean isInfoEnabled() {
        return isEnabled();
    }

    @Override
    public void warn(String tag, String msg) {

        if (isWarnEnabled()) {
            int maxChunkLength = maxChunkLength(tag, msg);
            if (msg == null || msg.length() <= maxChunkLength) {
                Log.w(tag, msg);
            } else {
                String[] chunks = splitMessage(msg, maxChunkLength);
                for (String chunk : chunks) {
                    Log.w(tag, chunk);
                }
            }
        }
    }

    public boolean isDebugEnabled() {
        return isEnabled();
    }

    @Override
    public void verbose(String tag, String msg) {

        if (isVerboseEnabled()) {
            int maxChunkLength = maxChunkLength(tag, msg);
            if (msg == null || msg.length() <= maxChunkLength) {
                Log.v(tag, msg);
            } else {
                String[] chunks = splitMessage(msg, maxChunkLength);
                for (String chunk : chunks) {
                    Log.v(tag, chunk);
                }
            }
        }
    }

    @Override
    public boolean isVerboseEnabled() {
        return isEnabled();
    }

    @Override
    public void info(String tag, String msg) {

        if (isInfoEnabled()) {
            int maxChunkLength = maxChunkLength(tag, msg);
            if (msg == null || msg.length() <= maxChunkLength) {
                Log.i(tag, msg);
            } else {
                String[] chunks = splitMessage(msg, maxChunkLength);
                for (String chunk : chunks) {
                    Log.i(tag, chunk);
                }
            }
        }
    }

    // longest piece of a message written in one log call, reduced by the tag length
    protected int maxChunkLength(String tag, String msg) {

        // 4096 - 40 = 4056 characters before the tag length is taken off.
        int maxLogLength = 4096 - 40;

        // A null message gets the full 4056 without looking at the tag; each caller then logs null
        // directly.
        if (msg == null) {
            return maxLogLength;
        }

        if (tag != null) {
            // The result stays positive only while the tag is shorter than 4056 characters, and
            // splitMessage divides by it.
            maxLogLength -= tag.length();
        }

        return maxLogLength;
    }

    @Override
    public void debug(String tag, String msg) {

        if (isDebugEnabled()) {
            int maxChunkLength = maxChunkLength(tag, msg);
            if (msg == null || msg.length() <= maxChunkLength) {
                Log.d(tag, msg);
            } else {
                String[] chunks = splitMessage(msg, maxChunkLength);
                for (String chunk : chunks) {
                    Log.d(tag, chunk);
                }
            }
        }
    }

    @Override
    public void debug(String tag, String msg, Throwable tr) {

        if (isDebugEnabled()) {
            Log.d(tag, msg, tr);
        }
    }

    // cuts the message into pieces of at most maxLength characters
    protected String[] splitMessage(String msg, int maxLength) {

        int msgLength = msg.length();

        // This is ceiling division: 10000 / 4053 is 2 with remainder 1894, so the remainder raises
        // the count to 3.
        int noOfChunks = msgLength / maxLength;
        if (msgLength % maxLength != 0) {
            noOfChunks++;
        }

        String[] chunks = new String[noOfChunks];
        for (int i = 0; i < chunks.length; i++) {
            // Math.min trims the last piece: with length 10000 and limit 4053 the pieces are
            // [0,4053), [4053,8106) and [8106,10000).
            chunks[i] = msg.substring(i * maxLength, Math.min(msgLength, (i + 1) * maxLength));
        }

        return chunks;
    }
}
