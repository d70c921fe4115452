/*
 * Binds a list of vouchers to voucher rows in a ListView through the TBaseAdapter flow: a row view
 * is inflated, a holder is created and initialized, and then the holder is filled with one
 * Voucher. How a row looks depends on the voucher's status code. Unused vouchers get a share
 * button that passes the voucher to the hosting activity. When setList receives a null or empty
 * list, the ListView switches to a separate placeholder adapter, and it switches back to this
 * adapter once data arrives.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.member.UsePresentActivity;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

/**
 * 
 * @ClassName: VoucherAdapter
 * @Description: 代金券适配器
 * 
 */
public class VoucherAdapter extends TBaseAdapter<Voucher> {

	private Context context;

	private List<Voucher> mList;

	/**
	 * Placeholder adapter that the ListView shows in place of this one while there are no
	 * vouchers.
	 */
	private BaseAdapter mEmptyAdapter;

	/**
	 * The ListView whose adapter setList swaps between this adapter and the placeholder.
	 */
	private ListView mListView;

	public VoucherAdapter(List<Voucher> list, Context context,
			final ListView listView) {
		super(context, listView);
		this.context = context;
		mList = list;
		mListView = listView;
		mEmptyAdapter = new EmptyAdapter(context);
	}

	@Override
	public View generateConvertView(Context context, int position,
			ViewGroup parent) {
		// Passing parent with attachToRoot false lets the row keep the layout parameters of its
		// XML root without adding it to the parent here.
		return LayoutInflater.from(context).inflate(
				R.layout.account_voucher_item1, parent, false);
	}

	/*
	 * 手动设值list覆盖
	 */
	@Override
	public void setList(List<Voucher> list) {
		super.setList(list);
		// A null or empty list puts up the placeholder; any non-empty list puts this adapter back
		// on the ListView.
		if (list == null || list.size() == 0) {
			mList = list == null ? mList : list;
			mListView.setAdapter(mEmptyAdapter);
		} else {
			mList = mList;
			mListView.setAdapter(this);
		}

	}

	@Override
	public ViewHolder<Voucher> generateViewHolder() {
		return new ViewHolder<Voucher>() {
			@ViewInject(R.id.lv_voucher_new)
			private LinearLayout mLvVoucherBg;
			@ViewInject(R.id.tv_voucher_money)
			private TextView mTvMoney;
			@ViewInject(R.id.tv_voucher_title)
			private TextView mTvTitle;
			@ViewInject(R.id.tv_voucher_use_time)
			private TextView mTvUseTime;
			@ViewInject(R.id.tv_voucher_use_range)
			private TextView mTvUseRange;
			@ViewInject(R.id.tv_share_voucher)
			private TextView mTvShare;
			@ViewInject(R.id.tv_voucher_last_day)
			private TextView mTvLastDay;
			@ViewInject(R.id.iv_voucher_use_icon)
			private ImageView mIvUseIcon;
			private Voucher voucher;

			@Override
			public void onInitTag(View convertView, int position) {
				// Fills the @ViewInject fields from views in convertView by their ids; onInitData
				// dereferences those fields, so it relies on this having run first.
				ViewInjectUtils.injectViews(getClass(), this, convertView);
			}

			@Override
			public void onInitData(View convertView, int position,
					final Voucher voucher) {
				// Stored before the status styling runs, because the unused case reads the
				// remaining days from this field.
				this.voucher = voucher;
				// 通过使用状态改变背景色和内容色
				changeBackgroundByType(voucher.getStatus());
				String money = voucher.getPrice();
				mTvMoney.setText(money);
				mTvTitle.setText(voucher.getName());
				// Shows the validity window as the start and end times joined by " ~ ".
				mTvUseTime.setText(voucher.getUseStartTime() + " ~ "
						+ voucher.getUseEndTime());
				// For example, an invest time of 3 and a minimum order of 100 give
				// "3个月以上的理财产品，100以上".
				mTvUseRange.setText(voucher.getInvestTime()+"个月以上的理财产品，"+voucher.getMinOrderPrice()+"以上");
				
				// The click handler casts the adapter's context to UsePresentActivity, so this
				// adapter must be used from that activity, or the cast fails when share is tapped.
				mTvShare.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((UsePresentActivity) mContext).shareVoucher(voucher,1);
						ILog.x("voucher.getIdCode="+voucher.getIdCode());
					}
				});

			}

			/**
			 * 
			 * @Title: changeBackgroundByType
			 * @Description: 通过使用状态改变背景色和内容色
			 * @param status
			 */
			private void changeBackgroundByType(int status) {
				switch (status) {
				case 1:
					mIvUseIcon.setVisibility(View.VISIBLE);
					mIvUseIcon.setImageResource(R.drawable.icon_voucher_use);
					mLvVoucherBg
							.setBackgroundResource(R.drawable.bg_voucher_date);
					mTvLastDay.setVisibility(View.GONE);
					mTvShare.setVisibility(View.GONE);
					break;
				case 2:
					// 未使用
					mIvUseIcon.setVisibility(View.GONE);
					mLvVoucherBg.setBackgroundResource(R.drawable.bg_voucher);
					// The countdown shows only in the last week: 8 days hides it, while 5 days
					// shows "5天后过期".
					if(voucher.getDays() > 7){
						mTvLastDay.setVisibility(View.GONE);
					}else{
						mTvLastDay.setVisibility(View.VISIBLE);
						mTvLastDay.setText(voucher.getDays()+"天后过期");
					}
					
					// 设置字体颜色
					mTvTitle.setTextColor(mTvTitle.getResources().getColor(
							R.color.voucher_content));
					mTvUseRange.setTextColor(mTvUseRange.getResources()
							.getColor(R.color.voucher_date));
					mTvShare.setVisibility(View.VISIBLE);
					break;
				case 3:
					// 不可使用
					mIvUseIcon.setVisibility(View.VISIBLE);
					mLvVoucherBg
							.setBackgroundResource(R.drawable.bg_voucher_disabled);
					mTvLastDay.setVisibility(View.GONE);
					mTvTitle.setTextColor(mTvTitle.getResources().getColor(
							R.color.white));
					mTvUseRange.setTextColor(mTvUseRange.getResources()
							.getColor(R.color.white));
					mTvShare.setVisibility(View.GONE);
					break;

				// Any other status value changes nothing, so a recycled row keeps whatever styling
				// it had from its earlier bind.
				default:
					break;
				}
			}
		};
	}

}
