package base.sun.suncal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as the phone's launcher would, under Robolectric as the host, and
 * prints the screen it shows and the activity it opens next. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The launcher activity is looked up through the package manager, so the test follows
        // whatever the manifest declares rather than naming a class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("base.sun.suncal");
        // setup() takes the screen through create, start and resume and makes it visible, which
        // the isShown() check in printTexts needs.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Started: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        // Only the first activity started is reported, and it is taken off Robolectric's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Opened next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
