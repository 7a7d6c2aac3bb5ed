package com.downloader.vitmate.downloaderapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default preferences file, beside "tab_close".
 */
public class Preferench_unit {

    private SharedPreferences mSharedPreferences;

    public Preferench_unit(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getLockDrawer() {
        return mSharedPreferences.getBoolean("lock_drawer", false);
    }

    public void setLockDrawer(boolean lock) {
        mSharedPreferences.edit().putBoolean("lock_drawer", lock).commit();
    }

    /**
     * 1-based position in R.array.search; 1 until an engine is chosen.
     */
    public int getSearchEngine() {
        return mSharedPreferences.getInt("search_engine", 1);
    }

    /**
     * Takes the 1-based position as text, as the settings dialog passes it, and stores it as an int.
     */
    public void setSearchEngine(String engine) {
        mSharedPreferences.edit().putInt("search_engine", Integer.parseInt(engine)).commit();
    }
}
