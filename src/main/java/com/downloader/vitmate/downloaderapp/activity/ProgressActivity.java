/*
 * A fragment that lists downloads through an adapter and keeps an empty-state panel in step with
 * Download_service.total_number_of_downloads. Broadcasts whose action is the string given to the
 * IntentFilter drive both updates. A receiver registered in onCreateView handles them, and
 * onDestroyView unregisters it. The adapter is kept in a public static field, so code outside the
 * fragment can reach the adapter of the most recently created view.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.downloader.vitmate.downloaderapp.Download_service;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.adapter.DownloadAdapter_onli;

public class ProgressActivity extends Fragment {
    /**
     * Replaced with a new adapter each time onCreateView runs, so it always points at the adapter
     * of the latest view.
     */
    public static DownloadAdapter_onli downloadServcAdapter_;
    private ListView listView;
    public LinearLayout mEmptyView;
    private BroadcastReceiver mNotifyDataSetchangedRciever;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_progress, container, false);
        this.mEmptyView = view.findViewById(R.id.pr_empty_view_container);
        try {
            // Hides a static view held by ShowProgressActivity; the catch lets view creation
            // continue if that access throws, for example while the field is still null.
            ShowProgressActivity.all_video_delete.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadServcAdapter_ = new DownloadAdapter_onli(getActivity());
        this.listView = view.findViewById(R.id.progress_ly_listview);
        this.listView.setAdapter(downloadServcAdapter_);
        // CODE 1 refreshes the list, CODE 2 toggles the empty view
        this.mNotifyDataSetchangedRciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, which matches neither branch, so the broadcast is
                // ignored.
                int code = intent.getIntExtra("CODE", 0);
                if (code == 1) {
                    ProgressActivity.downloadServcAdapter_.notifyDataSetChanged();
                } else if (code == 2) {
                    // A non-zero count always hides the panel; a zero count shows it only if it is
                    // not already on screen.
                    if (Download_service.total_number_of_downloads != 0) {
                        ProgressActivity.this.mEmptyView.setVisibility(View.GONE);
                    } else if (!ProgressActivity.this.mEmptyView.isShown()) {
                        ProgressActivity.this.mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        getActivity().registerReceiver(this.mNotifyDataSetchangedRciever, new IntentFilter("downloadServcAdapter_"));
        // Covers the case where no code-2 broadcast arrives: 500 ms after the view is built, a
        // zero count shows the empty panel on the thread that created the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Download_service.total_number_of_downloads == 0) {
                    ProgressActivity.this.mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }, 500L);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each view registers its own receiver, so it goes with the view, while getActivity()
        // still returns the host.
        getActivity().unregisterReceiver(this.mNotifyDataSetchangedRciever);
        super.onDestroyView();
    }
}
