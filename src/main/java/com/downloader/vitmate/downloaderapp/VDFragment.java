/*
 * Base fragment that gives subclasses typed access to the host MainActivity and to MyApplication.
 * Both casts expect those types, and getVDApp needs the fragment to be attached to an activity.
 */
package com.downloader.vitmate.downloaderapp;

import androidx.fragment.app.Fragment;

import com.downloader.vitmate.downloaderapp.activity.MainActivity;

public class VDFragment extends Fragment {
    public MainActivity getVDActivity(){
        return (MainActivity) getActivity();
    }

    public MyApplication getVDApp(){
        return (MyApplication) getActivity().getApplication();
    }
}
