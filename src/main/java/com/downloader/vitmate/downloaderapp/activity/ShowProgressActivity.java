/*
 * Fragment, despite its name, that shows a two-tab pager of download progress and downloaded
 * videos under a banner ad. onCreateView inflates the layout and registers the fragment as the
 * host activity's back listener. It also loads the banner, wires the tabs to the pager, clears the
 * current-tab flag through TabManager, and hooks up the back and settings buttons. Back removes
 * the fragment from its manager, and onDestroyView releases the banner. The Pager adapter creates
 * fresh page fragments and reports every page as changed, so pages are rebuilt on each selection.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.TabManager;
import com.downloader.vitmate.downloaderapp.VDFragment;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

public class ShowProgressActivity extends VDFragment implements MainActivity.OnBackPressedListener{
    private View view;

    private TextView txtBannerMsg;
    private LinearLayout bannerLayout;

    private LinearLayout setting;
    private ImageView back;
    /**
     * Static, so the delete icon is shared by all instances and reachable without a reference to
     * this fragment. Each onCreateView reassigns it.
     */
    public static  ImageView all_video_delete;


    private Activity activity;
    private TabLayout tablayout;
    private ViewPager viewpager;



    private AdView adView;
    ProgressActivity progressActivity;
    AllVideoActivity allVideoActivity;
    private Pager adapter;
    Activity mactivity;
    private boolean inline_fail=false;
    LinearLayout ll_banner;
    TextView banner_txt;

    /**
     * Stores the activity passed in. The no-argument constructor below is the one the framework
     * needs to recreate the fragment, and it leaves mactivity null.
     */
    public ShowProgressActivity(Activity mactivity) {
        this.mactivity=mactivity;
    }
    public ShowProgressActivity(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        // From now on, the host activity sends its back presses to onBackpressed below.
        getVDActivity().setOnBackPressedListener(this);
        view = inflater.inflate(R.layout.activity_showprogress, container, false);


        activity = getActivity();
        progressActivity = new ProgressActivity();
        allVideoActivity = new AllVideoActivity(activity);


        setting = view.findViewById(R.id.setting1);
        back = view.findViewById(R.id.back);
        all_video_delete = view.findViewById(R.id.all_video_delete);


        tablayout = view.findViewById(R.id.tablayout);
        viewpager = view.findViewById(R.id.viewpager);
        txtBannerMsg= view.findViewById(R.id.txt_banner_msg);
        bannerLayout=view.findViewById(R.id.banner_layout);

        loadGoogleBanner(Ads_all.banner_download);




        // The pages belong to this fragment: its child fragment manager holds them, so they go
        // when it goes.
        adapter = new Pager(getChildFragmentManager(), getVDActivity());
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);




        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Because getItemPosition always returns POSITION_NONE, this call makes the
                // adapter destroy and recreate its instantiated pages whenever a page is selected.
                viewpager.getAdapter().notifyDataSetChanged();



            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The delete icon is shown only on the second tab and only below API 30; on newer
                // versions this branch leaves its visibility unchanged. Every other tab hides it.
                if (tab.getPosition() ==1){
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

                        all_video_delete.setVisibility(View.VISIBLE);
                    }

                }else{
                    all_video_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Clears the current-tab flag on the tab that TabManager reports as current.
        TabManager.getCurrentTab().setIsCurrentTab(false);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackpressed();
            }
        });


        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getVDActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public void onBackpressed() {

        // commit only schedules the removal, which then runs asynchronously on the main thread.
        getFragmentManager().beginTransaction().remove(ShowProgressActivity.this).commit();
    }

    @Override
    public void onDestroyView() {
        // Each view loads its own banner, so the banner goes with the view.
        adView.destroy();
        super.onDestroyView();
    }


    private void loadGoogleBanner(String banner_id)
    {
        adView = new AdView(getContext());
        adView.setAdUnitId(banner_id);
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Screen width in dp for the inline adaptive banner, which may be at most 110 dp tall.
        int adWidth =(int) (dm.widthPixels/dm.density);
        adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth,110));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Closing the ad's content restores the loaded layout, with the text hidden and
                // the banner shown.
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
               // On failure, the message text replaces the banner area. inline_fail records that
               // at least one load failed, and nothing here clears it.
               txtBannerMsg.setVisibility(View.VISIBLE);
               bannerLayout.setVisibility(View.GONE);
                if (!inline_fail) {
                    inline_fail=true;
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }

        });
        // The listener is attached before loadAd, so it receives the first result.
        adView.loadAd(adRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the AllVideoActivity instance created in onCreateView.
        allVideoActivity.onActivityResult(requestCode, resultCode, data);
    }



    public class Pager extends FragmentStatePagerAdapter {
        private final int[] TAB_TITLES = new int[]{ R.string.tab_text_1, R.string.tab_text_2};
        Activity con;

        public Pager(FragmentManager fm, Activity con) {
            super(fm);
            this.con = con;
        }

        /**
         * Returning POSITION_NONE for every page tells the adapter that no existing fragment keeps
         * its place, so notifyDataSetChanged recreates them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 maps to the progress page and position 1 to the video list. Any other
            // position returns null, and getCount of 2 keeps other positions from being requested.
            switch (position) {
                case 0:
                    return new ProgressActivity();
                case 1:
                    return  new AllVideoActivity(con);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // TAB_TITLES has two entries, matching getCount, so position must be 0 or 1.
            return con.getResources().getString(TAB_TITLES[position]);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
