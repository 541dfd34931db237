/*
 * On any broadcast it receives, cancels and then re-creates a repeating alarm that starts
 * SyncNotifyService every five minutes. Start and stop build matching PendingIntents, with the
 * same request code 8996 and the same target, so the cancel matches the alarm that start set.
 */
package com.aa1993.network1993.ips_mib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AutoStartWsNotifyReceiver extends BroadcastReceiver {
    private static int sync_frequency = 5 * (60 * 1000);   // 5 min by default.
    @Override
    public void onReceive(Context context, Intent intent) {
        // Cancelling first and then starting resets the schedule, so the next run comes one full
        // interval after this broadcast.
        scheduleTaskStop(context);
        scheduleTaskStart(context);
    }

    static void scheduleTaskStart(Context ctx) {
        // The value is reset to 300000 ms on each call, whatever it held before.
        sync_frequency = 5 * (60 * 1000);  // 5 min by default.
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctx, SyncNotifyService.class);
        PendingIntent pi = PendingIntent.getService(ctx, 8996, i, 0);
        // ELAPSED_REALTIME does not wake the device; the first run is at now + 300000 ms, then
        // every 300000 ms after that.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + sync_frequency, sync_frequency, pi);
    }

    static void scheduleTaskStop(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctx, SyncNotifyService.class);
        PendingIntent pi = PendingIntent.getService(ctx, 8996, i, 0);
        am.cancel(pi);
    }
}
