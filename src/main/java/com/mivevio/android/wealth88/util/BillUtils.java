/*
 * Display helpers for a Bill record: string key constants, a mapping of product type (pType) to a
 * layout type and FuLi mode, button visibility from transfer state codes, and text built from
 * string resources. The methods keep no state, so any instance gives the same results; each result
 * depends only on its arguments and on resources read through the Context.
 */
package com.mivevio.android.wealth88.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Bill;

public class BillUtils {

    /**
     * Key constants for callers; nothing in this class reads them.
     */
    public static final String BILL_SERIALIZE = "bill_data";//传递对象的名称
    public static final String BILL_NOT_LOAD_DATA = "bill_not_load";//投资记录信息
    public static final String BILL_TRANSFER_IS_MODIFY_TRANSFER = "bill_transfer_is_modify_transfer";//判断是否为修改债权
    public static final String BILL_TRANSFER_REDUCE_BASE = "bill_transfer_price_reduce_base";//折价基准
    public static final String TARGET_ACTIVITY = "target_activity";//目标跳转名称
    public static final String BUTTON_NAME = "button_name";//按钮的名称
    public static final int TYPE_DINGTOU_LAYOUT = 1;//定投设置布局
    public static final int TYPE_CHAOE_FUDONG_LAYOUT = 2;//超额浮动布局
    public static final int TYPE_FULI = 3; //通用福利设置
    /**
     * 是否处于福利购买
     */
    public boolean IsFuLiSets(Bill mBill) {
        // pType 20 and above counts as FuLi. getTypeLayout gives TYPE_FULI for anything above 3,
        // so types 4 to 19 get the FuLi layout while this returns false.
        return mBill.getpType() >= 20;
    }

    /**
     * Empty for non-FuLi bills; for FuLi bills it picks kaiqifutou when isOver is true and
     * tingzhifutou otherwise.
     */
    public String getBillStateForBtn(Bill mBill ,Context context){
        String billStateForButton="";
        if( IsFuLiSets(mBill)){
                if(mBill.isOver()){
                    billStateForButton = context.getResources().getString(R.string.kaiqifutou);
                }else
                    billStateForButton = context.getResources().getString(R.string.tingzhifutou);
        }
        return billStateForButton;
    }

    public String getBillStateDetail(Bill mBill,Context context){
        // Returns "" for every input.
        return "";
    }


    public boolean IsDispalyFuTouColumn(Bill mBill){
        // True only in the case where getBillStateForBtn picks tingzhifutou.
        return IsFuLiSets(mBill) && (!mBill.isOver());
    }

    /**
     * Maps pType 1 to TYPE_DINGTOU_LAYOUT, 2 or 3 to TYPE_CHAOE_FUDONG_LAYOUT, above 3 to
     * TYPE_FULI, and 0 or negative to -1.
     */
    public int getTypeLayout(Bill mBill){
        int type;
        if(1 == mBill.getpType()){
            type = TYPE_DINGTOU_LAYOUT;
        }else if(2 == mBill.getpType() || 3 == mBill.getpType()){
            type = TYPE_CHAOE_FUDONG_LAYOUT;
        }else if(3 < mBill.getpType()){
            type = TYPE_FULI;
        }else{
            type = -1;
        }
        return type;
    }


    /**
     * 转换定投日期
     */
    public String convertInvestTypeToChinese(String investType, Context context) {
        // Only the exact lowercase "month" and "day" are replaced; any other value, including
        // null, is returned unchanged, because equals is called on the literal.
        if ("month".equals(investType)) {
            investType = context.getResources().getString(R.string.month);
        } else if ("day".equals(investType)) {
            investType = context.getResources().getString(R.string.day);
        }
        return investType;
    }
    /**
     * 是否显示申请转让按钮
     */
     public boolean IsDisplayTransferButton(int transferState){
         Log.d("Dev","transferState = "+transferState);
         // State 1 shows the transfer button and state 2 the modify and cancel buttons, so one
         // state never enables both.
         if(1 == transferState){
             return true;
         }
         return false;
     }
    /**
     * 是否显示修改和撤销按钮
     */
    public boolean IsDisplayModifyAndCancelButton(int transferState){
        if(2 == transferState){
            return true;
        }
        return false;
    }

    /**
     * 已持有多少天
     */
    public String getHoldDaying(Context context, String holdDays) {
        // holdDays is a String, so the placeholder in current_hold_day must accept a string such
        // as %s, or String.format throws.
        String aDayRate = String.format(context.getResources().getString(R.string.current_hold_day), holdDays);
        return aDayRate;
    }

    public String getInvestMoney(Context context,double InvestPrice) {
        // Joins the amount using Double.toString, so 1500 gives "1500.0" with no grouping, and
        // values of 1E7 or more come out in exponent form, such as "1.0E7".
        String InvestMoney = InvestPrice+ context.getResources().getString(R.string.my_yuan);
        return InvestMoney;
    }
    public String getCurNotComeInterest(Context context,double InterestNotCome) {
        String curNotComeInterest = InterestNotCome+context.getResources().getString(R.string.my_yuan);
        return curNotComeInterest;
    }

    public CharSequence getTransferPrice(Context context,double transferPrice) {
        // Plain Double.toString with no unit: 99.5 gives "99.5".
        String InteretDay =String.valueOf(transferPrice);
            return InteretDay;
    }


    public CharSequence getWormTipOne(Application context,String pName) {
        String wormTipOne=String.format(context.getResources().getString(R.string.wenxintishi_one),pName);
        return wormTipOne;
    }

    public CharSequence getWormTipTwo(Application context,int ReTransType) {
        // The int is boxed as an Integer, so the placeholder in wenxintishi_two must accept an
        // integer.
        String wormTipTwo=String.format(context.getResources().getString(R.string.wenxintishi_two),ReTransType);
        return wormTipTwo;
    }


    public String getPaymentState(int paymentState ,Context context){
        String paymentStatestr;
        // Codes 0 to 3 map to four resources, and any other code falls back to weihuankuan, the
        // same text as 0.
        switch(paymentState){
            case 0:
                paymentStatestr =context.getResources().getString(R.string.weihuankuan);
                break;
            case 1:
                paymentStatestr =context.getResources().getString(R.string.yihuankuan);
                break;
            case 2:
                paymentStatestr =context.getResources().getString(R.string.beitousu);
                break;
            case 3:
                paymentStatestr =context.getResources().getString(R.string.yizhuanrang);
                break;
            default:
                paymentStatestr =context.getResources().getString(R.string.weihuankuan);
        }
        return paymentStatestr;
    }


}
