/*
 * Walks the survey screens and the UV entry screen as a person taps them. Each test checks what
 * the screen stores in the MyPrefs preferences and which activity it opens next. Tiles are tapped
 * through Ui.tile, buttons are found by their text with Ui.press, and started activities are
 * popped with Ui.next, so each check sees only the step before it. Robolectric gives every test a
 * fresh application, so each test starts with empty preferences unless it writes them first.
 */
package base.sun.suncal;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import base.sun.suncal.service.TimeService;
import base.sun.suncal.service.UVIntentService;

import java.util.Calendar;

import static base.sun.suncal.Ui.next;
import static base.sun.suncal.Ui.prefs;
import static base.sun.suncal.Ui.press;
import static base.sun.suncal.Ui.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * Reads back which drawable resource the ImageView was given, through Robolectric's shadow of
     * the drawable.
     */
    private static int shown(Main2Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startSendsAFirstTimeUserToTheSurveyAndLaterShowsTheStoredChoices() {
        // With no preferences written, kiedy is unset, and opening the main screen forwards to the
        // health survey.
        Robolectric.setupActivity(Main2Activity.class);
        assertEquals(MainActivity.class.getName(), next());

        // Each stored choice is shown with the drawable numbered one higher: zdrowie 2 gives
        // opalanie_3, typ 5 gives typ_6 and pogoda 3 gives pogoda_4.
        prefs().edit().putInt("kiedy", 1).putInt("zdrowie", 2).putInt("typ", 5).putInt("pogoda", 3).commit();
        Main2Activity main = Robolectric.setupActivity(Main2Activity.class);
        assertNull(next());
        assertEquals(R.drawable.opalanie_3, shown(main, R.id.health_type));
        assertEquals(R.drawable.typ_6, shown(main, R.id.skin_type));
        assertEquals(R.drawable.pogoda_4, shown(main, R.id.weather_type));
    }

    @Test
    public void healthSurveyGoesOnWhenHealthyAndWarnsOtherwise() {
        MainActivity survey = Robolectric.setupActivity(MainActivity.class);
        // Tile 0 on the health survey carries no warning, so Next goes straight on to Typ and
        // risik is stored as 0.
        tile(survey, 0).performClick();
        press(survey, R.string.button_dalej);
        assertEquals(Typ.class.getName(), next());
        assertEquals(0, prefs().getInt("risik", -1));
        assertEquals(0, prefs().getInt("zdrowie", -1));

        // The choice is stored at the tap, before Next is pressed.
        tile(survey, 2).performClick();
        assertEquals(2, prefs().getInt("zdrowie", -1));
        press(survey, R.string.button_dalej);
        assertNull(next());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the warning dialog stores risik 1 and reopens the health survey; idling first
        // lets anything the click posted run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(1, prefs().getInt("risik", -1));
        assertEquals(MainActivity.class.getName(), next());

        // Going back to the menu from a fresh health survey leaves risik at 0 again.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        press(again, R.string.button_menu);
        assertEquals(Main2Activity.class.getName(), next());
        assertEquals(0, prefs().getInt("risik", -1));
    }

    @Test
    public void skinTypeIsStoredAndDimmedAndItsNextContinuesARunningCountdown() {
        Typ typ = Robolectric.setupActivity(Typ.class);
        tile(typ, 5).performClick();
        // Tapping a second tile must move the dimming: only tile 3 stays at alpha 0.4, and tile 5
        // goes back to 1.0.
        tile(typ, 3).performClick();
        assertEquals(3, prefs().getInt("typ", -1));
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 3 ? 0.4f : 1.0f, tile(typ, i).getAlpha(), 0.001f);
        }
        press(typ, R.string.button_menu);
        assertEquals(Main2Activity.class.getName(), next());

        // With a countdown running, Next on Typ leads to Index with changeWeather set. The service
        // is destroyed before anything idles the looper. The same Intent builds Index so that its
        // extras reach the screen.
        TimeService countdown = Ui.countdown("30");
        press(typ, R.string.button_dalej);
        countdown.onDestroy();
        Intent toIndex = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Index.class.getName(), toIndex.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(Index.class, toIndex).setup().get().changeWeather);
    }

    /** Half a phone's height, as in split screen: the second row of tiles is not laid out. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void aTileIsChosenWhileOthersAreNotLaidOut() {
        // One tap on tile 1 must store 1 under each screen's key and dim that tile, and the key is
        // named in the failure message.
        Class<?>[] screens = {MainActivity.class, Typ.class, Pogoda.class};
        String[] keys = {"zdrowie", "typ", "pogoda"};
        for (int i = 0; i < screens.length; i++) {
            android.app.Activity screen = Robolectric.setupActivity(screens[i].asSubclass(android.app.Activity.class));
            tile(screen, 1).performClick();
            assertEquals(keys[i], 1, prefs().getInt(keys[i], -1));
            assertEquals(0.4f, tile(screen, 1).getAlpha(), 0.001f);
        }
    }

    @Test
    public void weatherIsStoredAndCountsTheVisit() {
        Pogoda weather = Robolectric.setupActivity(Pogoda.class);
        // Merely opening the weather screen sets kiedy to 1, before any tile is tapped.
        assertEquals(1, prefs().getInt("kiedy", 0));
        tile(weather, 4).performClick();
        assertEquals(4, prefs().getInt("pogoda", -1));
        press(weather, R.string.button_dalej);
        assertEquals(Index.class.getName(), next());
        press(weather, R.string.button_menu);
        assertEquals(Main2Activity.class.getName(), next());
    }

    @Test
    public void listSurveysStoreTheChoiceAndGoOnFromTheTap() {
        Class<?>[] screens = {Wiek.class, Ile.class, Kolor.class, Ubranie.class};
        String[] keys = {"wiek", "ile", "kolor", "ubranie"};
        Class<?>[] nexts = {Typ.class, Kolor.class, Ubranie.class, Pogoda.class};
        for (int i = 0; i < screens.length; i++) {
            android.app.Activity screen = Robolectric.setupActivity(screens[i].asSubclass(android.app.Activity.class));
            // These screens hide their button row, so the tap on a tile itself stores the choice
            // and opens the next screen.
            assertEquals(View.GONE, screen.findViewById(R.id.buttons).getVisibility());
            tile(screen, 1).performClick();
            assertEquals(keys[i], 1, prefs().getInt(keys[i], -1));
            assertEquals(nexts[i].getName(), next());
        }
    }

    @Test
    public void uvEntryStoresWhatTheCalculationReadsAndStartsIt() {
        Index index = Robolectric.setupActivity(Index.class);
        ((EditText) index.findViewById(R.id.uvIndex)).setText("6.5");
        // With only the UV index typed, Calculate stores it as text and counts the visit in kiedy.
        // It takes the current year, marks TEST "false" and manual_lonlat false, then starts
        // UVIntentService and returns to the main screen.
        press(index, R.string.button_oblicz);
        assertEquals("6.5", prefs().getString("index", null));
        assertEquals(1, prefs().getInt("kiedy", 0));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), prefs().getInt("year", 0));
        assertEquals("false", prefs().getString("TEST", null));
        assertFalse(prefs().getBoolean("manual_lonlat", true));
        assertEquals(UVIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(Main2Activity.class.getName(), next());

        // Opened with newCal, the screen takes a date, time and position by hand. Ticking checkBox
        // stores the year as an int, the month, day, hour and minute as strings, and TEST "true".
        // Ticking checkBoxLonLat stores lat, lon and manual_lonlat true, and kiedy counts up from
        // 1 to 2.
        index = Robolectric.buildActivity(Index.class, new Intent().putExtra("newCal", true)).setup().get();
        int[] ids = {R.id.uvIndex, R.id.rok, R.id.mies, R.id.dzien, R.id.godzina, R.id.minut, R.id.lat, R.id.lon};
        String[] typed = {"3", "2016", "6", "21", "10", "5", "52.2", "21.0"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) index.findViewById(ids[i])).setText(typed[i]);
        }
        index.findViewById(R.id.checkBox).performClick();
        index.findViewById(R.id.checkBoxLonLat).performClick();
        press(index, R.string.button_oblicz);
        assertEquals(2, prefs().getInt("kiedy", 0));
        assertEquals(2016, prefs().getInt("year", 0));
        assertEquals("6", prefs().getString("moun", null));
        assertEquals("21", prefs().getString("day", null));
        assertEquals("10", prefs().getString("hour", null));
        assertEquals("5", prefs().getString("minut", null));
        assertEquals("true", prefs().getString("TEST", null));
        assertTrue(prefs().getBoolean("manual_lonlat", false));
        assertEquals("52.2", prefs().getString("lat", null));
        assertEquals("21.0", prefs().getString("lon", null));
        assertEquals(Main2Activity.class.getName(), next());
    }

    @Test
    public void uvEntryWithAFieldLeftEmptyAsksForANumberAndStartsNothing() {
        // Three presses, each with one required field empty: no UV index, then empty date fields
        // with checkBox ticked, then empty lat and lon with only checkBoxLonLat ticked. Each press
        // must toast index_liczby and start nothing.
        Index index = Robolectric.setupActivity(Index.class);
        press(index, R.string.button_oblicz);
        ((EditText) index.findViewById(R.id.uvIndex)).setText("6");
        index.findViewById(R.id.checkBox).performClick();
        press(index, R.string.button_oblicz);
        index.findViewById(R.id.checkBox).performClick();
        index.findViewById(R.id.checkBoxLonLat).performClick();
        press(index, R.string.button_oblicz);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(next());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.index_liczby), ShadowToast.getTextOfLatestToast());
    }
}
