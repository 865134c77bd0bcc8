/*
 * Adapts a shared list of String[] rows for a ListView. The list is held by reference, so callers
 * mutate it and then call notifyDataSetChanged. getView inflates a new row or reuses a recycled
 * one, and writes the row's shortened title into it.
 */
package com.oblevik.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevik.util.LogUtils;
import com.oblevik.viewpageindicator.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Each element is [title, id, content], and only index 0 is read here.
	 */
	private ArrayList<String[]> arrays = null;
	private String TAG = "ListAdapter";

	public ListAdapter(Context mContext, ArrayList<String[]> arrays) {
		super();
		this.mContext = mContext;
		this.arrays = arrays;
	}

	@Override
	public int getCount() {
		// The count is read live from the shared list, so it follows every clear and add that
		// callers make.
		return arrays.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A row is inflated only when the ListView passes none to recycle; the ViewHolder kept in
		// the view's tag saves the findViewById lookups on reuse.
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_child_listview_item, null);
			viewHolder.ItemName = (TextView) view
					.findViewById(R.id.textview_title);
			viewHolder.ItemDesc = (TextView) view
					.findViewById(R.id.textview_desc);
			viewHolder.ItemImage = (ImageView) view
					.findViewById(R.id.ImageView_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		LogUtils.LOGE(TAG,"---title="+arrays.get(position)[0]+"---");
		// Only the title, index 0, is shown, on both lines. A title of 18 or more chars is cut to
		// its first 17 plus "...".
		viewHolder.ItemName.setText(arrays.get(position)[0].length()<18?arrays.get(position)[0]:arrays.get(position)[0].substring(0,17)+"...");
		// ItemDesc gets the same text as ItemName. For example, a 20-char title shows as its first
		// 17 chars plus "...", 20 chars in all, while a 17-char title is shown whole.
		viewHolder.ItemDesc.setText(arrays.get(position)[0].length()<18?arrays.get(position)[0]:arrays.get(position)[0].substring(0,17)+"...");
		return view;
	}

	static final class ViewHolder {
		TextView ItemName;
		TextView ItemDesc;
		ImageView ItemImage;
	}
}
