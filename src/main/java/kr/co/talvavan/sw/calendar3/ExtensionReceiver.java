package kr.co.talvavan.sw.calendar3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The received intent is forwarded to the {@link CalendarExtensionService} by
 * calling {@link Context#startService(Intent)}.
 */
public class ExtensionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Keeps the incoming action and extras but makes the intent explicit for
        // CalendarExtensionService.
        intent.setClass(context, CalendarExtensionService.class);
        context.startService(intent);
    }
}
