package base.sun.suncal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened by WakeReciever when the alarm fires: tells that the time in the sun is over.
 */
public class End extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);
        // The end screen shows with the support action bar hidden.
        getSupportActionBar().hide();
    }
}
