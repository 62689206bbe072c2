/*
 * Picks drawable resource ids for the two watch screen sizes. The screen width is held in a static
 * field, set by setScreenWidth and read by the width-dependent lookups, so it must be set before
 * those images are chosen. Background images also depend on a theme index kept in shared
 * preferences and advanced by toggleTheme. The signal, network type and date images depend only on
 * their argument or on today's date.
 */
package kr.co.talvavan.sw.calendar3.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

import kr.co.talvavan.sw.calendar3.R;

public class ResourceUtil {
	/**
	 * These screen widths are compared with the value stored by setScreenWidth.
	 */
	public static final int SCREEN_WATCH1 = 128;
	public static final int SCREEN_WATCH2 = 220;
	
	private static final String PREF_DATA = "pref data";
	private static final String BACKGROUND_THEME = "background theme";
	
	private static final int BACKGROUND_THEME_01 = 0;
	private static final int BACKGROUND_THEME_02 = 1;
	private static final int BACKGROUND_THEME_03 = 2;
	private static final int BACKGROUND_THEME_04 = 3;
	private static final int BACKGROUND_THEME_05 = 4;
	
	/**
	 * Has the same value as SCREEN_WATCH1, so a check against either one picks the sw1 images for
	 * a 128-wide screen.
	 */
	private static final int MN2_SIZE = 128;
	
	/**
	 * Read by the width-dependent methods here. Until setScreenWidth runs it is 0, which matches
	 * neither width, so those methods take the sw2 branches.
	 */
	private static int mScreenWidth;
	
	public static void setScreenWidth(int screenSize) { mScreenWidth = screenSize; }
	public static int getScreenWidth() { 
		return mScreenWidth; 
	}
	
	public static int getDailyBG(Context context) {
		// The sw1 switch has no default, so a theme outside 0..4 keeps this sw1 pattern 01. The
		// sw2 switch falls back to sw2 pattern 01.
		int ret = R.drawable.sw1_day_pattern_01;
		
		int currentTheme = getLastBackgroundTheme(context);
		if(mScreenWidth == MN2_SIZE) {
			switch(currentTheme) {
			case BACKGROUND_THEME_01:
				ret = R.drawable.sw1_day_pattern_01; break;
			case BACKGROUND_THEME_02:
				ret = R.drawable.sw1_day_pattern_02; break;
			case BACKGROUND_THEME_03:
				ret = R.drawable.sw1_day_pattern_03; break;
			case BACKGROUND_THEME_04:
				ret = R.drawable.sw1_day_pattern_04; break;
			case BACKGROUND_THEME_05:
				ret = R.drawable.sw1_day_pattern_05; break;
			}
		}
		else {
			switch(currentTheme) {
			case BACKGROUND_THEME_01:
				ret = R.drawable.sw2_day_pattern_01; break;
			case BACKGROUND_THEME_02:
				ret = R.drawable.sw2_day_pattern_02; break;
			case BACKGROUND_THEME_03:
				ret = R.drawable.sw2_day_pattern_03; break;
			case BACKGROUND_THEME_04:
				ret = R.drawable.sw2_day_pattern_04; break;
			case BACKGROUND_THEME_05:
				ret = R.drawable.sw2_day_pattern_05; break;
			
			default:
				ret = R.drawable.sw2_day_pattern_01;
			}
		}
		return ret;
	}
	
