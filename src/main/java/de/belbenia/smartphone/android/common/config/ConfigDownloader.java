/*
 * Sends the app's package name, app label and device name to an HTTP endpoint as URL text, then
 * fetches and parses the reply. This happens only when the loaded ConfigPlugin is not enabled.
 * sendDeviceInfo builds the URL on the calling thread and hands it to an AsyncTask. That task's
 * background step calls fetchConfig, which reads the body through readStream, and then
 * parseConfig. Each failure along this path is logged and ends the work without throwing.
 * PluginLoader must already hold a plugin, because the check passes no Context and would otherwise
 * throw IllegalStateException.
 */
package de.belbenia.smartphone.android.common.config;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.common.util.LogFacade;

import crashreport.NativeBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ConfigDownloader {

    public void sendDeviceInfo(Context mContext) {
        int test01 = 848;
        int test02 = 849;
        int test03 = 850;

        // By their use below, these are the replacement and regex applied to the encoded app and
        // device names, and the charset name given to URLEncoder; the package name is encoded but
        // not passed through replaceAll.
        String replacement = NativeBridge.lookup(test01);
        String pattern = NativeBridge.lookup(test02);
        String encoding = NativeBridge.lookup(test03);

        String url = null;

        if(!PluginLoader.loadPlugin(null, false).isEnabled()) {
            String appPackageName = mContext.getPackageName();
            String appName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
            String deviceName;
            // Prefers the Bluetooth adapter's name; without an adapter, getBuildValue supplies the
            // name, with another looked-up string as its fallback.
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                deviceName = BluetoothAdapter.getDefaultAdapter().getName();
            } else {

                deviceName = getBuildValue(NativeBridge.lookup(851));

                String logMessage = NativeBridge.lookup(852) + deviceName;
                LogFacade.logVerbose(NativeBridge.lookup(853), logMessage);
            }

            // If any encoding step throws, for example on a null device name, url stays null; the
            // task still runs, fetchConfig then fails on new URL(null), and the catch there
            // returns null.
            try {
                url = NativeBridge.lookup(854) + URLEncoder.encode(appPackageName, encoding) + NativeBridge.lookup(855) + URLEncoder.encode(appName, encoding).replaceAll(pattern, replacement) + NativeBridge.lookup(856) + URLEncoder.encode(deviceName, encoding).replaceAll(pattern, replacement);
            } catch (Exception e) {
                LogFacade.logDebugWithCause(ConfigDownloader.class.getSimpleName(),
                        NativeBridge.lookup(857), e);
            }

            // doInBackground keeps only the last of its parameters and always returns null, so the
            // task reports nothing back.
            AsyncTask<String, Object, Exception> task = new AsyncTask<String, Object, Exception>() {
                @Override
                protected Exception doInBackground(String... params) {
                    String data = null;
                    for (String param : params) {
                        data = param;
                    }
                    String response = fetchConfig(data);
                    if (response != null) {
                        parseConfig(response);
                    }
                    return null;
                }
            };
            task.execute(url);
        }
    }

    /**
     * Returns the response body only for HTTP 200; any other status, or any Throwable on the way,
     * gives null. Both timeouts are 60000 ms, so connecting and reading may each take up to a
     * minute.
     */
    private String fetchConfig(String urlString) {
        try {
            LogFacade.logDebug(ConfigDownloader.class.getSimpleName(),
                    NativeBridge.lookup(841) + urlString);
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(NativeBridge.lookup(842));
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            // The body is read before the status is checked; for error statuses getInputStream
            // throws, and the catch below turns that into null.
            int status = urlConnection.getResponseCode();
            InputStream in = urlConnection.getInputStream();
            String result = readStream(in);
            LogFacade.logVerbose(ConfigDownloader.class.getSimpleName(),
                    NativeBridge.lookup(843) + result);
            if (status != HttpURLConnection.HTTP_OK) {
                return null;
            }
            urlConnection.disconnect();
            return result;
        } catch (Throwable e) {
            LogFacade.logDebugWithCause(ConfigDownloader.class.getSimpleName(),
                    NativeBridge.lookup(844), e);
            return null;
        }
    }

    /**
     * Gson throws on malformed JSON; that is logged here, so a bad response never escapes the
     * background task.
     */
    private void parseConfig(String data) {
        try {
            Gson mGson = new Gson();
            ConfigData configData = mGson.fromJson(data, ConfigData.class);
        } catch (Exception e) {
            LogFacade.logDebugWithCause(ConfigDownloader.class.getSimpleName(),
                    NativeBridge.lookup(845), e);
        }
    }

    /**
     * readLine drops each line terminator, and the loop appends a looked-up separator after every
     * line, the last one included: two lines "a" and "b" give a, separator, b, separator.
     */
    private String readStream(InputStream in) throws IOException {
        int id1 = 840;
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line).append(NativeBridge.lookup(id1));
        }
        r.close();
        return total.toString();
    }

    // Reads a value through a hidden method of Build; returns the fallback if that fails.
    public String getBuildValue(String fallback) {
        String property;
        try {
            // The method is static, so invoke gets null as its target; any failure, including a
            // null result whose toString then throws, yields the fallback.
            Method method = Build.class.getDeclaredMethod(NativeBridge.lookup(846), String.class);
            method.setAccessible(true);
            property = method.invoke(null, NativeBridge.lookup(847)).toString();
        } catch (Exception e) {
            property = fallback;
        }
        return property;
    }

}
