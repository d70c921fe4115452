/*
 * Binds a list of InvestmentManager records to list rows. Each row shows an icon loaded through an
 * image loader, a name, a code, a rating, a department and an intro, plus a subscribe button. The
 * adapter keeps its own ArrayList copy of the items; addList appends to it and clearList empties
 * it, and both call notifyDataSetChanged so the attached view redraws. getView inflates a row only
 * when no recycled view is offered, caches the row's child views in a ViewHolder stored as the
 * view's tag, and then fills every field from the item at that position.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class InvestmentManagerListAdapter extends BaseAdapter {
	
	private Context context;
	private IImageLoader mImageLoder;
	/**
	 * A private copy made in the constructor, so later changes to the caller's list are not seen
	 * unless they are passed through addList.
	 */
	private List<InvestmentManager> list;
	
	public InvestmentManagerListAdapter(Context context, List<InvestmentManager> list) {
		this.context = context;
		// list.size() is read first, so a null argument throws NullPointerException here.
		this.list = new ArrayList<InvestmentManager>(list.size());
		this.list.addAll(list);
		// The same default head drawable is passed for all three drawable arguments of the loader.
		mImageLoder = ImageBase.getInstance(context).createImageLoader(R.drawable.default_head_icon, R.drawable.default_head_icon, R.drawable.default_head_icon, null);
	}
	
	public void addList(List<InvestmentManager> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a slot rather than a manager; after clearList the same
		// id refers to whatever item later lands there.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_investment_manager_list, parent, false);
			
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			holder.mCodeTextView = (TextView) convertView.findViewById(R.id.codeTextView);
			holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.mDeptTextView = (TextView) convertView.findViewById(R.id.deptTextView);
			holder.mIntroTextView = (TextView) convertView.findViewById(R.id.introTextView);
			holder.mSubscribeButton = (Button) convertView.findViewById(R.id.subscribeButton);
			
			convertView.setTag(holder);
		} else {
			// Recycled rows carry the holder set when they were created, so findViewById runs only
			// once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		
		final InvestmentManager invest = list.get(position);
		
		mImageLoder.showImageView(invest.getIconUrl(), holder.mImageView, true);
		holder.mNameTextView.setText(invest.getName());
		holder.mCodeTextView.setText(invest.getCode());
		holder.mRatingBar.setRating(invest.getLevel());
		
		String temp = invest.getDepartment();
		// The literal text "null" is treated like an empty department, so the row shows blank
		// instead of the word.
		if (TextUtils.isEmpty(temp) || "null".equals(temp)) {
			holder.mDeptTextView.setText("");
		} else {
			holder.mDeptTextView.setText(temp);
		}
		
		// A new listener is set on every bind, so a recycled row opens the subscribe screen for
		// the manager now at this position; the manager is passed as a Parcelable under
		// "investManager".
		holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SubscribeInvestmentManagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("investManager", invest);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		holder.mIntroTextView.setText(invest.getIntro());
		
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView mImageView;
		TextView mNameTextView;
		TextView mCodeTextView;
		TextView mDeptTextView;
		TextView mIntroTextView;
		RatingBar mRatingBar;
		Button mSubscribeButton;
		
	}

}
