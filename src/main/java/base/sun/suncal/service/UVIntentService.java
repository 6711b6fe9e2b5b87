/*
 * Works out a time in minutes from stored preferences and a location, and broadcasts it on
 * "location_update" as the R.string.wynik extra, or a fixed code in its place. Settings come from
 * the "MyPrefs" file, and the position from manual "lon"/"lat" values or from GPSTracker. When
 * "TEST" is "false" the current date, time and index are saved as a snapshot and one calculation
 * runs. Otherwise the alarm and TimeService are stopped, the snapshot is recalculated to get a
 * dose curve, and a second calculation carries the dose reached so far.
 */
package base.sun.suncal.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import base.sun.suncal.R;
import base.sun.suncal.alarm.WakeReciever;
import base.sun.suncal.gps.GPSTracker;
import base.sun.suncal.solar.ErytTimeCalculator;

import java.util.List;

public class UVIntentService extends IntentService {
    /**
     * Same file name as TimeService.MyPREFERENCES, so both work on one preference file.
     */
    public static final String MyPREFERENCES = "MyPrefs";


    GPSTracker gps;
    double lat, lon;
    List out;

    public UVIntentService() {
        super("UVIntentService");
    }

    /**
     * Runs on IntentService's worker thread, one queued intent at a time; the intent's own extras
     * are never read, and every input comes from preferences.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {

        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        int zdrowie = sharedPref.getInt(getString(R.string.zdrowie), 0);
        int typ = sharedPref.getInt(getString(R.string.typ), 0);

        // Always 0 here and passed unchanged to every calculation.
        int pogoda = 0;

        String weatherChange=sharedPref.getString("TEST", "false");
        Log.d("WEATHER",(weatherChange ));
        String index = sharedPref.getString(getString(R.string.index), "0");
        Log.d("indexuv", index);


        int year = sharedPref.getInt(getString(R.string.year), 2016);
        // Date and time parts are stored as Strings and parsed; defaults such as "02" parse to 2,
        // and a non-numeric stored value throws NumberFormatException.
        int month = Integer.parseInt(sharedPref.getString(getString(R.string.moun), "02"));
        int day = Integer.parseInt(sharedPref.getString(getString(R.string.day), "07"));
        int hour = Integer.parseInt(sharedPref.getString(getString(R.string.hour), "02"));
        int minut = Integer.parseInt(sharedPref.getString(getString(R.string.minut), "02"));
        Boolean isSetLonLat=sharedPref.getBoolean("manual_lonlat", false);

        Log.d("KOLOR", year + " " + month + " " + day);


        Toast toast = Toast.makeText(getApplicationContext(), zdrowie + " " + pogoda, Toast.LENGTH_LONG);
        toast.show();

        // Fractional hour for the calculator: 14:30 gives 14 + 30/60.0 = 14.5, and the 60.0 keeps
        // the minutes from being truncated to 0.
        double decimalHour = hour + (minut / 60.0);
        Intent i = new Intent("location_update");


        // Manual coordinates take priority; the tracker is only asked for a location when
        // "manual_lonlat" is false.
        gps = new GPSTracker(UVIntentService.this);

        // Check if GPS enabled

        if (isSetLonLat) {
            // Stored as Strings; the defaults 21.01 and 51.01 apply when manual mode is on but no
            // value was saved.
            lon=Double.parseDouble(sharedPref.getString("lon", "21.01"));
            lat=Double.parseDouble(sharedPref.getString("lat", "51.01"));

        } else if (gps.canGetLocation()) {

            lon = gps.getLongitude();
            lat = gps.getLatitude();
        }else{
            // Each result is broadcast 101 times (0 to 100 inclusive); this one sends 9901 when no
            // location is available, and with no position there is nothing to calculate.
            for (int ij = 0; ij <= 100; ij++) {
                i.putExtra(getString(R.string.wynik), 9901);
                sendBroadcast(i);
            }
            return;
        }

        Log.d("LON", String.valueOf(lon));
        // Any "TEST" value other than exactly "false" takes the recalculation branch.
        if (weatherChange.equals("false")) {
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putInt("rok", year);
            editor.putString("miech", String.valueOf(month));
            editor.putString("dzien", String.valueOf(day));
            editor.putString("godz", String.valueOf(hour));
            editor.putString("minuty", String.valueOf(minut));
            editor.putString("TEST", "false");
            editor.putString("index_old", index);

            editor.commit();

            out = ErytTimeCalculator.calSolar(typ, lat, lon, year, month, day, decimalHour, Double.parseDouble(index), pogoda);
        } else {
            // A recalculation replaces the running countdown, so the wake alarm is cancelled and
            // TimeService stopped before new values are worked out.
            cancelAlarm();
            Intent intent = new Intent(this, TimeService.class);
            intent.putExtra("czyUruchomic", false);
            stopService(intent);
            Log.d("PONOWNIE", "OPALANIE");
            int yearOld = sharedPref.getInt("rok", 2016);
            int monthOld = Integer.parseInt(sharedPref.getString("miech", "02"));
            int dayOld = Integer.parseInt(sharedPref.getString("dzien", "07"));
            int hourOld = Integer.parseInt(sharedPref.getString("godz", "02"));
            int minutOld = Integer.parseInt(sharedPref.getString("minuty", "02"));

            double decimalHourOld = hourOld + (minutOld / 60.0);
            String indexOld = sharedPref.getString("index_old", "0");


            Log.d("YEAROLD", String.valueOf(yearOld));
            Log.d("YEAR", String.valueOf(yearOld));

            // Recomputes the saved session with its own date, time and index to get the dose array
            // in out.get(1), indexed by minute as the lookup below reads it.
            out = ErytTimeCalculator.calSolar(typ, lat, lon, yearOld, monthOld, dayOld, decimalHourOld, Double.parseDouble(indexOld), pogoda);

            double[] dose = (double[]) out.get(1);

            // Minutes elapsed since the saved start; 14:10 after 13:50 gives (1*60+10)-50 = 20.
            // Outside dose (an earlier hour, as after midnight or on a later day, or past its end)
            // no dose is carried.
            int itime = ((hour - hourOld) * 60 + minut) - minutOld;
            int ofset = itime >= 0 && itime < dose.length ? (int) dose[itime] : 0;
            // Runs with the current date, time and index, typ + 1, and the old dose array plus the
            // dose found at the elapsed minute.
            out = ErytTimeCalculator.calSolar(typ + 1, lat, lon, year, month, day, decimalHour, Double.parseDouble(index), pogoda, dose, ofset);
        }

        // Element 0 must be an Integer; the cast unboxes it, so a null there throws.
        int itimemed =(Integer) out.get(0);


        SharedPreferences.Editor editor = sharedPref.edit();

        // Saved even when a status code is broadcast in its place.
        editor.putInt("itimemed",  itimemed);
        editor.commit();

        // Checked in this order and the first match wins: a positive "zdrowie" sends 9200 whatever
        // the result; otherwise itimemed 1500 gives 9209, 999 gives 9202, and any other value
        // under 1000 is sent as is.
        if (zdrowie > 0) {
            for (int ij = 0; ij <= 100; ij++) {
                i.putExtra(getString(R.string.wynik), 9200);
                sendBroadcast(i);
            }
        } else if (lon==0) {
            for (int ij = 0; ij <= 100; ij++) {
                i.putExtra(getString(R.string.wynik), 9201);
                sendBroadcast(i);
            }
        } else if ( itimemed>= 1000) {
            for (int ij = 0; ij <= 100; ij++) {
                i.putExtra(getString(R.string.wynik), 9209);
                sendBroadcast(i);
            }
        } else if (itimemed == 999) {
            for (int ij = 0; ij <= 100; ij++) {
                i.putExtra(getString(R.string.wynik), 9202);
                sendBroadcast(i);
            }

        } else {
            for (int ij = 0; ij <= 100; ij++) {
                i.putExtra(getString(R.string.wynik), itimemed);
                sendBroadcast(i);
            }
        }

    }


    /**
     * Cancels a wake alarm only if it was set with an equal PendingIntent: a broadcast intent with
     * WAKE_INTENT as its action, no component and request code 0.
     */
    public void cancelAlarm() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setAction replaces the ACTION_VIEW from the constructor, so only WAKE_INTENT takes part
        // in matching.
        intent.setAction(WakeReciever.WAKE_INTENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getBaseContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }


}
