/*
 * Detail screen as a fragment: it inflates the same layout as DetailActivity and reads cid and gid
 * from its arguments. For cids without "000" it requests url + cid + "/" + gid as JSON through
 * AQuery. On reply it logs the JSON and notifies listAdapter, whose data list stays empty. Cids
 * containing "000" send no request, and onCreateOptionsMenu adds one menu item.
 */
package com.oblevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oblevik.util.LogUtils;
import com.oblevik.viewpageindicator.BuildConfig;
import com.oblevik.viewpageindicator.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class DetailFragment extends Fragment {

    public static String TAG = "ChildFragment";
    public String url = BuildConfig.server() + "/api/job/";
    private ListView lView;
    private ImageView imageView;
    private ArrayList<String[]> data = new ArrayList<String[]>();
    private WebView webView;
    private ListAdapter listAdapter;
    private AQuery aq;
    private String rquestURL = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contextView = inflater.inflate(R.layout.activity_listview_detail, container, false);
        webView  = (WebView) contextView.findViewById(R.id.contenct_webview);
        // Arguments must hold cid: with no bundle, getString throws, and a null cid fails at
        // indexOf below.
        Bundle mBundle = getArguments();
        String cid = mBundle.getString("cid");
        String gid = mBundle.getString("gid");
        aq = new AQuery(getActivity(),contextView);
        listAdapter = new ListAdapter(getActivity(),data);

        if (cid.indexOf("000")<0){
            // For example, cid "job" with gid "7" requests url + "job/7".
            rquestURL = url+cid+"/"+gid;
            LogUtils.LOGE(TAG,"---rquestURL="+rquestURL.toString()+"---");
            aq.ajax(rquestURL, JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // json is null when the request fails; it is logged either way, and the
                    // adapter is notified regardless.
                    LogUtils.LOGE(TAG,"---receivce data="+json+"---");
                    listAdapter.notifyDataSetChanged();
                    LogUtils.LOGE(TAG, "---view update---");
                }});
            }

        return contextView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds item id 1, in no group, shown in the action bar when there is room.
        menu.add(Menu.NONE, 1, Menu.NONE, "返回首页").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 added above is not matched here, so every selection goes straight to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
