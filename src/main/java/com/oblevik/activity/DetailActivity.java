/*
 * Shows one list entry picked in ChildFragment. onCreate reads the extras that
 * ChildFragment.getDetailFargment puts in the Intent (cid, gid, content, cidname, title). It puts
 * cidname in the action bar and title in the heading text, then fills the WebView. The WebView
 * either loads a server page or renders the HTML passed in, depending on cid. The action bar's
 * home button closes the activity.
 */
package com.oblevik.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oblevik.util.LogUtils;
import com.oblevik.viewpageindicator.BuildConfig;
import com.oblevik.viewpageindicator.R;

import java.util.ArrayList;

public class DetailActivity extends ActionBarActivity {

    public String TAG = "DetailActivity";
    public String url = BuildConfig.server() + "/api/job/";
    private ListView lView;
    private ImageView imageView;
    private ArrayList<String[]> data = new ArrayList<String[]>();
    private TextView textView;
    private WebView webView;
    private AQuery aq;
    private String rquestURL = "";
    private String cid = "";
    private String gid = "";
    private String content = "";
    private String cidname ="";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView below, because Android rejects
        // feature requests made after the content is set.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);

        ActionBar actionBar = getActionBar();
        // setDisplayOptions replaces all display flags with home and title shown, and the three
        // calls after it also turn on the up affordance.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME| ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        setContentView(R.layout.activity_listview_detail);
        webView  = (WebView) findViewById(R.id.contenct_webview);
        textView = (TextView) findViewById(R.id.detail_title_textview);

        // With no extras, every field keeps its empty-string default. cid "" contains no "000", so
        // the server branch below runs and requests url + "/".
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            cid =  extras.getString("cid");
            gid = extras.getString("gid");
            content = extras.getString("content");
            cidname = extras.getString("cidname");
            title = extras.getString("title");
            LogUtils.LOGE(TAG,"---get content="+content+"---");
        }

        actionBar.setTitle(cidname);
        textView.setText(title);

        aq = new AQuery(DetailActivity.this);
        // Categories without "000" are loaded from the server; the others carry their HTML content
        if (cid.indexOf("000")<0){
            // For example, cid "job" with gid "7" gives url + "job/7", and the WebView fetches
            // that address itself.
            rquestURL = url+cid+"/"+gid;
            LogUtils.LOGE(TAG,"---rquestURL="+rquestURL.toString()+"---");
            webView.loadUrl(rquestURL);
        }else{
            // The HTML from the content extra is rendered directly, with about:blank as its base
            // URL and UTF-8 as its encoding.
            webView.loadDataWithBaseURL("about:blank",content,"text/html", "utf-8", null);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar home/up item is handled here, and every item, handled or not, still
        // passes on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
