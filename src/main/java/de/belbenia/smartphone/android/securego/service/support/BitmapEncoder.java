package de.belbenia.smartphone.android.securego.service.support;

import android.content.Context;
import android.graphics.Bitmap;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.util.BitmapProvider;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Helferklasse zur Erzeugung eines komprimierten PNGs.
 */
public class BitmapEncoder
{
	private static String tag;

	private BitmapProvider bitmapSource;

	static
	{
		// native Initialisierung der Klasse
		NativeBridge.a (BitmapEncoder.class, 106);
	}

	/**
	 * Erzeugt einen BitmapEncoder unter Nutzung des angegebenen Bitmap-Providers.
	 * 
	 * @param bitmapSource
	 *            ein Bitmap-Provider, von dem das Bitmap kommt
	 */
	public BitmapEncoder (BitmapProvider bitmapSource)
	{
		this.bitmapSource = bitmapSource;
	}

	/**
	 * Erzeugt ein Bild über den Bitmap-Provider und liefert es als PNG.
	 * 
	 * @param tempPath
	 *            wird an den Bitmap-Provider weitergereicht
	 * @param ctx
	 *            der Android-Kontext
	 * @param context
	 *            liefert die aktuelle Sitzung
	 * @return ein Byte-Array des PNGs oder <code>null</code>, wenn kein Bitmap erzeugt wurde
	 */
	public byte[] encodeScreenshot (String tempPath, Context ctx, SessionManager context)
	{
		// The provider may return null; the method then returns null without compressing anything.
		Bitmap bmp = bitmapSource.createBitmap (tempPath, ctx, context.getCurrentSession ());
		byte[] output = null;
		if (bmp != null)
		{
			// als PNG komprimieren
		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    // PNG is lossless, so the quality value 100 has no effect on the output.
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		    // The bytes are copied out before close, so a failing close still leaves a usable
		    // result.
		    output = bos.toByteArray(); 
			try
			{
				bos.close ();
			}
			catch (IOException e)
			{
				// A close failure is only logged; the PNG bytes already read are still returned.
				LogFacade.logDebugWithCause (tag, NativeBridge.a (2576), e);
			}
		}
		return output;
	}

}
