package com.zenmetor.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmetor.api.GetPlaylistCV;
import com.zenmetor.utils.DateConversionHandler;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the recently played list with pull-to-refresh. Every refresh fetches the full list again
 * and replaces the adapter.
 */
public class PlaylistFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GetPlaylistCV.GetPlaylistCVInterface<JSONArray> {

    private static final String TAG = "SURFER: " + "PlaylistFragment";

    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private List<PlaylistRowModel> completeplaylist;

    View thisview;
    Context thiscontext;

    // Initialize the fragment's UI and start loading the playlist
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Initialize a new instance of the fragment's UI
        thisview = inflater.inflate(R.layout.fragment_playlist, container, false);
        // The container supplies the context, so this fragment must be inflated into a parent; a
        // null container throws here.
        thiscontext = container.getContext();

        completeplaylist = new ArrayList<>();

        // Link the RecyclerView in the XML file to the view
        mRecyclerView = thisview.findViewById(R.id.playlistRecycler);
        // Create a linear layout manager for the RecyclerView
        mLayoutManager = new LinearLayoutManager(thiscontext);
        // Improves performance if the content of the RecyclerView card does not change the RecyclerView size
        mRecyclerView.setHasFixedSize(true);
        // Setup default item animator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Assign the layout manager to the RecyclerView
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Collect the SwipeRefreshLayout from the page layout
        mSwipeRefreshLayout = thisview.findViewById(R.id.playlistswiperefresh);
        // Pair the swipe event with the onRefresh method
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Set some colours to show animation during the refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.loading_background_color, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // Trigger the initial data load
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Show the progress indicator
                mSwipeRefreshLayout.setRefreshing(true);
                // Load the song data
                FetchDataFromServer();
            }
        });

        return thisview;
    }

    @Override
    public void onRefresh() {
        FetchDataFromServer();
    }

    protected void PopulatePLaylist() {
        Output.OutputToConsole(TAG, "PopulatePLaylist - list size: " + completeplaylist.size(), OutputCodes.DEBUG, null);

        if(mSwipeRefreshLayout!= null) {
            // Turned on and off again within the same call, so this has no visible effect; the
            // spinner is stopped at the end.
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            Output.OutputToConsole(TAG, "mSwipeRefreshLayout is NULL!", OutputCodes.WARN, null);
        }

        if(mRecyclerView!=null) {
            mAdapter = new PlaylistAdapter(completeplaylist, thiscontext, new PlaylistAdapter.CustomItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Get current item
                    String curAmazonUrl = completeplaylist.get(position).getAmazonUrl();
                    // Compares references, not contents, so an empty URL built elsewhere still
                    // passes. Empty URLs are normally unreachable, because the adapter hides their
                    // button.
                    if (curAmazonUrl != "") {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(curAmazonUrl));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(browserIntent);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            Output.OutputToConsole(TAG, "mRecyclerView is NULL!", OutputCodes.WARN, null);
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Log.d(TAG, "mSwipeRefreshLayout is NULL!");
        }
    }

    /**
     * Result arrives through processGetPlaylistCVFinish; overlapping refreshes each rebuild the
     * list when they complete.
     */
    protected void FetchDataFromServer() {
        GetPlaylistCV getPlaylist = new GetPlaylistCV(this);
        getPlaylist.fetch(thiscontext);
    }

    // Handles the returned data from the getPlaylist call
    @Override
    public void processGetPlaylistCVFinish(JSONArray output) {
        Output.OutputToConsole(TAG, "processGetPlaylistCVFinish - JSONArray: " + output, OutputCodes.DEBUG, null);

        TextView tvNoDataMessage = thisview.findViewById(R.id.tvNoDataMessage);
        // Check for NULL or empty playlist
        if (output == null || output.length() == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setVisibility(View.INVISIBLE);
            tvNoDataMessage.setVisibility(View.VISIBLE);
            tvNoDataMessage.setText(thiscontext.getString(R.string.no_at_playlist_available));
            return;
        }
        // Clear the current playlist
        completeplaylist.clear();
        tvNoDataMessage.setVisibility(View.GONE);
        tvNoDataMessage.setText("LOADING...");
        mRecyclerView.setVisibility(View.VISIBLE);

        // Iterates from the last element to the first, so the rows show in reverse of server
        // order. A malformed entry is skipped without stopping the others.
        for(int i=output.length()-1; i>-1; i--) {
            try{
                //Getting the 'i' (json object) from the array
                JSONObject item = output.getJSONObject(i);

                //Reading the song details of this entry
                String curalbumcover = item.getString("coverlarge");
                String curtitle = item.getString("title");
                String curartist = item.getString("artist");
                String curtime = item.getString("timePlayed");
                String curtimeNice = "";

                try {
                    curtimeNice = DateConversionHandler.FromSqltoTime(curtime);
                    // An unparseable time leaves the row with an empty time string rather than
                    // dropping it.
                    if (curtimeNice == null) {
                        curtimeNice = "";
                    }
                } catch (Exception ex) {
                    Output.OutputToConsole(TAG,"processGetPlaylistCVFinish - ERROR 1: " + ex, OutputCodes.ERROR, ex);
                }

                // A missing "amazonapp" key throws and drops the whole row, not just its link.
                String curamazonapp = item.getString("amazonapp");

                PlaylistRowModel gigmodel = new PlaylistRowModel(
                        curalbumcover,
                        curtitle,
                        curartist,
                        curtimeNice,
                        curamazonapp
                );

                //Adding current item to list
                completeplaylist.add(gigmodel);
            } catch (Exception e) {
                //If any error occurs while reading an entry the script will come here
                Output.OutputToConsole(TAG,"processGetPlaylistCVFinish - ERROR 2: " + e, OutputCodes.ERROR, e);
            }
        }

        // Populate the recycler view card using the loaded data
        PopulatePLaylist();
    }
}
