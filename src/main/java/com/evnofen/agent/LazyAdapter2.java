/*
 * Fills grid or list cells with fee products. Each cell shows the product's short name and its
 * logo, loaded through the shared Volley ImageLoader, and a hot marker when the fee-set status is
 * "02". The data lives in mDate and changes only through refresh, add and clear. Those three do
 * nothing when called from a thread other than the main one. A helper can also stretch a ListView
 * to the full height of its rows.
 */
package com.evnofen.agent;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.FeeProductDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<FeeProductDetailInfo> mDate;
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapter2(Context context) {
		this.mContext = context;
		mDate = new ArrayList<FeeProductDetailInfo>();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.productpromotion, null);
		}
		TextView fname = (TextView) convertView
				.findViewById(R.id.cptgfgl_title);
		NetworkImageView img = (NetworkImageView) convertView
				.findViewById(R.id.cptgfgl_image);
		TextView protectCount = (TextView) convertView
				.findViewById(R.id.detail);
		ImageView isHot = (ImageView) convertView
				.findViewById(R.id.item_iv_isHot);

		FeeProductDetailInfo info = mDate.get(position);
		fname.setText(info.getProductShortName());
		img.setImageUrl(info.getProductLogo(), WlbxApplication
				.getInstance().getImageLoader());
		img.setDefaultImageResId(R.drawable.test1);

		// Both branches set the visibility because recycled views keep the previous row's state.
		// Any status other than "02" hides the marker.
		if(info.getFeeSetStatus().equals("02")){
			isHot.setVisibility(View.VISIBLE);
		}else{
			isHot.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void refresh(List<FeeProductDetailInfo> data) {
		// Called from any other thread, the call is dropped without notice and the shown data
		// stays as it was.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			mDate.clear();
			mDate.addAll(data);
			super.notifyDataSetChanged();
		}
	}

	/**
	 * @描述：追加数据，仅在主线程生效
	 */
	public void add(List<FeeProductDetailInfo> data) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			mDate.addAll(data);
			super.notifyDataSetChanged();
		}
	}

	/**
	 * @描述：扩展方法，清空页面
	 */
	public void clear() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			mDate.clear();
			super.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets the ListView's height to the sum of its rows' measured heights plus the dividers
	 * between them. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Passing null as convertView makes the adapter build a fresh view for each row, so
			// each row is measured on its own.
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural size with no
			// limit from the parent.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
