/*
 * Main screen that shows the user's stored choices as images and the results received as
 * broadcasts. It also offers buttons that open the input screens. onCreate reads the preferences
 * file once to pick the zdrowie, typ and pogoda images and to show a warning when risik is 1;
 * onResume registers two receivers that rewrite the result text. On a minutes result the first
 * receiver can call newAlarm, which schedules a wake-up broadcast that many minutes ahead and
 * starts TimeService with the same minutes. risik also gates the buttons that open Typ and Index:
 * while it is not 0 they show a warning toast instead.
 */
package base.sun.suncal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.sun.suncal.alarm.WakeReciever;
import base.sun.suncal.service.TimeService;
import base.sun.suncal.solar.ErytTimeCalculator;

import java.util.Calendar;

public class Main2Activity extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Null until the first alarm; held from newAlarm until the next alarm replaces it or onDestroy
     * releases it.
     */
    private PowerManager.WakeLock wl;
    /**
     * Last result received, as text; the first receiver passes it to newAlarm, which parses it
     * back into minutes.
     */
    String wynik;
    String dataTime;
    TextView textView;
    SharedPreferences sharedPref;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver broadcastReceiver2;
    @Override
    protected void onResume() {
        super.onResume();

        // The receivers are created and registered once, at the first resume, and stay registered
        // until onDestroy, so that this screen gets the results while another screen is over it;
        // registering again on each resume would hand each broadcast to them twice.
        if(broadcastReceiver == null){
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every sender must attach extras; the int under the wynik key is either a
                    // status code handled by a case below or, for any other value, a number of
                    // minutes.
                    int code = intent.getExtras().getInt(getString(R.string.wynik));
                    wynik = String.valueOf(code);

                        switch (code) {
                            case 9200:
                                textView.setText(getString(R.string.dialog_unikaj_opalania));
                                break;
                            case 9201:
                                textView.setText(getString(R.string.main_menu_sprawdz_gps));
                                break;
                            case 9202:
                                textView.setText(getString(R.string.main_menu_brak_warunkow));
                                break;
                                case 9209:
                                    textView.setText(getString(R.string.dialog_check_uvi_rec));
                                    break;
                            case 9901:
                                textView.setText(getString(R.string.main_menu_brak_gps));
                                break;
                            default:
                                // Any value without its own case is taken as minutes: 25 shows the
                                // koniec_ekspozycji text, a space, 25, a space and the minutes
                                // label.
                                textView.setText(getString(R.string.main_menu_koniec_ekspozycji)+ " " + wynik + " " + getString(R.string.main_menu_minut));
                                // ik counts every broadcast, whatever its code, so the alarm and
                                // TimeService start only when a minutes value arrives while ik is
                                // exactly 100: the 101st broadcast, then the one 100 later.
                                // Resetting to 0 before the ik++ below leaves it at 1.
                                if(ik == 100) {
                                    newAlarm(wynik);
                                    Intent i = new Intent(getApplicationContext(), TimeService.class);
                                    i.putExtra("czyUruchomic", true);
                                    Log.d("ALARM USTAWIONY", wynik);
                                    // TimeService gets the same minutes as text, together with
                                    // czyUruchomic set to true.
                                    i.putExtra("erytTime", wynik);
                                    startService(i);
                                    ik = 0;
                                }
                                break;
                        }

                    ik++;
                }
            };
            registerReceiver(broadcastReceiver,new IntentFilter("location_update"));
        }
        if(broadcastReceiver2 == null){
            broadcastReceiver2 = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    wynik = String.valueOf(intent.getExtras().getInt


                            (getString(R.string.wynik)));
                    // risik is read on each broadcast rather than once, so a value saved by
                    // another screen after onCreate is respected here.
                    SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    int risik = sharedPref.getInt("risik",0);
                    if(risik == 1){
                        textView.setText(getString(R.string.dialog_unikaj_opalania));
                    }else{
                        textView.setText(wynik + " " + getString(R.string.main_menu_minut));
                    }

                }

            };
            registerReceiver(broadcastReceiver2,new IntentFilter("location_update2"));
        }


    }
    /**
     * Broadcast counter shared by the first receiver and this activity; it belongs to the
     * instance, so a recreated activity starts again from 0.
     */
    int ik = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getSupportActionBar().hide();

        textView = (TextView) findViewById(R.id.czas_opalania);
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        int risik = sharedPref.getInt("risik",0);
        Log.d("ZROBIONA ANKIETA",String.valueOf(risik));
        // With risik 1 the warning text is shown at once, before any broadcast arrives.
        if(risik == 1){
            textView.setText(getString(R.string.dialog_unikaj_opalania));
        }

        registerReceiver(broadcastReceiver,new IntentFilter("location_update"));

        // Index raises kiedy on each save; 0 means nothing has been entered yet, so MainActivity
        // is opened over this screen, which stays underneath in the back stack.
        int kiedy = sharedPref.getInt(getString(R.string.kiedy), 0);
        Log.d("ZROBIONA ANKIETA",String.valueOf(kiedy));
        if(kiedy == 0){
            Intent appIntent = new Intent(this, MainActivity.class);
            startActivity(appIntent);
        }else{
            Log.d("ZROBIONA ANKIETA",String.valueOf(kiedy));
        }

        int zdrowie = sharedPref.getInt("zdrowie",0);

        ImageView zdrowieImage = (ImageView) findViewById(R.id.health_type);
        // The stored position picks the image: 0 shows opalanie_1 and 3 shows opalanie_4; any
        // other value leaves the layout's image as it is.
        switch(zdrowie) {
            case (0):
                zdrowieImage.setImageResource(R.drawable.opalanie_1);
                break;
            case (1):
                zdrowieImage.setImageResource(R.drawable.opalanie_2);
                break;
            case (2):
                zdrowieImage.setImageResource(R.drawable.opalanie_3);
                break;
            case (3):
                zdrowieImage.setImageResource(R.drawable.opalanie_4);
                break;
        }

        int typ = sharedPref.getInt("typ",0);

        ImageView typImage = (ImageView) findViewById(R.id.skin_type);
        // typ has six cases, 0 to 5; a missing key reads as 0 and shows typ_1.
        switch(typ) {
            case (0):
                typImage.setImageResource(R.drawable.typ_1);
                break;
            case (1):
                typImage.setImageResource(R.drawable.typ_2);
                break;
            case (2):
                typImage.setImageResource(R.drawable.typ_3);
                break;
            case (3):
                typImage.setImageResource(R.drawable.typ_4);
                break;
            case (4):
                typImage.setImageResource(R.drawable.typ_5);
                break;
            case (5):
                typImage.setImageResource(R.drawable.typ_6);
                break;
        }

        // Unlike zdrowie and typ, this key's name comes from a string resource, so it has to match
        // the key its writer uses.
        int pogoda = sharedPref.getInt(getString(R.string.pogoda),0);

        ImageView pogodaImage = (ImageView) findViewById(R.id.weather_type);
        switch(pogoda) {
            case (0):
                pogodaImage.setImageResource(R.drawable.pogoda_1);
                break;
            case (1):
                pogodaImage.setImageResource(R.drawable.pogoda_2);
                break;
            case (2):
                pogodaImage.setImageResource(R.drawable.pogoda_3);
                break;
            case (3):
                pogodaImage.setImageResource(R.drawable.pogoda_4);
                break;
            case (4):
                pogodaImage.setImageResource(R.drawable.pogoda_5);
                break;
        }

        risik = sharedPref.getInt("risik",0);
        Log.d("ZROBIONA ANKIETA",String.valueOf(risik));

        if(risik == 1){
            // TimeService is stopped only when run_service is true; the stop intent carries
            // czyUruchomic false.
            Boolean runService = sharedPref.getBoolean("run_service",false);
            if (runService){
                Intent i = new Intent(getApplicationContext(), TimeService.class);
                i.putExtra("czyUruchomic",false);
                stopService(i);
            }


            for(int ij=0;ij<=100;ij++){
                textView.setText(getString(R.string.dialog_unikaj_opalania));
            }
        }

    }
    public void newAnkieta(View view){
        Intent appIntent = new Intent(this, MainActivity.class);
        startActivity(appIntent);
    }
    public void newCloud(View view){
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // 999 is the default when itimemed was never saved; any saved value makes Index record
        // newCal as true.
        int itimemed = sharedPref.getInt("itimemed",999);
        Log.d("TEST",String.valueOf(itimemed));

        Intent appIntent = new Intent(this, Index.class);
        if(itimemed != 999){
            appIntent.putExtra("newCal", true);
        }else{
            appIntent.putExtra("newCal", false);
        }
        int risikSun = sharedPref.getInt("risik",0);
        // Index opens only while risik is 0; otherwise the warning is shown as a toast.
        if (risikSun == 0){
            startActivity(appIntent);
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.dialog_unikaj_opalania),Toast.LENGTH_LONG).show();
        }

    }
    public void newAlarm(String wynik) {
        // wynik must be an integer string; the first receiver only passes values it built from
        // getInt, so parsing succeeds.
        int time = Integer.parseInt(wynik);
        Calendar calSet = Calendar.getInstance();
        int hours = calSet.get(Calendar.HOUR_OF_DAY);
        int minu = calSet.get(Calendar.MINUTE);
        double decimalHour = hours + minu / 60.0;
        // The target time in decimal hours: at 10:30 with 45 minutes, decimalHour is 10.5 and
        // hour1 is 11.25.
        double  hour1 = decimalHour +   time/60.0;
        int ihour1 = ErytTimeCalculator.getIntValue(hour1)+1;
        int imin1 = ErytTimeCalculator.getIntValue((hour1-ihour1)*60+0.5);
        // Only the hour and minute change; the date and seconds stay from now. Calendar is lenient
        // by default, so out-of-range values roll into the neighbouring field instead of failing.
        calSet.set(Calendar.HOUR_OF_DAY,ihour1);
        calSet.set(Calendar.MINUTE,imin1);


        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen on while this screen lives: one taken for an earlier
        // alarm is released first, and the last one at onDestroy.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on and keeps it bright while
        // held; acquire is given no timeout.
        wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "TAG");
        wl.acquire();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setAction(WakeReciever.WAKE_INTENT);

        // Request code 0 and the same action give the same PendingIntent on each call, so
        // AlarmManager.set replaces the earlier alarm rather than adding another.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, i, 0);
        AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock time and wakes the device when it is reached.
        am.set(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis(), pIntent);
    }
    public void onHealth(View view){
        // MainActivity opens without the risik check, as in newAnkieta.
        Intent in = new Intent(this, MainActivity.class);
        startActivity(in);
    }
    public void onSkinType(View view){
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Intent appIntent = new Intent(this, Typ.class);
        int risikSun = sharedPref.getInt("risik",0);
        if (risikSun == 0){
            startActivity(appIntent);
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.dialog_unikaj_opalania),Toast.LENGTH_LONG).show();
        }
    }
    public void onWeather(View view){
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Intent appIntent = new Intent(this, Index.class);
        int risikSun = sharedPref.getInt("risik",0);
        if (risikSun == 0){
            startActivity(appIntent);
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.dialog_unikaj_opalania),Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if onResume created it, since unregisterReceiver
        // throws for a receiver that was never registered.
        if(broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
        if(broadcastReceiver2 != null){
            unregisterReceiver(broadcastReceiver2);
        }
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }


    public void onStartService(View view) {
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // With run_service true, Index gets newCal true; otherwise no extra is put and Index reads
        // false.
        Boolean changeState = sharedPref.getBoolean("run_service",false);
        Intent appIntent = new Intent(this, Index.class);
        if(changeState){
            appIntent.putExtra("newCal", true);
        }
        int risikSun = sharedPref.getInt("risik",0);
        if (risikSun == 0){
            startActivity(appIntent);
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.dialog_unikaj_opalania),Toast.LENGTH_LONG).show();
        }
    }
}
