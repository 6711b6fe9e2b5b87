/*
 * Shows two options as a vertical list with the action buttons hidden. Tapping one stores its
 * index, 0 or 1, under the R.string.wiek key in "MyPrefs" and opens Typ straight away.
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

public class Wiek extends AppCompatActivity implements RVAdapter.ListItemClickListener {

    /**
     * Static lists, cleared before the two entries are added, so recreating the activity keeps
     * exactly two.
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
        findViewById(R.id.buttons).setVisibility(android.view.View.GONE);

        images.clear();
        words.clear();

        images.add(R.drawable.wiek_1);
        images.add(R.drawable.wiek_2);

        words.add(getString(R.string.wiek_1));
        words.add(getString(R.string.wiek_2));

        textView=(TextView)findViewById(R.id.menu);
        textView.setText(getString(R.string.naglowek2));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRVAdapter = new RVAdapter(mContext, words,images,this);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(mRVAdapter);



    }


    @Override
    public void onListItemClick(int clickedItemIndex) {





        // commit finishes the write before Typ starts, so later screens reading "MyPrefs" see the
        // choice.
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putInt(getString(R.string.wiek),clickedItemIndex);
        editor.commit();
        // Reading back the committed value serves only the log.
        int wiek = sharedPref.getInt(getString(R.string.wiek), 0);
        Log.d("SP", String.valueOf(wiek));

            Intent appIntent = new Intent(Wiek.this, Typ.class);
        Wiek.this.startActivity(appIntent);

    }
}
