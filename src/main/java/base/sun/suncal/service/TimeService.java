/*
 * Counts down minutes in a started service. onCreate stamps the start time and posts a runnable,
 * onStartCommand stores the latest intent with its "erytTime" total and "czyUruchomic" flag, and
 * the runnable subtracts whole elapsed minutes from that total. Each pass broadcasts the remaining
 * minutes on "location_update2", posts a notification once per new minute and stops the service at
 * zero. The "run_service" preference mirrors whether the countdown runs; onDestroy clears it and
 * removes the runnable.
 */
package base.sun.suncal.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import base.sun.suncal.Index;
import base.sun.suncal.R;

public class TimeService extends Service {
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Built on the thread that constructs the service, the main thread, so the runnable runs there
     * between lifecycle callbacks.
     */
    private Handler customHandler = new Handler();

    long startTime;

    String fileName = "test";
    boolean czyUruchomic = false;
    Intent intentExtra;
    /**
     * Next whole-minute count that should get a notification; it starts at 0, so the first pass
     * notifies right away.
     */
    int ii=0;
    int wynik;


    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {
            // Read fresh on each pass from whichever intent was stored last; a missing extra makes
            // the unboxing cast throw.
            czyUruchomic=(boolean)intentExtra.getExtras().get("czyUruchomic");
            // String.valueOf then parseInt accepts the extra whether it was put as an int or as a
            // numeric String.
            wynik = Integer.parseInt(String.valueOf(intentExtra.getExtras().get("erytTime")));


        long timeMillis = System.currentTimeMillis();
        int secs = (int) ((timeMillis - startTime) / 1000);
        int mins = secs/ 60;
        int result = wynik-mins;
        // Example: wynik 30 and 125 s elapsed give mins 2 and result 28; the notification fires on
        // the first pass where mins reaches 2, then ii moves to 3.
        if (mins==ii){
            createNotification(result);
            ii++;
        }
            // stopService stops the service whatever extras the intent holds; this pass still
            // broadcasts 0, and onDestroy later removes the queued runnable.
            if (result==0){
                Intent intent = new Intent(getApplicationContext(), TimeService.class);
                intent.putExtra("czyUruchomic", false);
                stopService(intent);
            }

            Intent intent = new Intent("location_update2");
            intent.putExtra(getString(R.string.wynik), result);
            sendBroadcast(intent);

            // A delay of 0 requeues the runnable at once, so it runs again on the next pass of the
            // main looper for as long as the flag stays true.
            if (czyUruchomic) {
                customHandler.postDelayed(this, 0);
            }

        }

    };


    /**
     * Returns null, so a bind gets no interface; it still stores the intent and flag as
     * onStartCommand does and logs "erytTime" read as a String.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        intentExtra=intent;
        czyUruchomic=(boolean)intent.getExtras().get("czyUruchomic");
        String wynik2=intentExtra.getExtras().getString("erytTime");
        Log.d("WYNIK2", wynik2);


        return null;
    }

    /**
     * Replaces the stored intent and values on every start, so a new "erytTime" takes effect on
     * the next pass while startTime keeps its onCreate value. A restart after the process was
     * killed hands the last intent on again, so it is never null here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        intentExtra=intent;
        czyUruchomic=(boolean)intent.getExtras().get("czyUruchomic");
        wynik = Integer.parseInt(String.valueOf(intent.getExtras().get("erytTime")));
        // commit writes synchronously, so the flag is saved before the start returns.
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("run_service", czyUruchomic).commit();

        return START_REDELIVER_INTENT ;
    }

    @Override
    public void onCreate() {
        startTime = System.currentTimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

    }


    public void createNotification(int wynik) {
        Intent intent  = new Intent(this, Index.class);
        intent.putExtra("newCal", true);
        // A request code taken from the current time, truncated to int, gives each notification
        // its own PendingIntent instead of reusing one with the same code.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);

        Notification n = new NotificationCompat.Builder(this)
                .setTicker("new notification")
                .setContentTitle("Smart2")
                .setContentText(getString(R.string.notification_koniec) +" "+wynik+ " "+ getString(R.string.main_menu_minut))
                .setSmallIcon(R.drawable.ic_wb_sunny_black_24dp)
                .setContentIntent(pIntent)
                .addAction(R.mipmap.ic_launcher, getString(R.string.notification_zmiana), pIntent).build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Set on the built Notification, so tapping it dismisses it; id 0 makes each new minute's
        // notification replace the previous one.
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(0, n);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        customHandler.removeCallbacks(updateTimerThread);
        // Written as false so the preference no longer reports a running countdown once the
        // service is gone.
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("run_service", false).commit();

    }
}
