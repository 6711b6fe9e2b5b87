/*
 * Shows four picture tiles in a two-column grid and records which one the user taps. onCreate
 * refills the static images and words lists and hands them to RVAdapter, with this activity as the
 * click listener. onListItemClick dims the tapped tile, shows its text, and stores its index in
 * the "MyPrefs" preferences and in setHelth. onNextValue and onMenu branch on setHelth. Index 0
 * navigates at once and writes "risik" 0. Any other index opens a dialog whose YES button writes
 * "risik" 1 before navigating.
 */
package base.sun.suncal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.sun.suncal.adapter.RVAdapter;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements RVAdapter.ListItemClickListener {

    /**
     * Static, so every instance of this class shares the two lists; onCreate clears them before
     * refilling, so recreating the screen never leaves eight entries instead of four.
     */
    public static ArrayList<Integer> images=new ArrayList<>();
    public static ArrayList<String> words=new ArrayList<>();
    ImageView image;
    Context mContext;
    /**
     * Preferences file name; every screen in this document reads and writes the same "MyPrefs"
     * file.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private RVAdapter mRVAdapter;

    RecyclerView.LayoutManager recyclerViewLayoutManager;

    TextView textView;
    TextView textViewDetails;

    /**
     * Index of the last tapped tile. It stays 0 until a tap, so skipping the choice behaves like
     * choosing the first tile.
     */
    int setHelth=0;


    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // The clear must come before the adds; otherwise each onCreate would append another four
        // entries to the shared static lists.
        images.clear();
        words.clear();
        images.add(R.drawable.opalanie_1);
        images.add(R.drawable.opalanie_2);
        images.add(R.drawable.opalanie_3);
        images.add(R.drawable.opalanie_4);

        words.add(getString(R.string.zdrowie_1));
        words.add(getString(R.string.zdrowie_2));
        words.add(getString(R.string.zdrowie_3));
        words.add(getString(R.string.zdrowie_4));

        textView=(TextView)findViewById(R.id.menu);
        textView.setText(getString(R.string.naglowek));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Passing this as the listener routes each tile tap back to onListItemClick with the
        // tapped position.
        mRVAdapter = new RVAdapter(mContext, words,images,this);

        // Two columns, so the four tiles fill two rows of two.
        recyclerViewLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(mRVAdapter);



    }


    @Override
    public void onListItemClick(int clickedItemIndex) {

        // reset all items to full opacity before marking the selected one
        for(int ii=0;ii<images.size();ii++)
        {

            // Every tile is reset to full opacity so that only one tile is ever dimmed at a time;
            // a tile off the screen is not laid out and has no holder.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(ii);
            if (holder != null) {
                holder.itemView.setAlpha(1.0f);
            }

        }
        // The index is stored under the key held in R.string.zdrowie; commit writes synchronously
        // before the text and highlight are updated.
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putInt(getString(R.string.zdrowie),clickedItemIndex);
        editor.commit();

        textViewDetails=(TextView)findViewById(R.id.details);
        // The tapped position indexes straight into words, so tile order and text order must match
        // the order of the adds in onCreate.
        textViewDetails.setText( words.get(clickedItemIndex));
        setHelth=clickedItemIndex;
        // The highlight is applied after the reset loop, so the loop cannot undo it; 0.4 alpha
        // marks the current choice.
        recyclerView.findViewHolderForLayoutPosition(clickedItemIndex).itemView.setAlpha(0.4f);



    }
    public void onNextValue(View view) {
        Log.d("ZDROWIE", String.valueOf(setHelth));
        // Example: tapping the first tile or no tile leaves setHelth at 0 and goes straight to
        // Typ. Tapping the third tile sets it to 2, and the warning dialog appears instead.
        if(setHelth==0){
            Intent appIntent = new Intent(MainActivity.this, Typ.class);
            MainActivity.this.startActivity(appIntent);
            SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPref.edit();
            // Both keys here are literal strings, unlike the resource-string key written in
            // onListItemClick.
            editor.putInt("risik",0);
            editor.putInt("zdrowie",setHelth);
            editor.commit();

        }else{
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                    MainActivity.this);

            alertDialogBuilder.setMessage(getString(R.string.dialog_unikaj_opalania) );
            // The dialog has only a positive button, so dismissing it stores nothing and leaves
            // the user on this screen.
            alertDialogBuilder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {




                    Toast.makeText(MainActivity.this,getString(R.string.dialog_unikaj_opalania), Toast.LENGTH_LONG).show();

                    SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPref.edit();
                    editor.putInt("risik",1);
                    editor.commit();
                    // Starts a new MainActivity on top, whose setHelth begins at 0 again, so the
                    // next press of this button takes the direct path.
                    Intent appIntent = new Intent(MainActivity.this, MainActivity.class);
                    MainActivity.this.startActivity(appIntent);

                }
            });


            android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();


            alertDialog.show();

        }
    }
    /**
     * Same branching as onNextValue, but both paths lead to Main2Activity; after YES the user
     * moves on instead of being sent back to this screen.
     */
    public void onMenu(View view) {
        Log.d("ZDROWIE", String.valueOf(setHelth));
        if(setHelth==0){
            Intent appIntent = new Intent(MainActivity.this, Main2Activity.class);
            MainActivity.this.startActivity(appIntent);
            SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPref.edit();
            editor.putInt("risik",0);
            editor.putInt("zdrowie",setHelth);
            editor.commit();

        }else{
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                    MainActivity.this);

            alertDialogBuilder.setMessage(getString(R.string.dialog_unikaj_opalania) );
            alertDialogBuilder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {




                    Toast.makeText(MainActivity.this,getString(R.string.dialog_unikaj_opalania), Toast.LENGTH_LONG).show();

                    SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPref.edit();
                    editor.putInt("risik",1);
                    editor.commit();
                    Intent appIntent = new Intent(MainActivity.this, Main2Activity.class);
                    MainActivity.this.startActivity(appIntent);

                }
            });


            android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();


            alertDialog.show();

        }
    }
}
