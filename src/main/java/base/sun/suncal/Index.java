/*
 * Collects the UV index, an optional manual date and time, and an optional manual latitude and
 * longitude. It saves them to the shared preferences file, then starts UVIntentService and opens
 * Main2Activity. onCreate only reads the newCal extra, which callers in Main2Activity may set;
 * onEnterIndex, the button handler, checks the numbers, saves and moves on. The service is started
 * after the second commit, so the values saved here are already written when it starts.
 */
package base.sun.suncal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import base.sun.suncal.service.UVIntentService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Index extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyPrefs" ;
    Boolean changeWeather;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        getSupportActionBar().hide();
        // newCal reads as false when the caller puts no extra, as onWeather in Main2Activity does;
        // the flag is later saved as the string TEST.
        changeWeather = getIntent().getBooleanExtra("newCal", false);
        Log.d("ch", String.valueOf(changeWeather));
    }
    public void onEnterIndex(View view){

        EditText uvIndex = (EditText) findViewById(R.id.uvIndex);
        String uv = uvIndex.getText().toString();
        String rokX = "";
        String moun = "";
        String day = "";
        String hour = "";
        String minut = "";
        String lat = "";
        String lon = "";
        int rok = 0;

        // The calculation reads what is typed here as numbers: with a field it uses left empty or
        // not a number, the user is asked for numbers and nothing is stored or started.
        try {
            Double.parseDouble(uv);
            if (((CheckBox) findViewById(R.id.checkBox)).isChecked()) {
                for (int id : new int[]{R.id.rok, R.id.mies, R.id.dzien, R.id.godzina, R.id.minut}) {
                    Integer.parseInt(((EditText) findViewById(id)).getText().toString());
                }
            }
            if (((CheckBox) findViewById(R.id.checkBoxLonLat)).isChecked()) {
                Double.parseDouble(((EditText) findViewById(R.id.lat)).getText().toString());
                Double.parseDouble(((EditText) findViewById(R.id.lon)).getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.index_liczby), Toast.LENGTH_LONG).show();
            return;
        }

        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(getString(R.string.index),uv );
        // kiedy counts how often values were saved here: 0 on first use becomes 1. Main2Activity
        // sends the user to MainActivity while this count is still 0.
        int kiedy = sharedPref.getInt(getString(R.string.kiedy), 0);
        kiedy++;
        editor.putInt(getString(R.string.kiedy),kiedy );
        // This first commit saves the UV text and the counter.
        editor.commit();

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);

        if (checkBox.isChecked()){
            // Unticking the box after reading it makes the next visit use the current GMT time
            // unless the user ticks it again.
            checkBox.setChecked(false);

            EditText rokIndex = (EditText) findViewById(R.id.rok);
            rokX = rokIndex.getText().toString();
            // A number: it was checked above.
            rok = Integer.parseInt(rokX);

            EditText miIndex = (EditText) findViewById(R.id.mies);
            moun = miIndex.getText().toString();

            EditText dayIndex = (EditText) findViewById(R.id.dzien);
            day =  dayIndex.getText().toString();

            EditText hourIndex = (EditText) findViewById(R.id.godzina);
            hour =hourIndex.getText().toString();

            EditText minIndex = (EditText) findViewById(R.id.minut);
            minut = minIndex.getText().toString();

            // Only the year is stored as an int; month, day, hour and minute keep the text as
            // typed, so a typed 03 is saved as 03, not 3.
            editor.putInt(getString(R.string.year),rok );
            editor.putString(getString(R.string.moun),moun);
            editor.putString(getString(R.string.day),day);
            editor.putString(getString(R.string.hour),hour);
            editor.putString(getString(R.string.minut),minut);
            // The same TEST string is written in both branches: true only when the caller passed
            // newCal true.
            if(changeWeather){
                Log.d("NEW AERE", "NOEW");
                editor.putString("TEST","true");
            }else{
                editor.putString("TEST","false");
            }

        }else{
            Log.d("WYKONUJE TO","");
            // The date in GMT, as the hour and minute below are.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            int day2 = calendar.get(Calendar.DATE);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March reads 2 and is stored as 3, in line with a
            // month typed by hand.
            int month = calendar.get(Calendar.MONTH) +1 ;

            // current time of day in GMT
            DateFormat f1 = new SimpleDateFormat("HH");
            DateFormat f2 = new SimpleDateFormat("mm");
            f1.setTimeZone(TimeZone.getTimeZone("GMT"));
            f2.setTimeZone(TimeZone.getTimeZone("GMT"));
            hour   = f1.format(System.currentTimeMillis());
            // Both patterns give two-digit text, so 9:05 GMT is stored as 09 and 05.
            minut   = f2.format(System.currentTimeMillis());

            editor.putInt(getString(R.string.year),year );
            editor.putString(getString(R.string.moun),String.valueOf(month));
            editor.putString(getString(R.string.day),String.valueOf(day2));
            editor.putString(getString(R.string.hour),hour);
            editor.putString(getString(R.string.minut),minut);

            if(changeWeather){

                editor.putString("TEST","true");
            }else{
                editor.putString("TEST","false");
            }
        }

        CheckBox checkBoxLonLat = (CheckBox) findViewById(R.id.checkBoxLonLat);

        if (checkBoxLonLat.isChecked()){
            checkBoxLonLat.setChecked(false);
            // manual_lonlat tells readers whether the lon and lat keys hold values from this
            // entry; when false, those keys are left as they were and not cleared.
            editor.putBoolean("manual_lonlat", true);
            EditText longitude = (EditText) findViewById(R.id.lon);
            lon = longitude.getText().toString();
            EditText latitude = (EditText) findViewById(R.id.lat);
            lat = latitude.getText().toString();


            // Latitude and longitude are kept as the typed text; the check at the top only made
            // sure each parses as a double.
            editor.putString("lon",lon);
            editor.putString("lat",lat);
        }else{
            editor.putBoolean("manual_lonlat", false);
        }

        editor.commit();

        // The toast echoes the UV value exactly as typed.
        Toast.makeText(getApplicationContext(),uv, Toast.LENGTH_LONG).show();

        Intent service = new Intent(this, UVIntentService.class);
        startService(service);

        Intent appIntent = new Intent(this, Main2Activity.class);
        startActivity(appIntent);

    }
}
