/*
 * Reacts to a broadcast by vibrating, posting a notification with the default notification sound,
 * waking the screen and opening the End activity, all in one onReceive pass and in that order.
 */
package base.sun.suncal.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import base.sun.suncal.End;
import base.sun.suncal.R;

public class WakeReciever extends BroadcastReceiver {

    /**
     * UVIntentService.cancelAlarm cancels alarms whose intent was built with this action.
     */
    public static final String WAKE_INTENT = "base.sun.suncal.WAKE";
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
// Vibrate for 2000 milliseconds
        v.vibrate(2000);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification n  = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_beach_access_white_24px)
                .setContentTitle("End sun bathing")
                .setContentText("")
                .setSound(soundUri)
                .build();

        // Id 0 is also the id TimeService posts its notifications under, so each replaces the
        // other.
        notificationManager.notify(0, n);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
//acquire will turn on the display
        wl.acquire();

        Intent i = new Intent(context, End.class);

        // Starting an activity from a receiver's context needs NEW_TASK, as there is no calling
        // activity task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);

        // Released right after the launch is requested, so the lock spans only these steps.
        wl.release();
    }



}
