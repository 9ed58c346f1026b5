/*
 * Base for the app's display styles. Each instance registers itself by theme id in a shared static
 * map when constructed, and activate makes it the process-wide style that getCurrent returns. It
 * offers helpers to set action bar display options on support or framework action bars, to enlarge
 * and center a window title and size its icon, to apply FontSize values in dip, and to start or
 * stop a tap-toggled marquee whose state lives in a MarqueeState tag on the TextView. Subclasses
 * must fill menus; menu selection and list styling default to doing nothing.
 */
package de.belbenia.smartphone.android.common.frontend.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.belbenia.smartphone.android.securego.vr.R;
import app.theme.ThemeProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LookAndFeel {


	/**
	 * Keyed by theme id in insertion order; a later instance built with the same theme id replaces
	 * the earlier entry.
	 */
	private static volatile Map<Integer, LookAndFeel> instances;

	/**
	 * Stays null until some instance calls activate.
	 */
	private static LookAndFeel current;

	/**
	 * Sizes are in dip; applyFontSize applies them with COMPLEX_UNIT_DIP, so HUGE is 22 dip.
	 */
	public static enum DefaultFontSize implements FontSize
	{
		TINY(12),
		SMALL(14),
		NORMAL(16),
		LARGE(18),
		HUGE(22);

		private int dip;

		private DefaultFontSize(int dip){
			this.dip = dip;
		}

		@Override
		public float getSize() {
			return dip;
		}

	};



	public static interface FontSize {

		public float getSize();

	}


	private static void setCurrent(LookAndFeel activeLookAndFeel) {
		current = activeLookAndFeel;
	}

	public static LookAndFeel getCurrent() {
		return current;
	}
	/**
	 * Returns the one theme id given at construction, whatever layout id is passed.
	 */
	public int getThemeIdFor(int layoutResourceId){
		return themeId;
	}

	// Only extra-high density screens get a theme of their own.
	public int resolveDimension(int index){

		switch (index) {
		case DisplayMetrics.DENSITY_XHIGH:
			return ThemeProvider.getInstance().getThemeId(lightTheme);

		default:
			return 0;
		}
	}


	/**
	 * setDisplayOptions replaces the whole mask, so every flag passed as false is cleared;
	 * showHome and showTitle alone give DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE. A null background
	 * keeps the current one, and nothing happens when the activity has no action bar.
	 */
	public void applyActionBarStyle(Activity activity, Drawable background, boolean showHome, boolean useLogo, boolean homeAsUp, boolean showTitle, boolean showCustom) {
		if(activity instanceof AppCompatActivity){
			ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if(actionBar != null){
				if(background != null){
					actionBar.setBackgroundDrawable(background);
				}
				int options = showHome ? ActionBar.DISPLAY_SHOW_HOME : 0;
				if(useLogo){
					options |= ActionBar.DISPLAY_USE_LOGO;
				}
				if(homeAsUp){
					options |= ActionBar.DISPLAY_HOME_AS_UP;
				}
				if(showTitle){
					options |= ActionBar.DISPLAY_SHOW_TITLE;
				}
				if(showCustom){
					options |= ActionBar.DISPLAY_SHOW_CUSTOM;
				}
				actionBar.setDisplayOptions(options);
			}
		}else{
			android.app.ActionBar actionBar = activity.getActionBar();
			if(actionBar != null){
				if(background != null){
					actionBar.setBackgroundDrawable(background);
				}

				int options = showHome ? android.app.ActionBar.DISPLAY_SHOW_HOME : 0;
				if(useLogo){
					options |= android.app.ActionBar.DISPLAY_USE_LOGO;
				}
				if(homeAsUp){
					options |= android.app.ActionBar.DISPLAY_HOME_AS_UP;
				}
				if(showTitle){
					options |= android.app.ActionBar.DISPLAY_SHOW_TITLE;
				}
				if(showCustom){
					options |= android.app.ActionBar.DISPLAY_SHOW_CUSTOM;
				}
				actionBar.setDisplayOptions(options);

			}
		}
	}

	/**
	 * Returns the icon ImageView found beside the title, or null when the window has no
	 * android.R.id.title view or no matching icon.
	 */
	public View styleTitleBar(Activity activity, Drawable background) {

		TextView titleView = (TextView) activity.findViewById(android.R.id.title);
		View result = null;
		if(titleView != null){
			View parent = (View)titleView.getParent();
			styleTitle(activity,titleView);
			result = styleTitleParent(activity,parent, background);
		}
		return result;
	}

	/**
	 * The parent height is set in raw pixels, not converted from dp.
	 */
	protected View styleTitleParent(Context context, View parent, Drawable background) {
		parent.getLayoutParams().height = 49;

		View result = null;
		if(background != null){
			ViewParent decorView = parent.getParent();

			if(decorView instanceof ViewGroup){
				ViewGroup titleGroup = (ViewGroup) decorView;
				ViewGroup.LayoutParams layoutParams = titleGroup.getLayoutParams();
				// Only a fixed positive height of at most 99 becomes WRAP_CONTENT; negative values
				// such as MATCH_PARENT and WRAP_CONTENT stay unchanged.
				if(layoutParams.height > 0 && layoutParams.height <= 99){
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}

				int childCount = titleGroup.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = titleGroup.getChildAt(i);
					if(child instanceof ImageView){
						ImageView imageView = (ImageView) child;
						// Identity comparison: only the ImageView holding this exact Drawable
						// instance matches, and the loop stops at the first one.
						if(imageView.getDrawable() == background){
							result = child;
							sizeIcon(context, imageView);
							break;
						}
					}
				}
			}
		}

		return result;
	}

	protected void sizeIcon(Context context, ImageView imageView) {
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// For example, at density 1.5 this gives 48 px for both sides; the cast truncates
		// fractions.
		layoutParams.height = layoutParams.width = (int) ScreenUtils.dpToPx(context, 32);

	}

	protected void styleTitle(Context context, TextView titleView) {
		applyFontSize(context,titleView, DefaultFontSize.HUGE);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		int px = (int) ScreenUtils.dpToPx(context, 4);
		titleView.setPadding(px, 0 , px, 0);

	}

	/**
	 * A null size leaves the current text size unchanged.
	 */
	public void applyFontSize(Context context, TextView textView, FontSize size){
		if(size != null ){
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.getSize());
		}
	}


	/**
	 * Scrolling is only set up for TextViews whose ellipsize is already MARQUEE. The listener goes
	 * on touchView, so taps on that view start the marquee on the first press and stop it on the
	 * next.
	 */
	public void applyMarquee(Context context, final TextView textView, FontSize size, View touchView) {

		applyFontSize(context, textView, size);
		if(textView.getEllipsize() == TextUtils.TruncateAt.MARQUEE){
			textView.setHorizontallyScrolling(true);
			if(touchView != null){
				touchView.setOnTouchListener(new View.OnTouchListener(){


					@Override
					public boolean onTouch(View view, MotionEvent event) {
						// Only ACTION_DOWN changes the selection: it is cleared and set again
						// according to the stored toggle, so the marquee restarts or stops.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							textView.setSelected(false);
							MarqueeState state = (MarqueeState) textView.getTag(R.id.tag_marquee_info);
							if(state == null){
								state = new MarqueeState();
								textView.setTag(R.id.tag_marquee_info, state);
							}
							textView.setSelected(state.toggle());
						}
						// Returning false leaves the event unconsumed, so touchView still gets its
						// normal touch handling.
						return false;
					}

				});
			}
		}
	}

	/**
	 * Resetting the toggle makes the next tap start the marquee again; a view that was never
	 * tapped has no tag and is left alone.
	 */
	public void stopMarquee(TextView textView) {
		MarqueeState state = (MarqueeState) textView.getTag(R.id.tag_marquee_info);
		if(state != null){
			state.reset();
			textView.setSelected(false);
		}
	}

	private int themeId;
	private boolean lightTheme;
	private int dialogThemeId;

	protected LookAndFeel(int theme, int portraitTheme, boolean lightTheme){
		this.themeId = theme;
		this.lightTheme = lightTheme;

		if(instances == null){
			instances = new LinkedHashMap<Integer, LookAndFeel>();
		}
		instances.put(this.themeId, this);
	}

	public void activate(){
		setCurrent(this);
	}

	public boolean isTabletFor(Context context, Class<?> activityClass){
		return ScreenUtils.isTablet(context);
	}

	public boolean isTablet(Context context){
		return ScreenUtils.isTablet(context);
	}

	public int getThemeId() {
		return themeId;
	}

	public abstract void populateMenu(Menu menu, Class<? extends Activity> forActivity);

	public boolean onMenuItemSelected(Activity callingActivity, MenuItem item){
		return false;
	}

	public void styleListView(Context context, ListView listView) {
	}

	public int getDialogThemeId() {
		return dialogThemeId;
	}

	/**
	 * Same as the base constructor, and also records the alert dialog theme, which is 0 otherwise.
	 */
	protected LookAndFeel(int theme, int portraitTheme, boolean lightTheme,
			int dialogThemeId) {
		this(theme, portraitTheme, lightTheme);
		this.dialogThemeId = dialogThemeId;
	}



}
