/*
 * Binds a list of PlaylistRowModel entries to RecyclerView rows inflated from playlist_row_item.
 * Each row shows cover art loaded through Picasso, a title, an artist and a played time, plus a
 * link button that is hidden when the row has no link. Clicks on that button go to the
 * CustomItemClickListener given at construction, along with the row's current adapter position, so
 * the caller decides what to open.
 */
package com.zenmetor.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    private static final String TAG = "SURFER: " + "PlaylistAdapter";

    /**
     * Callback for the link button; position is the adapter index of the clicked row at click
     * time.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }

    public static final String KEY_ASIN = "name";
    /**
     * Held as given; getItemCount and onBindViewHolder read it directly, so its size decides the
     * row count.
     */
    private List<PlaylistRowModel> currentplaylist;
    private Context context;
    CustomItemClickListener listener;

    public PlaylistAdapter(List<PlaylistRowModel> currentplaylist, Context context, CustomItemClickListener listener) {
        super();
        this.currentplaylist = currentplaylist;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_row_item, parent, false);
        final PlaylistAdapter.ViewHolder viewHolder = new PlaylistAdapter.ViewHolder(view);

        ImageButton plAmazonLink = view.findViewById(R.id.plAmazonLink);
        // Set once per holder; the position is read from the holder at click time because a
        // recycled holder may have been bound to a different row since it was created.
        plAmazonLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, viewHolder.getPosition());
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PlaylistAdapter.ViewHolder holder, final int position) {
        // The position is always below getItemCount, so the lookup stays in range.
        PlaylistRowModel modelitem = currentplaylist.get(position);

        // Add the album cover thumb; an empty cover URL loads nothing, as Picasso rejects an
        // empty path
        Picasso.get()
                .load(TextUtils.isEmpty(modelitem.getAlbumCover()) ? null : modelitem.getAlbumCover())
                .into(holder.albumcover, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception ex) {
                        Output.OutputToConsole(TAG, "SetupSideNavBar ERROR (Picasso): " + ex.getMessage(), OutputCodes.ERROR, ex);
                    }
                });

        // Set song title text
        holder.songtitle.setText(modelitem.getSongTitle());
        // Set artist name text
        holder.artistname.setText(modelitem.getArtistName());
        // Set played at time text
        holder.playedtime.setText(modelitem.getPlayedTime());

        // Set Amazon Music link icon visibility
        if (TextUtils.isEmpty(modelitem.getAmazonUrl())) {
            holder.amazonlink.setVisibility(View.GONE);
        } else {
            holder.amazonlink.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return currentplaylist.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumcover;
        public TextView songtitle;
        public TextView artistname;
        public TextView playedtime;
        public ImageButton amazonlink;

        public ViewHolder(View view) {
            super(view);

            albumcover = view.findViewById(R.id.plAlbumCover);
            songtitle = view.findViewById(R.id.plSongTitle);
            artistname = view.findViewById(R.id.plArtistName);
            playedtime = view.findViewById(R.id.plPlayedTime);
            amazonlink = view.findViewById(R.id.plAmazonLink);
        }
    }
}
