/*
 * Checks the path from a list row or the top story to the detail screen, and what that screen
 * shows. Each test starts the home activity against the shared stub server. StubHelper.page turns
 * the pagers to a tab and sub-tab, and rows waits for the list to fill. The tests then read the
 * intent the tap started from the activity's shadow and build DetailActivity from it. The last
 * test hosts DetailFragment on its own and checks which addresses the stub logged.
 */
package com.oblevik;

import static com.oblevik.StubHelper.page;
import static com.oblevik.StubHelper.rows;
import static com.oblevik.StubHelper.text;
import static com.oblevik.StubHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import com.oblevik.activity.DetailActivity;
import com.oblevik.activity.IndexActivity;
import com.oblevik.fragment.DetailFragment;
import com.oblevik.viewpageindicator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Static in StubHelper and never cleared here, so requests.contains may also match a request
     * made by an earlier test in the same sandbox.
     */
    private final StubServer stub = StubHelper.stub;

    /** Taps the first row of a page with the given number of rows; gives the intent it started. */
    private static Intent tapFirstRow(IndexActivity activity, int tab, int sub, int count) throws Exception {
        // Fails the test unless the list reaches exactly count rows within 5000 ms.
        ListView list = rows(page(activity, tab, sub), count);
        // The row's view is built from the adapter because performItemClick needs one; position 0
        // and id 0 reach the list's click listener, which starts the activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Takes the next started intent off the shadow's queue, so a second tap in the same test
        // reads its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowAndTopTitleOpenDetailWithTheirExtras() throws Exception {
        IndexActivity activity = StubHelper.launch();
        // Tab 0, sub-tab 0 has 3 rows because the top record (gid 101) is shown as the header, not
        // as a row; row 0 is therefore gid 102.
        Bundle row = tapFirstRow(activity, 0, 0, 3).getExtras();
        assertEquals("0001", row.getString("cid"));
        assertEquals("社保卡办理指南", row.getString("title"));
        assertEquals("<p>携带身份证到任一网点办理社保卡。</p>", row.getString("content"));
        assertEquals("102", row.getString("gid"));
        // cidname carries the category name, which the detail screen later uses as its action bar
        // title.
        assertEquals("新闻资讯", row.getString("cidname"));
        // After a search the top title still opens the top record.
        Fragment page = page(activity, 0, 0);
        ((SearchView) page.getView().findViewById(R.id.search_searchView)).setQuery("社保", true);
        // Waiting for the two search rows makes sure the search answer has been applied before the
        // top title is tapped.
        rows(page, 2);
        page.getView().findViewById(R.id.top_title_textview).performClick();
        Intent top = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), top.getComponent().getClassName());
        // The intent carries the full 25-character title, although the header text view shows only
        // the first 20 characters.
        assertEquals("关于做好2026年全市人力资源和社会保障工作的通知", top.getStringExtra("title"));
        // Row intents carry a gid, but the intent started from the top title is expected to have
        // none.
        assertNull(top.getStringExtra("gid"));
    }

    @Test
    public void detailShowsArticleHtmlOrLoadsJobAndClosesOnUp() throws Exception {
        IndexActivity activity = StubHelper.launch();
        // setup() runs the activity through create, start and resume with the row's intent, so its
        // extras are read as they would be on a real start.
        DetailActivity article = Robolectric.buildActivity(DetailActivity.class, tapFirstRow(activity, 0, 0, 3)).setup().get();
        assertEquals("新闻资讯", article.getActionBar().getTitle());
        assertTrue((article.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("社保卡办理指南", text(article.getWindow().getDecorView(), R.id.detail_title_textview));
        assertEquals("<p>携带身份证到任一网点办理社保卡。</p>",
                shadowOf((WebView) article.findViewById(R.id.contenct_webview)).getLastLoadDataWithBaseURL().data);
        // The home item stands for the Up arrow that DISPLAY_HOME_AS_UP shows.
        article.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(article.isFinishing());

        // Tab 2, sub-tab 1 is the job list with 2 rows; its rows have cid "job".
        DetailActivity job = Robolectric.buildActivity(DetailActivity.class, tapFirstRow(activity, 2, 1, 2)).setup().get();
        // A job detail loads its page by address: the server setting, then /api/job/job/, then the
        // gid, here 601.
        assertEquals(stub.address() + "/api/job/job/601", shadowOf((WebView) job.findViewById(R.id.contenct_webview)).getLastLoadedUrl());
    }

    @Test
    public void detailFragmentTakesTheJobAnswerOrAFailureAndMakesNoArticleRequest() throws Exception {
        // A bare FragmentActivity host tests the fragment without any extras from DetailActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Job 601 exists in the records, job 999 does not, and the cid 0001 pair is an article.
        for (String[] ids : new String[][] {{"job", "601"}, {"job", "999"}, {"0001", "101"}}) {
            DetailFragment fragment = new DetailFragment();
            Bundle args = new Bundle();
            args.putString("cid", ids[0]);
            args.putString("gid", ids[1]);
            fragment.setArguments(args);
            // commitNow attaches the fragment synchronously, so its view exists on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // Unknown ids still give a view; no fragment is expected to fail on creation.
            assertNotNull(fragment.getView().findViewById(R.id.contenct_webview));
        }
        assertTrue(waitFor(() -> stub.requests.contains("/api/job/job/601") && stub.requests.contains("/api/job/job/999"), 5000));
        // Returns false by design; it only idles the looper for about 500 ms. This lets a late
        // request arrive and lets a callback error from the failed 999 lookup fail the test.
        waitFor(() -> false, 500);
        // Article arguments are expected to make no request on the job path.
        assertFalse(stub.requests.contains("/api/job/0001/101"));
    }
}