	public static int getMonthlyBG(Context context) {
		// Uses the same theme mapping and fallbacks as getDailyBG, applied to the month
		// backgrounds.
		int ret = R.drawable.sw1_month_pattern_01;
		
		int currentTheme = getLastBackgroundTheme(context);
		if(mScreenWidth == MN2_SIZE) {
			switch(currentTheme) {
			case BACKGROUND_THEME_01:
				ret = R.drawable.sw1_month_pattern_01; break;
			case BACKGROUND_THEME_02:
				ret = R.drawable.sw1_month_pattern_02; break;
			case BACKGROUND_THEME_03:
				ret = R.drawable.sw1_month_pattern_03; break;
			case BACKGROUND_THEME_04:
				ret = R.drawable.sw1_month_pattern_04; break;
			case BACKGROUND_THEME_05:
				ret = R.drawable.sw1_month_pattern_05; break;
			}
		}
		else {
			switch(currentTheme) {
			case BACKGROUND_THEME_01:
				ret = R.drawable.sw2_month_pattern_01; break;
			case BACKGROUND_THEME_02:
				ret = R.drawable.sw2_month_pattern_02; break;
			case BACKGROUND_THEME_03:
				ret = R.drawable.sw2_month_pattern_03; break;
			case BACKGROUND_THEME_04:
				ret = R.drawable.sw2_month_pattern_04; break;
			case BACKGROUND_THEME_05:
				ret = R.drawable.sw2_month_pattern_05; break;
			
			default:
				ret = R.drawable.sw2_month_pattern_01;
			}
		}
		return ret;
	}
	
	private static int getLastBackgroundTheme(Context context) {
		// The theme is stored in its own pref data file, not in the CalendarPref file PrefInfo
		// uses. It defaults to theme 01, which is 0.
		SharedPreferences prefs = context.getSharedPreferences(PREF_DATA, Context.MODE_PRIVATE);
		return prefs.getInt(BACKGROUND_THEME, BACKGROUND_THEME_01);
	}
	
