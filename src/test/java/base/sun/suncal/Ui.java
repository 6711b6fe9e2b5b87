package base.sun.suncal;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import base.sun.suncal.service.TimeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the screens, and what the phone shows of it. */
public final class Ui {
    private Ui() {
    }

    public static SharedPreferences prefs() {
        // The app's own preference file in private mode. The tests seed and read all stored state
        // through it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
    }

    /** Taps the button that shows the given text. */
    public static void press(Activity activity, int text) {
        // The first button in depth-first order whose text equals the string exactly is pressed. A
        // missing button fails with that text as the message.
        Button button = find(activity.getWindow().getDecorView(), activity.getString(text));
        assertNotNull(activity.getString(text), button);
        button.performClick();
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View tile(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only tiles on screen can be used.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Starts the countdown as the phone does: onCreate, then onStartCommand, and only then does
     * the main looper run what onCreate posted. Its loop reposts itself at once, so step it with
     * runOneTask and destroy the service before the looper idles.
     */
    public static TimeService countdown(String minutes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeService.class)
                .putExtra("czyUruchomic", true).putExtra("erytTime", minutes);
        TimeService service = Robolectric.buildService(TimeService.class, intent).get();
        // buildService only constructs the service, so onCreate is called by hand to keep the
        // order the phone uses.
        service.onCreate();
        assertEquals("a restart hands the intent on again", Service.START_REDELIVER_INTENT,
                service.onStartCommand(intent, 0, 1));
        return service;
    }

    /** The class name of the next activity started, or null. */
    public static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
