/*
 * Creates the app's single ConfigPlugin on first use and caches it in a static field for every
 * later call. The first call must pass a Context: it opens a properties asset, and each property
 * value is taken as a class name and tried by instantiatePlugin until one is created. Once the
 * plugin is set, it is returned without touching the context again. While none could be created,
 * each call with a context repeats the whole load and returns null.
 */
package de.belbenia.smartphone.android.common.config;

import android.content.Context;
import android.util.Log;

import crashreport.NativeBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public abstract class PluginLoader {

    /**
     * Set only by instantiatePlugin; null until a plugin class has been created.
     */
    private static ConfigPlugin plugin;


    public static ConfigPlugin loadPlugin(Context context, boolean reload) {
        String logMessage = NativeBridge.lookup(832);
        int msgID_1 = 833;
        String message = NativeBridge.lookup(msgID_1);
        int tagID = 834;
        String logTag = NativeBridge.lookup(tagID);
        if (plugin == null) {
            if (context == null) {
                throw new IllegalStateException(NativeBridge.lookup(836));
            }
            Properties props = new Properties();
            InputStream in = null;
            try {
                in = context.getAssets().open(NativeBridge.lookup(835));
            } catch (IOException e) {
                Log.e(logTag, logMessage, e);
            }
            // A missing asset is logged above and leaves in null, so the method returns null.
            if (in != null) {
                try {
                    props.load(in);
                    // Properties is a hashtable, so keys come in hash order, not in the order of
                    // the asset's lines.
                    Set<Object> keys = props.keySet();
                    boolean loaded = false;
                    Iterator<Object> it = keys.iterator();
                    // Use the first listed class that can be instantiated.
                    while (it.hasNext() && !loaded) {
                        String val = props.getProperty((String) it.next());
                        loaded = instantiatePlugin(context, val);
                    }
                } catch (IOException e) {
                    Log.e(logTag, logMessage, e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(logTag, message, e);
                    }
                }
            }
        }
        return plugin;
    }

    /**
     * Returns true and stores the instance when the named class loads and has an accessible
     * no-argument constructor. An unknown class is ignored silently, while access and
     * instantiation errors are logged. A class that does not implement ConfigPlugin makes the cast
     * throw ClassCastException, which none of these catches handle.
     */
    private static boolean instantiatePlugin(Context context, String name) {
        int id1 = 837;
        int id2 = 838;
        int id3 = 839;
        String logMessage = NativeBridge.lookup(id1);
        String logTag = NativeBridge.lookup(id2);
        try {
            Class<?> plObject = Class.forName(name);
            try {
                ConfigPlugin tempPl = (ConfigPlugin) plObject.newInstance();
                // The plugin's own logger reports the load before the instance is stored in the
                // static field.
                tempPl.getLogger().info(logTag, NativeBridge.lookup(id3) + name);
                plugin = tempPl;
                return true;
            } catch (IllegalAccessException e) {
                Log.e(logTag, logMessage, e);
                return false;
            } catch (InstantiationException e) {
                Log.e(logTag, logMessage, e);
                return false;
            }
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

}
