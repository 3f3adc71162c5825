/*
 * Shows a customer list in a ListView, with one letter header row in front of each letter group.
 * refreshCustomer copies the incoming SortModel list and sorts it with PinyinComparator. initData
 * then flattens it into datas, where header Strings and SortModel rows are interleaved, and every
 * adapter method indexes that flat list. On the "ImportConstactActivity" page, contact rows act as
 * a checkbox picker; on other pages they show a completion flag and a default avatar. A row's
 * delete view sends a delete request to the server.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fastlib.utils.DensityUtils;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.SortModel;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.PinyinComparator;
import com.evnofen.views.CircleNetworkImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 客户信息列表Adapter
 * 
 */
public class SortAdapter extends BaseAdapter {
	private Context											mContext;
	private List<SortModel>									lists;
	/**
	 * Flat row list of header Strings and SortModel entries. Each position this adapter hands out
	 * is an index into it.
	 */
	private List<Object>									datas;
	private PinyinComparator								comparator;
	private String											page;
	private Map<String, Integer>							letterPosition;
	/**
	 * Placeholder avatars for import mode; one is picked at random on each bind.
	 */
	public static int[]										images			= new int[] {R.drawable.c3, R.drawable.c6,
			R.drawable.c7};

	private static Random									rand			= new Random();
	public ImageLoader										imageLoader;

	private static final int								VIEW_TYPE_CONTACT	= 0;
	private static final int								VIEW_TYPE_LETTER	= 1;

	public SortAdapter(Context context, String page) {
		this.mContext = context;
		lists = new ArrayList<SortModel>();
		datas = new ArrayList<Object>();
		this.page = page;
		comparator = new PinyinComparator();
		imageLoader = WlbxApplication.getInstance().getImageLoader();
	}

	// 初始化字母与List位置的对应
	private void initData() {
		// Walks lists in order and adds a header only the first time a letter appears, so lists
		// must already be sorted for each group to sit under its own header. Example: letters A,
		// A, B give datas ["A", m1, m2, "B", m3] and letterPosition {A=0, B=3}.
		datas.clear();
		letterPosition = new HashMap<String, Integer>();
		for (int i = 0; i < lists.size(); i++) {
			SortModel model = lists.get(i);
			String spaceLine = model.getSortLetters();
			if (!letterPosition.containsKey(spaceLine)) {
				letterPosition.put(spaceLine, datas.size());
				datas.add(spaceLine);
			}
			datas.add(model);
		}
	}

	@Override
	public int getItemViewType(int position) {
		Object object = datas.get(position);
		if (object instanceof SortModel) {
			return VIEW_TYPE_CONTACT;
		}
		else {
			return VIEW_TYPE_LETTER;
		}
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (getItemViewType(position) == VIEW_TYPE_CONTACT) {
			view = getContactView(position, convertView);
		}
		else {
			view = getLetterView(position, convertView);
		}
		return view;
	}

