/*
 * Drives Main2Activity under Robolectric as a user and the calculation service would. Broadcasts
 * carrying a result code or a number of minutes update its text, and the 101st result schedules
 * the wake alarm and starts the countdown service. A fired alarm vibrates, notifies and opens End,
 * and the menu buttons open their screens unless risik is set. Every test starts from the screen
 * opened in open(), and next() from Ui pops started activities one at a time, so each assertion
 * sees only what the step before it opened.
 */
package base.sun.suncal;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import base.sun.suncal.alarm.WakeReciever;
import base.sun.suncal.service.TimeService;

import static base.sun.suncal.Ui.next;
import static base.sun.suncal.Ui.prefs;
import static base.sun.suncal.Ui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Main2Activity> screen;
    private Main2Activity main;

    @Before
    public void open() {
        // With kiedy set, the screen stays open; SurveyTest shows that without it the screen sends
        // a first-time user to the survey instead.
        prefs().edit().putInt("kiedy", 1).commit();
        screen = Robolectric.buildActivity(Main2Activity.class).setup();
        main = screen.get();
    }

    /**
     * Sends a result as the calculation service does, then idles the main looper so the registered
     * receiver runs before the text is read.
     */
    private String result(int wynik) {
        app.sendBroadcast(new Intent("location_update").putExtra("wynik", wynik));
        idleMainLooper();
        return ((TextView) main.findViewById(R.id.czas_opalania)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void resultsAreShownAndThe101stSetsTheAlarmAndTheCountdown() {
        // Results must still arrive after the screen has gone through a pause and resume cycle.
        screen.pause().resume();
        assertEquals("You can stay in the sun for 45 minutes", result(45));
        int[] codes = {9200, 9201, 9202, 9209, 9901};
        int[] texts = {R.string.dialog_unikaj_opalania, R.string.main_menu_sprawdz_gps,
                R.string.main_menu_brak_warunkow, R.string.dialog_check_uvi_rec, R.string.main_menu_brak_gps};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(main.getString(texts[i]), result(codes[i]));
        }
        // Results so far are 1 + 5 above, and 94 more here (7 to 100) make 100, which must not yet
        // set anything.
        for (int i = 7; i <= 100; i++) {
            result(40);
        }
        assertNull(alarms().getNextScheduledAlarm());
        assertNull(shadowOf(app).getNextStartedService());

        // The 101st result, matching the 101 broadcasts ServicesTest expects from one calculation,
        // is the one that schedules the alarm and hands its minutes to TimeService as a string.
        result(40);
        Intent wake = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WakeReciever.WAKE_INTENT, wake.getAction());
        Intent countdown = shadowOf(app).getNextStartedService();
        assertEquals(TimeService.class.getName(), countdown.getComponent().getClassName());
        assertEquals("40", countdown.getStringExtra("erytTime"));
        assertTrue(countdown.getBooleanExtra("czyUruchomic", false));
    }

    @Test
    public void firedAlarmVibratesNotifiesAndOpensTheEndScreen() throws Exception {
        main.newAlarm("45");
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        // A second alarm must release the wake lock taken for the first and hold its own.
        main.newAlarm("30");
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertFalse(first.isHeld());
        assertTrue(screenOn.isHeld());
        // Fires the alarm by sending its PendingIntent, then idles so the receiver's work runs.
        alarms().getNextScheduledAlarm().operation.send();
        idleMainLooper();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(2000, shadowOf(vibrator).getMilliseconds());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("End sun bathing",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
        assertEquals(End.class.getName(), next());
        // Destroying the screen must release the lock still held.
        screen.destroy();
        assertFalse(screenOn.isHeld());
    }

    @Test
    public void buttonsOpenTheirScreensUnlessAHealthRiskWasConfirmed() {
        main.findViewById(R.id.skin_type).performClick();
        assertEquals(Typ.class.getName(), next());
        main.findViewById(R.id.weather_type).performClick();
        assertEquals(Index.class.getName(), next());
        main.findViewById(R.id.health_type).performClick();
        assertEquals(MainActivity.class.getName(), next());
        press(main, R.string.button_ankieta);
        assertEquals(MainActivity.class.getName(), next());
        // Start opens Index with no newCal extra at all, while the cloud button always sets one:
        // false with no itimemed stored, true once a time of 40 is stored.
        press(main, R.string.button_start);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(Index.class.getName(), start.getComponent().getClassName());
        assertFalse(start.hasExtra("newCal"));
        press(main, R.string.button_chmury);
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("newCal", true));
        prefs().edit().putInt("itimemed", 40).commit();
        press(main, R.string.button_chmury);
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("newCal", false));

        // With risik set, each of the four actions below opens nothing and shows the
        // dialog_unikaj_opalania text as a toast, four toasts in all.
        prefs().edit().putInt("risik", 1).commit();
        main.findViewById(R.id.skin_type).performClick();
        main.findViewById(R.id.weather_type).performClick();
        press(main, R.string.button_start);
        press(main, R.string.button_chmury);
        assertNull(next());
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.dialog_unikaj_opalania), ShadowToast.getTextOfLatestToast());
    }
}
