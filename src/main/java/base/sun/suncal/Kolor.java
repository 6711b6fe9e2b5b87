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

/**
 * Same pattern as Ile: stores the clicked option under the "kolor" key and moves on to Ubranie.
 */
public class Kolor  extends AppCompatActivity implements RVAdapter.ListItemClickListener {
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
        findViewById(R.id.buttons).setVisibility(android.view.View.GONE);
        // The static lists are shared across instances; clearing them stops duplicate rows on
        // re-creation.
        images.clear();words.clear();
        images.add(R.drawable.kolor_1);
        images.add(R.drawable.kolor_2);
        images.add(R.drawable.kolor_3);
        images.add(R.drawable.kolor_4);

        words.add(getString(R.string.kolor_1));
        words.add(getString(R.string.kolor_2));
        words.add(getString(R.string.kolor_3));
        words.add(getString(R.string.kolor_4));

        textView  = (TextView) findViewById(R.id.menu);
        textView.setText(getString(R.string.naglowek5));


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // mContext is never set, so the adapter gets null as its context.
        mRVAdapter = new RVAdapter(mContext, words, images,this);

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(mRVAdapter);
    }
    @Override
    public void onListItemClick(int clickedItemIndex) {
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Zero-based row index, 0 to 3 for the four options.
        editor.putInt(getString(R.string.kolor),clickedItemIndex );
        // Synchronous write, so the logged read-back shows the stored value.
        editor.commit();

        Log.d("Typ",String.valueOf(sharedPref.getInt(getString(R.string.kolor), 0)));

        Intent appIntent = new Intent(this, Ubranie.class);
        startActivity(appIntent);


    }
}