	private View getContactView(final int position, View convertView) {
		ViewHolder viewHolder;
		View view = convertView;
		// A recycled view whose tag is not a ViewHolder came from a header row, so a fresh contact
		// layout is inflated instead of reusing it.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_contact, null);
		}
		else {
			if (convertView.getTag() instanceof ViewHolder) {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			else {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_contact, null);
			}
		}
		view.setTag(viewHolder);
		viewHolder.rightView = view.findViewById(R.id.import_flag_layout);
		viewHolder.mainView = view.findViewById(R.id.ll_constact);
		viewHolder.deleteView = view.findViewById(R.id.delete);
		viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.profile_image);
		viewHolder.tvTitle = (TextView) view.findViewById(com.gxz.R.id.title);
		viewHolder.tvComInfoFlag = (ImageView) view.findViewById(R.id.cominfoflag_view);
		viewHolder.selctorCheck = (CheckBox) view.findViewById(R.id.selector_check);
		viewHolder.tvImportFlag = (TextView) view.findViewById(R.id.import_flag_text);
		viewHolder.firstName = (TextView) view.findViewById(R.id.first_name);
		viewHolder.netCircleImage = (CircleNetworkImage) view.findViewById(R.id.cache_imageview);
		final SortModel mCShowInfo = (SortModel) getItem(position);
		viewHolder.tvTitle.setText(mCShowInfo.getCustomerName());
		// The click reads getItem(position) when it fires, so it deletes whatever row is at that
		// position then.
		viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCustome((SortModel) getItem(position));
			}
		});
		// Any page other than "ImportConstactActivity" gets the normal customer look. The flag is
		// hidden first and shown only when isComplete is exactly "N", so a recycled row does not
		// keep an old flag.
		if (!"ImportConstactActivity".equals(page)) {
			viewHolder.tvComInfoFlag.setVisibility(View.GONE);
			if (null != mCShowInfo.getIsComplete() && !"".equals(mCShowInfo.getIsComplete())) {
				if ("N".equals(mCShowInfo.getIsComplete())) {
					viewHolder.tvComInfoFlag.setVisibility(View.VISIBLE);
					viewHolder.tvComInfoFlag.setImageResource(R.drawable.uncomplete);
				}
			}
			viewHolder.selctorCheck.setVisibility(View.GONE);
			viewHolder.circleImageView.setVisibility(View.GONE);
			viewHolder.netCircleImage.setVisibility(View.VISIBLE);
			viewHolder.firstName.setVisibility(View.VISIBLE);
			viewHolder.firstName.setText(TextUtils.isEmpty(mCShowInfo.getCustomerName()) ? "" : mCShowInfo.getCustomerName().substring(0, 1));
			// Only "Y" selects the unpolicycus default image; null or any other value falls back
			// to nopolicy.
			if ("Y".equals(mCShowInfo.getIsAccepedOrder())) {
				viewHolder.netCircleImage.setDefaultImageResId(R.drawable.unpolicycus);
			}
			else {
				viewHolder.netCircleImage.setDefaultImageResId(R.drawable.nopolicy);
			}
		}
		else {
			// In import mode, an already imported customer shows the imported label and no
			// checkbox. The others get a checkbox bound to the model's selected state.
			if ("Y".equals(mCShowInfo.getImportFlag())) {
				viewHolder.tvImportFlag.setVisibility(View.VISIBLE);
				viewHolder.selctorCheck.setVisibility(View.GONE);
			}
			else {
				viewHolder.tvImportFlag.setVisibility(View.GONE);
				viewHolder.selctorCheck.setVisibility(View.VISIBLE);
				final SortModel sortData = (SortModel) datas.get(position);
				// 复用的View仍带有旧条目的监听，先移除再设置选中状态
				viewHolder.selctorCheck.setOnCheckedChangeListener(null);
				viewHolder.selctorCheck.setChecked(sortData.isSelected());
				final ViewHolder holderRef = viewHolder;
				viewHolder.selctorCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Stores the choice in the model so the row shows it again after
						// recycling.
						sortData.setSelected(isChecked);
						holderRef.selctorCheck.setChecked(isChecked);
					}
				});
			}
			viewHolder.circleImageView.setVisibility(View.VISIBLE);
			viewHolder.firstName.setVisibility(View.VISIBLE);
			viewHolder.firstName.setText(TextUtils.isEmpty(mCShowInfo.getCustomerName()) ? "" : mCShowInfo.getCustomerName().substring(0, 1));

			// nextInt(3) yields 0 to 2, matching the three images entries. A new pick is made on
			// each bind, so a row's avatar can change when it is redrawn.
			int randInt = rand.nextInt(3);
			viewHolder.circleImageView.setImageResource(images[randInt]);
		}
		// Gives every contact row full width and a 60dp height. The row was inflated without a
		// parent, so until this line it has no list layout params.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext,
				60.0f)));
		return view;
	}

	private View getLetterView(int position, View convertView) {
		LatterHolder viewHolder;
		View view = convertView;
		if (view == null) {
			viewHolder = new LatterHolder();
			view = View.inflate(mContext, R.layout.fragment_phone_constacts_item1, null);
		}
		else {
			if (convertView.getTag() instanceof LatterHolder) {
				viewHolder = (LatterHolder) view.getTag();
			}
			else {
				viewHolder = new LatterHolder();
				view = View.inflate(mContext, R.layout.fragment_phone_constacts_item1, null);
			}
		}
		viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
		viewHolder.tView = view.findViewById(R.id.spaced_line);
		view.setTag(viewHolder);
		// The separator line is hidden only above the first row of the list.
		if (position == 0) {
			viewHolder.tView.setVisibility(View.GONE);
		}
		else {
			viewHolder.tView.setVisibility(View.VISIBLE);
		}
		String spaceLine = (String) getItem(position);
		viewHolder.tvLetter.setText(spaceLine);
		return view;
	}

	/**
	 * 根据分类首字母的Char ascii值获取该分类在列表中的位置
	 */
	public int getPositionForSection(int section) {
		// Rebuilds datas from lists before scanning, so the result matches the current sorted
		// order.
		initData();
		for (int i = 0; i < getCount(); i++) {
			if (datas.get(i) instanceof SortModel) {
				String sortStr = ((SortModel) datas.get(i)).getSortLetters();
				// Compares the uppercased first sort letter with section as a char code; for
				// example, section 66 matches "B".
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					// The first contact of a group sits right after its header, so i - 1 is the
					// header's index. With datas ["A", m1, "B", m2], section 'B' returns 2, and a
					// letter with no contact gives -1 below.
					return i - 1;
				}
			}
		}
		return -1;
	}

	/**
	 * 刷新客户数据，实现页面更新
	 * 
	 * @param list
	 */
	public void refreshCustomer(List<SortModel> list) {
		// Main thread only; from any other thread the call is ignored and the old rows stay. The
		// adapter keeps its own copy of the list, so later changes to the caller's list do not
		// appear until the next refresh.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			lists.clear();
			lists.addAll(list);
			Collections.sort(lists, comparator);
			datas.clear();
			initData();
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空列表
	 */
	public void clear(){
		if(Looper.myLooper() == Looper.getMainLooper()) {
			lists.clear();
			datas.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the contact row's child views. It is set as the row's tag, which lets getContactView
	 * tell contact rows from header rows when recycling.
	 */
	final static class ViewHolder {
		CheckBox			selctorCheck;
		ImageView			tvComInfoFlag;
		CircleImageView		circleImageView;
		CircleNetworkImage	netCircleImage;
		TextView			firstName;
		TextView			tvImportFlag;
		TextView			tvTitle;
		View rightView;
		View deleteView;
		View mainView;
	}

	final static class LatterHolder {
		TextView	tvLetter;
		View		tView;
	}

	//=========================================删除客户====================================
	final String METHOD_DELETE_CUSTOMER = "deleteCustomerInfo";
	/**
	 * Shared callback for all delete requests. A reply shows its message as a short toast, and a
	 * network error shows the err_net string. The row stays in the list until the next
	 * refreshCustomer.
	 */
	WlbxGsonResponse<CommonBean<String>> mDeleteCustomerResponse= new WlbxGsonResponse<CommonBean<String>>()
	{
		@Override
		public void onResponse(CommonBean<String> response) {
			super.onResponse(response);
			N.showShort(mContext,response.getMsg());
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);
			N.showShort(mContext, mContext.getResources().getString(R.string.err_net));
		}
	};
	/**
	 * Sends the current agent's id and the customer's id to the deleteCustomerInfo method through
	 * the application's Volley queue, and parses the reply as CommonBean<String>.
	 */
	private void deleteCustome(SortModel sortModel){
		RequestParams p = new RequestParams();
		p.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
		p.put("customerInfoId", sortModel.getCustomerId());
		WlbxGsonRequest request = new WlbxGsonRequest(
				METHOD_DELETE_CUSTOMER
				, p
				,new TypeToken<CommonBean<String>>() {
		}.getType(), mDeleteCustomerResponse);
		WlbxApplication.getInstance().getmRequestQueue().add(request);
	}
}
