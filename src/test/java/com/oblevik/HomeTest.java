/*
 * Checks the home screen's two levels of tabs and the action bar title that follows them. The
 * first test reads the icon tab bar that IconTabPageIndicator builds from the home pager's adapter
 * and taps a tab. It then moves into the second page's sub-tab indicator and taps a sub-tab there.
 * The looper is idled after each tap so the pager's change listeners run before the assertions. A
 * second test checks the text LogUtils writes.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.activity.IndexActivity;
import com.oblevik.util.LogUtils;
import com.oblevik.viewpageindicator.IconTabPageIndicator;
import com.oblevik.viewpageindicator.R;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsIconTabsAndSubTabs() throws Exception {
        IndexActivity activity = StubHelper.launch();
        // Before any tap, the title is the first home tab's title.
        assertEquals("新闻资讯", activity.getActionBar().getTitle());

        // One icon tab per page, the current one selected; a tap turns the pager.
        ViewPager home = (ViewPager) activity.findViewById(R.id.view_pager);
        // Below the pager; the pages hold views with the same id.
        IconTabPageIndicator tabs = (IconTabPageIndicator) ((ViewGroup) home.getParent()).getChildAt(1);
        String[] titles = {"新闻资讯", "办事指南", "人才信息"};
        // Titles and icons are listed in the adapter's page order, which is also the order of the
        // tab views.
        int[] icons = {R.drawable.tab_news_selector, R.drawable.tab_do_selector, R.drawable.tab_per_selector};
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Index 1 of the compound drawables is the top one, matching
            // setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0).
            assertEquals(icons[i], shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
            // setViewPager ends with onPageSelected(currentItem), so only tab 0 starts selected.
            assertEquals(i == 0, tab.isSelected());
        }
        tabs.getChildAt(1).performClick();
        // The pager's page-change callbacks reach the indicator only after the main looper runs
        // its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.getCurrentItem());
        // onPageSelected(1) selects tab 1 and clears the others.
        assertTrue(tabs.getChildAt(1).isSelected());

        // The page's sub-tabs; choosing one shows its page and the title follows the tab.
        View page = StubHelper.page(activity, 1, 0).getParentFragment().getView();
        // StubHelper.page returns a sub-tab page; its parent fragment's view holds the sub-tab
        // indicator for home tab 1.
        TabPageIndicator subTabs = (TabPageIndicator) page.findViewById(R.id.indicator);
        // As the test reads it, the indicator's first child holds one view per sub-tab, in order.
        ViewGroup subTabViews = (ViewGroup) subTabs.getChildAt(0);
        String[] subTitles = {"12333", "办事流程", "办事大厅", "人社机构"};
        assertEquals(4, subTabViews.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(subTitles[i], ((TextView) subTabViews.getChildAt(i)).getText().toString());
        }
        // Turning the home pager alone leaves the title unchanged.
        assertEquals("新闻资讯", activity.getActionBar().getTitle());
        subTabViews.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(subTabViews.getChildAt(1).isSelected());
        // After a sub-tab is chosen, the title becomes the title of the home tab that holds it.
        assertEquals("办事指南", activity.getActionBar().getTitle());
    }

    @Test
    public void logRepeatsTheTagInTheText() {
        LogUtils.LOGE("Home", "x");
        // LOGE logs under the given tag and also repeats that tag in brackets at the start of the
        // message.
        assertEquals("[Home] x", ShadowLog.getLogsForTag("Home").get(0).msg);
    }
}
