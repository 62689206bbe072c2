/*
 * Keeps the first day of the week and the last shown screen as ints in the private CalendarPref
 * preferences file. The start day is a Calendar day constant. MonthlyScene reads it to lay out the
 * grid, and getWeekList reads it to order the seven header letters. The setters use commit, which
 * writes the value before returning.
 */
package kr.co.talvavan.sw.calendar3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class PrefInfo {
	public static final String LAST_SCREEN = "last_screen";
	
	private static final String PreferencesKey = "CalendarPref";
	
	//first day of week
	private static final String FIRST_DAY_OF_WEEK = "first day of week";
	public static int getStartDay(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PreferencesKey, Context.MODE_PRIVATE);
		// Returns Calendar.SUNDAY when no start day is stored.
		return prefs.getInt(FIRST_DAY_OF_WEEK, Calendar.SUNDAY);
	}
	
	public static void setStartDay(Context context, int startDay) {
		SharedPreferences prefs = context.getSharedPreferences(PreferencesKey, Context.MODE_PRIVATE);
		prefs.edit().putInt(FIRST_DAY_OF_WEEK, startDay).commit();
	}
	
	public static String[] getWeekList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PreferencesKey, Context.MODE_PRIVATE);
		int startDay = prefs.getInt(FIRST_DAY_OF_WEEK, Calendar.SUNDAY);
		
		// Any stored value other than SUNDAY gives the Monday-first order, which matches the red
		// Sunday column MonthlyScene uses in that case.
		if(startDay == Calendar.SUNDAY) {
			String sunday = "S";
			String monday = "M";
			String tuesday = "T";
			String wednesday = "W";
			String thursday = "T";
			String friday = "F";
			String saturday = "S";
			
			return new String[] {sunday, monday, tuesday, wednesday, thursday, friday, saturday};
		}
		else {
			String monday = "M";
			String tuesday = "T";
			String wednesday = "W";
			String thursday = "T";
			String friday = "F";
			String saturday = "S";
			String sunday = "S";
			
			return new String[] {monday, tuesday, wednesday, thursday, friday, saturday, sunday};
		}
	}
	
	//LAST_SCREEN
	public static int getLastScreen(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PreferencesKey, Context.MODE_PRIVATE);
		// Returns 0 when no screen has been saved.
		return prefs.getInt(LAST_SCREEN, 0);
	}
	
	public static void setLastScreen(Context context, int currentScreen) {
		SharedPreferences prefs = context.getSharedPreferences(PreferencesKey, Context.MODE_PRIVATE);
		prefs.edit().putInt(LAST_SCREEN, currentScreen).commit();
	}
	
}
