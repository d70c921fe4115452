package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.IMessage;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 站内信适配器
 * 
 */
public class XMessageAdapter extends TBaseAdapter<IMessage> {

	public XMessageAdapter(List<IMessage> list, Context context,
			ListView absListView) {
		super(list, context, absListView);
	}

	@Override
	public View generateConvertView(Context context, int position,
			ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_message_list, parent, false);
	}

	@Override
	public com.mivevio.android.wealth88.ui.adapter.TBaseAdapter.ViewHolder<IMessage> generateViewHolder() {
		return new Holder();
	}

	/**
	 * Holds the row views and binds one message; read and unread rows get different text and
	 * colours.
	 */
	public class Holder implements ViewHolder<IMessage> {

		private TextView mDateTextView;
		private TextView mContentTextView;
		private TextView mTitleView;
		private TextView detaildata;
		private TextView statetextview;

		@Override
		public void onInitTag(View convertView, int position) {
			mDateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			mContentTextView = (TextView) convertView
					.findViewById(R.id.contentTextView);
			mTitleView = (TextView) convertView
					.findViewById(R.id.titleTextView);
			statetextview = (TextView) convertView.findViewById(R.id.statetextview);
			detaildata = (TextView) convertView.findViewById(R.id.detaildata);
			
		}

		@Override
		public void onInitData(View convertView, int position, IMessage data) {
			String formatData = data.getDateStr();
			mDateTextView.setText(formatData);
			// Spaces are removed first so that span indexes match the characters of c.
			String c = data.getContent().replaceAll(" ", "");
			// 未读时设置价钱颜色
			if (data.getIsRead() == 0) {
				// Every character gets its own one-character span: digits and dots use the blue
				// style, all others the default, e.g. "收益12.5元" marks the characters 1, 2, . and 5
				// blue.
				char[] ch = c.toCharArray();
				SpannableString styledText = new SpannableString(c);
				Pattern pattern = Pattern.compile("\\d+");
				Pattern pattern1 = Pattern.compile("\\.+");
				for (int i = 0; i < ch.length; i++) {
					if (pattern.matcher(String.valueOf(ch[i])).matches()
							|| pattern1.matcher(String.valueOf(ch[i]))
									.matches()) {
						styledText
								.setSpan(
										new TextAppearanceSpan(mContext,
												R.style.message_detail_blue),
										i, i + 1,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						styledText
								.setSpan(
										new TextAppearanceSpan(mContext,
												R.style.message_detail_default),
										i, i + 1,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				// Gives the default style back to the character before "88财富" through its second
				// character, covering both the first and the last match; if the text starts with
				// it, the start index becomes -1.
				if (c.contains("88财富")) {
					styledText.setSpan(
							new TextAppearanceSpan(mContext,
									R.style.message_detail_default),
							c.indexOf("88财富") - 1, c.indexOf("88财富") + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(
							new TextAppearanceSpan(mContext,
									R.style.message_detail_default),
							c.lastIndexOf("88财富") - 1,
							c.lastIndexOf("88财富") + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mContentTextView.setText(styledText,
						TextView.BufferType.SPANNABLE);
			} else if (data.getIsRead() == 1) {
				// Read rows get plain content with no spans; an isRead value other than 0 or 1
				// leaves the previous text in place.
				mContentTextView.setText(data.getContent());
			}
			mTitleView.setText(data.getTitle());
			// 设置颜色
			int isRead = data.getIsRead();
			// Any value other than 1 counts as unread for the colours, even though the spans above
			// apply only to 0.
			if (1 != isRead) {
				mTitleView.setTextColor(mContext.getResources().getColor(
						R.color.black));
				mContentTextView.setTextColor(mContext.getResources().getColor(
						R.color.my_commission_tv_time));
			} else {
				mTitleView.setTextColor(mContext.getResources().getColor(
						R.color.message_date_color));
				mContentTextView.setTextColor(mContext.getResources().getColor(
						R.color.message_is_read_bg));
			}
			
			// A state outside 0–4 leaves both views as the recycled row had them; a null state
			// throws.
			if(data.getRecommand_state().equals("0")){
				statetextview.setVisibility(View.GONE);
				detaildata.setVisibility(View.VISIBLE);
			}else if(data.getRecommand_state().equals("1")){
				statetextview.setVisibility(View.VISIBLE);
				statetextview.setText(R.string.had_agreed);
				detaildata.setVisibility(View.GONE);
			}else if(data.getRecommand_state().equals("2")){
				statetextview.setVisibility(View.VISIBLE);
				statetextview.setText(R.string.had_refured);
				detaildata.setVisibility(View.GONE);
			}else if(data.getRecommand_state().equals("3")){
				statetextview.setVisibility(View.VISIBLE);
				statetextview.setText(R.string.had_due);
				detaildata.setVisibility(View.GONE);
			}else if(data.getRecommand_state().equals("4")){
				statetextview.setVisibility(View.GONE);
				detaildata.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * 已读相应的item
	 * @param position
	 * @param mListView
	 */
	public void setItemDisplayReaded(int position, View mListView) {
		// Expects the tag on the row view to be this Holder; only the title colour is refreshed,
		// and the content keeps its unread spans until the row is bound again.
		Holder holder = (Holder) mListView.getTag();
		((IMessage) getItem(position)).setIsRead(1);
		holder.mTitleView.setTextColor(mContext.getResources().getColor(
				R.color.message_date_color));
	}
	
}
