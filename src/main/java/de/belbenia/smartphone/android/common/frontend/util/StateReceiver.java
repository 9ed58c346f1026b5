/*
 * Tracks an on/off state driven by two broadcast actions: one sets enabled to true, the other to
 * false, and each then calls the onStateChanged hook for subclasses. The IntentFilter holding both
 * actions is built once when the class loads, from character arrays computed by buildCharsSecond
 * and buildCharsFirst. register attaches a receiver to that filter. Until a matching broadcast
 * arrives, getEnabled reports true.
 */
package de.belbenia.smartphone.android.common.frontend.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class StateReceiver extends BroadcastReceiver {
    private boolean enabled = true;
    /**
     * Shared by every instance and assigned only in the static initializer, so it is complete
     * before any register call.
     */
    private static final IntentFilter filter;

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any other action matches neither branch, leaving the flag untouched and calling no hook.
        if (crashreport.NativeBridge.getString(1976).equals(action)) {
            // The hook runs even when the flag already had this value, so a repeated broadcast
            // triggers it again.
            enabled = true;
            onStateChanged();
        } else if (crashreport.NativeBridge.getString(1977).equals(action)) {
            enabled = false;
            onStateChanged();
        }
    }

    /**
     * Empty by default; it runs after the flag has been updated, so an override reads the new
     * value through getEnabled.
     */
    protected void onStateChanged() {
    }

    public void register(Context context) {
        // Each call registers this receiver again with the shared filter; nothing in this class
        // unregisters it.
        context.registerReceiver(this, filter);
    }

    static {
        // Bootstrap.init runs before either action string is built.
        crashreport.Bootstrap.init();
        // The key is a constant sum. The chars are wrapped, turned into a String and interned, and
        // the result becomes the filter's first action.
        String initialAction = java.nio.CharBuffer.wrap(buildCharsSecond(338121230 + 947761843 + 18)).toString().intern();
        filter = new IntentFilter(initialAction);
        // Subtraction binds tighter than ^, so the key is the difference XORed with the hex
        // constant. The result is added as the second action.
        String extraAction = java.nio.CharBuffer.wrap(buildCharsFirst(-63 - 169217298 ^ 0xe8e7d4ec)).toString().intern();
        filter.addAction(extraAction);
    }

    /**
     * Seeds out[24] from the key, then sets each other slot by XOR-ing a constant into a slot set
     * earlier, so the statements must keep this order. The (char) cast keeps only the low 16 bits,
     * and all 32 slots get a value.
     */
    private static char[] buildCharsFirst(int key) {
        char[] out = new char[32];
        out[24] = (char) (key ^ 0x2611);
        out[13] = (char) (out[24] ^ 0x0026);
        out[23] = (char) (out[24] ^ 0x0011);
        out[20] = (char) (out[24] ^ 0x003c);
        out[18] = (char) (out[23] ^ 0x002a);
        out[30] = (char) (out[20] ^ 0x0028);
        out[26] = (char) (out[13] ^ 0x0031);
        out[27] = (char) (out[13] ^ 0x003a);
        out[10] = (char) (out[26] ^ 0x0031);
        out[5] = (char) (out[13] ^ 0x001d);
        out[2] = (char) (out[23] ^ 0x0027);
        out[19] = (char) (out[13] ^ 0x001b);
        out[9] = (char) (out[23] ^ 0x002d);
        out[3] = (char) (out[10] ^ 0x0006);
        out[6] = (char) (out[10] ^ 0x0010);
        out[31] = (char) (out[3] ^ 0x0034);
        out[16] = (char) (out[5] ^ 0x000a);
        out[8] = (char) (out[13] ^ 0x001d);
        out[29] = (char) (out[9] ^ 0x0021);
        out[15] = (char) (out[27] ^ 0x002f);
        out[11] = (char) (out[18] ^ 0x000c);
        out[1] = (char) (out[11] ^ 0x000b);
        out[14] = (char) (out[3] ^ 0x005c);
        out[4] = (char) (out[9] ^ 0x0001);
        out[17] = (char) (out[26] ^ 0x0031);
        out[0] = (char) (out[14] ^ 0x004f);
        out[25] = (char) (out[0] ^ 0x0024);
        out[12] = (char) (out[6] ^ 0x000a);
        out[7] = (char) (out[24] ^ 0x007c);
        out[22] = (char) (out[20] ^ 0x003d);
        out[28] = (char) (out[13] ^ 0x002b);
        out[21] = (char) (out[23] ^ 0x006d);
        return out;
    }

    /**
     * Same scheme with out[11] as the seed and 31 slots, each read from a slot already set. Two
     * steps XOR with 0, so out[4] equals out[19] and out[1] equals out[9].
     */
    private static char[] buildCharsSecond(int key) {
        char[] out = new char[31];
        out[11] = (char) (key ^ 0x04b6);
        out[6] = (char) (out[11] ^ 0x0001);
        out[29] = (char) (out[11] ^ 0x002a);
        out[5] = (char) (out[11] ^ 0x000c);
        out[20] = (char) (out[5] ^ 0x0007);
        out[16] = (char) (out[20] ^ 0x000d);
        out[18] = (char) (out[20] ^ 0x0007);
        out[30] = (char) (out[5] ^ 0x0027);
        out[26] = (char) (out[11] ^ 0x0020);
        out[22] = (char) (out[20] ^ 0x003d);
        out[0] = (char) (out[30] ^ 0x002f);
        out[15] = (char) (out[5] ^ 0x0008);
        out[12] = (char) (out[6] ^ 0x000a);
        out[19] = (char) (out[29] ^ 0x0020);
        out[10] = (char) (out[6] ^ 0x0010);
        out[8] = (char) (out[30] ^ 0x0027);
        out[28] = (char) (out[10] ^ 0x002b);
        out[23] = (char) (out[29] ^ 0x000c);
        out[25] = (char) (out[5] ^ 0x002c);
        out[17] = (char) (out[30] ^ 0x003a);
        out[7] = (char) (out[18] ^ 0x0047);
        out[27] = (char) (out[20] ^ 0x0020);
        out[9] = (char) (out[16] ^ 0x000d);
        out[21] = (char) (out[28] ^ 0x0071);
        out[14] = (char) (out[29] ^ 0x0061);
        out[2] = (char) (out[7] ^ 0x004a);
        out[4] = (char) (out[19] ^ 0x0000);
        out[13] = (char) (out[23] ^ 0x0037);
        out[24] = (char) (out[22] ^ 0x0001);
        out[1] = (char) (out[9] ^ 0x0000);
        out[3] = (char) (out[23] ^ 0x0031);
        return out;
    }
}