	public static void toggleTheme(Context context) {
		// Cycles through 0 to 4. For example, 4 becomes 5, which is past BACKGROUND_THEME_05, so
		// it wraps to 0.
		int lastTheme = getLastBackgroundTheme(context) + 1;
		
		if(lastTheme > BACKGROUND_THEME_05)
			lastTheme = BACKGROUND_THEME_01;
		
		SharedPreferences prefs = context.getSharedPreferences(PREF_DATA, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(BACKGROUND_THEME, lastTheme);
	    editor.commit();
	}
	
	//signal strength
	public static int getCellSignalStrength(int signalStrength) {
		// Both screens use the same bands: 0 gives antenna 0, 1 to 7 gives antenna 1, 8 to 15
		// gives antenna 2, and 16 to 23 gives antenna 3. For example, 12 gives antenna 2. Negative
		// values and values of 24 or more give antenna 0.
		int ret = R.drawable.sw1_antenna_0;
		
		Log.d( "signalDetect:", "signal strength = " + signalStrength);
		
		if(mScreenWidth == MN2_SIZE) {	
			if(signalStrength == 0)
				return ret;
			else if(signalStrength >= 1 && signalStrength < 8)
				ret = R.drawable.sw1_antenna_1;
			else if(signalStrength >= 8 && signalStrength < 16)
				ret = R.drawable.sw1_antenna_2;
			else if(signalStrength >= 16 && signalStrength < 24)
				ret = R.drawable.sw1_antenna_3;
		}
		else {
			if(signalStrength == 0)
				return R.drawable.sw2_antenna_0;
			else if(signalStrength >= 1 && signalStrength < 8)
				return R.drawable.sw2_antenna_1;
			else if(signalStrength >= 8 && signalStrength < 16)
				return R.drawable.sw2_antenna_2;
			else if(signalStrength >= 16 && signalStrength < 24)
				return R.drawable.sw2_antenna_3;
			else
				return R.drawable.sw2_antenna_0; 
		}
		
		return ret;
	}
	
	public static int getWifiSignalStrength(int signalStrength) {
		// Only negative values are banded, in steps of 20: -1 to -20 gives wifi 0, -21 to -40
		// gives wifi 1, and so on down to -81 to -100, which gives wifi 4. For example, -55 gives
		// wifi 2. Zero, positive values and values below -100 give wifi 0.
		int ret = R.drawable.sw1_wifi_0;
		
		if(mScreenWidth == MN2_SIZE) {
			if(signalStrength < 0 && signalStrength >= -20)
				ret = R.drawable.sw1_wifi_0;
			else if(signalStrength < -20 && signalStrength >= -40)
				ret = R.drawable.sw1_wifi_1;
			else if(signalStrength < -40 && signalStrength >= -60)
				ret = R.drawable.sw1_wifi_2;
			else if(signalStrength < -60 && signalStrength >= -80)
				ret = R.drawable.sw1_wifi_3;
			else if(signalStrength < -80 && signalStrength >= -100)
				ret = R.drawable.sw1_wifi_4;
		}
		else {
			if(signalStrength < 0 && signalStrength >= -20)
				ret = R.drawable.sw2_wifi_0;
			else if(signalStrength < -20 && signalStrength >= -40)
				ret = R.drawable.sw2_wifi_1;
			else if(signalStrength < -40 && signalStrength >= -60)
				ret = R.drawable.sw2_wifi_2;
			else if(signalStrength < -60 && signalStrength >= -80)
				ret = R.drawable.sw2_wifi_3;
			else if(signalStrength < -80 && signalStrength >= -100)
				ret = R.drawable.sw2_wifi_4;
			else
				ret = R.drawable.sw2_wifi_0;
		}
		
		return ret;
	}

	/**
	 * Returns the same sw2 icons whatever the screen width. NETWORK_NOTWORK and any unknown code
	 * give the limited-network icon.
	 */
	public static int getSignalTypeResId(int type) {
		int ret;
		
		switch(type) {
		case NetworkStatus.NETWORK_3G:
			ret = R.drawable.sw2_3g_icon;
			break;
		case NetworkStatus.NETWORK_LTE:
			ret = R.drawable.sw2_lte_icon;
			break;
		case NetworkStatus.NETWORK_WIFI:
			ret = R.drawable.sw2_wifi_icon;
			break;
		default:
			ret = R.drawable.sw2_network_limited_icon;
		}
		return ret;
	}
	
	public static int getDayofMonthResId(Context context) {
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		String day = "";
		
		// Pads the day to two digits so the resource name matches. For example, day 7 becomes
		// sw1_day_07 or sw2_day_07.
		if(currentDay < 10)
			day = "0" + String.valueOf(currentDay);
		else
			day = String.valueOf(currentDay);
		
		if(SCREEN_WATCH1 == mScreenWidth) {
			String ID = "sw1_day_" + day;
			// getIdentifier looks up the drawable by name and returns 0 if no such resource
			// exists.
			return context.getResources().getIdentifier(ID, "drawable", "kr.co.talvavan.sw.calendar3");
		}
		else {
			String ID = "sw2_day_" + day;
			return context.getResources().getIdentifier(ID, "drawable", "kr.co.talvavan.sw.calendar3");
		}
	}
	
	public static int getDayofWeekResId() {
		// Takes today's weekday from a Calendar built with the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
			
		if(SCREEN_WATCH1 == mScreenWidth)  {
			// Sunday is the final fallback, reached by the only weekday not matched above.
			return (currentDay == Calendar.MONDAY ? R.drawable.sw1_day_monday:
				currentDay == Calendar.TUESDAY ? R.drawable.sw1_day_tuesday:
					currentDay == Calendar.WEDNESDAY ? R.drawable.sw1_day_wednesday:
						currentDay == Calendar.THURSDAY ? R.drawable.sw1_day_thursday:
							currentDay == Calendar.FRIDAY ? R.drawable.sw1_day_friday:
								currentDay == Calendar.SATURDAY ? R.drawable.sw1_day_saturday:
									R.drawable.sw1_day_sunday);
		}
		else {
			return (currentDay == Calendar.MONDAY ? R.drawable.sw2_day_monday:
				currentDay == Calendar.TUESDAY ? R.drawable.sw2_day_tuesday:
					currentDay == Calendar.WEDNESDAY ? R.drawable.sw2_day_wednesday:
						currentDay == Calendar.THURSDAY ? R.drawable.sw2_day_thursday:
							currentDay == Calendar.FRIDAY ? R.drawable.sw2_day_friday:
								currentDay == Calendar.SATURDAY ? R.drawable.sw2_day_saturday:
									R.drawable.sw2_day_sunday);
		}
	}
}
