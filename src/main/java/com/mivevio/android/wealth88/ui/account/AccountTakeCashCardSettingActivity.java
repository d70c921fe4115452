/*
 * Lets the user complete a withdrawal bank card by picking its province and city in a two-wheel
 * dialog and typing the branch, then saves the card and moves on to NewAccountTakeCashActivity.
 * The card array and selected index arrive as the "listBankCard" and "position" extras, and the
 * card at that index is shown and later changed in place. Next runs validateInfo, which on success
 * calls doConnection(10038). doFetchData copies the checked province, city and branch into the
 * card and passes it to BankCardManage.setUserBankInfo, and doProcessData forwards the same array
 * and index. The picker dialog is built on first use and reused afterwards.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.ProvinceAndCityWheelAdapter;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**<pre>
 *    这是新的可提现银行卡的设置界面，包括对银行卡开户省、开户市、银行卡开户网点的设置。
 */
public class AccountTakeCashCardSettingActivity extends BaseActivity {
    private static final String TAG = "AccountTakeCashCardSettingActivity";
    private BankCardManage mBankCardManage;//提现银行卡资料管理类
    /**
     * Kept for the dialog's confirm listener, where "this" would be the anonymous listener rather
     * than the activity.
     */
    private Context mConext;
    private EditText mEtBankPlace;
    private Button mBtnTakeCashSettingNext;// 提现银行卡设置当中的下一步按钮
    private TextView mTvProvince;// 省份
    private TextView mTvCity;// 城市
    private BankCard mBankCard;
    /**
     * The whole array is kept so that the edited card, which is one of its elements, goes to the
     * next screen inside the same array.
     */
    private Object[] listBankCard;
    /**
     * Index of the shown card in listBankCard; both this initializer and the intent default give
     * 0.
     */
    private int nPosition;
    private TextView mTvBankNum, mTvBankName, mTvUserName;

    private ImageView mIvBankLog;

