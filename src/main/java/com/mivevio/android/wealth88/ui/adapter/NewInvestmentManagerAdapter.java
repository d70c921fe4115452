/*
 * Binds each investment bill to one row of the investment-management list. For each bill it
 * chooses the reward badge, rate text, status text and action buttons from the bill's fields.
 * TBaseAdapter inflates rows through generateConvertView and gets a Holder from
 * generateViewHolder. The Holder's onInitTag caches the row's views, and onInitData then fills
 * them. Button clicks either start the debt-transfer screen or call dialog methods on the hosting
 * MyAccountInvestmentManagerActivity, which the list's Context must be. updateView later refreshes
 * the button label and status of one visible row in place, without a full rebind.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.ui.account.AccountDebtTransferApply;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.util.BillUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

public class NewInvestmentManagerAdapter extends TBaseAdapter {

    private List<Bill> list;
    private StringBuilder sb = new StringBuilder();
    private boolean isCompleted;

    /**
     * Helper that decides, from a bill's transfer status and other fields, which buttons a row
     * shows and what label the extra action button carries.
     */
    private BillUtils mBillUtils;

    /**
     * The ListView is kept as well as passed up to the base class, because updateView needs it to
     * find the on-screen child for a data index.
     */
    public NewInvestmentManagerAdapter(List list, Context context, ListView listView, boolean isCompleted) {
        super(list, context, listView);
        this.isCompleted = isCompleted;
        this.mBillUtils = new BillUtils();
        mListView = listView;
    }

    private final ListView mListView;

    /**
     * Per-row view cache. One instance is tied to each inflated row and reused as that row
     * scrolls, so onInitData must set every text and visibility it relies on rather than assume a
     * fresh layout.
     */
    public class Holder implements ViewHolder {

        public TextView name;
        public TextView regDate;
        public TextView investMoney;
        public TextView benefit;
        public TextView deadLine;
        public TextView benefitRate;
        public TextView benefitState;
        public Button transferOrModify;
        public Button cancelTranf;
        private ImageView ivUsePresent;
        private TextView tvUsePresent;
        private TextView tv88Conins;
        private TextView tvAddYly;
        public View line;
        public TextView mTvPeriodItem;
        public LinearLayout mLlSalary;
        public TextView mTvAutoInvest;
        public TextView mTvInvestDate;
        public ImageView mIvHelp;

        View mStatusLayout;

        /**
         * Secondary status line. Only the modify/cancel transfer branch writes it, and it is
         * cleared on every bind.
         */
        TextView mStatusTextView2;

        public TextView daijinjuanTag;
        public TextView daijinjuan;
        public TextView eightBiTag;
        public TextView eightBi;
        public TextView add_quan;
        public TextView add_bi;
        public Button futouState;

        /**
         * Looks up the child views once per inflated row. Each ID must exist in
         * item_investment_manager, or the field stays null and the later setText in onInitData
         * throws.
         */
        @Override
        public void onInitTag(View convertView, int position) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
            regDate = (TextView) convertView.findViewById(R.id.tv_invest_manage_date);
            investMoney = (TextView) convertView.findViewById(R.id.tv_invest_money);
            benefit = (TextView) convertView.findViewById(R.id.tv_current_income);
            deadLine = (TextView) convertView.findViewById(R.id.tv_invest_time);
            benefitRate = (TextView) convertView.findViewById(R.id.tv_income_rate);
            benefitState = (TextView) convertView.findViewById(R.id.tv_invest_manage_zhuangtai);
            transferOrModify = (Button) convertView.findViewById(R.id.bt_invest_manage_item_state);
            cancelTranf = (Button) convertView.findViewById(R.id.bt_invest_manage_item_chexiao);
            mStatusLayout = convertView.findViewById(R.id.statusLayout);
            mStatusTextView2 = (TextView) convertView.findViewById(R.id.tv_invest_manage_zhuangtai2);

            // 代金券
            ivUsePresent = (ImageView) convertView.findViewById(R.id.iv_use_present);
            tvUsePresent = (TextView) convertView.findViewById(R.id.tv_use_present);

            tv88Conins = (TextView) convertView.findViewById(R.id.tv_add_88conins);
            tvAddYly = (TextView) convertView.findViewById(R.id.tv_add_income);
            mTvPeriodItem = (TextView) convertView.findViewById(R.id.tv_period_item);
            mLlSalary = (LinearLayout) convertView.findViewById(R.id.ll_layout4);
            mTvAutoInvest = (TextView) convertView.findViewById(R.id.tv_auto_invest_money);
            mIvHelp = (ImageView) convertView.findViewById(R.id.iv_salary_help);
            mTvInvestDate = (TextView) convertView.findViewById(R.id.tv_invest_date);
            line = convertView.findViewById(R.id.v_line);

        }

        @Override
        public void onInitData(View convertView, final int position, Object data) {
            // The row data is cast to Bill, so the adapter's list must hold only Bill objects.
            final Bill bill = (Bill) data;
            name.setText(bill.getName());
            String regDate = Commom.convertSecondsToDate(bill.getPayTime());
            this.regDate.setText(regDate);
            final int voucherAmount = bill.getCouponPrice();// 代金券总和金额
            int eightCoin = bill.getCoinsNum();

            double jixiYly = bill.getJixiYly();// 加息券的加息利息
            double yly = bill.getAnnualInterestRate();
            // The stored annual rate includes any rate-coupon bonus, so the bonus is taken off to
            // show the base rate. For example, 9.5 with a 1.0 bonus is shown as 8.5%, and the
            // +1.0% appears separately in tvAddYly.
            if (jixiYly > 0) {
                yly = yly - bill.getJixiYly();
            }

            double investMoney = bill.getPrice() - voucherAmount;
            sb.delete(0, sb.length());
            sb.append(CharSequenceFormatUtils.formatPriceDouble(mContext, investMoney));
            // Only one reward badge is shown, checked in the order voucher, then 88 coins, then
            // rate coupon. A bill with a 50 voucher and 10 coins shows only the voucher text "50"
            // plus the yuan unit, and its coin badge stays hidden.
            if (voucherAmount > 0) {
                ivUsePresent.setVisibility(View.VISIBLE);
                tvUsePresent.setVisibility(View.VISIBLE);

                tvAddYly.setVisibility(View.GONE);
                tv88Conins.setVisibility(View.GONE);

                ivUsePresent.setImageResource(R.drawable.icon_voucher);
                tvUsePresent.setTextColor(mContext.getResources().getColor(R.color.orange_color));
                tvUsePresent.setText(voucherAmount + mContext.getString(R.string.my_yuan));
            }
            // 88币
            else if (eightCoin > 0) {
                ivUsePresent.setVisibility(View.GONE);
                tvUsePresent.setVisibility(View.GONE);

                tvAddYly.setVisibility(View.GONE);
                tv88Conins.setVisibility(View.VISIBLE);

                // The coin count is formatted into the add_88_coin string, and the voucher views
                // are hidden so a reused row drops them.
                tv88Conins.setText(mContext.getString(R.string.add_88_coin, eightCoin));
            }
            // 加息券
            else if (jixiYly > 0) {
                ivUsePresent.setVisibility(View.VISIBLE);
                tvUsePresent.setVisibility(View.VISIBLE);

                tvAddYly.setVisibility(View.VISIBLE);
                tv88Conins.setVisibility(View.GONE);

                ivUsePresent.setImageResource(R.drawable.icon_jiaxiquan);
                tvUsePresent.setTextColor(mContext.getResources().getColor(R.color.financial_condition));
                // jixiYly is a double, so a 1 bonus is printed as "+1.0%", the same in both the
                // badge and tvAddYly.
                tvUsePresent.setText("+" + jixiYly + "%");

                tvAddYly.setText("+" + jixiYly + "%");
            }
            // 无
            else {
                // With no reward, all four badge views are hidden so a recycled row does not keep
                // an earlier bill's badge.
                ivUsePresent.setVisibility(View.GONE);
                tvUsePresent.setVisibility(View.GONE);
                tv88Conins.setVisibility(View.GONE);
                tvAddYly.setVisibility(View.GONE);
            }

            // The amount shown is the bill's account money with two decimals plus the yuan sign.
            this.investMoney.setText(CharSequenceFormatUtils.formatWithTwoDicimal(bill.getAccountMoney()) + "元");
            benefit.setText(bill.getTotalInterest() + mContext.getString(R.string.my_yuan));
            deadLine.setText(bill.getInvestTimeStr());
            // product type 3: floating rate
            if (3 == bill.getpType()) {
                benefitRate.setText(mContext.getString(R.string.fudong_N));
            } else {
                benefitRate.setText(yly + "%");
            }
            final int transferState = bill.getTransferStatus();
            // Cleared first because only the modify/cancel branch writes this line. Without the
            // reset, a reused row could show a stale secondary status.
            mStatusTextView2.setText("");

            // The three branches set the buttons by transfer status: a transfer button only,
            // modify plus cancel, or neither.
            if (mBillUtils.IsDisplayTransferButton(transferState)) {
                transferOrModify.setText(R.string.zhuanrang);
                transferOrModify.setVisibility(View.VISIBLE);
                cancelTranf.setVisibility(View.GONE);

                ILog.x("打印状态：" + bill.getBillStatus());
                benefitState.setText(bill.getBillStatus());
                transferOrModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the transfer application screen with the whole bill as a
                        // Serializable extra under "bill_data", so Bill must stay serializable.
                        Intent intent = new Intent(mContext, AccountDebtTransferApply.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("bill_data", bill);
                        intent.putExtras(extras);
                        mContext.startActivity(intent);
                    }
                });
            }
            else if (mBillUtils.IsDisplayModifyAndCancelButton(transferState)) {
                transferOrModify.setText(R.string.modify);
                transferOrModify.setVisibility(View.VISIBLE);
                cancelTranf.setVisibility(View.VISIBLE);
                benefitState.setText(R.string.shouyizhong);
                mStatusTextView2.setText(bill.getBillStatus());
                mStatusTextView2.setTextColor(mContext.getResources().getColor(R.color.investment_orange_color));

                // Both click handlers cast mContext to MyAccountInvestmentManagerActivity, so a
                // different host context throws ClassCastException on click.
                transferOrModify.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((MyAccountInvestmentManagerActivity) mContext).requestShowModifyTransferDialog(bill);
                    }
                });
                cancelTranf.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((MyAccountInvestmentManagerActivity) mContext).showTransferRevocationDialog(bill);
                    }
                });

            } else {
                benefitState.setText(bill.getBillStatus());
                transferOrModify.setVisibility(View.GONE);
                cancelTranf.setVisibility(View.GONE);
            }

            // Runs after the transfer branches and overrides their buttons for bills the helper
            // marks as FuLi sets. The action button is hidden when the helper's label is empty,
            // coins were used, isOver1 is true or redeem is 3 or more; otherwise it shows the
            // helper's label. The cancel button is hidden in both cases.
            if (mBillUtils.IsFuLiSets(bill)) {
                benefitState.setText(bill.getBillStatus());
                String futouState = mBillUtils.getBillStateForBtn(bill, mContext);
                if (futouState.equals("") || eightCoin > 0 || bill.isOver1() || bill.getRedeem() >= 3) {
                    transferOrModify.setVisibility(View.GONE);
                    cancelTranf.setVisibility(View.GONE);
                } else {
                    transferOrModify.setVisibility(View.VISIBLE);
                    transferOrModify.setText(futouState);
                    transferOrModify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isOver decides the dialog: true opens the start dialog and false
                            // opens the stop dialog. The row position is passed along with the
                            // bill.
                            if (bill.isOver()) {
                                ((MyAccountInvestmentManagerActivity) mContext).showStartFuTouDialog(bill, position);
                            } else {
                                ((MyAccountInvestmentManagerActivity) mContext).showStopFuTouDialog(bill, position);
                            }
                        }
                    });
                }
                cancelTranf.setVisibility(View.GONE);
            }

            // 对薪金宝的处理
            int salaryFlag = bill.getExp_order_type();
            ILog.m("position = " + position + " salaryFlag=" + salaryFlag + " name=" + bill.getName());
            // Salary-plan bills (order type 1) get the period number added to the name, their own
            // rate when one is given, and the extra period, auto-invest and date rows. Other bills
            // hide those rows, so recycled rows lose them.
            if (1 == salaryFlag) {
                name.setText(bill.getName() + mContext.getString(R.string.salarybao_the_x_period_num, "" + bill.getPeriod_number()));
                String salary_benefit = bill.getSalary_yly();
                if (salary_benefit != null) {
                    benefitRate.setText(salary_benefit + "%");
                }
                line.setVisibility(View.VISIBLE);
                mLlSalary.setVisibility(View.VISIBLE);
                mTvPeriodItem.setVisibility(View.VISIBLE);
                // Period items above 12 show the finishing text instead of a count. For example,
                // 13 shows finishing, while 5 shows the item-5 text.
                if (bill.getPeriod_item() > 12) {
                    mTvPeriodItem.setText(mContext.getString(R.string.salary_invest_finishing));
                } else {
                    mTvPeriodItem.setText(mContext.getString(R.string.salarybao_the_x_period_item, "" + bill.getPeriod_item()));
                }

                // Invest status 1 shows auto-invest as open; any other value shows closed.
                mTvAutoInvest.setText(1 == bill.getInvstatus() ? mContext.getString(R.string.salarybao_auto_invest_open)
                        : mContext.getString(R.string.salarybao_auto_invest_close));
                mTvInvestDate.setText(bill.getInvestDate());
                mIvHelp.setOnClickListener(mSalaryHelpOnClick);
            } else {
                line.setVisibility(View.GONE);
                mLlSalary.setVisibility(View.GONE);
                mTvPeriodItem.setVisibility(View.GONE);

            }

            // Checked last, so it wins over every branch above. A status containing the
            // pending-payment text gets the time color and no action button, even if the transfer
            // or FuLi logic made the button visible.
            if (bill.getBillStatus().contains("待支付")) {
                benefitState.setTextColor(mContext.getResources().getColor(R.color.time));
                transferOrModify.setVisibility(View.GONE);
            } else {
                benefitState.setTextColor(mContext.getResources().getColor(R.color.edittext_text_color));
            }

        }

    }

    /**
     * Shared by all salary rows. It opens an in-app web page titled with salary_auto_invest that
     * explains auto-invest.
     */
    private View.OnClickListener mSalaryHelpOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivitySwitcher.getInstance().gotoWebActivity(mContext, mContext.getString(R.string.salary_auto_invest),
                    "http://m.finance-app.example/new/index.html#market_autoinvest-help", false, null, null);
        }
    };

    /*
     * (non-Javadoc)
     * @see com.mivevio.android.wealth88.ui.adapter.TBaseAdapter#generateConvertView(android.content.Context, int,
     * android.view.ViewGroup)
     */
    @Override
    public View generateConvertView(Context context, int position, ViewGroup parent) {
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // the list adds the row itself.
        return LayoutInflater.from(context).inflate(R.layout.item_investment_manager, parent, false);
    }

    /*
     * (non-Javadoc)
     * @see com.mivevio.android.wealth88.ui.adapter.TBaseAdapter#generateViewHolder()
     */
    @Override
    public ViewHolder generateViewHolder() {
        return new Holder();
    }

    /**
     * Refreshes the button label and status text of one row without rebinding it. The data index
     * becomes a child index by subtracting the first visible position: index 7 with position 5
     * first visible is child 2. An index above the visible window is skipped, and one past the
     * last visible child gives null and is ignored. Listeners and visibility are left as they
     * were.
     */
    public void updateView(int index, Bill bill) {
        int visiblePosition = mListView.getFirstVisiblePosition();
        if (index - visiblePosition >= 0) {
            View view = mListView.getChildAt(index - visiblePosition);
            ILog.x("index：" + index);
            ILog.x("Status：" + mBillUtils.getBillStateForBtn(bill, mContext));
            ILog.x("State：" + bill.getBillStatus());

            // Children whose tag is not a Holder are left alone.
            if (view != null && view.getTag() instanceof Holder) {
                Holder vh = (Holder) view.getTag();
                vh.transferOrModify.setText(mBillUtils.getBillStateForBtn(bill, mContext));
                vh.benefitState.setText(bill.getBillStatus());
            }
        }
    }

}
