/*
 * Starts the app the way a launcher would, by asking the package manager for the launch intent
 * rather than naming IndexActivity. It then reuses StubHelper.page and rows to wait for the first
 * list. The texts it prints are read from the views, not from the records. NATIVE graphics mode
 * makes draw() produce real pixels for the saved picture.
 */
package com.oblevik;

import static com.oblevik.StubHelper.rows;
import static com.oblevik.StubHelper.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.activity.IndexActivity;
import com.oblevik.viewpageindicator.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here as a user meets it: the stub server on loopback, the manifest's launcher
 * entry, then the first screen's texts printed and its picture saved to target/home.png. Kept out
 * of the default test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + StubHelper.stub.address());
        // Uses the package name from the resources' R class, which is what the manifest's launcher
        // entry is looked up under.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.oblevik.viewpageindicator");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Fragment page = StubHelper.page((IndexActivity) activity, 0, 0);
        // Waiting for the 3 rows makes sure the list and the header title are filled before they
        // are printed or drawn.
        ListView list = rows(page, 3);

        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        // The icon tab bar is the pager parent's second child, as in HomeTest.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_pager).getParent()).getChildAt(1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println("Top title: " + text(page.getView(), R.id.top_title_textview));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("Row: " + text(list.getAdapter().getView(i, null, list), R.id.textview_title));
        }

        View screen = activity.getWindow().getDecorView();
        // setup() has already laid out the decor view, so its width and height size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
