/*
 * A fragment that nests a swipeable ViewPager of child fragments, with a TabPageIndicator strip
 * for switching tabs. Each entry in tabMenus becomes one page, and its name is used as the tab
 * text. tabMenus must be set before the view is created, because the adapter reads the list for
 * the page count, the titles and each page. When the scroll state changes, the activity's action
 * bar title is set to this fragment's title.
 */
package com.oblevik.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblevik.util.LogUtils;
import com.oblevik.viewpageindicator.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class ParentFragment extends Fragment {
	public List<TabMenus> tabMenus;
	//Fragment标题名称
	private String title;
	//自定义图标资源ID
	private int iconId;

	/**
	 * 获取tabMenus
	 */
	public List<TabMenus> getTabMenus() {
		return tabMenus;
	}
	
	public void setTabMenus(List<TabMenus> tabMenus) {
		this.tabMenus = tabMenus;
	}

	/**
	 * 获取Fragment标题名称
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置Fragment标题名称
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取自定义图标ID
	 */
	public int getIconId() {
		return iconId;
	}

	/**
	 * 设置自定义图标的资源ID
	 */
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	/**
	 * 在Fragment中嵌入viewpageindicator
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The inflater is cloned under the StyledIndicators theme so that the indicator layout
		// gets that style, and the view is inflated with no parent.
		Context context = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		LayoutInflater defaultInflater = inflater.cloneInContext(context);
		View view = defaultInflater.inflate(R.layout.fragment_parent, null, false);
		// The child fragment manager ties the pages to this fragment's lifecycle instead of the
		// activity's.
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator)view.findViewById(R.id.indicator);
		// The adapter is set before the indicator is bound, so the indicator can read the count
		// and titles.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// This runs on each scroll state change (dragging, settling, idle), so one swipe
				// resets the title several times, always to this fragment's title.
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setTitle(title);
			}
		});
		return view;
	}
	
	/**
	 * 自定义适配器类
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		//cid为00041001时创建ChildDoFragment,否则创建ChildFragment
		@Override
		public Fragment getItem(int position) { 
			LogUtils.LOGE("", "---ParentFragment create fragment name="+tabMenus.get(position).getName() + " cid=" + tabMenus.get(position).getCid()+"---");
			if (tabMenus.get(position).getCid().equals("00041001")) {
				ChildDoFragment fragment = new ChildDoFragment();
                // Both branches pass the same name, cid and key strings; only the fragment class
                // differs.
                Bundle args = new Bundle();
        		args.putString("name", tabMenus.get(position).getName());
        		args.putString("cid", tabMenus.get(position).getCid());
        		args.putString("key", tabMenus.get(position).getKey());
        		fragment.setArguments(args);
                return fragment;
			} else {
				ChildFragment fragment = new ChildFragment();
        		Bundle args = new Bundle();
        		args.putString("name", tabMenus.get(position).getName());
        		args.putString("cid", tabMenus.get(position).getCid());
        		args.putString("key", tabMenus.get(position).getKey());
        		fragment.setArguments(args);
                return fragment;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions come from getCount, so the modulo leaves them unchanged: with 3 menus,
			// position 2 gives 2.
			return tabMenus.get(position % tabMenus.size()).getName();
		}

		@Override
		public int getCount() {
			// An empty list yields no pages and no tabs.
			return tabMenus.size();
		}

	}
}
