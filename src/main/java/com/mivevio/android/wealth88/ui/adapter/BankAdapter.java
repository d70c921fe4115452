/*
 * Shows bank cards in a list. Each row gets a bank logo picked from the card's small picture path,
 * the bank name, and a limit line that puts the per-trade and per-day maximums into a string
 * resource. The card list is stored by reference at construction, and rows reuse a holder kept in
 * the view tag.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.util.Commom;

import java.util.ArrayList;

public class BankAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<BankCard> mListBankCard;
    
    private IImageLoader mImageLoder;

    private int mType;

    public BankAdapter(Context mContext, ArrayList<BankCard> listBankCard, int type) {
        this.mContext = mContext;
        this.mListBankCard = listBankCard;
        this.mType = type;
        mImageLoder = ImageBase.getInstance(mContext).createImageLoader(0, 0, 0,null); 
    }

    @Override
    public int getCount() {
        return mListBankCard == null ? 0 : mListBankCard.size();
    }

    @Override
    public Object getItem(int i) {
        return mListBankCard == null ? null : mListBankCard.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.listview_recharge_bank_list_item, null);

            viewHolder.ivLog = (ImageView) view.findViewById(R.id.iv_recharge_bank_logo);
            viewHolder.tvBankName = (TextView) view.findViewById(R.id.tv_recharge_bank_name);
            viewHolder.tvBankLimitMoney = (TextView) view.findViewById(R.id.tv_bank_limit_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
    	String strPerMax;
    	String strDayMax;
        BankCard bankCard = mListBankCard.get(i);
        // A null entry skips all setters, so the row keeps whatever a recycled view last showed.
        if (bankCard != null) {
            // 加载银行 log 图片
            String strSmallValue = bankCard.getBank().getSmallPicture();
            if (!TextUtils.isEmpty(strSmallValue)) {
                // The text between the last slash and the last underscore is taken as the bank
                // abbreviation and lowercased, so ".../ABC_small.png" gives "abc".
                // Commom.getBankId maps that abbreviation to a drawable, which is set as the logo
                // background.
                int nIndex1 = strSmallValue.lastIndexOf("/");
                int nIndex2 = strSmallValue.lastIndexOf("_");
                String strAbb = strSmallValue.substring(nIndex1 + 1, nIndex2).toLowerCase();
                int nLogoIndex = Commom.getBankId(strAbb);
                viewHolder.ivLog.setBackgroundResource(nLogoIndex);
            }
            // 设置银行名
            viewHolder.tvBankName.setText(bankCard.getBank().getName());

            // Forced visible on every bind; the two limits fill the resource's format placeholders
            // with the per-trade value first and the per-day value second.
            viewHolder.tvBankLimitMoney.setVisibility(View.VISIBLE);
            strPerMax = bankCard.getMaxTrade();
            strDayMax = bankCard.getMaxDay();
            String strLimitMoneyTip = mContext.getResources()
                    .getString(R.string.recharge_limit_money_tip, strPerMax, strDayMax);
            viewHolder.tvBankLimitMoney.setText(strLimitMoneyTip);
        }
        return view;
    }

    private class ViewHolder {

        private ImageView ivLog;

        private TextView tvBankName;

        private TextView tvBankLimitMoney;

    }

}
