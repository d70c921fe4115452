/*
 * Shows Voucher records as list rows through the TBaseAdapter base. Row views are inflated from a
 * layout, and an anonymous holder fills their child views by annotation injection. setList hands
 * the data to the base and then swaps the ListView between this adapter and an EmptyAdapter,
 * depending on whether the new list has items, so data must go through setList for the empty view
 * to appear. Each bind sets the amount with a leading plus, the name, the use period and the range
 * text, then restyles the row by voucher status and wires the share button to the hosting
 * activity.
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

public class JiaxiquanAdapter extends TBaseAdapter<Voucher> {
    private List<Voucher> mList;
    private BaseAdapter mEmptyAdapter;
    private ListView mListView;

    /**
     * The ListView is kept so setList can replace its adapter; the EmptyAdapter is built once here
     * and reused for every empty list.
     */
    public JiaxiquanAdapter(List<Voucher> list, Context context, ListView listView) {
        super(context, listView);
        mList = list;
        mListView = listView;
        mEmptyAdapter = new EmptyAdapter(context);
    }

    @Override
    public View generateConvertView(Context context, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.account_voucher_item1, parent, false);
    }

    @Override
    public void setList(List<Voucher> list) {
        super.setList(list);
        if (list == null || list.size() == 0) {
            // A null list keeps the previous reference in mList, while an empty list replaces it;
            // in both cases the empty adapter is shown.
            mList = (list == null) ? mList : list;
            mListView.setAdapter(mEmptyAdapter);
        } else {
            // Setting this adapter again after an empty phase puts the rows back on screen.
            mListView.setAdapter(this);
        }
    }

    @Override
    public ViewHolder<Voucher> generateViewHolder() {
        return new ViewHolder<Voucher>() {
            @ViewInject(R.id.iv_voucher_use_icon)
            private ImageView mIvUseIcon;
            @ViewInject(R.id.tv_icon_left)
            private TextView mTvLeft;
            @ViewInject(R.id.tv_icon_right)
            private TextView mTvRight;
            @ViewInject(R.id.tv_share_voucher)
            private TextView mTvShare;
            @ViewInject(R.id.tv_voucher_money)
            private TextView mTvMoney;
            @ViewInject(R.id.tv_voucher_title)
            private TextView mTvTitle;
            @ViewInject(R.id.tv_voucher_use_time)
            private TextView mTvUseTime;
            @ViewInject(R.id.tv_voucher_use_range)
            private TextView mTvUseRange;
            @ViewInject(R.id.tv_voucher_last_day)
            private TextView mTvLastDay;
            @ViewInject(R.id.lv_voucher_new)
            private LinearLayout mLvVoucherBg;

            // The bound voucher is held so the share listener and changeBackgroundByType read the
            // current item, not one from an earlier bind of this recycled row.
            private Voucher voucher;

            @Override
            public void onInitTag(View view, int position) {
                // The annotated fields have no other assignment in this code, so onInitData
                // depends on this call having filled them from the row view.
                ViewInjectUtils.injectViews(getClass(), this, view);
            }

            @Override
            public void onInitData(View convertView, int position, Voucher mData) {
                // voucher must be set before changeBackgroundByType runs, because status 2 reads
                // voucher.getDays().
                voucher = mData;
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setVisibility(View.VISIBLE);
                changeBackgroundByType(mData.getStatus());
                String money = mData.getPrice();
                mTvMoney.setText("+" + money);
                mTvTitle.setText(mData.getName());
                mTvUseTime.setText(mData.getUseStartTime() + " ~ " + mData.getUseEndTime());
                // Example: investTime 3 and minOrderPrice 1000 give "3个月以上的理财产品，1000以上".
                mTvUseRange.setText(mData.getInvestTime() + "个月以上的理财产品，" + mData.getMinOrderPrice() + "以上");
                ILog.x("position:" + position);
                // On click the context is cast to UsePresentActivity, so a share tap throws
                // ClassCastException if the adapter was built with any other context; the call
                // passes the bound voucher and the value 2.
                mTvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((UsePresentActivity) mContext).shareVoucher(voucher, 2);
                    }
                });
            }

            private void changeBackgroundByType(int type) {
                // Status 1 shows the use icon and hides the expiry label and share; 2 hides the
                // icon, shows share and shows the expiry label only for short expiries; 3 uses the
                // disabled background with white text; any other status changes nothing here.
                switch (type) {
                    case 1:
                        mIvUseIcon.setVisibility(View.VISIBLE);
                        mIvUseIcon.setImageResource(R.drawable.icon_voucher_use);
                        mLvVoucherBg.setBackgroundResource(R.drawable.bg_jiaxiquan);
                        mTvLastDay.setVisibility(View.GONE);
                        mTvShare.setVisibility(View.GONE);
                        break;
                    case 2:
                        mIvUseIcon.setVisibility(View.GONE);
                        mLvVoucherBg.setBackgroundResource(R.drawable.bg_jiaxiquan);
                        // Example: 8 days hides the label; 7 days shows "7天后过期" with the date
                        // background and date text colour.
                        if (voucher.getDays() > 7) {
                            mTvLastDay.setVisibility(View.GONE);
                        } else {
                            mTvLastDay.setVisibility(View.VISIBLE);
                            mTvLastDay.setBackgroundResource(R.drawable.bg_jiaxiquan_date);
                            mTvLastDay.setTextColor(mTvTitle.getResources().getColor(R.color.jiaxiquan_date_text));
                            mTvLastDay.setText(voucher.getDays() + "天后过期");
                        }
                        mTvTitle.setTextColor(mTvTitle.getResources().getColor(R.color.white));
                        mTvUseRange.setTextColor(mTvUseRange.getResources().getColor(R.color.jiaxiquan_info_text));
                        mTvShare.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mIvUseIcon.setVisibility(View.VISIBLE);
                        mLvVoucherBg.setBackgroundResource(R.drawable.bg_voucher_disabled);
                        mTvLastDay.setVisibility(View.GONE);
                        mTvTitle.setTextColor(mTvTitle.getResources().getColor(R.color.white));
                        mTvUseRange.setTextColor(mTvUseRange.getResources().getColor(R.color.white));
                        mTvShare.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
