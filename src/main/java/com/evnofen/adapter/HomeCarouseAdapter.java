/*
 * Supplies the pages of a ViewPager carousel from a list of Urlbean entries, one NetworkImageView
 * per entry, loaded through the application's shared image loader. Tapping a page whose detail URL
 * is non-empty opens WebViewActivity on that URL. A ShareBean built from the entry's share fields
 * goes with it, and the user agent id is appended to both URLs. refresh and add replace or extend
 * the list and notify the pager, and act only on the main thread.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.Urlbean;
import com.evnofen.restructure.commom.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class HomeCarouseAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Starts empty and changes only through refresh and add, so getCount is zero until one of them
	 * runs.
	 */
	private List<Urlbean> urls;

	public HomeCarouseAdapter(Context context) {
		this.context = context;
		urls=new ArrayList<Urlbean>();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages already built are dropped after notifyDataSetChanged, so the pager recreates
		// them from the current list.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		NetworkImageView mImageView=new NetworkImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Shown in place of the picture when the entry's image cannot be loaded.
		mImageView.setErrorImageResId(R.drawable.test1);
		mImageView.setImageUrl(urls.get(position).getUrl ()  , WlbxApplication.getInstance().getImageLoader());
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is read at click time, using the position fixed when this page was
				// built.
				Urlbean info = urls.get(position);
				if(!TextUtils.isEmpty(info.getDetailPageUrl())){
					String url = info.getDetailPageUrl();
					// The agent id is concatenated as is, with no separator added, so the detail
					// URL has to end where the id belongs.
					url+=WlbxAccountManage.getInstance().getUserAgentId();
					Intent intent = new Intent(v.getContext(), WebViewActivity.class);//跳转到webviewActivity
					ShareBean shareObject = new ShareBean();
					shareObject.url = info.getShareUrl() + WlbxAccountManage.getInstance().getUserAgentId();
					shareObject.title = info.getShareTitle();
					shareObject.content = info.getShareContent();
					shareObject.cover = info.getShareLogo();
					intent.putExtra("url",  url);
					intent.putExtra("webTitle" , urls.get(position).getDetailPageTitle()  );
					intent.putExtra("refresh_mode",   1   );
					intent.putExtra("cache_mode",   0   );
					intent.putExtra("shareMode", shareObject);
					v.getContext().startActivity(intent);
				}
			}
		});
		container.addView(mImageView);
		return mImageView;
	}
	/**
	 * 刷新内容
	 * @param infomations
	 */
	public void refresh(List<Urlbean> infomations) {
		// A call from any other thread returns without touching the list or notifying the pager.
		if (Looper.myLooper()!=Looper.getMainLooper()) {
			return;
		}
		urls.clear();
		urls.addAll(infomations);
		notifyDataSetChanged();
	}

	/**
	 * 添加单条数据
	 */
	public void add(Urlbean info) {
		if (Looper.myLooper()!=Looper.getMainLooper()) {
			return;
		}
		urls.add(info);
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
