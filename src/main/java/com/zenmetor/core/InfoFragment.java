package com.zenmetor.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

//******************************************************************************************************************************
// This class is the main "Info" page for the Surfer Network
//******************************************************************************************************************************
public class InfoFragment extends Fragment {
    /**
     * This TAG follows the same "SURFER: " prefix pattern as the other fragments.
     */
    private static final String TAG = "SURFER: " + "InfoFragment";

    //Used to pass in the "this" context
    Context thiscontext;

    //View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    //Inputs: inflater - provides the ability to 'inflate' the xml file into an in-memory element
    //Outputs: the inflated view
    //Description: This inflates the fragment_info xml file, and stores the container's context for use in this class (as thiscontext)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reads the context from the container, so container must not be null here, or a
        // NullPointerException is thrown.
        thiscontext = container.getContext();
        // Passing false returns the view without attaching it, because the fragment manager adds
        // it to the container itself.
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

}
