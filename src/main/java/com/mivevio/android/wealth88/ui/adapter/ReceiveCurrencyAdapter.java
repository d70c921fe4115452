/*
 * Lists received 88-coin records, each row showing name, time, phone, count and a type icon. When
 * setList gets a null or empty list, the ListView is switched to a placeholder adapter; a later
 * non-empty list switches it back to this adapter. Row views are bound to annotated holder fields
 * once per inflated row, and then filled on each bind.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.model.Currency88;

import java.util.List;

public class ReceiveCurrencyAdapter extends TBaseAdapter<Currency88> {
    private Context context;
    private List<Currency88> mList;
    private ListView mListView;

    /**
     * Placeholder adapter that setList installs on the ListView when there is nothing to show.
     */
    private BaseAdapter mEmptyAdapter;

    public ReceiveCurrencyAdapter(List<Currency88> list, Context context, ListView listView) {
        super(list, context, listView);
        this.context = context;
        this.mList = list;
        this.mListView = listView;
        mEmptyAdapter = new EmptyAdapter(context);
    }

    @Override
    public View generateConvertView(Context context, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.receive_currency_detail, parent, false);
    }


    /**
     * The base list is updated first, and then the adapter the ListView uses is swapped depending
     * on whether there are records.
     */
    @Override
    public void setList(List<Currency88> list) {
        super.setList(list);
        if (list == null || list.size() == 0) {
            // A null list keeps the earlier mList reference; an empty one replaces it.
            this.mList = list == null ? mList : list;
            mListView.setAdapter(mEmptyAdapter);
        } else {
            mListView.setAdapter(this);
        }
    }

    @Override
    public ViewHolder<Currency88> generateViewHolder() {
        // Anonymous holder whose view fields are filled from the @ViewInject IDs rather than by
        // explicit findViewById calls.
        return new ViewHolder<Currency88>() {
            private View convertView;
            private Currency88 currency;
            private int position;
            @ViewInject(R.id.tv_name)
            private TextView mTvName;

            @ViewInject(R.id.tv_time)
            private TextView mTvTime;

            @ViewInject(R.id.tv_phone)
            private TextView mTvPhone;

            @ViewInject(R.id.tv_num)
            private TextView mTvNum;

            @ViewInject(R.id.iv_icon)
            private ImageView mIvIcon;

            @Override
            public void onInitTag(View convertView, int position) {
                // Fills the fields marked with @ViewInject from the matching IDs in the row, so
                // each annotated ID must exist in receive_currency_detail.
                ViewInjectUtils.injectViews(this.getClass(), this, convertView);
            }

            @Override
            public void onInitData(View convertView, int position, Currency88 data) {
                this.convertView = convertView;
                this.position = position;
                this.currency = data;
                mTvName.setText(data.getName());
                mTvTime.setText(data.getDateHour());
                mTvPhone.setText(data.getPhone());
                // The total is shown followed by the count unit character.
                mTvNum.setText(data.getTotalNumber() + "个");

                // Type 1 and type 2 set an icon, and type 0 hides it. The icon is reset first so a
                // reused row starts visible and with no image left from an earlier record.
                mIvIcon.setVisibility(View.VISIBLE);
                mIvIcon.setImageDrawable(null);
                // Any type other than 0, 1 or 2 keeps the reset state: a visible icon with no
                // image.
                if (data.getNewType() == 1) {
                    mIvIcon.setImageResource(R.drawable.icon_direct_user_big);
                }
                if (data.getNewType() == 2) {
                    mIvIcon.setImageResource(R.drawable.icon_indirect_user);
                }
                if (data.getNewType() == 0) {
                    mIvIcon.setVisibility(View.GONE);
                }

            }
        };
    }
}
