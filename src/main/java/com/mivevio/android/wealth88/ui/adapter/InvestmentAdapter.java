/*
 * Feeds a three-column grid of investment categories, each cell showing a loaded icon and a title.
 * Cell height is fixed to a third of the screen width. The grid row count lineNum is worked out
 * from the list size in the constructor and again in setData, so getView can tell the last row
 * apart. getView reuses a tagged ViewHolder, binds the column at position, and picks one of four
 * backgrounds from the cell's row and column.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.model.InvestColumn;

import java.util.List;

public class InvestmentAdapter extends BaseAdapter {

    private List<InvestColumn> investList;

    private Context context;

    /**
     * Row count rounded up: 7 items give 7/3 + 1 = 3 rows, and 6 items give 2.
     */
    private int lineNum;
    private int singleHeight;
    private IImageLoader mImageLoder;

    public InvestmentAdapter(final Context context, final List<InvestColumn> investList) {
        this.context = context;
        this.investList = investList;
        mImageLoder = ImageBase.getInstance(context).createImageLoader(R.drawable.icon_loading, R.drawable.icon_loading, R.drawable.icon_loading, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taken once from the screen width; for example, 1080 pixels give cells 360 pixels high.
        singleHeight = dm.widthPixels / 3;
        // Calls investList.size() directly, so the constructor needs a non-null list, unlike
        // setData.
        lineNum = investList.size() % 3 == 0 ? investList.size() / 3 : investList.size() / 3 + 1;
    }

    public void setData(List<InvestColumn> investList) {
        this.investList = investList;
        // A null list keeps lineNum from the previous data, while getCount then returns 0.
        if (investList != null) {
            lineNum = investList.size() % 3 == 0 ? investList.size() / 3 : investList.size() / 3 + 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return investList == null ? 0 : investList.size();
    }

    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_investment, parent, false);
            holder = new ViewHolder();
            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.mTitleTextView = (TextView) convertView.findViewById(R.id.textView);
            // The cast holds only when the linear layout is the inflated root, whose params the
            // inflater takes from the AbsListView parent. Setting the height here fixes every cell
            // to singleHeight.
            AbsListView.LayoutParams mParams = (AbsListView.LayoutParams) holder.mLinearLayout.getLayoutParams();
            mParams.height = singleHeight;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvestColumn column = investList.get(position);
        mImageLoder.showImageView(column.getIconUrl(), holder.mImageView, true);
        holder.mTitleTextView.setText(column.getTitle());
        // 按所在行和列选择格子背景, 最后一行使用不同的背景
        int newPostion = position + 1;
        // With 7 items (lineNum 3), position 4 gives newPostion 5, which is row 2 with remainder
        // 2, so it gets grid_item_1. Position 5 gives 6, row 2 with remainder 0, so grid_item_2.
        // Position 6 gives 7, which is row 3, the last row, with remainder 1, so grid_item_3.
        // Last-row cells in the second or third column get grid_item_4.
        int currentLine;
        if (newPostion % 3 == 0) {
            currentLine = newPostion / 3;
        } else {
            currentLine = newPostion / 3 + 1;
        }
        if (currentLine != lineNum) {
            if (newPostion % 3 == 1 || newPostion % 3 == 2) {
                holder.mLinearLayout.setBackgroundResource(R.drawable.grid_item_1);
            } else {
                holder.mLinearLayout.setBackgroundResource(R.drawable.grid_item_2);
            }
        } else {
            if (newPostion % 3 == 1) {
                holder.mLinearLayout.setBackgroundResource(R.drawable.grid_item_3);
            } else {
                holder.mLinearLayout.setBackgroundResource(R.drawable.grid_item_4);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout mLinearLayout;
        ImageView mImageView;
        TextView mTitleTextView;
    }
}
