/*
 * Shows four pictures with captions in a vertical list. When one is tapped, it saves that item's
 * position to the shared preferences file and opens the Kolor screen. onCreate fills the two
 * static lists in matching order, so image i goes with caption i. It hands both lists to RVAdapter
 * with this activity as the click listener, and RVAdapter calls back onListItemClick with the
 * tapped position.
 */
package base.sun.suncal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import base.sun.suncal.adapter.RVAdapter;

import java.util.ArrayList;

public class Ile extends AppCompatActivity implements RVAdapter.ListItemClickListener {
    public static final String MyPREFERENCES = "MyPrefs" ;

    public static ArrayList<Integer> images = new ArrayList<Integer>();
    public static ArrayList<String> words = new ArrayList<String>();
    Context mContext;
    private RVAdapter mRVAdapter;
    private RecyclerView recyclerView;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The activity_main layout is also used by Kolor; its button row is hidden here so only
        // the heading and the list show.
        findViewById(R.id.buttons).setVisibility(android.view.View.GONE);
        getSupportActionBar().hide();
        // The lists are static, so they outlive this activity: without clearing, a second onCreate
        // would append four more items and show eight.
        images.clear();words.clear();
        images.add(R.drawable.raz_1);
        images.add(R.drawable.raz_2);
        images.add(R.drawable.raz_3);
        images.add(R.drawable.raz_4);

        words.add(getString(R.string.ile_1));
        words.add(getString(R.string.ile_2));
        words.add(getString(R.string.ile_3));
        words.add(getString(R.string.ile_4));

        textView  = (TextView) findViewById(R.id.menu);
        textView.setText(getString(R.string.naglowek4));


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRVAdapter = new RVAdapter(mContext, words, images,this);

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(mRVAdapter);
    }
    @Override
    public void onListItemClick(int clickedItemIndex) {
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The stored value is the list position, 0 to 3, in the order the images were added;
        // commit writes it synchronously, before Kolor starts.
        editor.putInt(getString(R.string.ile),clickedItemIndex );
        editor.commit();

        Log.d("Typ",String.valueOf(sharedPref.getInt(getString(R.string.ile), 0)));

        Intent appIntent = new Intent(this, Kolor.class);
        startActivity(appIntent);


    }
}
