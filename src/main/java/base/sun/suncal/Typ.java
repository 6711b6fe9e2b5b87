/*
 * Shows six picture tiles in a two-column grid and stores the tapped index under the R.string.typ
 * key in "MyPrefs". Tapping a tile dims it and shows its text. onNextValue and onMenu read the
 * stored index for the log and read the "run_service" flag. They forward the flag as the "newCal"
 * extra to Index or Main2Activity. Neither method depends on a tile having been tapped, since both
 * fall back to defaults when the keys are absent.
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

public class Typ extends AppCompatActivity implements RVAdapter.ListItemClickListener {

    /**
     * Static and shared by every instance; onCreate clears them first so the six entries are never
     * duplicated.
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
        images.add(R.drawable.typ_1);
        images.add(R.drawable.typ_2);
        images.add(R.drawable.typ_3);
        images.add(R.drawable.typ_4);
        images.add(R.drawable.typ_5);
        images.add(R.drawable.typ_6);

        words.add(getString(R.string.typ_1));
        words.add(getString(R.string.typ_2));
        words.add(getString(R.string.typ_3));
        words.add(getString(R.string.typ_4));
        words.add(getString(R.string.typ_5));
        words.add(getString(R.string.typ_6));

        textView=(TextView)findViewById(R.id.menu);
        textView.setText(getString(R.string.naglowek3));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRVAdapter = new RVAdapter(mContext, words,images,this);

        // Two columns for six tiles, giving three rows.
        recyclerViewLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(mRVAdapter);



    }


    @Override
    public void onListItemClick(int clickedItemIndex) {

        // reset all items to full opacity before marking the selected one
        for(int ii=0;ii<images.size();ii++)
        {

            // All six tiles are reset to full opacity before the chosen one is dimmed;
            // a tile off the screen is not laid out and has no holder.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(ii);
            if (holder != null) {
                holder.itemView.setAlpha(1.0f);
            }

        }
        // The index goes into the shared preferences file, where onNextValue reads it back under
        // the same resource key.
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putInt(getString(R.string.typ),clickedItemIndex);
        editor.commit();

        textViewDetails=(TextView)findViewById(R.id.details);
        textViewDetails.setText( words.get(clickedItemIndex));
        setHelth=clickedItemIndex;
        // The 0.4 alpha is set after all visible tiles are reset to 1.0, so exactly one tile
        // appears dimmed.
        recyclerView.findViewHolderForLayoutPosition(clickedItemIndex).itemView.setAlpha(0.4f);



    }
    public void onNextValue(View view) {

            Intent appIntent = new Intent(Typ.this, Index.class);
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // typ is only logged and does not change the route.
        int typ = sharedPref.getInt(getString(R.string.typ), 0);
        // The countdown's run_service flag, false when the key is absent, asks Index to continue
        // the session.
        boolean weatherChange=sharedPref.getBoolean("run_service",false);
        Log.d("Typ", String.valueOf(typ));
            appIntent.putExtra("newCal", weatherChange);
            Typ.this.startActivity(appIntent);

    }
    /**
     * Same reads and extra as onNextValue, but it starts Main2Activity instead of Index.
     */
    public void onMenu(View view) {
        Intent appIntent = new Intent(Typ.this, Main2Activity.class);
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        int typ = sharedPref.getInt(getString(R.string.typ), 0);
        boolean weatherChange=sharedPref.getBoolean("run_service",false);
        Log.d("Typ", String.valueOf(typ));
        appIntent.putExtra("newCal", weatherChange);
        Typ.this.startActivity(appIntent);
    }
}
