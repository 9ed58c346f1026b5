/*
 * Fetches an image over HTTP and decodes it into a Bitmap, optionally scaled down to fit a target
 * ImageView. createBitmap enters with no view, and loadBitmapFromUrl opens the connection with the
 * config's cookie manager and passes the stream to decodeBitmap. decodeBitmap buffers the stream
 * through readStream and decodes twice: first for bounds only, then for pixels with a sample size
 * from calculateInSampleSize. Failures are logged and give null instead of an exception, and
 * getInstance hands out one shared instance.
 */
package de.belbenia.smartphone.android.common.frontend.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import de.belbenia.smartphone.android.common.io.NetworkHelper;
import de.belbenia.smartphone.android.common.service.ServiceConfig;
import de.belbenia.smartphone.android.common.util.LogFacade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkImageLoader extends BitmapProvider {

    /**
     * Shared instance, set by the first getInstance call and never replaced afterwards.
     */
    private static volatile NetworkImageLoader instance2;

    protected NetworkImageLoader(boolean bRegister) {
        super(bRegister);
    }

    /**
     * The first call builds the instance and passes bRegister to the BitmapProvider constructor.
     * Later calls build nothing and call register() only when bRegister is true, so passing false
     * on a later call leaves the instance as it is.
     */
    public static NetworkImageLoader getInstance(boolean bRegister) {
        if (instance2 == null) {
            instance2 = new NetworkImageLoader(bRegister);
        } else {
            if (bRegister) {
                instance2.register();
            }
        }
        return instance2;
    }

    /**
     * A failing close is logged at debug level and swallowed, so it cannot replace the returned
     * bitmap or the exception the caller is already handling.
     */
    private static void closeQuietly(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException ignored) {
            LogFacade.logDebugWithCause(
                    crashreport.NativeBridge.getString(1821),
                    crashreport.NativeBridge.getString(1822),
                    ignored
            );
        }
    }

    // Remote Resource laden
    @Override
    public Bitmap createBitmap(String sUrl, Context context, ServiceConfig config) {
        return loadBitmapFromUrl(sUrl, context, config, null);
    }

    /**
     * A malformed URL, or an IOException while opening or reading, is logged and yields null.
     */
    public Bitmap loadBitmapFromUrl(String sUrl, Context context, ServiceConfig config, ImageView targetImageView) {
        String sLogTag = crashreport.NativeBridge.getString(1825);
        String sExceptionLabel = crashreport.NativeBridge.getString(1823);
        String sLabel = crashreport.NativeBridge.getString(1824) + sUrl;
        LogFacade.logInfo(sLogTag, sLabel);

        URL url = null;
        try {
            url = new URL(sUrl);
        } catch (MalformedURLException e) {
            LogFacade.logDebugWithCause(sLogTag, sExceptionLabel, e);
            return null;
        }

        HttpURLConnection urlConnection = null;
        try {
            java.net.CookieManager cookieManager = null;
            // Without a config, null is passed to NetworkHelper as the cookie manager.
            if (config != null) {
                cookieManager = config.getCookieManager();
            }
            urlConnection = NetworkHelper.openConnection(url, cookieManager, 5000, 60000);
            InputStream in = urlConnection.getInputStream();
            // The inner finally closes the stream before the outer finally disconnects, whether
            // decoding returns or throws.
            try {
                Bitmap bitmap = decodeBitmap(in, targetImageView);
                // Null here means BitmapFactory could not decode the bytes, for example an empty
                // body or non-image data. It is logged but still returned.
                if (bitmap == null) {
                    LogFacade.logError(getClass().toString(), crashreport.NativeBridge.getString(1826));
                }
                return bitmap;
            } finally {
                closeQuietly(in);
            }
        } catch (IOException ioEx) {
            LogFacade.logDebugWithCause(sLogTag, sExceptionLabel, ioEx);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private Bitmap decodeBitmap(InputStream in, ImageView targetImageView) {
        Bitmap bitmap = null;
        try {
            byte[] byteArray = readStream(in);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the call returns no bitmap and only fills outWidth and
            // outHeight, which calculateInSampleSize reads. The bytes are buffered because a
            // network stream cannot be read twice.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // Without a target view, inSampleSize keeps its default and the image is decoded at
            // full size.
            if (targetImageView != null) {
                // alles errechnen mit InSampleSize
                options2.inSampleSize = calculateInSampleSize(options, targetImageView.getWidth(), targetImageView.getHeight());
            }
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options2);

        } catch (IOException e) {
            LogFacade.logDebugWithCause(NetworkImageLoader.class.toString(), crashreport.NativeBridge.getString(1820), e);
        }
        return bitmap;
    }

    /**
     * Reads in 1024-byte chunks until the stream reports end; an empty stream gives an empty
     * array.
     */
    public byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int read;
        while ((read = is.read(b)) != -1) {
            bo.write(b, 0, read);
        }
        return bo.toByteArray();
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Rohdaten
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 1600x2000 image for a 400x500 view has halves of 800x1000. At factor 1 both
        // halves exceed the target, so the factor becomes 2; then 1000/2 = 500 is not above 500,
        // so 2 is returned and the image decodes at 800x1000. The factor is always a power of two
        // and stays 1 when the image already fits.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Verdoppeln, solange beide halbierten Seiten noch größer als die Zielgröße sind
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
