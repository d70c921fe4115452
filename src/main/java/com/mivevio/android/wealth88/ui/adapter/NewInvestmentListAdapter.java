/*
 * Lists Product records through TBaseAdapter. Each row shows a name, an expected rate, an expected
 * return and a pay money with a ￥ prefix, a countdown from the remaining term and a coin marker.
 * The anonymous holder gets its views by annotation injection in onInitTag and fills them in
 * onInitData. Tapping a row opens the product's transfer description screen when the user is
 * logged in, and the login screen otherwise.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.product.InvestDescTransferActivity;

import java.util.List;

public class NewInvestmentListAdapter extends TBaseAdapter<Product> {

    private String beginMoneyStr;
    private String alreadySubscriptionStr;
    private List<?> list;
    private int type;
    private Context context;

    public NewInvestmentListAdapter(Context context, ListView mListView) {
        super(context, mListView);
        // The context is also kept here for starting activities and reading strings from inside
        // the holder.
        this.context = context;
    }

    @Override
    public View generateConvertView(Context context, int index, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_zq_product_list, parent, false);
    }

    @Override
    public void cleanList() {
        super.cleanList();
    }


    @Override
    public ViewHolder<Product> generateViewHolder() {

        return new ViewHolder<Product>() {
            @ViewInject(R.id.tv_money)
            private TextView mMoneyTextView;
            @ViewInject(R.id.tv_month)
            private TextView mMonthTextView;
            @ViewInject(R.id.tv_name)
            private TextView mNameTextView;
            @ViewInject(R.id.tv_annualized)
            private TextView mAnnualizedTextView;
            @ViewInject(R.id.tv_expectedReturn)
            private TextView mExpectedReturn;
            @ViewInject(R.id.tv_icon)
            private TextView mTvIcon;

            // Position, row and product of the last bind are stored on the holder, which is reused
            // with its row.
            private int position;
            private Product product;
            private View convertView;

            @Override
            public void onInitTag(View view, int position) {
                //通过注解反射注入视图
                ViewInjectUtils.injectViews(getClass(), this, view);
            }

            @Override
            public void onInitData(View convertView, final int position, final Product mData) {
                this.position = position;
                this.convertView = convertView;
                this.product = mData;
                mNameTextView.setText(mData.getName());
                mAnnualizedTextView.setText(mData.getHopeRate());
                mExpectedReturn.setText("￥" + mData.getExpectedReturn());
                mMoneyTextView.setText("￥" + mData.getPayMoney());
                // The countdown is the daojishi string, a colon and getRemainingTerm() with no
                // space between them.
                mMonthTextView.setText(context.getString(R.string.daojishi) + ":" + mData.getRemainingTerm());
                // Visibility is set in both branches so a recycled row does not keep the marker
                // from a previous product.
                if (mData.isUseCoins()) {
                    mTvIcon.setVisibility(View.VISIBLE);
                } else {
                    mTvIcon.setVisibility(View.GONE);
                }
                // A new listener on each bind captures the final mData, so a recycled row opens
                // the product now bound to it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        handleRedirect(mData, InvestDescTransferActivity.class);
                    }
                });
            }

            private void handleRedirect(Product data, Class<?> target) {
                // Example: when logged out, a tap opens LoginActivity with loginCallbackId 4 and
                // no product; the product goes under "intent_product_instance" only when the user
                // is logged in.
                if (UserManage.isLogin()) {
                    Intent intent = new Intent(context, target);
                    intent.putExtra("intent_product_instance", data);
                    context.startActivity(intent);
                } else {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("loginCallbackId", 4);
                    intentLogin.putExtras(bundle);
                    context.startActivity(intentLogin);
                }
            }
        };
    }
}
