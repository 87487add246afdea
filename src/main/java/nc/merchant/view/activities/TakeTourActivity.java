/*
 * Three-slide introductory tour in a ViewPager with a circle page indicator. createViewModel
 * builds one TourFragment per slide from string and drawable resources, stores them in a Vector
 * and hands that Vector to TourAdapter, which gives them to the pager by position. The indicator
 * is attached after the adapter so it follows the pager's pages.
 */
package nc.merchant.view.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.Vector;

import nc.merchant.BR;
import nc.merchant.R;
import nc.merchant.databinding.ActivityTakeTourBinding;
import nc.merchant.viewmodels.TakeTourActivityVM;

public class TakeTourActivity extends BindingActivity<ActivityTakeTourBinding, TakeTourActivityVM> {

    /**
     * getCount returns this value rather than the Vector's size, so it must equal the slides added
     * in createViewModel, three here; a larger value makes getItem ask for a position the Vector
     * lacks.
     */
    static final int                NUM_ITEMS = 3;
    TourAdapter                     mAdapter;
    ViewPager                       mPager;
    /**
     * Filled in createViewModel and passed by reference to the adapter.
     */
    Vector<TourFragment> fragments = new Vector<TourFragment>();

    @Override
    public TakeTourActivityVM createViewModel() {
        initToolbar();

        String title1 = getString(R.string.take_tour_1_title);
        String desc1 = getString(R.string.take_tour_1_desc);

        String title2 = getString(R.string.take_tour_2_title);
        String desc2 = getString(R.string.take_tour_2_desc);

        String title3 = getString(R.string.take_tour_3_title);
        String desc3 = getString(R.string.take_tour_3_desc);

        fragments.add(TourFragment.newInstance(title1, desc1, R.drawable.tour_slide_1));
        fragments.add(TourFragment.newInstance(title2, desc2, R.drawable.tour_slide_2));
        fragments.add(TourFragment.newInstance(title3, desc3, R.drawable.tour_slide_3));

        mAdapter = new TourAdapter(getSupportFragmentManager(), fragments);

        mPager = (ViewPager) findViewById(R.id.pager);

        mPager.setAdapter(mAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setFillColor(getResources().getColor(R.color.page_indicator));
        indicator.setStrokeColor(getResources().getColor(R.color.page_indicator));
        // Set after the pager has its adapter, because the indicator takes its page count from
        // that adapter.
        indicator.setViewPager(mPager);

        return new TakeTourActivityVM(this);
    }

    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) getBinding().toolbar;

        toolbar.setTitle(getString(R.string.take_a_tour));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_tour;
    }

    @Override
    public int getViewModelId() {
        return BR.viewModel;
    }

    /**
     * One tour slide. newInstance puts title, description and image in the arguments, which a
     * fragment restored by the FragmentManager gets back too.
     */
    public static class TourFragment extends Fragment {
        /**
         * Read from the arguments in onCreateView.
         */
        String title;
        String desc;
        int imageId;

        /**
         * The keys title, desc and imageId written here must match those read in onCreateView.
         */
        static TourFragment newInstance(String title, String desc, int imgId) {
            TourFragment f = new TourFragment();

            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("desc", desc);
            args.putInt("imageId", imgId);
            f.setArguments(args);

            return f;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reading from the arguments instead of the factory's parameters keeps the slide
            // content for a fragment the FragmentManager recreates itself.
            title = getArguments().getString("title");
            desc = getArguments().getString("desc");
            imageId = getArguments().getInt("imageId");

            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied against the container.
            View v = inflater.inflate(R.layout.take_tour_fragment, null);

            ((TextView) v.findViewById(R.id.titleTour)).setText(title);

            ((TextView) v.findViewById(R.id.descTour)).setText(desc);

            ((ImageView) v.findViewById(R.id.snapshotTour)).setImageResource(imageId);

            return v;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager
     * does not already hold, and returns the prebuilt slide from the Vector.
     */
    static class TourAdapter  extends FragmentPagerAdapter {
        Vector<TourFragment> fragments;

        TourAdapter(FragmentManager fm, Vector<TourFragment> fragmentVector) {
            super(fm);

            fragments = fragmentVector;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to NUM_ITEMS minus 1 and indexes the Vector directly.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return TakeTourActivity.NUM_ITEMS;
        }
    }
}
