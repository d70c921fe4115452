/*
 * Shows a growing list of financing records with name, target and current amounts in yuan,
 * subscriber count and a status message. addApplyRecordArr appends a batch to a lazily created
 * list and refreshes the view. getView recycles rows through a ViewHolder kept in the view's tag
 * and formats amounts with a NumberFormat that has grouping turned off.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.FinanctingRecord;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinancingRecordListApdater extends BaseAdapter {
    private Context context;
    private List<FinanctingRecord> list;
    //货币单位
    private String yuan;
    /**
     * Suffix read from the wei string resource and appended after the customer count.
     */
    private String wei;
    //数据格式
    private NumberFormat mNumberFormat;

    public FinancingRecordListApdater(Context context) {
        this.context = context;
        this.yuan = this.context.getResources().getString(R.string.my_yuan);
        this.wei = this.context.getResources().getString(R.string.wei);
        this.mNumberFormat = NumberFormat.getInstance();
        // Grouping is off so amounts print as plain digits, for example 1234567 rather than
        // 1,234,567.
        this.mNumberFormat.setGroupingUsed(false);
    }

    /**
     * Appends the batch after any earlier ones and refreshes; records already shown are kept.
     */
    public void addApplyRecordArr(FinanctingRecord[] data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        List<FinanctingRecord> temp = Arrays.asList(data);
        this.list.addAll(temp);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until the first batch is added, because the list is created only then.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for a null list, so it needs at least one batch to
        // have been added.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up views only for a fresh row; a recycled row gets its cached holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_financing_record, null);
            holder = new ViewHolder();
            holder.mFinancingNameTextView = (TextView)convertView.findViewById(R.id.financingNameTextView);
            holder.mCurrentMoneyTextView = (TextView)convertView.findViewById(R.id.currentMoneyTextView);
            holder.mTotalMoneyTextView = (TextView)convertView.findViewById(R.id.totalMoneyTextView);
            holder.mClientTextView= (TextView)convertView.findViewById(R.id.currentClientTextView);
            holder.mStatusTextView= (TextView)convertView.findViewById(R.id.financingStatusTextView);
            holder.mLookRepaymentTextView= (TextView)convertView.findViewById(R.id.lookRepaymentTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        FinanctingRecord financingRecord = list.get(position);
        holder.mFinancingNameTextView.setText(financingRecord.getName());
        // The total amount goes into the total view and the total money into the current view,
        // both formatted alike; for example, 50000 prints as "50000" plus the yuan suffix.
        holder.mTotalMoneyTextView.setText(mNumberFormat.format(financingRecord.getTotalAmount())+ yuan);
        holder.mCurrentMoneyTextView.setText(mNumberFormat.format(financingRecord.getTotalMoney())  + yuan);
        // The count is concatenated with the suffix, so 3 shows as "3" followed by the wei
        // resource text.
        holder.mClientTextView.setText(financingRecord.getCustomerCount()+wei);
        holder.mStatusTextView.setText(financingRecord.getStatusMsg());

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    private static class ViewHolder{
        TextView mFinancingNameTextView;//融资名称
        TextView mCurrentMoneyTextView; //当前融资金额
        TextView mTotalMoneyTextView;//目标融资金额
        TextView mClientTextView;//认购客户
        TextView mStatusTextView;//融资状态
        TextView mLookRepaymentTextView;//查看还款
    }

}
