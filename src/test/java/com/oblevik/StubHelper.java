package com.oblevik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.oblevik.activity.IndexActivity;
import com.oblevik.fragment.ParentFragment;
import com.oblevik.viewpageindicator.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.StubServer;

/**
 * Starts the stub server once per Robolectric sandbox on a free loopback port, points the server
 * setting at it, and waits on the callbacks that AQuery posts to the main looper; an exception that
 * a callback throws, which AQuery catches and reports, fails the wait.
 */
public final class StubHelper {
    public static final StubServer stub;
    private static final List<Throwable> errors = new CopyOnWriteArrayList<>();

    static {
        try {
            stub = new StubServer(0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("server", stub.address());
        AQUtility.setExceptionHandler((thread, error) -> errors.add(error));
    }

    public static IndexActivity launch() {
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds, for at most the given time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!errors.isEmpty()) throw new AssertionError(errors.remove(0));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return condition.getAsBoolean();
            Thread.sleep(20);
        }
    }

    /** Turns the home pager to the tab, and that tab's pager to the sub-tab; gives the sub-tab's page. */
    public static Fragment page(IndexActivity activity, int tab, int sub) {
        ViewPager home = (ViewPager) activity.findViewById(R.id.view_pager);
        home.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        ParentFragment parent = (ParentFragment) ((FragmentPagerAdapter) home.getAdapter()).getItem(tab);
        ((ViewPager) parent.getView().findViewById(R.id.pager)).setCurrentItem(sub);
        shadowOf(Looper.getMainLooper()).idle();
        String cid = parent.getTabMenus().get(sub).getCid();
        for (Fragment page : parent.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getString("cid").equals(cid)) return page;
        }
        throw new AssertionError("no page for " + cid);
    }

    /** Waits for the page's list to have the given number of rows, and gives the list. */
    public static ListView rows(Fragment page, int count) throws InterruptedException {
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == count, 5000));
        return list;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
