/*
 * Checks the list pages against the stub server's records. The tests cover the article list with
 * its top-story header and cut titles, the job list with its fixed header, the service hall page,
 * and search. They also cover a server address with nothing listening. Each test reaches a page
 * with StubHelper.page, waits for a row count with rows, then reads the views or the stub's
 * request log.
 */
package com.oblevik;

import static com.oblevik.StubHelper.page;
import static com.oblevik.StubHelper.rows;
import static com.oblevik.StubHelper.text;
import static com.oblevik.StubHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.oblevik.fragment.ChildDoFragment;
import com.oblevik.fragment.ChildFragment;
import com.oblevik.viewpageindicator.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final StubServer stub = StubHelper.stub;

    @Test
    public void articleListShowsTopStoryHeaderAndCutRows() throws Exception {
        Fragment page = page(StubHelper.launch(), 0, 0);
        ListView list = rows(page, 3);
        // The first load sends cid with key, page and size all empty.
        assertTrue(stub.requests.contains("/api/article/get_article_list?cid=0001&key=&page=&size="));
        // The top record leaves the list; its 25-char title keeps its first 20.
        assertEquals("关于做好2026年全市人力资源和社会保障", text(page.getView(), R.id.top_title_textview));
        // The header icon is fetched after the list arrives, for the top record's id (101) at
        // 380x170, so the test waits for it.
        assertTrue(waitFor(() -> stub.requests.contains("/api/article/get_article_icon/101/380x170"), 5000));
        assertEquals("社保卡办理指南", text(list.getAdapter().getView(0, null, list), R.id.textview_title));
        // An 18-char title is cut alike on both lines.
        View row = list.getAdapter().getView(2, null, list);
        // 18 characters become the first 17 plus "...", for example "Job fair on Monda" followed
        // by the three dots.
        assertEquals("Job fair on Monda...", text(row, R.id.textview_title));
        assertEquals("Job fair on Monda...", text(row, R.id.textview_desc));
    }

    @Test
    public void jobListShowsEveryRecordUnderItsFixedHeader() throws Exception {
        Fragment page = page(StubHelper.launch(), 2, 1);
        ListView list = rows(page, 2);
        // The job list uses a different path but the same query shape as the article list.
        assertTrue(stub.requests.contains("/api/job/getList?cid=job&key=&page=&size="));
        assertEquals("招聘软件工程师", text(list.getAdapter().getView(0, null, list), R.id.textview_title));
        View header = page.getView().findViewById(R.id.top_imageview);
        // The job page's header is a fixed drawable, not a fetched icon.
        assertEquals(R.drawable.top_rczp, shadowOf(header.getBackground()).getCreatedFromResId());
        // The top title is hidden, and both job records stay in the list.
        assertEquals(View.GONE, page.getView().findViewById(R.id.top_title_textview).getVisibility());
    }

    @Test
    public void serviceHallShowsItsCategory() throws Exception {
        Fragment page = page(StubHelper.launch(), 1, 2);
        // Tab 1, sub-tab 2 is the service hall, created as a ChildDoFragment.
        assertTrue(page instanceof ChildDoFragment);
        rows(page, 2);
        // Its header shows the top record of its own category.
        assertEquals("市民服务中心办事大厅", text(page.getView(), R.id.top_title_textview));
    }

    @Test
    public void searchShowsEveryMatchAndNoneForNoMatch() throws Exception {
        Fragment page = page(StubHelper.launch(), 0, 0);
        rows(page, 3);
        SearchView search = (SearchView) page.getView().findViewById(R.id.search_searchView);
        // Passing true submits the query, which starts a new list request.
        search.setQuery("社保", true);
        ListView list = rows(page, 2);
        // The key goes out percent-encoded as UTF-8.
        assertTrue(stub.requests.contains("/api/article/get_article_list?cid=0001&key=%E7%A4%BE%E4%BF%9D&page=&size="));
        assertEquals("社保卡办理指南", text(list.getAdapter().getView(0, null, list), R.id.textview_title));
        search.setQuery("nothing", true);
        // A key matching no title is expected to leave the list empty.
        assertFalse(waitFor(() -> list.getAdapter().getCount() > 0, 1500));
    }

    @Test
    public void pagesStayEmptyWithTheServerDown() throws Exception {
        // ChildFragment reads its image address once per sandbox: let that be the stub's.
        assertTrue(ChildFragment.rquestImageURL.startsWith(stub.address()));
        // Binding port 0 gets a free port; closing the socket right away leaves nothing listening
        // there.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The server setting is changed before launch, so the new activity's list request goes to
        // the closed port.
        System.setProperty("server", "http://127.0.0.1:" + closedPort);
        try {
            ListView list = (ListView) page(StubHelper.launch(), 0, 0).getView().findViewById(R.id.list);
            assertFalse(waitFor(() -> list.getAdapter().getCount() > 0, 1500));
        } finally {
            // Restored in finally so later tests in this sandbox reach the stub again.
            System.setProperty("server", stub.address());
        }
    }
}
