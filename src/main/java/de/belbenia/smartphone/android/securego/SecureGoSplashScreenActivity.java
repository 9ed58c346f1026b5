/*
 * Splash activity that hands DelayedRedirectActivity a background drawable, LogonActivity and a
 * 1500 value, and also prepares config and permissions. When the config plugin is disabled on
 * Android 12 or later, onCreate requests one runtime permission. A grant sends device info, while
 * a denial shows a toast, starts an intent carrying this package's name and closes the task. Each
 * resume cancels the app's posted notifications. The permission, message, intent action, URI
 * scheme and service name are all built at runtime from XOR chains of characters.
 */
package de.belbenia.smartphone.android.securego;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import de.belbenia.smartphone.android.common.config.ConfigDownloader;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.activity.DelayedRedirectActivity;
import de.belbenia.smartphone.android.securego.frontend.user.LogonActivity;
import de.belbenia.smartphone.android.securego.service.DeviceSession;
import de.belbenia.smartphone.android.securego.vr.R;

public class SecureGoSplashScreenActivity extends DelayedRedirectActivity
{
    public SecureGoSplashScreenActivity()
    {
        super(R.drawable.info_hintergrund, LogonActivity.class, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The context-bound load runs only when the application found a database; the load with a
        // null context below supplies the plugin used here.
        if (SecureGoApplication.isDatabaseAvailable())
        {
            PluginLoader.loadPlugin(this, false);
        }

        ConfigPlugin configPlugin = PluginLoader.loadPlugin(null, false);

        // The permission request runs only on API level 31 or later, and only while the plugin
        // reports disabled.
        if (!configPlugin.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            char[] permissionChars = permissionNameChars(2079236355 - 809148269 + 82);
            // Request code 1 is the only code onRequestPermissionsResult acts on as a grant.
            requestPermissions(new String[] { new String(permissionChars).intern() },1);
        }

        // The session is filled from the launch intent but not kept after onCreate returns.
        DeviceSession session = new DeviceSession();
        session.loadFromIntent(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
        // A cancelled request delivers an empty grantResults array, which falls through to the
        // denial branch.
        if ((requestCode == 1) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
            new ConfigDownloader().sendDeviceInfo(this);
        }
        else
        {
            // Index 8 comes from a constant, and each other character is an XOR of one set
            // earlier. The line order matters because each line reads a character assigned above
            // it.
            char[] messageChars = new char[42];
            messageChars[8] = (char) (0x5760 ^ 0x5713);
            messageChars[32] = (char) (messageChars[8] ^ 3);
            messageChars[30] = (char) (messageChars[8] ^ 0x1b);
            messageChars[7] = (char) (messageChars[8] ^ 1);
            messageChars[17] = (char) (messageChars[30] ^ 1);
            messageChars[4] = (char) (messageChars[30] ^ 0x48);
            messageChars[6] = (char) (messageChars[4] ^ 0x45);
            messageChars[23] = (char) (messageChars[30] ^ 4);
            messageChars[20] = (char) (messageChars[4] ^ 0x53);
            messageChars[24] = (char) (messageChars[32] ^ 5);
            messageChars[36] = (char) (messageChars[6] ^ 0xc);
            messageChars[10] = (char) (messageChars[36] ^ 6);
            messageChars[25] = (char) (messageChars[10] ^ 0xa);
            messageChars[5] = (char) (messageChars[25] ^ 0x33);
            messageChars[38] = (char) (messageChars[20] ^ 0);
            messageChars[3] = (char) (messageChars[25] ^ 0x11);
            messageChars[12] = (char) (messageChars[20] ^ 0x53);
            messageChars[16] = (char) (messageChars[38] ^ 6);
            messageChars[41] = (char) (messageChars[23] ^ 2);
            messageChars[39] = (char) (messageChars[38] ^ 0x1a);
            messageChars[34] = (char) (messageChars[17] ^ 0x1b);
            messageChars[29] = (char) (messageChars[8] ^ 7);
            messageChars[27] = (char) (messageChars[7] ^ 0x1d);
            messageChars[14] = (char) (messageChars[3] ^ 0x11);
            messageChars[26] = (char) (messageChars[36] ^ 0x1d);
            messageChars[31] = (char) (messageChars[39] ^ 0x49);
            messageChars[18] = (char) (messageChars[36] ^ 0x1b);
            messageChars[28] = (char) (messageChars[34] ^ 0x1d);
            messageChars[2] = (char) (messageChars[32] ^ 3);
            messageChars[35] = (char) (messageChars[6] ^ 8);
            messageChars[37] = (char) (messageChars[28] ^ 0x1c);
            messageChars[15] = (char) (messageChars[25] ^ 0x14);
            messageChars[0] = (char) (messageChars[38] ^ 0x27);
            messageChars[22] = (char) (messageChars[23] ^ 0x2e);
            messageChars[40] = (char) (messageChars[25] ^ 0xa);
            messageChars[19] = (char) (messageChars[16] ^ 0x10);
            messageChars[11] = (char) (messageChars[23] ^ 2);
            messageChars[9] = (char) (messageChars[29] ^ 0x1d);
            messageChars[1] = (char) (messageChars[36] ^ 0xc);
            messageChars[21] = (char) (messageChars[22] ^ 0x62);
            messageChars[13] = (char) (messageChars[6] ^ 0x17);
            messageChars[33] = (char) (messageChars[30] ^ 0xd);
            Toast.makeText(this, new String(messageChars).intern(), Toast.LENGTH_LONG).show();
            // Only the seed expression is given here; intentActionChars derives every character of
            // the action from it.
            char[] actionChars = intentActionChars(122 - 2128022573 ^ 0xa8b7d6c1);
            Intent intent = new Intent(new String(actionChars).intern());
            String packageName = getPackageName();
            // Seven characters are built the same way from one constant at index 3.
            char[] schemeChars = new char[7];
            schemeChars[3] = (char) (0xfffff08e ^ 0xfffff0e5);
            schemeChars[1] = (char) (schemeChars[3] ^ 0xa);
            schemeChars[4] = (char) (schemeChars[3] ^ 0xa);
            schemeChars[6] = (char) (schemeChars[1] ^ 4);
            schemeChars[5] = (char) (schemeChars[1] ^ 6);
            schemeChars[0] = (char) (schemeChars[5] ^ 0x17);
            schemeChars[2] = (char) (schemeChars[4] ^ 2);
            // Uri.fromParts with a null fragment gives scheme:packageName.
            intent.setData(Uri.fromParts(new String(schemeChars).intern(), packageName, null));
            // NEW_TASK lets the started activity outlive this task, which finishAffinity then
            // closes with this activity and those below it of the same affinity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Twelve characters are derived from the constant at index 1, which forms the name for
        // getSystemService.
        char[] serviceChars = new char[12];
        serviceChars[1] = (char) (0x284d ^ 0x2822);
        serviceChars[9] = (char) (serviceChars[1] ^ 6);
        serviceChars[4] = (char) (serviceChars[9] ^ 0xf);
        serviceChars[7] = (char) (serviceChars[1] ^ 0xe);
        serviceChars[0] = (char) (serviceChars[7] ^ 0xf);
        serviceChars[10] = (char) (serviceChars[9] ^ 6);
        serviceChars[8] = (char) (serviceChars[1] ^ 0x1b);
        serviceChars[11] = (char) (serviceChars[8] ^ 0x1a);
        serviceChars[5] = (char) (serviceChars[10] ^ 6);
        serviceChars[3] = (char) (serviceChars[7] ^ 8);
        serviceChars[6] = (char) (serviceChars[9] ^ 0xa);
        serviceChars[2] = (char) (serviceChars[6] ^ 0x17);
        // The result is cast to NotificationManager, and cancelAll removes every notification this
        // app has posted.
        NotificationManager notificationManager = (NotificationManager)getSystemService(new String(serviceChars).intern());
        notificationManager.cancelAll();
    }

    /**
     * Only chars[22] reads the seed; every other character is an XOR of an earlier one, so the
     * seed fixes all 45 characters and changing it changes each of them.
     */
    private char[] intentActionChars(int seed)
    {
        char[] chars = new char[45];
        chars[22] = (char) (0x22cf ^ seed);
        chars[35] = (char) (chars[22] ^ 0x10);
        chars[39] = (char) (chars[22] ^ 0x17);
        chars[34] = (char) (chars[35] ^ 0x1f);
        chars[31] = (char) (chars[34] ^ 0x18);
        chars[23] = (char) (chars[34] ^ 0xd);
        chars[14] = (char) (chars[31] ^ 0x33);
        chars[21] = (char) (chars[22] ^ 0xa);
        chars[43] = (char) (chars[23] ^ 6);
        chars[6] = (char) (chars[31] ^ 0x30);
        chars[27] = (char) (chars[22] ^ 0xd);
        chars[32] = (char) (chars[14] ^ 0x26);
        chars[25] = (char) (chars[23] ^ 8);
        chars[28] = (char) (chars[25] ^ 0x16);
        chars[7] = (char) (chars[25] ^ 0x67);
        chars[36] = (char) (chars[23] ^ 0x1e);
        chars[18] = (char) (chars[43] ^ 0x17);
        chars[38] = (char) (chars[22] ^ 6);
        chars[1] = (char) (chars[22] ^ 0x2d);
        chars[20] = (char) (chars[22] ^ 0xf);
        chars[11] = (char) (chars[21] ^ 0x3d);
        chars[5] = (char) (chars[34] ^ 0x25);
        chars[19] = (char) (chars[23] ^ 0x11);
        chars[13] = (char) (chars[20] ^ 0x22);
        chars[8] = (char) (chars[43] ^ 0x34);
        chars[16] = (char) (chars[32] ^ 0x6f);
        chars[42] = (char) (chars[23] ^ 0xf);
        chars[37] = (char) (chars[21] ^ 0x1a);
        chars[0] = (char) (chars[38] ^ 0x24);
        chars[10] = (char) (chars[1] ^ 0x1a);
        chars[26] = (char) (chars[27] ^ 1);
        chars[40] = (char) (chars[10] ^ 0x20);
        chars[4] = (char) (chars[26] ^ 0x20);
        chars[29] = (char) (chars[10] ^ 0x30);
        chars[33] = (char) (chars[28] ^ 0x16);
        chars[24] = (char) (chars[40] ^ 0);
        chars[3] = (char) (chars[13] ^ 0x1c);
        chars[30] = (char) (chars[13] ^ 0x2b);
        chars[12] = (char) (chars[33] ^ 0x20);
        chars[17] = (char) (chars[13] ^ 0x2f);
        chars[15] = (char) (chars[42] ^ 0x3d);
        chars[41] = (char) (chars[25] ^ 0);
        chars[2] = (char) (chars[40] ^ 0x30);
        chars[44] = (char) (chars[0] ^ 0x32);
        chars[9] = (char) (chars[18] ^ 0x35);
        return chars;
    }

    /**
     * Only chars[35] reads the seed, and the other 35 characters follow from it through the XOR
     * chain, so the seed alone decides the name.
     */
    private char[] permissionNameChars(int seed)
    {
        char[] chars = new char[36];
        chars[35] = (char) (0x1bc ^ seed);
        chars[22] = (char) (chars[35] ^ 0x11);
        chars[12] = (char) (chars[35] ^ 0x3d);
        chars[15] = (char) (chars[35] ^ 0x3d);
        chars[24] = (char) (chars[12] ^ 0x26);
        chars[33] = (char) (chars[35] ^ 0x11);
        chars[29] = (char) (chars[12] ^ 0x2a);
        chars[7] = (char) (chars[33] ^ 0x6b);
        chars[31] = (char) (chars[33] ^ 0xb);
        chars[10] = (char) (chars[22] ^ 0x37);
        chars[19] = (char) (chars[22] ^ 7);
        chars[13] = (char) (chars[35] ^ 0x27);
        chars[18] = (char) (chars[13] ^ 0x5d);
        chars[8] = (char) (chars[18] ^ 0x5e);
        chars[28] = (char) (chars[15] ^ 0x36);
        chars[21] = (char) (chars[29] ^ 0x16);
        chars[26] = (char) (chars[31] ^ 0x1a);
        chars[9] = (char) (chars[28] ^ 0x3a);
        chars[16] = (char) (chars[12] ^ 6);
        chars[23] = (char) (chars[16] ^ 0x3b);
        chars[32] = (char) (chars[35] ^ 0x1a);
        chars[27] = (char) (chars[26] ^ 0x1c);
        chars[30] = (char) (chars[31] ^ 1);
        chars[25] = (char) (chars[26] ^ 0x1b);
        chars[5] = (char) (chars[33] ^ 0x2c);
        chars[34] = (char) (chars[13] ^ 0x30);
        chars[0] = (char) (chars[7] ^ 0x4f);
        chars[14] = (char) (chars[7] ^ 0x5d);
        chars[20] = (char) (chars[14] ^ 0x3f);
        chars[2] = (char) (chars[20] ^ 0x28);
        chars[4] = (char) (chars[21] ^ 0x3a);
        chars[1] = (char) (chars[35] ^ 0x3a);
        chars[3] = (char) (chars[35] ^ 0x26);
        chars[6] = (char) (chars[4] ^ 0xb);
        chars[17] = (char) (chars[4] ^ 1);
        chars[11] = (char) (chars[9] ^ 8);
        return chars;
    }
}
