/*
 * Builds the main screen as three swipeable tabs. initFragments creates one ParentFragment per
 * section and gives each a title, an icon selector and a list of sub-tabs. GetList builds each
 * sub-tab list from parallel name and cid arrays. FragmentAdapter hands the fragments to the
 * ViewPager, and the IconTabPageIndicator is then bound to that pager. The cid strings given here
 * are the same ones ChildFragment compares against to choose its endpoint and header image.
 */
package com.oblevik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.oblevik.fragment.GetList;
import com.oblevik.fragment.ParentFragment;
import com.oblevik.viewpageindicator.IconTabPageIndicator;
import com.oblevik.viewpageindicator.R;
import com.oblevik.viewpageindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends FragmentActivity {

    private IconTabPageIndicator mIndicator;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initViews();
    }

    private void initViews() {

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (IconTabPageIndicator) findViewById(R.id.indicator);


        // The fragments are all built up front, and their list order becomes the tab order.
        List<ParentFragment> fragments = initFragments();
        FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The indicator is bound only after the pager has its adapter, so the adapter's icons and
        // titles are in place when the indicator is attached.
        mIndicator.setViewPager(mViewPager);

      getActionBar().setTitle("新闻资讯");
    }

    /**
     * 初始化Fragment
     */
    private List<ParentFragment> initFragments() {
        // The fragment added first is tab 0, and the adapter maps pager positions straight onto
        // this list.
        List<ParentFragment> fragments = new ArrayList<ParentFragment>();

        //新闻资讯  000
        ParentFragment newFragment = new ParentFragment();
        newFragment.setTitle("新闻资讯");
        // Names and cids are paired by index, so both arrays must list entries in the same order;
        // here the first name goes with "0001".
        newFragment.setTabMenus(GetList.getList(new String []{"新闻资讯","政策法规","公开招考"},new String []{"0001","0002","0003"}));
        newFragment.setIconId(R.drawable.tab_news_selector);
        fragments.add(newFragment);

        //办事指南 00041
        ParentFragment doFragment = new ParentFragment();
        doFragment.setTitle("办事指南");
        // These cids contain "000", so ChildFragment uses the article endpoint for them, but only
        // the three news cids drop their first entry into the header.
        doFragment.setTabMenus(GetList.getList(new String []{"12333","办事流程","办事大厅","人社机构"},new String []{"00041006","00041002","00041001","00041003"}));
        doFragment.setIconId(R.drawable.tab_do_selector);
        fragments.add(doFragment);

        //人才信息
        ParentFragment perFragment = new ParentFragment();
        perFragment.setTitle("人才信息");
        // None of these cids contain "000", so ChildFragment sends them to the job list endpoint,
        // reads lowercase JSON keys and shows a fixed local header image.
        perFragment.setTabMenus(GetList.getList(new String []{"人才动态","人才招聘","海外人才","重点招聘"},new String []{"article_12","job","article_13","article_20"}));
        perFragment.setIconId(R.drawable.tab_per_selector);
        fragments.add(perFragment);


        return fragments;
    }

    /**
     * Adapter over a fixed list: positions index straight into mFragments, and the same list
     * supplies the count, icons and titles, so all four methods agree.
     */
    class FragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        private List<ParentFragment> mFragments;

        public FragmentAdapter(List<ParentFragment> fragments, FragmentManager fm) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager does not already
            // hold a fragment for that position, so the prebuilt instance is returned as is.
            return mFragments.get(i);
        }

        @Override
        public int getIconResId(int index) {
            return mFragments.get(index).getIconId();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).getTitle();
        }
    }
}
