/*
 * Lets the user choose whether the week starts on Sunday or Monday and keeps that choice as an int
 * in the private "CalendarPref" SharedPreferences. On creation it loads the preference layout,
 * reads the stored day (defaulting to Calendar.SUNDAY), builds a two-item list labelled with the
 * locale's weekday names, and shows the current choice as the summary. The change listener writes
 * the new day to those preferences itself and refreshes the list's value and summary.
 */
package kr.co.talvavan.sw.calendar3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Calendar extension PreferenceActivity.
 */
public class CalendarPreferenceActivity extends PreferenceActivity {

    private static final String FIRST_DAY_OF_WEEK = "first day of week";
    private static final String PreferencesKey = "CalendarPref";

    private SharedPreferences mPrefs;

    private ListPreference mPrefFirstDayOfWeek;
    private int mStartDay;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference);

        mPrefs = getSharedPreferences(PreferencesKey, Context.MODE_PRIVATE);
        mStartDay = mPrefs.getInt(FIRST_DAY_OF_WEEK, Calendar.SUNDAY);

        String[] entryValues = new String[] { String.valueOf(Calendar.SUNDAY),
                String.valueOf(Calendar.MONDAY) };
        // getWeekdays is indexed by the Calendar day constants (SUNDAY is 1, MONDAY is 2, and
        // index 0 holds no day), so the constants can pick the names directly.
        String[] entries = DateFormatSymbols.getInstance().getWeekdays();
        entries = new String[] { entries[Calendar.SUNDAY], entries[Calendar.MONDAY] };

        mPrefFirstDayOfWeek = (ListPreference) findPreference(getResources().getString(
                R.string.preference_key_first_day));
        mPrefFirstDayOfWeek.setEntryValues(entryValues);
        mPrefFirstDayOfWeek.setEntries(entries);
        mPrefFirstDayOfWeek.setValue(String.valueOf(mStartDay));
        // Subtracting SUNDAY maps the stored constant onto the two-element array: SUNDAY 1 gives
        // index 0 and MONDAY 2 gives index 1, so only those two stored values fit.
        mPrefFirstDayOfWeek.setSummary(entries[mStartDay - Calendar.SUNDAY]);
        mPrefFirstDayOfWeek
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        mStartDay = Integer.parseInt(newValue.toString());
                        mPrefs.edit()
                                .putInt(FIRST_DAY_OF_WEEK, mStartDay)
                                .apply();
                        mPrefFirstDayOfWeek.setValue(String.valueOf(mStartDay));
                        mPrefFirstDayOfWeek.setSummary(mPrefFirstDayOfWeek.getEntries()[mStartDay
                                - Calendar.SUNDAY]);
                        // Returning false stops the ListPreference from saving the value in its
                        // own storage, because the value has already been written to mPrefs and
                        // set on the list above.
                        return false;
                    }

                });
    }

}
