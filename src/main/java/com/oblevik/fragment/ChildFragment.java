/*
 * Shows one sub-tab's list of items. onCreateView reads name, cid and key from the arguments, then
 * query fetches JSON through AQuery and fills the data list that ListAdapter renders. Each data
 * entry is a three-string array of title, id and HTML content, with empty content for job-style
 * results. cid decides the path: cids containing "000" use the article endpoint, with capitalized
 * keys and a clickable top item, and the rest use the job endpoint with lowercase keys.
 * searchSubmit reruns the fetch with an encoded search key, and tapping a row or the top title
 * opens DetailActivity through getDetailFargment.
 */
package com.oblevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oblevik.activity.DetailActivity;
import com.oblevik.util.LogUtils;
import com.oblevik.viewpageindicator.BuildConfig;
import com.oblevik.viewpageindicator.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildFragment extends Fragment {
    public static String TAG = "ChildFragment";
    /**
     * url1 serves cids containing "000" and url2 serves the rest; query parameters are appended
     * directly after the "?".
     */
    public String url1 = BuildConfig.server() + "/api/article/get_article_list?";
    public String url2 = BuildConfig.server() + "/api/job/getList?";
    /**
     * Base URL for the header image; query appends "/<GID>/380x170" for the first article.
     */
    public static String rquestImageURL = BuildConfig.server() + "/api/article/get_article_icon";
    private ListView lView ;
    /**
     * Shared with listAdapter by reference, so rows change only by mutating this list and then
     * calling notifyDataSetChanged.
     */
    private ArrayList<String[]> data = new ArrayList<String[]>();
    private ListAdapter listAdapter;
    private AQuery aq;
    private ImageView imageView;
    private TextView mTextView;
    /**
     * Replaced by each response parsed in query; searchSubmit parses into its own local array
     * instead.
     */
    private JSONArray jsonArray = new JSONArray();
    private String rquestURL = "";
    private String name ="";
    private String cid  ="";
    private String key  ="";
    /**
     * toptitle and topContent hold the first article of the last query response; they are shown in
     * mTextView and sent to DetailActivity when it is tapped.
     */
    private String toptitle = "";
    private String topContent = "";
    private SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contextView = inflater.inflate(R.layout.fragment_child, container, false);
        mTextView = (TextView) contextView.findViewById(R.id.top_title_textview);
        imageView = (ImageView) contextView.findViewById(R.id.top_imageview);
        searchView = (SearchView) contextView.findViewById(R.id.search_searchView);
        // Bound to the inflated view, so aq.id(...) looks up views inside this fragment's own
        // layout.
        aq = new AQuery(getActivity(),contextView);
        // Arguments must carry name, cid and key: with no bundle, getString throws here, and a
        // null cid throws at indexOf in query.
        Bundle mBundle = getArguments();
        name = mBundle.getString("name");
        cid = mBundle.getString("cid");
        key = mBundle.getString("key");
        // query runs before listAdapter exists. It only touches the adapter when data is
        // non-empty, which it is not yet, and the AQuery reply arrives later on the UI thread,
        // after the adapter is set.
        query();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchSubmit(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // These cids get a fixed local header image and hide the title text. Other cids keep the
        // text, and news cids have their header image loaded from the server by query.
        if(cid.equals("00041006")){
            imageView.setBackgroundResource(R.drawable.top_12333);
            mTextView.setVisibility(View.GONE);
        }

        if(cid.equals("00041002")){
            imageView.setBackgroundResource(R.drawable.top_bslc);
            mTextView.setVisibility(View.GONE);
        }

        if(cid.equals("00041003")){
            imageView.setBackgroundResource(R.drawable.top_rsjg);
            mTextView.setVisibility(View.GONE);
        }

        if(cid.equals("article_12")){
            imageView.setBackgroundResource(R.drawable.top_rcdt);
            mTextView.setVisibility(View.GONE);
        }

        if(cid.equals("job")){
            imageView.setBackgroundResource(R.drawable.top_rczp);
            mTextView.setVisibility(View.GONE);
        }

        if(cid.equals("article_13")){
            imageView.setBackgroundResource(R.drawable.top_hwrc);
            mTextView.setVisibility(View.GONE);
        }

        if(cid.equals("article_20")){
            imageView.setBackgroundResource(R.drawable.top_zdzp);
            mTextView.setVisibility(View.GONE);
        }

        lView = (ListView) contextView.findViewById(R.id.list);
        listAdapter = new ListAdapter(getActivity(),data);
        lView.setAdapter(listAdapter);
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // The clicked row's position is used directly as the index into data.
             getDetailFargment(position);
            }
        });
        mTextView.setText(name);

        return contextView;
    }

        /**
         * pos -1 means the header item and sends toptitle and topContent with no gid, so
         * DetailActivity renders the HTML. Any other pos sends that row's title, its id as gid,
         * and its content. Nothing opens while data is empty.
         */
        public void getDetailFargment(int pos){
                 if(data.size()>0){
                     Intent intent  = new Intent(getActivity(), DetailActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     Bundle args = new Bundle();
                     args.putString("cid",cid);
                     if(pos==-1){
                         args.putString("title",toptitle);
                         args.putString("content",topContent);
                     }
                     else{
                         args.putString("title",data.get(pos)[0]);
                         args.putString("content",data.get(pos)[2]);
                         args.putString("gid",data.get(pos)[1]);
                     }
                     args.putString("cidname",name);
                     intent.putExtras(args);
                     getActivity().startActivity(intent);

                 }
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the request URL from cid and key, with empty page and size, clears the shown rows,
     * then fetches and parses. Example: cid "job" with key "" gives url2 +
     * "cid=job&key=&page=&size=". The key is sent as given here, while searchSubmit URL-encodes
     * it.
     */
    public void query(){
        if (cid.indexOf("000")<0){
            rquestURL = url2+ "cid="+cid+"&key="+key+"&page=&size=";
        }
        else{
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDetailFargment(-1);
                }
            });
            rquestURL = url1+"cid="+cid+"&key="+key+"&page=&size=";
        }
            // The callback appends rows, so clearing first keeps old rows from mixing with the new
            // response.
            if(data.size()>0){
                data.clear();
                listAdapter.notifyDataSetChanged();
            }
        LogUtils.LOGE(TAG,"---rquestURL="+rquestURL.toString()+"---");
            aq.ajax(rquestURL, JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    try {
                        // A null json, as AQuery passes when the request fails, leaves the list
                        // empty; JSON errors are only printed.
                        if(json!= null) {
                            String imageUriString = "";
                            // Job results come under lowercase "data", and article results under
                            // capitalized "Data".
                            if (cid.indexOf("000") < 0) {
                                jsonArray = json.getJSONArray("data");
                            } else {
                                jsonArray = json.getJSONArray("Data");
                                // For article cids the first element becomes the header: its
                                // Title, Content and GID-based image URL. An empty Data array
                                // throws JSONException here, which is caught below, and no rows
                                // are added.
                                toptitle = jsonArray.getJSONObject(0).getString("Title");
                                topContent = jsonArray.getJSONObject(0).getString("Content");
                                imageUriString = rquestImageURL + "/" + jsonArray.getJSONObject(0).getString("GID") + "/" + "380x170";
                            }
                            // A title of more than 20 chars is cut to its first 20.
                            mTextView.setText(toptitle.length()>20?toptitle.substring(0,20):toptitle);
                            // Every element becomes a row, header included, so data.size() equals
                            // jsonArray.length() until the removal below.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String[] s = new String[3];
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (cid.indexOf("000") < 0) {
                                    s[0] = jsonObject.getString("title");
                                    s[1] = jsonObject.getString("id");
                                    s[2] = "";
                                } else {
                                    s[0] = jsonObject.getString("Title");
                                    s[1] = jsonObject.getString("GID");
                                    s[2] = jsonObject.getString("Content");
                                }
                                data.add(s);
                            }
                            // News categories show their first entry as the top item
                            if (cid.equals("0001") || cid.equals("0002") || cid.equals("0003")) {
                                // image(url, memory cache, file cache, target width 0, fallback
                                // drawable) loads the header picture built from the first
                                // article's GID.
                                aq.id(R.id.top_imageview).image(imageUriString, true, true, 0, R.drawable.article_default);
                                // Drops the header's entry so it is not listed twice; for example,
                                // 10 items give a header plus 9 rows.
                                data.remove(0);
                            }
                            // Logs the count received, not the count shown, which is one less for
                            // news cids.
                            LogUtils.LOGE(TAG, "---receivce data=" + jsonArray.length() + "---");
                            listAdapter.notifyDataSetChanged();
                            LogUtils.LOGE(TAG, "---view update---");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }});
    }

    /**
     * Same fetch as query, but the submitted text is URL-encoded as key, so "a b" becomes "a+b";
     * if encoding throws, the raw text is sent. It does not update the header title or image, and
     * it keeps the first entry as a row.
     */
    public void searchSubmit(String key){
        String encodedKey = key;
        try {
            encodedKey = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (cid.indexOf("000")<0){
            rquestURL = url2+ "cid="+cid+"&key="+encodedKey+"&page=&size=";
        }
        else{
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDetailFargment(-1);
                }
            });
            rquestURL = url1+"cid="+cid+"&key="+encodedKey+"&page=&size=";
        }
        // Cleared before the request so the results replace the old rows rather than being
        // appended to them.
        if(data.size()>0){
            data.clear();
            listAdapter.notifyDataSetChanged();
        }

        aq.ajax(rquestURL, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if(json!= null) {
                        String imageUriString = "";
                        // A local array, so the jsonArray field set by query keeps its last value.
                        JSONArray jsonArray = new JSONArray();
                        if (cid.indexOf("000") < 0) {
                            jsonArray = json.getJSONArray("data");
                            // Element 0 is read first, so an empty result array throws
                            // JSONException, which is caught below, and the cleared list stays
                            // empty.
                            jsonArray.getJSONObject(0).getString("title");
                            imageUriString = rquestImageURL + "/" + jsonArray.getJSONObject(0).getString("id") + "/"+"380x170";
                        } else {
                            jsonArray = json.getJSONArray("Data");
                            jsonArray.getJSONObject(0).getString("Title");
                            imageUriString = rquestImageURL + "/" + jsonArray.getJSONObject(0).getString("GID") + "/"+"380x170";
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String[] s = new String[3];
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (cid.indexOf("000")<0) {
                                s[0] = jsonObject.getString("title");
                                s[1] = jsonObject.getString("id");
                                s[2] = "";
                            } else {
                                s[0] = jsonObject.getString("Title");
                                s[1] = jsonObject.getString("GID");
                                s[2] = jsonObject.getString("Content");
                            }
                            data.add(s);
                        }
                        LogUtils.LOGE(TAG, "---receivce data=" + jsonArray.length() + "---");
                        listAdapter.notifyDataSetChanged();
                        LogUtils.LOGE(TAG, "---view update---");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }});
    }
    @Override
    public void onResume() {
        super.onResume();

    }
}
