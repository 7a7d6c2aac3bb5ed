/*
 * Runs a five-page how-to walkthrough in a ViewPager. Each page is a fragment built from an image
 * resource and a title string passed through its argument Bundle. Two page-change listeners react
 * to each swipe: one shows the Prev link on every page except the first, and the other fills the
 * matching dot and sets the Next button's label. The Next button moves forward until the last
 * page, where its label becomes "GOT IT !" and the next tap finishes the activity. The dot list
 * and the adapter's page list must stay in the same order and length, because the same index is
 * used for both.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.downloader.vitmate.downloaderapp.R;

import java.util.ArrayList;
import java.util.List;

public class HowToDow_Act extends AppCompatActivity {
    private SectionsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Filled in onCreate in page order, so index j is both a dot and a page; the dot listener
     * assumes its size equals the adapter's count.
     */
    List<ImageView> imgDots = new ArrayList<>();
    Button btnNext;
    LinearLayout llPrev;
    TextView skip;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_htdown);

        ImageView firstDot = findViewById(R.id.imgIcDot1AppIntro);
        ImageView secondDot = findViewById(R.id.imgIcDot2AppIntro);
        ImageView thirdDot = findViewById(R.id.imgIcDot3AppIntro);
        ImageView fourthDot = findViewById(R.id.imgIcDot4AppIntro);
        ImageView fifthDot = findViewById(R.id.imgIcDot5AppIntro);

        this.imgDots.add(firstDot);
        this.imgDots.add(secondDot);
        this.imgDots.add(thirdDot);
        this.imgDots.add(fourthDot);
        this.imgDots.add(fifthDot);

        llPrev = findViewById(R.id.prev);
        btnNext = findViewById(R.id.btnNextAppIntro);

        // Returning false below leaves the event unhandled here, so the click listener on the same
        // button still fires and this listener only adds the press fade.
        btnNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Fades the button to half opacity over 200 ms while the finger is down.
                        v.animate().alpha(0.5f).setDuration(200).start();
                        break;

                    case MotionEvent.ACTION_UP:
                        v.animate().alpha(1).setDuration(200).start();
                        // falls through: every non-down event restores full alpha

                    default:
                        // Any action other than down, including moves while the finger is still
                        // down, sets opacity back to 1 at once.
                        v.setAlpha(1);

                }
                return false;
            }
        });

        skip = findViewById(R.id.skip);

        this.viewPager = findViewById(R.id.viewPagerAppIntro);
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HowToDow_Act.this.onClickNext();
            }
        });
        llPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HowToDow_Act.this.onClickPrev();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HowToDow_Act.this.finish();
            }
        });

        // The adapter must be set before setCurrentItem so that index 0 refers to a real page.
        setViewPagerAdapter();
        setDefaultVisibility();
        viewPager.setCurrentItem(0);
        // The page-change listener is added after this call and does not run for the starting
        // page, so Prev is hidden here by hand.
        if (viewPager.getCurrentItem() == 0)
            llPrev.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener((new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                if (position == 0) {
                    llPrev.setVisibility(View.GONE);
                } else {
                    llPrev.setVisibility(View.VISIBLE);
                }

            }

            public void onPageScrollStateChanged(int state) {
            }
        }));

        Log.e("VdEvent----", "Vd_HowToDowAct_onCreate");
    }

    public void onClickNext() {
        Log.e("llll...llll....", ".............if........ :: "+viewPager.getCurrentItem() );

        // Advances only while the label still reads "next", in any case, and the page is below
        // index 4. For example, from page 3 it moves to 4, the dot listener relabels the button
        // "GOT IT !", and the next tap fails the test and finishes.
        if (btnNext.getText().toString().equalsIgnoreCase("next") && viewPager.getCurrentItem() < 4) {
            Log.e("llll...llll....", ".............if........ :: ");
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);

        } else
            finish();

    }

    public void onClickPrev() {
        // The Prev link is hidden on page 0, so this is only reached from page 1 or later.
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
    }

    public void onClickPrevious() {
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
    }

    private void setDefaultVisibility() {
        btnNext.setVisibility(View.VISIBLE);

    }

    private void setViewPagerAdapter() {
        this.pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Fills exactly one dot, the one at the selected index, and empties the rest; on the
            // last index (size - 1 = 4) it relabels the button so that onClickNext finishes on the
            // next tap.
            public void onPageSelected(int selectedItem) {

                for (int j = 0; j < HowToDow_Act.this.imgDots.size(); j++) {
                    if (j == selectedItem) {
                        HowToDow_Act.this.imgDots.get(selectedItem).setImageResource(R.drawable.ic_circle);

                    } else {
                        HowToDow_Act.this.imgDots.get(j).setImageResource(R.drawable.ic_circle_unfill);
                    }
                }

                if (selectedItem == HowToDow_Act.this.imgDots.size() - 1) {
                    btnNext.setText("GOT IT !");
                } else {
                    btnNext.setText("Next");
                }
            }
        });


    }

    /**
     * Non-static so that it can read the activity's resources for the page titles; it builds all
     * five fragments once in the constructor and serves them by index.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> pagesList;

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            this.createPagesList();
        }

        /**
         * The order of adds fixes the page order, and the count of five must equal the number of
         * dots.
         */
        private void createPagesList() {
            this.pagesList = new ArrayList<>();
            this.pagesList.add(HowToDownload_Fragment.getIntstance(R.drawable.intro1, getResources().getString(R.string.titleIntro1)));
            this.pagesList.add(HowToDownload_Fragment.getIntstance(R.drawable.intro2, getResources().getString(R.string.titleIntro2)));
            this.pagesList.add(HowToDownload_Fragment.getIntstance(R.drawable.intro3, getResources().getString(R.string.titleIntro3)));
            this.pagesList.add(HowToDownload_Fragment.getIntstance(R.drawable.intro4, getResources().getString(R.string.titleIntro4)));
            this.pagesList.add(HowToDownload_Fragment.getIntstance(R.drawable.intro5, getResources().getString(R.string.titleIntro5)));


        }

        public Fragment getItem(int position) {
            return this.pagesList.get(position);
        }

        public int getCount() {
            return this.pagesList.size();
        }
    }

    /**
     * Static, with its data kept in setArguments, so that the framework can rebuild the fragment
     * with its no-argument constructor and still find its image and title.
     */
    public static class HowToDownload_Fragment extends Fragment {
        private static final java.lang.String ARGS_RES_ID = "args_res_id";
        private static final java.lang.String ARGS_TITLE = "args_title";
        public ImageView mImgThumbnail;
        public TextView mTvTitle;

        /**
         * A null imageResId throws NullPointerException when putInt unboxes it.
         */
        public static Fragment getIntstance(Integer imageResId, String title) {
            Bundle bundle = new Bundle();
            bundle.putInt(ARGS_RES_ID, imageResId);
            bundle.putString(ARGS_TITLE, title);
            Fragment appIntroFragment = new HowToDownload_Fragment();
            appIntroFragment.setArguments(bundle);
            return appIntroFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.frg_howtodownload, container, false);
            this.mImgThumbnail = view.findViewById(R.id.imgHelpScreenThumbnailAppIntro);
            this.mTvTitle = view.findViewById(R.id.tvTitleAppIntroFragment);
            // Without arguments, the image and title keep whatever the layout defines.
            if (getArguments() != null) {
                int imageResId = getArguments().getInt(ARGS_RES_ID);
                this.mTvTitle.setText(getArguments().getString(ARGS_TITLE));
                this.mImgThumbnail.setImageResource(imageResId);
            }
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

        }
    }

    @Override
    public void onBackPressed() {
        // Backing out behaves like Skip and ends the walkthrough; the log line runs after super.
        super.onBackPressed();
        Log.e("VdEvent----", "Vd_HowToDowAct_onBackPressed");
    }

}
