/*
 * Supplies the three tab pages of a view pager: videos, images and a page built from
 * DownloadImage_abdActivity with the stored context, each titled from TAB_TITLES at the same
 * position.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.downloader.vitmate.downloaderapp.R;

public class Pager1 extends FragmentStatePagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_1, R.string.tab_2, R.string.tab_3};
    Context con;

    public Pager1(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
        con = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new VideoFragment();
            case 1:
                return new ImageFragment();
            case 2:
                // Passes the context given to the constructor, the same one used for page titles.
                return new DownloadImage_abdActivity(con);
            default:
                return null;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return con.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Must match the number of switch cases and TAB_TITLES entries; a larger count would reach
        // the null default or index past the titles array.
        return 3;
    }
}
