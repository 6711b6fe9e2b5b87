/*
 * Shows five picture tiles in a three-column grid and stores the tapped index in the shared
 * "MyPrefs" preferences under the R.string.pogoda key. onCreate also increments a counter kept
 * under the R.string.kiedy key, so the stored value grows by one on every creation of this
 * activity. Tapping a tile highlights it and shows its text. onNextValue opens Index and onMenu
 * opens Main2Activity, whatever was picked.
 */
package base.sun.suncal;

import android.content.Context;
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

import base.sun.suncal.adapter.RVAdapter;

import java.util.ArrayList;

public class Pogoda extends AppCompatActivity implements RVAdapter.ListItemClickListener {

    /**
     * Static lists shared by all instances of this class, cleared and refilled in onCreate.
     */
    public static ArrayList<Integer> images=new ArrayList<>();
    public static ArrayList<String> words=new ArrayList<>();
    ImageView image;
    Context mContext;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private RVAdapter mRVAdapter;

    RecyclerView.LayoutManager recyclerViewLayoutManager;

    TextView textView;
    TextView textViewDetails;

    int setHelth=0;


    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        images.clear();
        words.clear();
        images.add(R.drawable.pogoda_1);
        images.add(R.drawable.pogoda_2);
        images.add(R.drawable.pogoda_3);
        images.add(R.drawable.pogoda_4);
        images.add(R.drawable.pogoda_5);

        words.add(getString(R.string.pogoda_1));
        words.add(getString(R.string.pogoda_2));
        words.add(getString(R.string.pogoda_3));
        words.add(getString(R.string.pogoda_4));
        words.add(getString(R.string.pogoda_5));

        textView=(TextView)findViewById(R.id.menu);
        textView.setText(getString(R.string.naglowek7));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRVAdapter = new RVAdapter(mContext, words,images,this);

        // Three columns for five tiles give a first row of three and a second row of two.
        recyclerViewLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(mRVAdapter);


        // count how many times this screen has been opened
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first creation stores 1 and the third stores 3.
        int kiedy = sharedPref.getInt(getString(R.string.kiedy), 0);
        kiedy=kiedy+1;

        Log.d("HS", String.valueOf(kiedy));
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putInt(getString(R.string.kiedy),kiedy);
        editor.commit();


    }

    @Override
    public void onListItemClick(int clickedItemIndex) {

        // reset all items to full opacity before marking the selected one
        for(int ii=0;ii<images.size();ii++)
        {

            // All five tiles are reset so that only the newly picked one stays dimmed;
            // a tile off the screen is not laid out and has no holder.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(ii);
            if (holder != null) {
                holder.itemView.setAlpha(1.0f);
            }

        }
        // commit writes synchronously, so a screen opened next by onNextValue or onMenu can read
        // the choice.
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putInt(getString(R.string.pogoda),clickedItemIndex);
        editor.commit();

        textViewDetails=(TextView)findViewById(R.id.details);
        textViewDetails.setText( words.get(clickedItemIndex));
        // setHelth is kept for parity with the other grid screens, but neither navigation method
        // here reads it.
        setHelth=clickedItemIndex;
        recyclerView.findViewHolderForLayoutPosition(clickedItemIndex).itemView.setAlpha(0.4f);



    }
    /**
     * No check on whether a tile was picked; without a tap the stored pogoda key keeps whatever
     * value it had before.
     */
    public void onNextValue(View view) {

            Intent appIntent = new Intent(Pogoda.this, Index.class);
            Pogoda.this.startActivity(appIntent);

    }
    public void onMenu(View view) {


            Intent appIntent = new Intent(Pogoda.this, Main2Activity.class);
            Pogoda.this.startActivity(appIntent);



    }
}
