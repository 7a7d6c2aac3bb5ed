/*
 * Shows saved bookmarks in a grid and lets the user open, delete one, or delete all of them. The
 * bookmarks come from a serialized HashMap of title to URL in bookmarks.oi in the app's files
 * directory, and are copied into two parallel lists that the grid adapter reads. Tapping an item
 * hands its URL to MainActivity through Ads_all.url and a message of what 12 on
 * MainActivity.handler1, then closes this screen. A long press removes one entry by rewriting the
 * file and reloading; the trash button deletes the whole file. The screen also loads an adaptive
 * banner ad, may show an interstitial on back, and logs analytics events.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.adapter.Book_markAdapter;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({ "ConstantConditions", "unchecked" })
public class Bookmark_Activity extends AppCompatActivity {

	// Parallel to bookmarkUrls: index i in both lists describes the same bookmark, and grid
	// positions index into both.
	ArrayList<String> bookmarkTitles= new ArrayList<String>();
	ArrayList<String> bookmarkUrls = new ArrayList<String>();
	private GridView mGrid;
	private Book_markAdapter adt;
	private ImageView back,remove_bookmark;
	private AdView adView;
	private LinearLayout bannerLayout;
	private TextView txtBannerMsg;
	// Set to true the first time the banner fails to load.
	private boolean inline_fail = false;
private View view;

	LinearLayout ll_banner;
	TextView banner_txt;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.book_markacti);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

		getSupportActionBar().hide();

		mGrid = findViewById(R.id.gridview);

		back=findViewById(R.id.back);

		remove_bookmark=findViewById(R.id.remove_bookmark);
		// Logs entries 1 to 4 of the current thread's stack trace; this needs at least five frames
		// to exist.
		StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
		for(int i = 1; i < 5; i++) {
			Log.d(">>>>>>>..t..", i +" : "+ stacktrace[i].toString());
		}

		Log.d(">>>>---", " --- book_mark_activity_oncreat----:   ");


		txtBannerMsg = findViewById(R.id.txt_banner_msg);
		bannerLayout = findViewById(R.id.banner_layout);





		loadGoogleBanner(Ads_all.google_banner);


		back.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// showBookMarks must run first, because isBookmarkEmpty checks bookmarkTitles, which
		// readBookmarks fills.
		showBookMarks();
		isBookmarkEmpty();
		remove_bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bookmarkTitles.isEmpty()) {
					Toast.makeText(Bookmark_Activity.this, "No Bookmark Found", Toast.LENGTH_SHORT).show();
				} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(Bookmark_Activity.this)
						.setMessage("Are you sure you want to delete Bookmark?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Deleting the file removes every bookmark at once; a later
								// readBookmarks finds no file and adds nothing.
								File bookmarksFile = new File(getFilesDir(), "bookmarks.oi");
								if(bookmarksFile.exists())
								{
									bookmarksFile.delete();

								}



								// After the fields are replaced with empty lists, isBookmarkEmpty
								// sees no titles and swaps the grid for the no-bookmark view.
								bookmarkTitles = new ArrayList<String>();
								bookmarkUrls = new ArrayList<String>();
								adt.notifyDataSetChanged();
								isBookmarkEmpty();
								Toast.makeText(Bookmark_Activity.this, "Bookmark cleared", Toast.LENGTH_SHORT).show();

							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User cancelled the dialog
							}
						});
				// Create the AlertDialog object and show it
				builder.create().show();



			}}
			});

		// Writes a key into the shared MyApplication.bundle before the analytics events are
		// logged.
		MyApplication.bundle.putString("HomeClickEvent", "bottombar");
		Log.e("VideoDownloader_EVENT--", "book_mark_activity_oncreat");
		MyApplication.mFirebaseAnalytics.logEvent("book_mark_activity_oncreat", new Bundle());
		YandexMetrica.reportEvent("book_mark_activity_oncreat");
	}

	// Exactly one of the no-bookmark view and the grid is visible after each call, chosen by
	// whether bookmarkTitles is empty.
	public void isBookmarkEmpty(){

		if(bookmarkTitles.isEmpty())
		{
			findViewById(R.id.llNobookmark).setVisibility(View.VISIBLE);
			findViewById(R.id.gridview).setVisibility(View.GONE);
		}

		else
		{
			findViewById(R.id.llNobookmark).setVisibility(View.GONE);
			findViewById(R.id.gridview).setVisibility(View.VISIBLE);
		}

	}

	// Appends each key to titles and its value to urls at the same index, skipping titles already
	// present. Any read or cast failure is swallowed and leaves both lists as they were.
	public void readBookmarks(){
		try {
			Object stored;
			File bookmarksFile = new File(getFilesDir(), "bookmarks.oi");

			if(bookmarksFile.exists()) {
				FileInputStream fis = new FileInputStream(bookmarksFile);
				ObjectInputStream iis = new ObjectInputStream(fis);
				stored = iis.readObject();
				iis.close();
				iis.close();
				HashMap<String, String> bookmarks = (HashMap<String, String>) stored;

				// HashMap key order is not insertion order, so the grid shows bookmarks in the
				// map's iteration order rather than the order they were saved.
				for (String title : bookmarks.keySet()) {
					if(!bookmarkTitles.contains(title)) {
						bookmarkTitles.add(title);
						bookmarkUrls.add(bookmarks.get(title));
					}
				}
			}

		} catch (Exception ignored){}


	}

	// Builds a new adapter over the current lists on each call. This lets the long-press delete
	// reload by calling this method again after clearing the lists.
	public void showBookMarks(){
		readBookmarks();
		adt = new Book_markAdapter(Bookmark_Activity.this, bookmarkTitles,bookmarkUrls);
		mGrid.setAdapter(adt);
		adt.notifyDataSetChanged();
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The URL is written before the thread starts, so the thread and the handler see
				// it. The message is handled on handler1's own thread, and this activity finishes
				// without waiting for it.
				Ads_all.url = bookmarkUrls.get(position);
				new Thread(new Runnable(){
					@Override
					public void run(){
						Message msgObj = new Message(); msgObj.what=12;
						MainActivity.handler1.sendMessage(msgObj);
					}
				}).start();
				finish();

			}
		});
		mGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view,
										   final int position, long id) {
				Log.d("INT", String.valueOf(position));

				new AlertDialog.Builder(Bookmark_Activity.this)
						.setTitle(Bookmark_Activity.this.getResources().getString(R.string.delete_dialog_title))
						.setMessage(
								Bookmark_Activity.this.getResources().getString(R.string.delete_dialog_content))
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								File bookmarksFile = new File(getFilesDir(), "bookmarks.oi");
								HashMap<String, String> bookmarks=new HashMap<String, String>();
								try{if(bookmarksFile.exists()) {
									FileInputStream fis = new FileInputStream(bookmarksFile);
									ObjectInputStream iis = new ObjectInputStream(fis);
									Object stored = iis.readObject();
									iis.close();
									iis.close();
									bookmarks = (HashMap<String, String>) stored;
									try{
										// Removes by the title shown at the tapped position,
										// because titles are the map's keys.
										bookmarks.remove(bookmarkTitles.get(position));

										// Both lists are cleared because readBookmarks only
										// appends titles it does not already hold; without
										// clearing, the deleted title would stay in the list.
										bookmarkTitles.clear();
										bookmarkUrls.clear();
										adt.notifyDataSetChanged();
									}catch(Exception ignored){}}} catch (Exception ignored){}
								try{
									// The map is written back only when the file still exists, so
									// a missing file is never recreated here.
									if(bookmarksFile.exists()) {
										ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(bookmarksFile));
										oos.writeObject(bookmarks);
										oos.flush();
										oos.close();
									}} catch (Exception ignored){}
								// Re-reads the rewritten file into the cleared lists and installs
								// a new adapter.
								showBookMarks();
								Toast.makeText(Bookmark_Activity.this,"Delete Succesfully",Toast.LENGTH_SHORT).show();
							}
						}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}

						}).show();
				return true;
			}
		});
	}



	@Override
	public void onBackPressed() {
		// When interstitials are enabled, the screen is closed from the ad's close callback rather
		// than by the default back handling. The analytics events below are logged in both
		// branches.
		if (Ads_all.inter_show_val) {

			Google_interads_New.GoogleIntrestial(this, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
				@Override
				public void Close_IsAds() {
					finish();
				}
			});
		}


		else {

			super.onBackPressed();
		}
		Log.e("VideoDownloader_EVENT--", "book_mark_activity_onback");
		MyApplication.mFirebaseAnalytics.logEvent("book_mark_activity_onback", new Bundle());
		YandexMetrica.reportEvent("book_mark_activity_onback");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ads_all.Activity_pause is true only while this screen is paused; onResume sets it back
		// to false.
		Ads_all.Activity_pause=true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Ads_all.Activity_pause=false;
	}




	// Converts the screen width from pixels to dp for the adaptive size. For example, 1080 px at
	// density 2.625 gives 411 dp. The banner height is capped at 110 dp.
	private void loadGoogleBanner(String unitId) {
		adView = new AdView(this);
		adView.setAdUnitId(unitId);
		bannerLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;
		int adWidth = (int) (adWidthPixels / density);


		adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110));
		// Only one of the fallback message and the banner container is visible at a time: a failed
		// load shows the message, while a loaded or closed ad shows the banner.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				txtBannerMsg.setVisibility(View.GONE);
				bannerLayout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				txtBannerMsg.setVisibility(View.VISIBLE);
				bannerLayout.setVisibility(View.GONE);
				if (!inline_fail) {
					inline_fail = true;
				}

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				txtBannerMsg.setVisibility(View.GONE);
				bannerLayout.setVisibility(View.VISIBLE);

			}
		});

		adView.loadAd(adRequest);
	}

}