    // 省市选择对话框控件
    private String[] listProvince;
    /**
     * Fixed index bounds for the province adapter, while the city adapter's upper bound is
     * computed as each city array's length minus one.
     */
    private final int PROVINCE_MIN_VALUE = 0;
    private final int PROVINCE_MAX_VALUE = 33;
    private final int CITY_MIN_VALUE = 0;
    private WheelView mProvinceWheelView, mCityWheelView;
    /**
     * Stays null until the first showProvinceDialog call, then the same dialog and wheels are
     * reused, keeping their last positions.
     */
    private Dialog mProviceDialog = null;//省市选择对话框
    /**
     * Written by validateInfo and read in doFetchData, so the saved values are those checked at
     * the most recent Next press.
     */
    private String mProvince, mCity;
    private String mBankPlace;
    {
        nPosition = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.account_take_cash_card_setting);
        initUI();
    }

    @Override
    protected void initUI() {
        mBankCardManage = new BankCardManage(this);
        mConext = this;
        setCommonTitle(R.string.bank_take_cash_card_setting);
        mBtnTakeCashSettingNext = (Button) this.findViewById(R.id.btn_take_cash_setting_next);
        mBtnTakeCashSettingNext.setOnClickListener(this);
        mTvProvince = (TextView) this.findViewById(R.id.tv_province);
        mTvProvince.setOnClickListener(this);
        mTvCity = (TextView) this.findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(this);
        mEtBankPlace = (EditText) this.findViewById(R.id.et_take_cash_place);
        mIvBankLog = (ImageView) this.findViewById(R.id.iv_bank_logo);
        mTvBankNum = (TextView) this.findViewById(R.id.tv_phone_end);
        mTvBankName = (TextView) this.findViewById(R.id.tv_bank_name);
        mTvUserName = (TextView) this.findViewById(R.id.tv_person_name);
        //获取传递过来的银行卡资料
        Intent intent = getIntent();
        if (intent != null) {
            //获取银行卡资料信息
            listBankCard = (Object[]) intent.getSerializableExtra("listBankCard");
            nPosition = intent.getIntExtra("position", 0);

            //如果银行卡信息不为空的话
            if (listBankCard.length > 0) {
                // The card is taken at the passed index, so the sender's position must lie within
                // the array it sends.
                mBankCard = (BankCard) listBankCard[nPosition];
                if (mBankCard != null) {
                    //显示银行卡信息
                    showBankInfo(mBankCard);
                }

            }
        }
    }

    /**
     * 显示银行卡信息
     * @param bankCard
     */
    private void showBankInfo(BankCard bankCard) {
        // The abbreviation is lower-cased before lookup, so Commom.getBankId sees one case however
        // the bank data spells it; the id it returns is used as the logo image resource.
        String strbankAbbreviation = bankCard.getBank().getBankAbbreviation().toLowerCase();
        ILog.e(TAG, "strbankAbbreviation=" + strbankAbbreviation);
        int nBankId = Commom.getBankId(strbankAbbreviation);
        mIvBankLog.setImageResource(nBankId);
        //设置银行卡号
        mTvBankNum.setText(bankCard.getCardNumber());
        //设置银行名称
        mTvBankName.setText(bankCard.getBank().getName());
        mTvUserName.setText(bankCard.getUserName());
    }

    /**
     * 显示省市Dialog
     */
    private void showProvinceDialog() {
        // Building lazily means the inflation and wheel setup happen only if the user opens the
        // picker.
        if (null == mProviceDialog) {
            mProviceDialog = initProvinceAndCityDialog();
        }
        // 只有当Activity活着，对话框没有显示的时候，才显示对话框
        if (!this.isFinishing() && !mProviceDialog.isShowing()) {
            mProviceDialog.show();
        }
    }

    /**
     * 初始化省市Dialog
     * @return
     */
    private Dialog initProvinceAndCityDialog() {
        View mDialogContentView =  LayoutInflater.from(this).inflate(R.layout.dialog_province_and_city_layout, null);
        DialogManage mDManage = new DialogManage();
        // 自定义dialog的样式以及获取自定义之后dialog的布局
        Dialog mBaseDialog = mDManage.createCustomDialog(this, mDialogContentView);
        // Copying the current attributes and overriding only width and height keeps the other
        // window settings from the custom dialog style while letting it fill the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(mBaseDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        mBaseDialog.getWindow().setAttributes(params);
        //初始化布局空间
        View mOutsideView = mDialogContentView.findViewById(R.id.outsideView);
        mOutsideView.setOnClickListener(this);
        mProvinceWheelView = (WheelView) mDialogContentView.findViewById(R.id.province_wheel_view);
        mCityWheelView = (WheelView) mDialogContentView.findViewById(R.id.city_wheel_view);
        // 设置滚轮显示个数
        mProvinceWheelView.setVisibleItems(3);
        mCityWheelView.setVisibleItems(3);
        // 调整滚轮部件的默认值，并且设置配置器，也就是监听各个滚轮的动作
        resetPlaceWheelViews(mProvinceWheelView, mCityWheelView);
        // 设置取消按钮对话框
        TextView mCancelTextView = (TextView) mDialogContentView.findViewById(R.id.tv_province_cancel);
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消Dialog的显示
                dismissProvinceAndCityDialog();
            }
        });

        TextView mTvConfim = (TextView) mDialogContentView.findViewById(R.id.tv_province_ok);
        // 设置确定按钮的Listener，改变所在地，并取消Dialog的显示
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The province wheel's position indexes listProvince directly; the adapter for
                // that wheel was built from the same array.
                int nProvince = mProvinceWheelView.getCurrentItem();
                mTvProvince.setText(listProvince[nProvince]);

                int nCity = mCityWheelView.getCurrentItem();
                // Commom.mCityArray is indexed by province position and gives the string-array
                // resource holding that province's cities.
                String[] listCity = getResources().getStringArray(Commom.mCityArray[nProvince]);
                // If the city index falls outside the chosen province's list, a toast asks for a
                // city and the dialog stays open instead of reading past the array's end.
                if (nCity >= listCity.length) {
                    Commom.pubUpToastTip(R.string.account_please_select_city, mConext);
                } else {
                    mTvCity.setText(listCity[nCity]);
                    // 取消Dialog的显示
                    dismissProvinceAndCityDialog();
                }
            }
        });
        return mBaseDialog;
    }
    /**
     * 取消对话框
     **/
    private void dismissProvinceAndCityDialog() {
        // Dismissing is skipped when there is no dialog yet, it is already hidden, or the activity
        // is finishing.
        if ((null != mProviceDialog) && (mProviceDialog.isShowing()) && (!this.isFinishing())) {
            mProviceDialog.dismiss();
        }
    }

    /**
     * 创建省市级联滚轮部件样式 重新设置省市级联滚轮部件的默认值
     * @param proviceWheelView 设置省级滚轮部件样式
     * @param cityWheelView 设置市级滚轮部件样式
     */
    private void resetPlaceWheelViews(WheelView proviceWheelView, WheelView cityWheelView) {
        // Both wheels start at province index 18 and its first city, and the city list is loaded
        // for that same index so the two wheels agree before any scrolling.
        int nDefaultProvince = 18;
        int nDefaultCity = 0;
        listProvince = getResources().getStringArray(R.array.array_province_item);
        ProvinceAndCityWheelAdapter mProviceAdapter = new ProvinceAndCityWheelAdapter(this, PROVINCE_MIN_VALUE, PROVINCE_MAX_VALUE, nDefaultProvince,
                listProvince);
        proviceWheelView.setViewAdapter(mProviceAdapter);
        //默认省份
        proviceWheelView.setCurrentItem(nDefaultProvince);
        // From here on each province scroll rebuilds the city wheel through this listener.
        proviceWheelView.addChangingListener(new OnProvinceWheelChangedListener(cityWheelView));
        //市级滚轮部件
        String[] arrayCity = getResources().getStringArray(Commom.mCityArray[nDefaultProvince]);
        // The upper bound is the last valid index, e.g. a list of 12 cities gives a range of 0 to
        // 11.
        ProvinceAndCityWheelAdapter mCityAdapter = new ProvinceAndCityWheelAdapter(this, CITY_MIN_VALUE, arrayCity.length - 1, nDefaultCity, arrayCity);
        cityWheelView.setViewAdapter(mCityAdapter);
        cityWheelView.setCurrentItem(nDefaultCity);
    }

    /**
     * <pre>
     * 省的滑动监听
     * 当省滚动的时候，刷新市滚轮中的选项
     * </pre>
     */
    private class OnProvinceWheelChangedListener implements OnWheelChangedListener {
        private WheelView cityWheelView;
        OnProvinceWheelChangedListener(WheelView cityWheelView) {
            this.cityWheelView = cityWheelView;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            //根据省的滚轮获取对应的市
            String[] arrayCity = getResources().getStringArray(Commom.mCityArray[newValue]);
            ProvinceAndCityWheelAdapter mCityAdapter = new ProvinceAndCityWheelAdapter(AccountTakeCashCardSettingActivity.this, CITY_MIN_VALUE,
                    arrayCity.length - 1, oldValue, arrayCity);
            cityWheelView.setViewAdapter(mCityAdapter);
            // Resetting to the first city keeps the index inside the new list, e.g. leaving city 8
            // of a ten-city province for one with only 3 cities.
            cityWheelView.setCurrentItem(0);
        }
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.mivevio.android.wealth88.ui.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either label opens the same two-wheel dialog.
            case R.id.tv_province :
            case R.id.tv_city :
                showProvinceDialog();
                break;
            case R.id.btn_take_cash_setting_next :
                // 验证用户填写内容是否合法， 转入提现设置下一步界面
                validateInfo();
                break;
        }
    }
    /**
    *<pre>
    * 验证用户填写内容是否合法
    * 1.开户省、开户市必须选择
    * 2.填写银行卡开户网点不能为空
    *</pre>
    */
   private void validateInfo() {
       mProvince = mTvProvince.getText().toString().trim();
       mCity = mTvCity.getText().toString().trim();
       // Until the dialog is confirmed the labels hold these prompt strings, so an exact match
       // means nothing has been picked yet.
       String strPnameFlag = getResources().getString(R.string.account_select_province);
       String strCnameFlag = getResources().getString(R.string.account_select_city);
       // Trimmed first, so a branch made only of spaces counts as empty in the check below.
       mBankPlace = mEtBankPlace.getText().toString().trim();
       if (strPnameFlag.equals(mProvince)) {
           Commom.pubUpToastTip(R.string.account_please_select_province, AccountTakeCashCardSettingActivity.this);
       } else if (strCnameFlag.equals(mCity)) {
           Commom.pubUpToastTip(R.string.account_please_select_city, AccountTakeCashCardSettingActivity.this);
       } else if (TextUtils.isEmpty(mBankPlace)) {
           Commom.pubUpToastTip(R.string.account_bank_place_is_not_null, AccountTakeCashCardSettingActivity.this);
       } else {
           //执行连接更新远程用户的资料
           doConnection(10038);
       }
   }

    @Override
    public Result doFetchData(Object type) throws Exception {
        // The argument is cast to Result and its type picks the work; any other type is returned
        // unchanged.
        Result result = (Result)type;
        switch (result.getType()) {
            case 10038:
                //重新设置银行卡的省份、城市
                mBankCard.setProvince(mProvince);
                mBankCard.setCity(mCity);
                mBankCard.getBank().setCardAddress(mBankPlace);
                //更新用户银行的资料
                result = mBankCardManage.setUserBankInfo(mBankCard);
                break;
            default :
                break;
        }

        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10038:
                Intent intent = new Intent(this, NewAccountTakeCashActivity.class);
                //将最新的列表跟新对象都传递过去。
                intent.putExtra("listBankCard", listBankCard);
                intent.putExtra("position", nPosition);
                // With CLEAR_TOP, any activities above an existing NewAccountTakeCashActivity in
                // the task are removed, and this screen is finished just after.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default :
                break;
        }
    }

}
