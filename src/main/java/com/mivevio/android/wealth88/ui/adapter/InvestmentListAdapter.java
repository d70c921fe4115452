/*
 * Renders one column of an investment list in an Android ListView. Both the row layout and the
 * model class are chosen by the module of the InvestColumn given at construction: Product rows for
 * modules 1 and 3, Insurance for 8, Trust for 9 and 10, and private placements for 7. Within
 * modules 1 and 3, the category also picks the layout. Each render path reuses a recycled row
 * through its own holder, kept as the view's tag, and binds the item after casting it to that
 * path's model class. It wires the subscribe button to open a detail, order, subscribe or login
 * screen. Callers must fill the list with elements matching the module.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.SunPrivatePlacement;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.save.InvestDescActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.product.InvestDescTransferActivity;
import com.mivevio.android.wealth88.ui.product.OrderMoneyActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerProductActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeOrganizationActivity;
import com.mivevio.android.wealth88.ui.widget.CircleProgressView;

import java.util.List;

/**
 * The holders assume every recycled row came from the same layout family. That holds only while
 * invest's module and category and this adapter's type stay unchanged.
 */
public class InvestmentListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read strings and colours, and start every activity this adapter opens.
     */
    private Context context;

    /**
     * Kept untyped. Each render path casts elements to its own model class, so an element of the
     * wrong kind fails with a ClassCastException when its row is drawn.
     */
    private List<?> list;

    /**
     * Its module picks the render path in getView. Its category picks the layout within modules 1
     * and 3, and also the login and extra-key rules in handleRedirect.
     */
    private InvestColumn invest;

    /**
     * Resolved once in the constructor and prepended to the purchase count on category 1 and 2
     * rows.
     */
    private String alreadySubscriptionStr;

    /**
     * Appended to the starting amount on category 1, 2 and 3 rows, but not on 5 or 6.
     */
    private String beginMoneyStr;

    /**
     * Read only by the module 7 path, where 1 selects SunPrivatePlacement items and 2 selects
     * Placement items. The three-argument constructor leaves it at 0, which binds no data on
     * module 7 rows.
     */
    private int type;

    /**
     * The prefix and suffix strings are looked up here once, so row binding does not query
     * resources for them on every scroll.
     */
    public InvestmentListAdapter(Context context, List<?> list, InvestColumn invest) {
        this.context = context;
        this.list = list;
        this.invest = invest;
        this.alreadySubscriptionStr = context.getString(R.string.already_subscription_count_prefix);
        this.beginMoneyStr = context.getString(R.string.begin_money);
    }

    /**
     * Delegates the shared setup first, then records the module 7 item kind.
     */
    public InvestmentListAdapter(Context context, List<?> list, InvestColumn invest, int type) {
        this(context, list, invest);
        this.type = type;
    }

    /**
     * Appends to the list already held and refreshes. A null or empty argument is ignored and
     * triggers no refresh. The held list must be non-null and accept addAll, because elements are
     * added into that same object.
     */
    @SuppressWarnings("unchecked")
    public void addList(List list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes made to it appear after the next
     * refresh.
     */
    public void setList(List<Product> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    /**
     * Modules 1 and 3 share the product renderer and modules 9 and 10 share the trust renderer.
     * Any module not listed returns the passed convertView untouched.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (invest.getModule()) {
            case 1:
            case 3:
                convertView = getConvertView1(convertView, position);
                break;
            case 8:
                convertView = getConvertView2(convertView, position);
                break;
            case 9:
            case 10:
                convertView = getConvertView3(convertView, position);
                break;
            case 7:
                convertView = getConvertView4(convertView, position);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 产品列表（按分类选择布局）
     */
    private View getConvertView1(View convertView, int position) {
        // The layout is chosen only when inflating: category 4 uses list6, 3 uses list5, 1 or 2
        // use list4, and 5 or 6 use list1. Recycled rows are reused as they are because the
        // category is fixed for this adapter.
        ViewHolder holder;
        if (convertView == null) {
            if (invest.getCategory() == 4) {// 转让
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_investment_list6, null);
            } else if (invest.getCategory() == 3) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_investment_list5, null);
            } else if (invest.getCategory() == 1
                    || invest.getCategory() == 2) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_investment_list4, null);
            } else if (invest.getCategory() == 5
                    || invest.getCategory() == 6
            ) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_investment_list1, null);
            }
            // The views common to all four layouts are cached for every category. The
            // category-specific fields are looked up only for layouts that contain them, and stay
            // null otherwise, so the binding below touches them only under the same category
            // checks.
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView
                    .findViewById(R.id.nameTextView);
            holder.mAnnualizedTextView = (TextView) convertView
                    .findViewById(R.id.annualizedTextView);
            holder.mMonthTextView = (TextView) convertView
                    .findViewById(R.id.monthTextView);
            holder.mMoneyTextView = (TextView) convertView
                    .findViewById(R.id.moneyTextView);
            holder.mRepaymentTextView = (TextView) convertView
                    .findViewById(R.id.repaymentTextView);
            holder.mSubscribeButton = (Button) convertView
                    .findViewById(R.id.subscribeButton);
            if (invest.getCategory() == 4) {
                holder.mStatusImageView = (ImageView)convertView.findViewById(R.id.statusImageView);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textview1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textview2);
                holder.mTextView3 = (TextView) convertView.findViewById(R.id.textview3);
            } else if (invest.getCategory() == 1
                    || invest.getCategory() == 2) {
                holder.mProgressView = (CircleProgressView) convertView
                        .findViewById(R.id.progressView);
                holder.mProgressTextView = (TextView) convertView
                        .findViewById(R.id.progressTextView);
                holder.mPurchaseNumTextView = (TextView) convertView
                        .findViewById(R.id.purchaseNumTextView);
            }
            // The badge view is looked up for every layout, because the badge logic at the end of
            // binding runs for all categories.
            holder.mIconTextView = (TextView)convertView.findViewById(R.id.iconTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Assumes module 1 and 3 lists hold Product elements.
        final Product product = (Product) list.get(position);
        holder.mNameTextView.setText(product.getName());
        holder.mAnnualizedTextView.setText(product.getHopeRate());
        holder.mRepaymentTextView.setText(product.getReturnType());
        // Transfer rows show the remaining term and the paid amount with a yuan suffix.
        // changeTranferStatus then recolours the row and sets enabled state by status.
        if (invest.getCategory() == 4) {// 转让
            holder.mMonthTextView.setText(product.getRemainingTerm());
            holder.mMoneyTextView.setText(product.getPayMoney() + context.getString(R.string.my_yuan));
            changeTranferStatus(product, holder);
            // A new listener is set on every bind, so a recycled button always acts on the product
            // now shown in the row rather than the one it held before.
            holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleRedirect(product, InvestDescTransferActivity.class);
                }
            });
        } else if (invest.getCategory() == 3
                || invest.getCategory() == 6
                || invest.getCategory() == 5) {
            // Categories 3, 5 and 6 share the term and starting-amount binding.
            holder.mMonthTextView.setText(product.getInvestTime());
            String temp = product.getBeginMoneyNew();
            if (invest.getCategory() == 3) {
                temp = temp + beginMoneyStr;
            }
            holder.mMoneyTextView.setText(temp);
            // Category 3 leaves the button text and enabled state as its layout defines them.
            // Categories 5 and 6 set both properties in each branch, so a recycled row never keeps
            // a stale disabled state.
            if (invest.getCategory() != 3) {
                if (product.isSubscribe()) {
                    holder.mSubscribeButton.setEnabled(false);
                    holder.mSubscribeButton.setText(R.string.already_subscribe);
                } else {
                    holder.mSubscribeButton.setEnabled(true);
                    holder.mSubscribeButton.setText(R.string.immediately_subscribe);
                }
            }
            holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Target by category: 5 opens the organization subscribe screen, 6 the
                    // manager-product subscribe screen, and 3 the order-amount screen.
                    if (invest.getCategory() == 5) {
                        handleRedirect(product, SubscribeOrganizationActivity.class);
                    } else if (invest.getCategory() == 6) {
                        handleRedirect(product, SubscribeInvestmentManagerProductActivity.class);
                    } else {
                        handleRedirect(product, OrderMoneyActivity.class);
                    }
                }
            });
        } else if (invest.getCategory() == 1
                || invest.getCategory() == 2) {
            // The schedule string must parse as a number, or parseDouble throws. For example,
            // "0.4" shows as 1, "37.8" shows as 37, and "0" stays 0.
            double progress = Double.parseDouble(product.getSchedule());
            int progressInt;
            // 0 到 1 之间的进度按 1 显示
            if (progress > 0 && progress < 1) {
                progressInt = 1;
                holder.mProgressView.setProgress(1);
            } else {
                // The int cast truncates toward zero, so 99.9 shows as 99, not 100.
                progressInt = (int)progress;
                holder.mProgressView.setProgress(progressInt);
            }
            // The text shows the same integer that was given to the circle, so the two always
            // agree.
            holder.mProgressTextView.setText(String.valueOf(progressInt));
            holder.mMonthTextView.setText(product.getInvestTime());
            holder.mMoneyTextView.setText(product.getBeginMoneyNew() + beginMoneyStr);
            holder.mPurchaseNumTextView.setText(alreadySubscriptionStr + product.getPurchaseNum());
            // The button is enabled here only by its layout default, and the click opens the
            // detail screen behind the login check in handleRedirect.
            holder.mSubscribeButton.setText(R.string.subscription);
            holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRedirect(product, InvestDescActivity.class);
                }
            });
        }
        // Badge priority is coins, then activity, then transferable, and only the first match
        // applies. Every branch sets visibility, so a recycled row never keeps a badge that
        // belongs to a different product.
        if(product.isUseCoins()) {
            holder.mIconTextView.setBackgroundResource(R.drawable.eight_coin_background);
            // The coin badge shows no text because its background drawable carries the look.
            // Clearing the text removes any label left from a recycled row.
            holder.mIconTextView.setText("");
            holder.mIconTextView.setVisibility(View.VISIBLE);
        }else if(product.isActivity()) {
            holder.mIconTextView.setBackgroundResource(R.drawable.orange_background);
            holder.mIconTextView.setText(R.string.award);
            holder.mIconTextView.setVisibility(View.VISIBLE);
        }else if(product.isTransfer()) {// 可转让
            // For category 4 the badge background was set by changeTranferStatus above, grey or
            // red by status, rather than the fixed blue one used in other categories.
            if(invest.getCategory() == 4) {// 转让
                holder.mIconTextView.setText(R.string.zhuan);
                holder.mIconTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mIconTextView.setBackgroundResource(R.drawable.blue_background);
                holder.mIconTextView.setText(R.string.zhuan);
                holder.mIconTextView.setVisibility(View.VISIBLE);
            }
        }else {
            holder.mIconTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 保险
     */
    private View getConvertView2(View convertView, int position) {
        // Insurance rows use a single layout and holder, so recycling never mixes layouts within
        // module 8.
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_insurance, null);
            holder = new ViewHolder2();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.mCoverageTextView = (TextView) convertView.findViewById(R.id.coverageTextView);
            holder.mAgeTextView = (TextView) convertView.findViewById(R.id.ageTextView);
            holder.mPropertyTextView = (TextView) convertView.findViewById(R.id.propertyTextView);
            holder.mLightspotTextView = (TextView) convertView.findViewById(R.id.lightspotTextView);
            holder.mSubscribeButton = (Button) convertView.findViewById(R.id.subscribeButton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        final Insurance insurance = (Insurance) list.get(position);
        // Falls back to the full name when the short name is null or empty; TextUtils.isEmpty
        // covers both cases.
        if (!TextUtils.isEmpty(insurance.getSimpleName())) {
            holder.mNameTextView.setText(insurance.getSimpleName());
        } else {
            holder.mNameTextView.setText(insurance.getName());
        }
        // Only the digits in the limit and age strings are recoloured; the surrounding text keeps
        // the layout colour.
        holder.mCoverageTextView.setText(changeNumColor(insurance.getLimit()));
        holder.mAgeTextView.setText(changeNumColor(insurance.getByAge()));
        holder.mPropertyTextView.setText(insurance.getProperty());
        holder.mLightspotTextView.setText(insurance.getHighlight());
        // Both branches set enabled state and text, so a recycled button reflects the current
        // item.
        if (insurance.isSubscribe()) {
            holder.mSubscribeButton.setEnabled(false);
            holder.mSubscribeButton.setText(R.string.already_subscribe);
        } else {
            holder.mSubscribeButton.setEnabled(true);
            holder.mSubscribeButton.setText(R.string.immediately_subscribe);
        }
        holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribe type 7 marks insurance for the subscribe screen, and the Insurance
                // item travels as the "product" parcelable.
                redirectSubscribe(SubscribeInvestmentManagerProductActivity.class,
                        7,
                        insurance);
            }
        });
        return convertView;
    }

    /**
     * Builds a styled copy of str where each digit gets its own one-character colour span and
     * other characters keep the default colour. For example, "18-60" colours 1, 8, 6 and 0 and
     * leaves the dash unchanged. str must be non-null because its length is read.
     * Character.isDigit also accepts non-ASCII digits. The exclusive-exclusive flag keeps text
     * inserted at a span edge from taking the colour.
     */
    private SpannableStringBuilder changeNumColor(String str) {
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(str);
        for (int j = 0; j < str.length(); j++) {
            char c = str.charAt(j);
            if (Character.isDigit(c)) {
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd7c23")), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return mSpannableString;
    }

    /**
     * 基金管理
     */
    private View getConvertView3(View convertView, int position) {
        // Trust rows use one layout for both module 9 and module 10; the module matters only when
        // the button is clicked.
        ViewHolder3 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_funds_management, null);
            holder = new ViewHolder3();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.mRateTextView = (TextView) convertView.findViewById(R.id.rateTextView);
            holder.mIssuingTextView = (TextView) convertView.findViewById(R.id.issuingTextView);
            holder.mMoneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            holder.mPropertyTextView = (TextView) convertView.findViewById(R.id.propertyTextView);
            holder.mEarningsTextView = (TextView) convertView.findViewById(R.id.earningsDescTextView);
            holder.mLocationTextView = (TextView) convertView.findViewById(R.id.locationTextView);
            holder.mSubscribeButton = (Button) convertView.findViewById(R.id.subscribeButton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder3) convertView.getTag();
        }
        final Trust trust = (Trust) list.get(position);
        if (!TextUtils.isEmpty(trust.getSimpleName())) {
            holder.mNameTextView.setText(trust.getSimpleName());
        } else {
            holder.mNameTextView.setText(trust.getName());
        }
        holder.mRateTextView.setText(trust.getRate());
        holder.mIssuingTextView.setText(changeNumColor(trust.getIssuing()));
        // The amount and unit are joined before colouring, so digits in either part are
        // highlighted.
        holder.mMoneyTextView.setText(changeNumColor(trust.getStartMoney() + trust.getUnit()));
        holder.mPropertyTextView.setText(trust.getProperty());
        holder.mEarningsTextView.setText(trust.getEarningsDesc());
        holder.mLocationTextView.setText(trust.getLocation());
        if (trust.isSubscribe()) {
            holder.mSubscribeButton.setEnabled(false);
            holder.mSubscribeButton.setText(R.string.already_subscribe);
        } else {
            holder.mSubscribeButton.setEnabled(true);
            holder.mSubscribeButton.setText(R.string.immediately_subscribe);
        }
        holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the type field. Module 9 maps to subscribe type 8 and module
                // 10 to 9. Because getView routes only those two modules here, the initial -1 is
                // never sent.
                int type = -1;
                if (invest.getModule() == 9) {
                    type = 8;
                } else if (invest.getModule() == 10) {
                    type = 9;
                }
                redirectSubscribe(SubscribeInvestmentManagerProductActivity.class,
                        type,
                        trust);
            }
        });
        return convertView;
    }

    /**
     * 私募产品（SunPrivatePlacement / Placement）
     */
    private View getConvertView4(View convertView, int position) {
        // Private placement rows share one layout. Labels and colours depend on the type field and
        // are set only once, at inflate time.
        ViewHolder4 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_investment_list2, null);
            holder = new ViewHolder4();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.mTextView1 = (TextView) convertView.findViewById(R.id.text1);
            holder.mRateTextView = (TextView) convertView.findViewById(R.id.rateTextView);
            holder.mTextView2 = (TextView) convertView.findViewById(R.id.text2);
            holder.mRaisingTextView = (TextView) convertView.findViewById(R.id.raisingTextView);
            holder.mTextView3 = (TextView) convertView.findViewById(R.id.text3);
            holder.mDeadlineTextView = (TextView) convertView.findViewById(R.id.deadlineTextView);
            holder.mTextView4 = (TextView) convertView.findViewById(R.id.text4);
            holder.mMoneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            holder.mTextView5 = (TextView) convertView.findViewById(R.id.text5);
            holder.mAllocTextView = (TextView) convertView.findViewById(R.id.allocTextView);
            holder.mSubscribeButton = (Button) convertView.findViewById(R.id.subscribeButton);
            // With type 1, the five label views are retitled and two value views turn orange. Any
            // other type hides the fourth label instead. Doing this only on inflate is correct
            // because type never changes after construction.
            if (type == 1) {
                holder.mTextView1.setText(R.string.accumulative_total_earnings);
                holder.mTextView2.setText(R.string.fund_manager_prefix);
                holder.mTextView3.setText(R.string.working_time_prefix);
                holder.mTextView4.setText(R.string.invest_begin_money);
                holder.mTextView5.setText(R.string.invest_year_income1);
                holder.mRaisingTextView.setTextColor(context.getResources().getColor(R.color.orange_color));
                holder.mAllocTextView.setTextColor(context.getResources().getColor(R.color.orange_color));
            } else {
                holder.mTextView4.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder4) convertView.getTag();
        }
        // Type 1 binds SunPrivatePlacement and subscribes with type 3. Type 2 binds Placement and
        // subscribes with type 4. Any other type leaves the row as inflated.
        if(type == 1) {
            final SunPrivatePlacement sun = (SunPrivatePlacement)list.get(position);
            if(!TextUtils.isEmpty(sun.getSimpleName())) {
                holder.mNameTextView.setText(sun.getSimpleName());
            } else {
                holder.mNameTextView.setText(sun.getName());
            }
            // For type 1 the views are reused under new labels: the rate view shows accumulated
            // earnings, the raising view shows run time, the deadline view shows the manager's
            // name, and the alloc view shows the rate.
            holder.mRateTextView.setText(sun.getLjEarnings());
            holder.mRaisingTextView.setText(sun.getRunTime());
            holder.mDeadlineTextView.setText(sun.getManagerName());
            holder.mMoneyTextView.setText(changeNumColor(sun.getStartMoney() + sun.getUnit()));
            holder.mAllocTextView.setText(sun.getRate());
            if(sun.isSubscribe()) {
                holder.mSubscribeButton.setEnabled(false);
                holder.mSubscribeButton.setText(R.string.already_subscribe);
            } else {
                holder.mSubscribeButton.setEnabled(true);
                holder.mSubscribeButton.setText(R.string.immediately_subscribe);
            }
            holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectSubscribe(SubscribeInvestmentManagerProductActivity.class,
                            3,
                            sun);
                }
            });
        } else if(type == 2) {
            final Placement p = (Placement)list.get(position);
            if(!TextUtils.isEmpty(p.getSimpleName())) {
                holder.mNameTextView.setText(p.getSimpleName());
            } else {
                holder.mNameTextView.setText(p.getName());
            }
            holder.mRateTextView.setText(p.getRate());
            // The raise amount and deadline get digit highlighting, while the rate and allotment
            // type are shown plain.
            holder.mRaisingTextView.setText(changeNumColor(p.getRaiseMoney()));
            holder.mDeadlineTextView.setText(changeNumColor(p.getInvestDeadline()));
            holder.mAllocTextView.setText(p.getAllotType());
            if(p.isSubscribe()) {
                holder.mSubscribeButton.setEnabled(false);
                holder.mSubscribeButton.setText(R.string.already_subscribe);
            } else {
                holder.mSubscribeButton.setEnabled(true);
                holder.mSubscribeButton.setText(R.string.immediately_subscribe);
            }
            holder.mSubscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectSubscribe(SubscribeInvestmentManagerProductActivity.class,
                            4,
                            p);
                }
            });
        }
        return convertView;
    }

    /**
     * Status 1 is the only active state: it hides the status image, uses orange highlights and a
     * red badge, and enables the button. Any other status greys the row, shows the status image
     * and disables the button. It reads the category 4 holder fields, so it must be called only
     * for category 4 rows. It sets only the badge background; the badge text and visibility are
     * set later in getConvertView1.
     */
    private void changeTranferStatus(Product product, ViewHolder holder) {
        if(product.getStatus() != 1) {
            holder.mStatusImageView.setVisibility(View.VISIBLE);
            holder.mNameTextView.setTextColor(context.getResources().getColor(R.color.recommend_code_and_link));
            holder.mAnnualizedTextView.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mMonthTextView.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mMoneyTextView.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mTextView1.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mTextView2.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mTextView3.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mIconTextView.setBackgroundResource(R.drawable.gray_background);
            holder.mSubscribeButton.setEnabled(false);
        } else {
            holder.mStatusImageView.setVisibility(View.GONE);
            holder.mNameTextView.setTextColor(context.getResources().getColor(R.color.edittext_text_color));
            holder.mAnnualizedTextView.setTextColor(context.getResources().getColor(R.color.orange_color));
            holder.mMonthTextView.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mMoneyTextView.setTextColor(context.getResources().getColor(R.color.orange_color));
            holder.mTextView1.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mTextView2.setTextColor(context.getResources().getColor(R.color.rike_top_text_color));
            holder.mTextView3.setTextColor(context.getResources().getColor(R.color.recommend_code_and_link));
            holder.mIconTextView.setBackgroundResource(R.drawable.red_background);
            holder.mSubscribeButton.setEnabled(true);
        }
    }

    /**
     * Categories 5 and 6 open the target with no login check and put the product under "product".
     * Other categories require a logged-in user. Category 3 then uses the "product" key, while
     * categories 1, 2 and 4 use "intent_product_instance". When no user is logged in, only the
     * login screen opens, tagged with callback id 4, and the target screen is not started.
     */
    private void handleRedirect(Product product, Class<?> c) {
        if (5 == invest.getCategory()
                || invest.getCategory() == 6) {
            Intent intent = new Intent(context, c);
            intent.putExtra("product", product);
            context.startActivity(intent);
        } else if(UserManage.isLogin()) {
            Intent intent = new Intent(context, c);
            if(3 == invest.getCategory()) {
                intent.putExtra("product", product);
            } else {
                intent.putExtra("intent_product_instance", product);
            }
            context.startActivity(intent);
        } else {
            Intent intentLogin = new Intent(context, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("loginCallbackId",
                    4);
            intentLogin.putExtras(bundle);
            context.startActivity(intentLogin);
        }
    }

    /**
     * Every subscribe launch carries the same two bundle keys. Callers pass type 7 for insurance,
     * 8 or 9 for trusts depending on module, 3 for SunPrivatePlacement and 4 for Placement. The
     * item always goes under "product", so the receiver must use the type to know which class to
     * read.
     */
    private void redirectSubscribe(Class<?> c, int type, Parcelable parcelable) {
        Intent intent = new Intent(context, c);
        Bundle bundle = new Bundle();
        bundle.putInt(
                "subscribeProductType",
                type
                );
        bundle.putParcelable("product", parcelable);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shared by all four product layouts of modules 1 and 3. Only the fields a layout contains are
     * filled in.
     */
    private static class ViewHolder {
        TextView mNameTextView;
        TextView mAnnualizedTextView;
        TextView mMonthTextView;
        TextView mMoneyTextView;
        TextView mRepaymentTextView;
        Button mSubscribeButton;
        /**
         * The progress and purchase-count fields exist only in the category 1 and 2 layout.
         */
        CircleProgressView mProgressView;
        TextView mProgressTextView;
        TextView mPurchaseNumTextView;

        /**
         * The status image and three extra labels are found only in the transfer layout of
         * category 4, where changeTranferStatus recolours them.
         */
        ImageView mStatusImageView;
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        TextView mIconTextView;
    }

    /**
     * Holds the views of the single insurance layout.
     */
    private static class ViewHolder2 {
        TextView mNameTextView;
        TextView mCoverageTextView;
        TextView mAgeTextView;
        TextView mPropertyTextView;
        TextView mLightspotTextView;
        Button mSubscribeButton;
    }

    /**
     * Holds the views of the trust layout used by modules 9 and 10.
     */
    private static class ViewHolder3 {
        TextView mNameTextView;
        TextView mRateTextView;
        TextView mIssuingTextView;
        TextView mMoneyTextView;
        TextView mPropertyTextView;
        TextView mEarningsTextView;
        TextView mLocationTextView;
        Button mSubscribeButton;
    }

    /**
     * The numbered label views sit beside the value views they title, and are relabelled for type
     * 1 at inflate time.
     */
    private static class ViewHolder4 {
        TextView mNameTextView;
        TextView mTextView1;
        TextView mRateTextView;
        TextView mTextView2;
        TextView mRaisingTextView;
        TextView mTextView3;
        TextView mDeadlineTextView;
        TextView mTextView4;
        TextView mMoneyTextView;
        TextView mTextView5;
        TextView mAllocTextView;
        Button mSubscribeButton;
    }
}
