/*
 * Shows a growing list of Bill records, one row per bill, with customer name, amount in
 * ten-thousands, interest date, status and order number. addArray appends to a lazily created list
 * and refreshes the view, and getCount reports zero until the first append. getView reuses rows
 * through a ViewHolder kept in the view's tag and reads the bill at the given position straight
 * from the list.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Bill;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinancingDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Bill> list;
    //数据格式
    private NumberFormat numFormat;
    /**
     * Unit suffix read once from resources and appended to every amount.
     */
    private String wanYuan;

    public FinancingDetailAdapter(Context context) {
        this.context = context;
        this.numFormat = NumberFormat.getInstance();
        // Grouping is off so amounts print without thousands separators, for example 1234.5 rather
        // than 1,234.5.
        this.numFormat.setGroupingUsed(false);
        this.wanYuan = this.context.getResources().getString(R.string.ten_thousand_yuan);
    }

    /**
     * Appends data in order after earlier batches, never replacing them; an empty array still
     * triggers a refresh.
     */
    public void addArray(Bill[] data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        List<Bill> temp = Arrays.asList(data);
        this.list.addAll(temp);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView does not use it and indexes list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row and holder are created only when there is no view to reuse; a reused view
        // carries its holder in the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_financing_detail, null);
            holder = new ViewHolder();
            holder.mClientNameTextView = (TextView)convertView.findViewById(R.id.clientNameTextView);
            holder.mSubscriptionMoneyTextView = (TextView)convertView.findViewById(R.id.subscriptionMoneyTextView);
            holder.mInterestDateTextView = (TextView)convertView.findViewById(R.id.interestDateTextView);
            holder.mTransactionStatusTextView= (TextView)convertView.findViewById(R.id.transacStatusTextView);
            holder.mTransactionNumnerTextView= (TextView)convertView.findViewById(R.id.transacNumberTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Bill bill = list.get(position);

        holder.mClientNameTextView.setText(bill.getCustomerName()); //用户名称
        double price = bill.getPrice();
        // Only positive prices are divided by 10000. For example, 250000 becomes 25 and prints as
        // "25" followed by the unit, while 0 or a negative value is shown unscaled.
        if(price>0){
            price = price/10000;//价格
        }
        holder.mSubscriptionMoneyTextView.setText(this.numFormat.format(price)+this.wanYuan);
        holder.mInterestDateTextView.setText(bill.getInterestTime());//付款日期
        holder.mTransactionStatusTextView.setText(bill.getBillStatus());
        holder.mTransactionNumnerTextView.setText(bill.getOrderNumber());

        return convertView;
    }

    private static class ViewHolder{
        TextView mClientNameTextView;//客户名称
        TextView mSubscriptionMoneyTextView; //认购金额
        TextView mInterestDateTextView;//付息日期
        TextView mTransactionStatusTextView;//交易状态
        TextView mTransactionNumnerTextView;//合同编号
    }

}
