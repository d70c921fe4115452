/*
 * Shows system notices in a ListView through TBaseAdapter's inflate, holder and bind flow. Each
 * row holder looks up its views once and then fills them for each notice. A row shows the notice's
 * time and puts the notice title in the content text, with the title bar hidden.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Notice;

import java.util.List;

/**
 * @ClassName: XNoticeAdapter 
 * @Description: 系统通知适配器 
 *
 */
public class XNoticeAdapter extends TBaseAdapter<Notice> {

	public XNoticeAdapter(List<Notice> list, Context context,
			ListView absListView) {
		super(list, context, absListView);
	}


	@Override
	public View generateConvertView(Context context, int position,
			ViewGroup parent) {
		// With a null root the row is inflated without a parent, so its root layout attributes are
		// not resolved against the ListView here.
		return LayoutInflater.from(context).inflate(
				R.layout.item_message_list, null);
	}

	@Override
	public com.mivevio.android.wealth88.ui.adapter.TBaseAdapter.ViewHolder<Notice> generateViewHolder() {
		return new Holder();
	}

	public class Holder implements ViewHolder<Notice> {

		private TextView mDateTextView;
		private TextView mContentTextView;
		private TextView mTitleTextView;
		private RelativeLayout rl_title_state;

		/**
		 * Caches the row's views so that onInitData can fill them without searching the view tree
		 * again.
		 */
		@Override
		public void onInitTag(View convertView, int position) {
			mDateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			mContentTextView = (TextView) convertView
					.findViewById(R.id.contentTextView);
			mTitleTextView = (TextView) convertView
					.findViewById(R.id.titleTextView);
			rl_title_state = (RelativeLayout) convertView.findViewById(R.id.rl_title_state);
		}

		@Override
		public void onInitData(View convertView, int position, Notice data) {
			// The time string is shown as given, with no reformatting.
			String formatData = data.getTime();
			mDateTextView.setText(formatData);
			rl_title_state.setVisibility(View.GONE);
			mContentTextView.setText(data.getTitle());
			// setTextSize with a single argument takes the size in scale-independent pixels, so
			// this sets 14sp.
			mContentTextView.setTextSize(14);
		}

	}

}
