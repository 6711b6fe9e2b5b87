/*
 * Feeds a RecyclerView from two parallel lists that hold a text and a drawable resource ID for
 * each position. onCreateViewHolder inflates a tile and onBindViewHolder fills it from both lists
 * at the same index. Each ViewHolder registers itself as its tile's click handler and forwards the
 * tapped position to the listener given at construction.
 */
package base.sun.suncal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.sun.suncal.R;

import java.util.ArrayList;

/**
 * One tile per position, showing images.get(i) and words.get(i); a tap on a tile hands its
 * position to the listener.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex);
    }

    private ArrayList<String> words;
    /**
     * Read at the same positions as words, so it needs at least words.size() entries, or binding
     * throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> images;
    private ListItemClickListener listener;

    /** The callers pass no context, so the tiles are inflated from the parent's. */
    public RVAdapter(Context context, ArrayList<String> words, ArrayList<Integer> images, ListItemClickListener listener) {
        this.words = words;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the tile its layout params and leaves
        // adding it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(images.get(position));
        holder.word.setText(words.get(position));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView word;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            word = (TextView) itemView.findViewById(R.id.word);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it follows items moved since binding. It is
            // RecyclerView.NO_POSITION (-1) while the tile has none.
            listener.onListItemClick(getAdapterPosition());
        }
    }
}
