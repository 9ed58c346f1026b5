/*
 * Static screen helpers: dp to pixel conversion from display density, the density dpi, and a
 * tablet check whose result is cached.
 */
package de.belbenia.smartphone.android.common.frontend.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class ScreenUtils {


	private static Boolean tabletCache;


	public static float dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		return dp * r.getDisplayMetrics().density;
	}

	/**
	 * Computed from the first context only and reused afterwards. A width of 480 with a height of
	 * 800 gives false; 800 by 480 gives true, because the width is not smaller than the height.
	 */
	public static boolean isTablet(Context context){
		if(tabletCache  == null){
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int width = displayMetrics.widthPixels;
			if(width < displayMetrics.heightPixels  && width < 700){
				tabletCache = false;
			}else{
				tabletCache = true;
			}
		}
		return tabletCache;
	}


	public static int getDensityDpi(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.densityDpi;
	}
}
