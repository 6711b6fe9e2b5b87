/*
 * Runs UVIntentService and TimeService under Robolectric and checks what they hand to the rest of
 * the app. That covers the result broadcasts, the stored itimemed, the alarm and countdown they
 * cancel, and the countdown's texts and notifications. calculate() writes the date and time Index
 * would store and collects every broadcast the service sends. minutes() asks ErytTimeCalculator
 * directly for the number the service is expected to broadcast.
 */
package base.sun.suncal.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import base.sun.suncal.Index;
import base.sun.suncal.Main2Activity;
import base.sun.suncal.R;
import base.sun.suncal.Ui;
import base.sun.suncal.solar.ErytTimeCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static base.sun.suncal.Ui.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores what Index stores for 21 June 2016 (GMT), then runs the calculation. */
    private List<Integer> calculate(String uv, String hour, String minute) {
        prefs().edit().putString("index", uv).putInt("year", 2016).putString("moun", "6").putString("day", "21")
                .putString("hour", hour).putString("minut", minute).commit();
        List<Integer> results = new ArrayList<>();
        // A phone parcels each broadcast as it is sent; Robolectric hands on the Intent itself,
        // which the service goes on changing, so the results are read as they are sent.
        UVIntentService service = new UVIntentService() {
            @Override
            public void sendBroadcast(Intent intent) {
                assertEquals("location_update", intent.getAction());
                results.add(intent.getIntExtra("wynik", -1));
            }
        };
        // create() then handleIntent() runs the work on the test thread, so the list is complete
        // when this returns.
        IntentServiceController.of(service, new Intent()).create().handleIntent();
        return results;
    }

    /** What Index stores for a position typed by hand. */
    private static void positionByHand() {
        prefs().edit().putBoolean("manual_lonlat", true).putString("lat", "52.2").putString("lon", "21.0").commit();
    }

    /**
     * The same calculation with longitude 21.0 and 21 June 2016 fixed; its first element is the
     * value a broadcast is expected to carry.
     */
    private static int minutes(int typ, double lat, double hour, double uv) {
        return (Integer) ErytTimeCalculator.calSolar(typ, lat, 21.0, 2016, 6, 21, hour, uv, 0).get(0);
    }

    @Test
    public void calculationTakesThePositionFromTheProviderOrByHand() {
        prefs().edit().putInt("typ", 1).commit();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.2);
        here.setLongitude(21.0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        int expected = minutes(1, 52.2, 10.0, 3);
        // Makes latitude matter: had 21.0, the longitude, been used as latitude, the result would
        // differ and the test would see it.
        assertTrue(expected != minutes(1, 21.0, 10.0, 3));

        // All 101 broadcasts carry the same minutes, and that value is also stored as itimemed.
        assertEquals(Collections.nCopies(101, expected), calculate("3", "10", "0"));
        assertEquals(expected, prefs().getInt("itimemed", 0));

        positionByHand();
        // With the GPS fix cleared, the same minutes must come from the position typed by hand.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        assertEquals(Collections.nCopies(101, expected), calculate("3", "10", "0"));
    }

    @Test
    public void calculationSendsACodeForEachCaseItCannotTime() {
        // Neither a provider fix nor a position by hand.
        assertEquals(Collections.nCopies(101, 9901), calculate("3", "10", "0"));

        positionByHand();
        // Passed to the calculator directly, the same inputs give 999 (UV 1 at 16:00) and 9998 (UV
        // 30) in ErytTimeCalculatorTest. zdrowie 1 gives 9200 even for inputs that otherwise yield
        // minutes.
        assertEquals(Collections.nCopies(101, 9202), calculate("1", "16", "0"));
        assertEquals(Collections.nCopies(101, 9209), calculate("30", "10", "0"));
        prefs().edit().putInt("zdrowie", 1).commit();
        assertEquals(Collections.nCopies(101, 9200), calculate("3", "10", "0"));
    }

    @Test
    public void continuedSessionStopsTheCountdownAndCarriesTheDoseTaken() {
        prefs().edit().putInt("typ", 0).commit();
        positionByHand();
        // A first calculation at 10:00 with UV 6, then an alarm as the main screen sets one after
        // a result, so there is a session to continue.
        int fresh = calculate("6", "10", "0").get(0);
        Main2Activity main = Robolectric.setupActivity(Main2Activity.class);
        main.newAlarm("55");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // TEST "true", as Index stores for a date typed by hand, makes the run at 10:10 a
        // continuation. It must cancel the alarm, stop TimeService and return about ten fewer
        // minutes: if the first run gave 40, 30 within 1.
        prefs().edit().putString("TEST", "true").commit();
        int left = calculate("6", "10", "10").get(0);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("10 minutes after " + fresh, fresh - 10, left, 1);
        // Resumed at an earlier hour (GMT), as after midnight or on a later day: no dose is carried.
        assertEquals(minutes(0, 52.2, 9.0, 6), (int) calculate("6", "9", "0").get(0));
    }

    @Test
    public void countdownAnnouncesTheMinutesLeftAndStopsAtZero() {
        prefs().edit().putInt("kiedy", 1).commit();
        Main2Activity main = Robolectric.setupActivity(Main2Activity.class);
        TextView shown = (TextView) main.findViewById(R.id.czas_opalania);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // run_service is already set by the time onStartCommand returns.
        TimeService countdown = Ui.countdown("2");
        assertTrue(prefs().getBoolean("run_service", false));
        // Start during a countdown opens Index with newCal true.
        Ui.press(main, R.string.button_start);
        Intent toIndex = shadowOf(app).getNextStartedActivity();
        assertEquals(Index.class.getName(), toIndex.getComponent().getClassName());
        assertTrue(toIndex.getBooleanExtra("newCal", false));

        // In each pass, two queued tasks bring the text and a notification to the minutes left,
        // and two more must post no new notification. Moving startTime a minute back then makes
        // the passes show 2, 1 and 0.
        for (int left = 2; left >= 0; left--) {
            looper.runOneTask();
            looper.runOneTask();
            assertEquals(left + " minutes", shown.getText().toString());
            Notification n = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Time in the sun left: " + left + " minutes", shadowOf(n).getContentText().toString());
            notifications.cancelAll();
            looper.runOneTask();
            looper.runOneTask();
            assertEquals("one notification a minute", 0, shadowOf(notifications).size());
            countdown.startTime -= 60_000;
        }
        // Reaching 0 stops the service.
        assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Once risik is set, the next two queued tasks show the health-risk text in place of
        // minutes.
        prefs().edit().putInt("risik", 1).commit();
        looper.runOneTask();
        looper.runOneTask();
        assertEquals(main.getString(R.string.dialog_unikaj_opalania), shown.getText().toString());
    }

    @Test
    public void mainScreenStopsARunningCountdownAfterAHealthRisk() {
        TimeService countdown = Ui.countdown("30");
        // Its loop reposts itself at once and so never lets a new screen's looper idle: take the
        // pending pass off the queue, as if the screen opened between two passes.
        ReflectionHelpers.<Handler>getField(countdown, "customHandler").removeCallbacksAndMessages(null);
        // Opening the main screen with risik set must stop the running countdown with an intent
        // whose czyUruchomic is false; destroying the service then clears run_service.
        prefs().edit().putInt("kiedy", 1).putInt("risik", 1).commit();
        Robolectric.setupActivity(Main2Activity.class);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(TimeService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(stopped.getBooleanExtra("czyUruchomic", true));

        countdown.onDestroy();
        assertFalse(prefs().getBoolean("run_service", true));
    }
}
