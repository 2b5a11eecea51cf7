/*
 * Shows the smile list as swipeable grid pages with a dot indicator under them. When the view is
 * created, it computes how many smiles fit on a page, stores that in the static
 * SmileManager.countPageSize, and derives the page count from the list size by rounding up. A
 * GridPagerAdapter builds one grid page per index and passes each the position this fragment
 * received from newInstance. A page-change listener keeps the DotGroup on the selected page until
 * onDetach removes it.
 */
package com.zalvania.emoji;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmotionFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate, so the position survives when the system
     * recreates the fragment.
     */
    private static final String FRAGMENTPOSITION = "fragmentPosition";

    /**
     * Stays 0 when no arguments were set.
     */
    private int fragmentPosition;

    private int totalSmileCount;
    private int pageCount;

    private ViewPager viewPager;
    private DotGroup mDot;


    /**
     * Creates the fragment through arguments rather than constructor parameters, because the
     * framework rebuilds fragments with the empty constructor.
     */
    public static EmotionFragment newInstance(int position) {
        EmotionFragment fragment = new EmotionFragment();
        Bundle args = new Bundle();
        args.putInt(FRAGMENTPOSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public EmotionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fragmentPosition = getArguments().getInt(FRAGMENTPOSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One cell per page is left free for the delete button
        SmileManager.countPageSize = getActivity().getResources().getInteger(R.integer.column_num)
                * getActivity().getResources().getInteger(R.integer.row_num) - 1;
        // countPageSize is static, so every reader of SmileManager sees the value written just
        // above.
        totalSmileCount = SmileManager.getSmileList().size();
        // Ceiling division: with 20 smiles per page, 105 smiles give 5 full pages plus a remainder
        // of 5, so 6 pages, while 100 smiles give exactly 5; an empty list gives 0.
        if (totalSmileCount % SmileManager.countPageSize == 0) {
            pageCount = totalSmileCount / SmileManager.countPageSize;
        } else {
            pageCount = totalSmileCount / SmileManager.countPageSize + 1;
        }

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager ties the grid pages' lifecycle to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new GridPagerAdapter(getChildFragmentManager(), pageCount, fragmentPosition));

        mDot = (DotGroup) view.findViewById(R.id.dot);
        // The dots are sized to the same page count as the adapter, so selected indexes line up
        // with them.
        mDot.init(pageCount);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                mDot.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the anonymous listener that holds mDot.
        viewPager.clearOnPageChangeListeners();
    }


}
