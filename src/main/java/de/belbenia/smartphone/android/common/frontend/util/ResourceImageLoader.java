/*
 * Loads a bitmap bundled in the app's resources by name, through the same BitmapProvider
 * createBitmap call the network loader uses; getInstance hands out one shared instance.
 */
package de.belbenia.smartphone.android.common.frontend.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.belbenia.smartphone.android.common.service.ServiceConfig;

public class ResourceImageLoader extends BitmapProvider {

    private static volatile ResourceImageLoader instance3;

    protected ResourceImageLoader(boolean bRegister) {
        super(bRegister);
    }

    public static ResourceImageLoader getInstance(boolean bRegister) {
        if (instance3 == null) {
            instance3 = new ResourceImageLoader(bRegister);
        } else {
            if (bRegister) {
                instance3.register();
            }
        }
        return instance3;
    }

    // Lokale Resource laden
    @Override
    public Bitmap createBitmap(String resourceName, Context context, ServiceConfig config) {
        // A path-like name is first cut to its last segment, then looked up as an identifier in
        // the app's own package. getIdentifier returns 0 when nothing matches, which becomes null.
        resourceName = resolveResourceName(resourceName);
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        int resId = res.getIdentifier(resourceName, crashreport.NativeBridge.getString(1979), packageName);
        if (resId == 0) {
            return null;
        } else {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    private String resolveResourceName(String resourceName) {
        String sSeparator = crashreport.NativeBridge.getString(1978);
        // contains checks the separator as plain text, but split treats it as a regular
        // expression. With the name "aXbXc" and separator "X", the result is "c".
        if (resourceName.contains(sSeparator)) {
            String[] split = resourceName.split(sSeparator);
            resourceName = split[split.length - 1];
        }
        return resourceName;
    }
}
