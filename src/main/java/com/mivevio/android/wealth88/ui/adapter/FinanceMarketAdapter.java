/*
 * Lists finance-market products of several kinds in one ListView, turning an integer type code
 * into both a row layout and a holder that binds one model object. generateConvertView and
 * generateViewHolder take the same codes. Credit and asset rows share one layout, and the four
 * placement-style codes share another. Insurance and any unknown code fall back to the insurance
 * layout and holder. Each holder first injects its annotated views in onInitTag. Then, in
 * onInitData, it casts the item to its model, fills the text views and makes the whole row open a
 * detail screen through ActivitySwitcher using the stored item's id.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Trust;

public class FinanceMarketAdapter extends VTBaseAdapter {
    /**
     * Type codes run from 1 to 7, and the same value picks both the layout and the holder, since a
     * holder's view ids are looked up in the layout chosen for that code.
     */
    public static final int TYPE_INSURANCE = 1;
    public static final int TYPE_CREDIT = 2;
    public static final int TYPE_ASSET = 3;
    public static final int TYPE_SECURITY_INVEST = 4;// 私募
    public static final int TYPE_INDUSTRY_MERGE = 5;// 产业并购
    public static final int TYPE_STABLE_BENEFIT = 6;// 固收
    public static final int TYPE_ANOTHER_INVEST = 7;// 另类投资

    /**
     * All setup is delegated to the base adapter; this class keeps no state of its own beyond what
     * each holder stores for its row.
     */
    public FinanceMarketAdapter(Context mContext, ListView listView, int itemViewTypeCount) {
        super(mContext, listView, itemViewTypeCount);
    }

    @Override
    public View generateConvertView(Context context, int type, int position, ViewGroup parent) {
        View convertView;
        switch (type) {
            case TYPE_CREDIT:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_new_product_list, parent, false);
                break;
            case TYPE_ASSET:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_new_product_list, parent, false);
                break;
            case TYPE_SECURITY_INVEST:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_privateplacement_list, parent, false);
                break;
            case TYPE_INDUSTRY_MERGE:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_privateplacement_list, parent, false);
                break;
            case TYPE_STABLE_BENEFIT:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_privateplacement_list, parent, false);
                break;
            case TYPE_ANOTHER_INVEST:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_privateplacement_list, parent, false);
                break;
            case TYPE_INSURANCE:
            // Insurance and any code outside 2 to 7, for example 0 or 8, end here with the
            // insurance layout.
            default:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_insurance_product_list, parent, false);
                break;
        }
        return convertView;
    }

    @Override
    public TypeViewHolder generateViewHolder(int type) {
        TypeViewHolder displayViewHolder;
        switch (type) {
            case TYPE_CREDIT:
                displayViewHolder = new CreditTypeViewHolder();
                break;
            case TYPE_ASSET:
                displayViewHolder = new AssetTypeViewHolder();
                break;
            case TYPE_SECURITY_INVEST:
                displayViewHolder = new SecurityTypeViewHolder();
                break;
            case TYPE_INDUSTRY_MERGE:
                displayViewHolder = new IndustryTypeViewHolder();
                break;
            case TYPE_STABLE_BENEFIT:
                displayViewHolder = new StableBefitTypeViewHolder();
                break;
            case TYPE_ANOTHER_INVEST:
                displayViewHolder = new AnotherInvestTypeViewHolder();
                break;
            case TYPE_INSURANCE:
            // Unknown codes get the insurance holder, matching the insurance layout chosen in
            // generateConvertView, so the ids it injects exist in that view.
            default:
                displayViewHolder = new InsuranceTypeViewHolder();
                break;

        }
        return displayViewHolder;
    }
    @SuppressWarnings("unused")
    private class InsuranceTypeViewHolder implements TypeViewHolder, View.OnClickListener {
        @ViewInject(R.id.tv_name)
        private TextView mNameTextView;
        @ViewInject(R.id.coverageTextView)
        private TextView mCoverageTextView;
        @ViewInject(R.id.ageTextView)
        private TextView mAgeTextView;
        @ViewInject(R.id.propertyTextView)
        private TextView mPropertyTextView;
        @ViewInject(R.id.lightspotTextView)
        private TextView mLightspotTextView;

        private int position;
        private Insurance data;

        @Override
        public int getType() {
            return TYPE_INSURANCE;
        }

        @Override
        public void onInitTag(View convertView, int position, int type) {
            // Fills the annotated fields from convertView; onInitData dereferences them, so it
            // depends on this having run for the same view.
            ViewInjectUtils.injectViews(InsuranceTypeViewHolder.class, this, convertView);
        }

        @Override
        public void onInitData(View convertView, int position, int type, Object o) {
            Insurance data = (Insurance) o;
            this.position = position;
            this.data = data;

            // A non-empty short name wins; a null or empty short name falls back to the full name.
            if (!TextUtils.isEmpty(data.getSimpleName())) {
                mNameTextView.setText(data.getSimpleName());
            } else {
                mNameTextView.setText(data.getName());
            }
            // Coverage and age text get their digits coloured; a null value gives a null builder,
            // which the TextView shows as empty text.
            mCoverageTextView.setText(changeNumColor(data.getLimit()));
            mAgeTextView.setText(changeNumColor(data.getByAge()));
            mPropertyTextView.setText(data.getProperty());
            mLightspotTextView.setText(data.getHighlight());
            // The listener is set again on every bind, and because it is this holder whose data
            // was just overwritten, a click opens the item the row shows now.
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ActivitySwitcher.getInstance().gotoInsuranceDetail(mContext, data.getId(), null);
        }
    }

    /**
     * Binds a Trust to the credit layout; fields are protected so AssetTypeViewHolder inherits
     * binding and data, overriding only the type and destination.
     */
    private class CreditTypeViewHolder implements TypeViewHolder, View.OnClickListener {
        @ViewInject(R.id.tv_name)
        private TextView mTvName;
        @ViewInject(R.id.tv_amount)
        private TextView mTvAmount;
        @ViewInject(R.id.tv_rate)
        private TextView mTvRate;
        @ViewInject(R.id.tv_benifit)
        private TextView mTvBenifit;
        @ViewInject(R.id.tv_money)
        private TextView mTvMoney;
        @ViewInject(R.id.tv_product_property)
        private TextView mTvProperty;
        @ViewInject(R.id.tv_project_address)
        private TextView mTvAddress;

        protected int position;
        protected Trust data;

        @Override
        public int getType() {
            return TYPE_CREDIT;
        }

        @Override
        public void onInitTag(View convertView, int position, int type) {
            // The class passed is CreditTypeViewHolder, also when this runs for the asset
            // subclass.
            ViewInjectUtils.injectViews(CreditTypeViewHolder.class, this, convertView);
        }

        @Override
        public void onInitData(View convertView, int position, int type, Object o) {
            Trust data = (Trust) o;
            this.position = position;
            this.data = data;
            mTvName.setText(data.getName());
            mTvRate.setText(data.getRate());
            mTvAmount.setText(data.getIssuing());
            // Concatenating with an empty string turns the start amount into text, so setText
            // receives a String whatever type getStartMoney returns.
            mTvMoney.setText("" + data.getStartMoney());
            mTvProperty.setText(data.getAttribute());
            mTvAddress.setText(data.getLocation());
            mTvBenifit.setText(data.getIncomeExplain());
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ActivitySwitcher.getInstance().gotoTrustDetail(mContext, data.getId(), null);
        }
    }

    /**
     * Same row and binding as credit; a click goes to the info-management detail instead of the
     * trust detail.
     */
    private class AssetTypeViewHolder extends CreditTypeViewHolder {
        @Override
        public int getType() {
            return TYPE_ASSET;
        }

        @Override
        public void onClick(View v) {
            ActivitySwitcher.getInstance().gotoInfoManagementDetail(mContext, data.getId(), null);
        }
    }

    /**
     * Binds a Placement to the placement layout; the three subclasses below reuse it and differ
     * only in type code and the integer passed to gotoPrivatePlacementDetail.
     */
    private class SecurityTypeViewHolder implements TypeViewHolder, View.OnClickListener {
        @ViewInject(R.id.tv_name)
        private TextView mTvName;
        @ViewInject(R.id.tv_rate)
        private TextView mTvRate;
        @ViewInject(R.id.tv_amount)
        private TextView mTvAmount;
        /**
         * The view with id tv_money shows the period here, not an amount.
         */
        @ViewInject(R.id.tv_money)
        private TextView mTvDuration;
        @ViewInject(R.id.tv_recommand_reason)
        private TextView mTvReason;

        protected int position;
        protected Placement data;

        @Override
        public int getType() {
            return TYPE_SECURITY_INVEST;
        }

        @Override
        public void onInitTag(View convertView, int position, int type) {
            ViewInjectUtils.injectViews(SecurityTypeViewHolder.class, this, convertView);
        }

        @Override
        public void onInitData(View convertView, int position, int type, Object o) {
            Placement data = (Placement) o;
            this.position = position;
            this.data = data;
            mTvName.setText(data.getName());
            mTvRate.setText(data.getRate());
            mTvAmount.setText(data.getRaiseMoney());
            mTvDuration.setText(data.getPeriod());
            mTvReason.setText(data.getIntroduce());
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes 3 for this code, while the subclasses pass 1, 4 and 2, so the detail screen
            // receives a different value per product type.
            ActivitySwitcher.getInstance().gotoPrivatePlacementDetail(mContext, data.getId(), 3, null);
        }
    }

    private class IndustryTypeViewHolder extends SecurityTypeViewHolder {
        @Override
        public int getType() {
            return TYPE_INDUSTRY_MERGE;
        }

        @Override
        public void onClick(View v) {
            ActivitySwitcher.getInstance().gotoPrivatePlacementDetail(mContext, data.getId(), 1, null);
        }
    }

    private class StableBefitTypeViewHolder extends SecurityTypeViewHolder {
        @Override
        public int getType() {
            return TYPE_STABLE_BENEFIT;
        }

        @Override
        public void onClick(View v) {
            ActivitySwitcher.getInstance().gotoPrivatePlacementDetail(mContext, data.getId(), 4, null);
        }
    }

    private class AnotherInvestTypeViewHolder extends SecurityTypeViewHolder {
        @Override
        public int getType() {
            return TYPE_ANOTHER_INVEST;
        }

        @Override
        public void onClick(View v) {
            ActivitySwitcher.getInstance().gotoPrivatePlacementDetail(mContext, data.getId(), 2, null);
        }

    }

    /**
     * Returns a builder in which every character accepted by Character.isDigit gets its own
     * foreground span in the fixed colour below, while other characters keep the view's colour.
     * For "18-60", spans cover 0–1, 1–2, 3–4 and 4–5. Null input returns null.
     */
    private SpannableStringBuilder changeNumColor(String string) {
        SpannableStringBuilder builder = null;
        if (string == null) {
            // do nothing
        } else {
            builder = new SpannableStringBuilder(string);
            String color = "#fd7c23"; // color you want to change

            int length = string.length();
            for (int i = 0; i < length; i++) {
                char letter = string.charAt(i);

                // A new span object is created per digit because setting the same span object
                // again moves it rather than adding a second range.
                if (Character.isDigit(letter)) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
    private void redirectSubscribe(Class<?> clazz, int productType, Parcelable p) {
        Intent intent = new Intent(mContext, clazz);
        Bundle bundle = new Bundle();
        bundle.putInt("subscribeProductType", productType);
        bundle.putParcelable("product", p);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
