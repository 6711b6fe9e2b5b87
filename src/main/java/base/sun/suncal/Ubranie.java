/*
 * Shows six options as a single-column list with the action buttons hidden, so tapping an option
 * is the only way forward. onListItemClick stores the tapped index under the R.string.ubranie key
 * in "MyPrefs" and opens Pogoda at once. No tile is highlighted and no detail text is shown.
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

public class Ubranie extends AppCompatActivity implements RVAdapter.ListItemClickListener {

    /**
     * Static lists, cleared before refilling in onCreate so the six entries appear once.
     */
    public static ArrayList<Integer> images=new ArrayList<>();
    public static ArrayList<String> words=new ArrayList<>();
    Context mContext;

    public static final String MyPREFERENCES = "MyPrefs" ;

    private RVAdapter mRVAdapter;

    TextView textView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The buttons container is hidden because a tap on a list item already advances to the
        // next screen.
        findViewById(R.id.buttons).setVisibility(android.view.View.GONE);

        images.clear();
        words.clear();

        images.add(R.drawable.ubranie_1);
        images.add(R.drawable.ubranie_2);
        images.add(R.drawable.ubranie_3);
        images.add(R.drawable.ubranie_4);
        images.add(R.drawable.ubranie_5);
        images.add(R.drawable.ubranie_6);

        words.add(getString(R.string.ubranie_1));
        words.add(getString(R.string.ubranie_2));
        words.add(getString(R.string.ubranie_3));
        words.add(getString(R.string.ubranie_4));
        words.add(getString(R.string.ubranie_5));
        words.add(getString(R.string.ubranie_6));

        textView=(TextView)findViewById(R.id.menu);
        textView.setText(getString(R.string.naglowek6));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRVAdapter = new RVAdapter(mContext, words,images,this);
        // A vertical linear list, one option per row, unlike the grid screens.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(mRVAdapter);



    }


    @Override
    public void onListItemClick(int clickedItemIndex) {





        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putInt(getString(R.string.ubranie),clickedItemIndex);
        editor.commit();
        // Reads back the value just committed; it is used only for the log line.
        int ubranie = sharedPref.getInt(getString(R.string.ubranie), 0);
        Log.d("Typ", String.valueOf(ubranie));

            Intent appIntent = new Intent(Ubranie.this, Pogoda.class);
        Ubranie.this.startActivity(appIntent);

    }
}
