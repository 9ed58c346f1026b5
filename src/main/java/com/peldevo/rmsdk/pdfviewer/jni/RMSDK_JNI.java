package com.peldevo.rmsdk.pdfviewer.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;

import com.peldevo.rmsdk.pdfviewer.R;

import crashreport.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Process-wide singleton; the static block loads the native library, so touching this class makes
 * the other classes' native calls usable.
 */
public final class RMSDK_JNI
{
    private static final String TAG = null;
    private static final String ANDROID_ID = null;
    private static RMSDK_JNI ourInstance = null;
    /**
     * Static, so setCurrentContext and any later construction replace the context used by every
     * instance.
     */
    private static Context m_context;

    private RMSDK_JNI(Context context)
    {
        m_context = context;
    }

    static
    {
        NativeBridge.initClass( RMSDK_JNI.class, 104 );
        System.loadLibrary( NativeBridge.getString( 5297) );
    }

    /**
     * Called before native calls elsewhere as a hook; it currently enforces nothing.
     */
    static void checkThread() {
        // Intentionally a no-op.
    }

    // Native functions
    public native void initRMSDK( String appName, String appVersion, String deviceName, String appLang );

    /**
     * getAssetBytes returns the contents of fileName as a byte []
     *
     * @param fileName
     * @return the contents of fileName as a byte[]
     */
    public byte[] getAssetBytes(String fileName) {
        String TAG = NativeBridge.getString( 5307);
        InputStream inputStream = null;
        try {
            AssetManager am = m_context.getResources().getAssets();
            inputStream = am.open(fileName);
            // AssetManager.open throws rather than returning null, so the else branch is not
            // reached in practice.
            if(inputStream != null) {
                // Stream exists
                byte[] bytes = streamToBytes(inputStream);
                RMLog.d(TAG, NativeBridge.getString( 5309) + fileName + NativeBridge.getString( 5310) + Integer.toString(bytes.length) + NativeBridge.getString( 5311));
                return bytes;
            } else {
                // Stream doesn't exist
                RMLog.e(TAG, NativeBridge.getString( 5308) + fileName);
            }
        } catch (IOException e) {
            RMLog.e(TAG, NativeBridge.getString( 5312), e);
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Eat it, can't do anything about this anyway
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so only one instance is created and initRMSDK runs once; later calls ignore
     * their context argument.
     */
    public static synchronized RMSDK_JNI getRMSDK_JNI(Context context) {
        if (ourInstance == null) {
            ourInstance = new RMSDK_JNI(context);
            ourInstance.initRMSDK(
                    context.getString(R.string.app_name), // appName
                    context.getString(R.string.clientVersion), // appVersion
                    context.getString(R.string.clientOS),  // deviceName
                    Locale.getDefault().getLanguage() // appLang
            );
        }
        return ourInstance;
    }

    public static void setCurrentContext(Context context)
    {
        RMSDK_JNI.m_context = context;
    }

    /**
     * return the current application context
     * @return Context for the application
     */
    public static Context getContext() {
        return RMSDK_JNI.m_context;
    }

    @SuppressWarnings("ConstantConditions")
    private String getAndroidID() {
        String id = Settings.System.getString(getContext().getContentResolver(),
                NativeBridge.getString( 5300));
        String unknown = NativeBridge.getString( 5301);

        // A missing or placeholder system id falls back to a random UUID stored in shared
        // preferences, so the id stays stable across launches.
        if ((id == null) || id.equals(unknown) ) {
            String ID_KEY = NativeBridge.getString( 5303);
            SharedPreferences sp = getContext().getSharedPreferences(NativeBridge.getString( 5302), 0);
            id = sp.getString(ID_KEY, unknown);
            if (id.equals(unknown) ) {
                id = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(ID_KEY, id);
                // commit writes synchronously, so the id is saved before it is returned.
                editor.commit();
            }
        }

        return id;
    }

    /**
     * returns the android private storage directory
     * @return path calculated based context
     */
    private String getAndroidAppPrivateStoragePath() {
        // Returns the absolute path to the directory on the filesystem where files
        // created with openFileOutput(String, int) are stored.
        return getContext().getFilesDir().toString();
    }

    private String getAndroidDeviceName() {
        String deviceName = Build.MODEL; // Returns the end-user-visible name for the end product.
        if(deviceName == null || deviceName.equals(NativeBridge.getString( 5298))) {
            deviceName = NativeBridge.getString( 5299);
        }

        return deviceName;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // enforce the singleton pattern
        throw new CloneNotSupportedException();
    }


    // this will read an InputStream and write it to a byte[]
    public static byte[] streamToBytes(InputStream is) {
        String TAG = NativeBridge.getString( 5304);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        boolean outOfMemory = false;

        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            RMLog.e(TAG, NativeBridge.getString( 5306), e);
        } catch (OutOfMemoryError e) {
            RMLog.e(TAG, NativeBridge.getString( 5305), e);
            outOfMemory = true;
        } finally {
            try {
                baos.close();
                // after running out of memory no bytes are returned
                if (outOfMemory) {
                    baos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return baos != null ? baos.toByteArray() : null;
    }

}
