package com.zenmetor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.SettingsFileHandler;

/**
 * <p>This is the logic for the main fragment.</p><p>The 'background' image for the app is loaded in this.onStart.
 * The onStart is called EVERY time the screen re-appears, thus it also reloads the background image</p>
 */
public class HomeFragment extends Fragment {

    //Stores a TAG which identifies the source of any logged messages (see Output)
    private static final String TAG = "SURFER: " + "HomeFragment";

    //Used to pass in the "this" context
    Context thiscontext;

    //Used to pass in the "this" view
    View thisview;

    //Used to reference the framelayout which hosts the background for this fragment
    FrameLayout mCustomLayout;

    //View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    //Inputs: inflater - provides the ability to 'inflate' the xml file into an in-memory element
    //Outputs: the inflated view
    //Description: This inflates the fragment_home xml file, and stores it for use during this method (as thisview) and this class (as thiscontext)
    //As we have never set the background, its default is blank. This worked fine when the background images were set statically. But now we use a
    //populated FrameLayout (see onStart)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get the view (ie fragment_home.xml) based on the 'inflater' LayoutInflater
        thisview = inflater.inflate(R.layout.fragment_home, container, false);

        //Store the views context for reference
        thiscontext = container.getContext();

        //Retrieve a reference to the layout (ie FrameLayout type) of the background component
		mCustomLayout = thisview.findViewById(R.id.homeFragmentBackgrouond);

		//Now update the image
        try {
            //Get the logo URL from the settings
            String logoURLToLoad = SettingsFileHandler.GetSettingsKey(thiscontext, "logo");

            //Get a reference to the ImageView we are injecting into
            ImageView img = thisview.findViewById(R.id.imgStationLogoHome);

            // Picasso loads the logo off the UI thread and sets it on the ImageView when done. A
            // failed load only reaches onError below, so the try block here mainly covers the
            // settings lookup.
            Picasso.get()
                    .load(logoURLToLoad)
                    .into(img,
                            new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Exception e) {
                                    // ERROR is passed for every failure in this class, and DEBUG for
                                    // the success message in onBitmapLoaded.
                                    Output.OutputToConsole(TAG, "onCreateView ERROR 1 (Picasso): "+e.getMessage(), OutputCodes.ERROR, e);
                                }
                            }
                    );
        } catch (Exception e) {
            // An exception from the settings lookup or from Picasso.load ends the logo load but
            // still lets the view be returned, so the fragment shows without a logo.
            Output.OutputToConsole(TAG, "onCreateView ERROR 2: "+e.getMessage(), OutputCodes.ERROR, e);
        }

        // Every field used later by onStart and mTarget (thisview, thiscontext, mCustomLayout) has
        // been assigned before this return.
        return thisview;
    }

    //void onStart()
    //Inputs: Nothing
    //Outputs: Nothing
    //Description: Runs a-ok - It updates the background. The 'super' keyword refers to the Fragment class, which HomeFragment derives
    public void onStart(){
        // The fragment's base onStart must run before the background is requested. Because onStart
        // runs each time the screen reappears, the background is fetched again each time.
        super.onStart();
        // An empty setting skips the load and leaves the layout's existing background in place.
        try {
            //Get the app_background for this app instance
            String imageToLoad = SettingsFileHandler.GetSettingsKey(thiscontext,"app_background");

            //Do the load
            if (!"".equals(imageToLoad))
                Picasso.get().load(imageToLoad).into(mTarget);
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so the fragment still starts without a
            // background.
            Output.OutputToConsole(TAG, "onStart ERROR: "+e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    //*******************************************************************************************************************************
    //This handles the Picasso background image load - described further above
    //*******************************************************************************************************************************
    private Target mTarget = new Target(){
        //Gets called when the target has been downloaded via the given URL
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // This callback writes to mCustomLayout, so it relies on onCreateView having set that
            // field first.
            Output.OutputToConsole(TAG, "onStart:onBitmapLoaded - app background loaded OK", OutputCodes.DEBUG, null);
            //Paint the background
            mCustomLayout.setBackground(new BitmapDrawable(bitmap));
            //Redraw the layout
            mCustomLayout.invalidate();
        }

        //Gets called in case the target download fails
        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            // On failure the previous background stays, and e is passed on to the logger.
            Output.OutputToConsole(TAG, "onStart:onBitmapFailed - Failed loading app background: "+e.getMessage(), OutputCodes.ERROR, e);
        }

        // No placeholder is set while the image loads.
        @Override
        public void onPrepareLoad(Drawable drawable) {}
    };
}
