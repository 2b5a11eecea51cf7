/*
 * Hosts a tab strip over a ViewPager of article ranking pages. RankArticlePagerAdapter supplies
 * the pages, and the TabLayout takes its tabs from that pager through setupWithViewPager once the
 * view is created.
 */
package com.fenbenex.xinlandelive.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.RankArticlePagerAdapter;

public class RankArticleFragment extends BaseFragment {
    private ViewPager mPager;
    private TabLayout mTab;
    private RankArticlePagerAdapter mPagerAdapter;
    public RankArticleFragment() {

    }

    public static RankArticleFragment newInstance() {
        return new RankArticleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rank_article, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTab = (TabLayout) view.findViewById(R.id.tab);
        // The child fragment manager makes the page fragments nested in this fragment, so they
        // follow its lifecycle rather than the activity's.
        mPagerAdapter = new RankArticlePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Called after setAdapter, so the tabs are built from the adapter already set on the
        // pager.
        mTab.setupWithViewPager(mPager);
    }

}
