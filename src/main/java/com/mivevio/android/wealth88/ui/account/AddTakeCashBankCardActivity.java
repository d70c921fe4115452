/*
 * Lets the user register a bank card for withdrawing cash. It shows the account holder's real name
 * and lets them pick a bank, either from a fetched list or filled in from the typed card number.
 * It also takes a province and city from two linked wheels, the card number and the branch.
 * Requests go out through doConnection with numeric task codes; doFetchData runs the matching
 * manager call, and doProcessData and doErrorData act on each result by the same code. The shared
 * bankCard field collects holder name, bank, number, place and branch across these steps before
 * the add request sends it. After a successful add, the screen either opens the withdrawal screen
 * with the refreshed card list or closes, depending on the forwardClass extra.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.model.Bank;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.save.AccountTakeCashActivity;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.ProvinceAndCityWheelAdapter;
import com.mivevio.android.wealth88.ui.bank.MyBankCardActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * BaseActivity must implement View.OnClickListener, since this activity passes itself to
 * setOnClickListener; doConnection and the three do* overrides come from that base.
 */
public class AddTakeCashBankCardActivity extends BaseActivity {
    
    private static final String TAG = "AddTakeCashBankCardActivity";
        
    private EditText mEtBankCardNum;
    private EditText mEtAccountBank;
    private Button mBtnTakeCashAddBankNext;
    
    private Context mContext;
    private AccountManage mAccountManage;
    private BankCardManage mBankCardManage;
    private RechargeManage mRechargeManage;
    
    /**
     * One card object is built up across callbacks. It gets the user name from the user-info
     * result, the bank from the dialog or the card-number lookup, and the number, place and branch
     * just before the add request. Its id and IsYiLian flag are set after the card list is
     * refetched.
     */
    private BankCard bankCard = new BankCard();
    /**
     * Stays null unless the launching intent carried forwardClass. After a successful add, only
     * AccountTakeCashActivity or MyBankCardActivity leads to a follow-up; any other value leaves
     * this screen open.
     */
    private Class<?> mClassActivity;
    /**
     * Filled from the bank-list result; its indices match mListBankName, which the bank dialog
     * relies on.
     */
    private Bank[] mListBank;
    
    /**
     * Snapshot of the card number with spaces removed, taken at submit and read later by the add
     * request.
     */
    private String mTvBankCardNum;
    private String mTvAccountBank;
    private TextView mTvAccountName, mTvNameTip;
    private String mProvinceName;
    private String mCityName;
    private TextView mTvProvince, mTvCity;
    
    /**
     * Bounds handed to the province wheel adapter.
     */
    private final int PROVINCE_MIN_VALUE = 0;
    private final int PROVINCE_MAX_VALUE = 33;
    
    private final int CITY_MIN_VALUE = 0;
    private String[] listProvince;
    
    private WheelView mProvinceWheelView;
    private WheelView mCityWheelView;
    
    /**
     * -1 makes the single-choice dialog open with nothing checked; after a pick it holds that
     * index so the next dialog preselects it.
     */
    private int mIndex = -1;
    private TextView mTvSelectBankCard;
    private AlertDialog.Builder mDialogBankCard;
    private ImageView mIvLeftBank;
    private RelativeLayout mRlSelectBank;
    /**
     * Created lazily on first use and then reused, so the wheels keep their positions between
     * openings.
     */
    private Dialog mProviceDialog = null;
    private List<String> mListBankName = new ArrayList<String>();

    /**
     * Latest digits typed, without spaces, kept by the text watcher for the card-number bank
     * lookup.
     */
    private String mBankCardNum = "";
    private BankCard[] mBankCards;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_take_cash_bank_card);
        initUI();
    }

    @Override
    protected void initUI() {
        mContext = this;
        mAccountManage = new AccountManage(this);
        mBankCardManage = new BankCardManage(this);
        mRechargeManage = new RechargeManage(this);
        setCommonTitle(R.string.bank_add_take_cash_card);
        mEtBankCardNum = (EditText) findViewById(R.id.et_bank_card_num);
        mEtBankCardNum.addTextChangedListener(textWatcher);
        
        mEtAccountBank = (EditText) findViewById(R.id.et_account_bank);
        mBtnTakeCashAddBankNext = (Button) findViewById(R.id.btn_take_cash_add_bank_next);
        mBtnTakeCashAddBankNext.setOnClickListener(this);
        
        mTvAccountName = (TextView) findViewById(R.id.tv_take_cash_confirm_account);     
        mTvNameTip = (TextView) findViewById(R.id.tv_name_tip);

        mTvSelectBankCard = (TextView) findViewById(R.id.tv_bank_card);
        mIvLeftBank = (ImageView) findViewById(R.id.iv_left_logo);
        mRlSelectBank = (RelativeLayout) findViewById(R.id.rl_select_bank);
        mRlSelectBank.setOnClickListener(this);
        
        mTvProvince = (TextView) findViewById(R.id.tv_province);
        mTvProvince.setOnClickListener(this);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(this);
        
        // The caller may pass a Class object here to choose what happens after a successful add.
        Serializable obj = getIntent().getSerializableExtra("forwardClass");
        if (obj != null) {
            mClassActivity = (Class<?>) obj;
        }
        
        // Both requests start when the screen opens: user info fills the name labels, and the bank
        // list feeds the bank dialog, which shows no names until that result arrives.
        doConnection(10016);
        doConnection(10014);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Province and city open the same dialog, because its confirm button sets both labels
        // together.
        case R.id.tv_province:
        case R.id.tv_city:
            showProvinceDialog();
            break;
        case R.id.rl_select_bank:
            pubUpBankCardDialog();
            break;
        case R.id.btn_take_cash_add_bank_next:
            EnterAddBankOk();
            break;
        }
    }
    
    /**
     * Builds a fresh single-choice dialog on each tap from the current bank names, preselecting
     * the previous choice through mIndex.
     */
    private void pubUpBankCardDialog() {
        mDialogBankCard = new AlertDialog.Builder(AddTakeCashBankCardActivity.this);
        mDialogBankCard.setSingleChoiceItems(mListBankName.toArray(new String[mListBankName.size()]), mIndex, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (mEtBankCardNum != null) {
                    mTvSelectBankCard.setText("");
                    mIvLeftBank.setBackgroundResource(0);
                }
                // The picked index is used in both mListBank and mListBankName, which stay aligned
                // because names are appended in array order.
                mIndex = i;                  
                bankCard.setBank(mListBank[mIndex]);                        
                mTvSelectBankCard.setText(mListBankName.get(mIndex));
                // The logo comes from the bank abbreviation through Commom.getBankId; with no
                // abbreviation, the logo stays cleared.
                String strCmb =  mListBank[mIndex].getBankAbbreviation();
                if(!TextUtils.isEmpty(strCmb)) {
                    int bankId = Commom.getBankId(strCmb);
                    mIvLeftBank.setImageResource(bankId);                   
                }               
            }               
        });
        
        // Now show the combobox
        if(!isFinishing()) {
            // Skipped while the activity is finishing, so no dialog is attached to a dying window.
            mDialogBankCard.show();
        }
    }
    
    private void EnterAddBankOk() {
        mTvBankCardNum = mEtBankCardNum.getText().toString();
        // Removes the spaces the text watcher inserts, so the length check counts digits; "6222
        // 0212 34" becomes "6222021234", ten digits, which passes.
        mTvBankCardNum =mTvBankCardNum.replace(" ", "");
        mTvAccountBank = mEtAccountBank.getText().toString();
        mProvinceName = mTvProvince.getText().toString().trim();
        mCityName = mTvCity.getText().toString().trim();
        String strBankName = mTvSelectBankCard.getText().toString().trim();
        
        String strPnameFlag =  getResources().getString(R.string.account_select_province);
        String strCnameFlag =  getResources().getString(R.string.account_select_city);
        String strBankFlag =  getResources().getString(R.string.account_select_recharge_bank);
        
        
        // Each field is checked by comparing its text with the placeholder string resource. A
        // choice counts as missing while the exact placeholder text is still shown, and the bank
        // also while its label is empty. Checks
        // run in this order and only the first failure is reported.
        if (TextUtils.isEmpty(strBankName) || strBankName.equals(strBankFlag)) {
            Commom.pubUpToastTip(R.string.recharge_select_bank, this);
        } else if (strPnameFlag.equals(mProvinceName)) {
            Commom.pubUpToastTip(R.string.account_please_select_province, this);
        } else if (strCnameFlag.equals(mCityName)) {
            Commom.pubUpToastTip(R.string.account_please_select_city, this);
        } else if (TextUtils.isEmpty(mTvBankCardNum)) {
            Commom.pubUpToastTip(R.string.account_bank_num_is_not_null, this);
        } else if (mTvBankCardNum.length() < 6) {
            Commom.pubUpToastTip(R.string.account_bank_num_large_than_six, this);
        } else if (TextUtils.isEmpty(mTvAccountBank)) {
            Commom.pubUpToastTip(R.string.account_bank_place_is_not_null, this);
        } else {   
            ILog.m("mTvBankCardNum set=" + !TextUtils.isEmpty(mTvBankCardNum));
            ILog.m("bankCard=" + bankCard);
            ILog.m("strBankName=" + strBankName);
            // The validated values stay in the fields and are copied onto bankCard when the add
            // task runs.
            doConnection(10017);
        }
    }
    
    /**
     * Runs the call for the task code carried by the incoming Result and returns the manager's
     * Result; an unknown code returns the input unchanged.
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
        case 10014:
            result = mRechargeManage.getBankList();
            break;
        case 10016:
            result = mAccountManage.getUserInfo(null);
            break;
        case 10017:
            // Assumes a bank is already set on bankCard, because the branch is stored on its Bank
            // object; the dialog or the card-number lookup sets it.
            bankCard.setCardNumber(mTvBankCardNum);
            bankCard.setProvince(mProvinceName);
            bankCard.setCity(mCityName);
            bankCard.getBank().setCardAddress(mTvAccountBank);
            result = mBankCardManage.addBankCard(bankCard);
            break;
        case 10036:
            result = mBankCardManage.getAllBankList(0);
            break;  
        case 10168:
            // Uses the number captured by the text watcher, not the snapshot taken at submit.
            result = mRechargeManage.getFirstRechargeTypeByCardNum(mBankCardNum);
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Applies each successful result to the screen, keyed by the same task codes as doFetchData.
     */
    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
        case 10014:
            mListBank = (Bank[]) result.getData();
            // Turns the fetched banks into the name list shown by the bank dialog.
            getBankNameList(mListBank);
            break;
        case 10016:                
            User user = (User) result.getData();
            String  strName = user.getRealName();
            // The real name is stored on bankCard so later labels and the add request use the same
            // value.
            bankCard.setUserName(strName);
            mTvAccountName.setText(bankCard.getUserName());
            String strRechargeIntro = getResources().getString(R.string.account_take_cash_bank_intro, bankCard.getUserName());
            SpannableString tSS = new SpannableString(strRechargeIntro);
            int length = bankCard.getUserName().length();
            ILog.x("length = "+length);
            // Colours the name red, assuming it begins at character 11 of the formatted intro; a
            // three-character name is coloured from 11 to 14.
            tSS.setSpan(new ForegroundColorSpan(Color.RED), 11, 11+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            mTvNameTip.setText(tSS);
            break;
        case 10017:
            Commom.pubUpToastTip(R.string.bank_add_take_cash_card_succ, this);
            if (mClassActivity == AccountTakeCashActivity.class) {
                ILog.m("AccountTakeCashActivity=");
                // Refetches the card list so the withdrawal screen receives the newly added card.
                doConnection(10036);
            } else if (mClassActivity == MyBankCardActivity.class) {
                finish();
            }
            break;
        case 10036:
            int nCount = 0;
            BankCard[] listBankCard = (BankCard[]) result.getData();
                
            // Picks the first card whose IsYiLian is "0"; if none matches, nCount stays 0 and the
            // first card is used.
            for (int i = 0; i < listBankCard.length; i++) {
                // 只针对易联支付来讲 0：表示易联支付
                if ("0".equals(listBankCard[i].getIsYiLian())) {
                    nCount = i;
                    break;
                }
            }
            bankCard.setIsYiLian("0");
            // Copies the chosen card's id onto the local bankCard.
            bankCard.setId(listBankCard[nCount].getId());
            Intent intent = new Intent(AddTakeCashBankCardActivity.this, AccountTakeCashActivity.class);
            intent.putExtra("position", nCount);
            intent.putExtra("listBankCard", listBankCard);
            // CLEAR_TOP brings an existing withdrawal screen to the front and removes activities
            // above it, and finish removes this one too.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;
        case 10168:   
            mBankCards = (BankCard[]) result.getData();
            ILog.m("mBankCards="+mBankCards);
            if (mBankCards != null) {
                // Only the first returned card is used to fill in the bank label and logo.
                bankCard.setBank(mBankCards[0].getBank());
                mTvSelectBankCard.setText(bankCard.getBank().getName()); 
                String strSmallValue  = bankCard.getBank().getSmallPicture();
                // The logo key is the text between the last "/" and the last "_" of the small
                // picture path, lowercased; "img/ABC_small.png" gives "abc". The path is expected
                // to have an underscore after its last slash.
                int nIndex = strSmallValue.lastIndexOf("/");
                int nIndex1 = strSmallValue.lastIndexOf("_");
                String strAbb = strSmallValue.substring(nIndex + 1, nIndex1).toLowerCase();
                int nLogoIndex = Commom.getBankId(strAbb);
                mIvLeftBank.setBackgroundResource(nLogoIndex);
                ILog.m("strAbb=+++" + strAbb);
            }
            break;
        }
    }

    /**
     * Only a failed add shows a message; a failed card-number lookup is logged when its code is
     * -2, and other failures are silent.
     */
    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
        case 10017:
            Toast.makeText(this, getResources().getString(R.string.add_bank_added_error), 0).show();
            break;
        case 10168:            
            if(-2 == result.getResultCode()) {
                ILog.m("result.getMsg()="+result.getMsg());
            }
            break;
        }
    }
    
    /**
     * Returns without showing while finishing or already showing, so repeated taps never stack
     * dialogs.
     */
    private void showProvinceDialog() {
        if (mProviceDialog == null) {
            mProviceDialog = initProvinceAndCityDialog();
        }
        
        if (isFinishing() || mProviceDialog.isShowing()){
            return ;
        } else {
            mProviceDialog.show();
        }
    }
    
    /**
     * Inflates the wheel layout into a custom dialog, stretches its window to full screen, then
     * fills the wheels and wires cancel and confirm.
     */
    private Dialog initProvinceAndCityDialog() {
        View mDialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_province_and_city_layout, null);
        DialogManage dialogManage = new DialogManage();
        Dialog mBaseDialog = dialogManage.createCustomDialog(this, mDialogContentView);
        
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the existing window attributes first so that only width and height change.
        lp.copyFrom(mBaseDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mBaseDialog.getWindow().setAttributes(lp);
        
        View mOutsideView = mDialogContentView.findViewById(R.id.outsideView);
        mOutsideView.setOnClickListener(this);
        mProvinceWheelView = (WheelView) mDialogContentView.findViewById(R.id.province_wheel_view);
        mCityWheelView = (WheelView) mDialogContentView.findViewById(R.id.city_wheel_view);
        mProvinceWheelView.setVisibleItems(3);
        mCityWheelView.setVisibleItems(3);
        
        // The wheels must be filled before confirm reads them, since confirm indexes listProvince,
        // which is loaded here.
        resetPlaceWheelViews(mProvinceWheelView, mCityWheelView);
        
        TextView mCancelTextView = (TextView) mDialogContentView.findViewById(R.id.tv_province_cancel);
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissProvinceAndCityDialog();
            }
        });
        
        TextView mTvConfim = (TextView) mDialogContentView.findViewById(R.id.tv_province_ok);
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // The province label is set even when the city check below fails.
                int nProvince = mProvinceWheelView.getCurrentItem();
                mTvProvince.setText(listProvince[nProvince]);
                               
                int nCity = mCityWheelView.getCurrentItem();
                // The city list is looked up again from the province index rather than read from
                // the wheel adapter.
                String[] listCity = getResources().getStringArray(Commom.mCityArray[nProvince]);
                // If the city position is past the end of that province's list, a toast is shown
                // and the dialog stays open.
                if (nCity >= listCity.length) {
                    Commom.pubUpToastTip(R.string.account_please_select_city, mContext);
                } else {
                    mTvCity.setText(listCity[nCity]);
                    dismissProvinceAndCityDialog();   
                }
            }
        });
        return mBaseDialog;
    }
    
    private void dismissProvinceAndCityDialog() {
        // Guarded so cancel or confirm on an unshown dialog, or during finishing, does nothing.
        if (mProviceDialog != null && mProviceDialog.isShowing() && !isFinishing()) {
            mProviceDialog.dismiss();
        }
    }
    
    private void resetPlaceWheelViews(WheelView proviceWheelView, WheelView cityWheelView) {
        int provinceMinValue = PROVINCE_MIN_VALUE;
        int provinceMaxValue = PROVINCE_MAX_VALUE;
        // Province position 18 and city position 0 are the initial wheel positions; the city list
        // is taken for that same province.
        int currentProvinceValue = 18;
        int cityMinValue = CITY_MIN_VALUE;
        int currentCityValue = 0;
        
        listProvince = getResources().getStringArray(R.array.array_province_item);
        ProvinceAndCityWheelAdapter mProviceAdapter = new ProvinceAndCityWheelAdapter(
                this, provinceMinValue, provinceMaxValue, currentProvinceValue, listProvince);
        
        proviceWheelView.setViewAdapter(mProviceAdapter);
        proviceWheelView.setCurrentItem(currentProvinceValue);
        // Without this listener, the city wheel would keep showing the initial province's cities.
        proviceWheelView.addChangingListener(new OnProvinceWheelChangedListener(cityWheelView));
        
        String[] listCity = getResources().getStringArray(Commom.mCityArray[currentProvinceValue]);
        ProvinceAndCityWheelAdapter mCityAdapter = new ProvinceAndCityWheelAdapter(
                this, cityMinValue, listCity.length - 1, currentCityValue, listCity);
        cityWheelView.setViewAdapter(mCityAdapter);
        cityWheelView.setCurrentItem(currentCityValue);
    }
    
    /**
     * Rebuilds the city wheel whenever the province wheel moves, using that province's city array
     * and jumping back to the first city.
     */
    private class OnProvinceWheelChangedListener implements OnWheelChangedListener {
        private WheelView cityWheelView;
        
        OnProvinceWheelChangedListener(WheelView cityWheelView) {
            this.cityWheelView = cityWheelView;
        } 
        
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String[] listCity = getResources().getStringArray(Commom.mCityArray[newValue]);
            ProvinceAndCityWheelAdapter mCityAdapter = new ProvinceAndCityWheelAdapter(
                    AddTakeCashBankCardActivity.this, CITY_MIN_VALUE, listCity.length - 1, oldValue, listCity);
            cityWheelView.setViewAdapter(mCityAdapter);
            cityWheelView.setCurrentItem(0);
        }
    }
    
    /**
     * Appends names to mListBankName in array order, keeping indices aligned with mListBank.
     */
    private void getBankNameList(Bank[] listBank) {  
        if (listBank.length > 0) {
            for (int i = 0; i < listBank.length; i++) {
                String bankName = listBank[i].getName();
                mListBankName.add(bankName);
            }
        }
    }
    
    /**
     * Formats the card number into groups of four digits separated by spaces, keeps the cursor in
     * place, and starts the bank lookup once 15 or more digits are typed.
     */
    private TextWatcher textWatcher=new TextWatcher(){
        int beforeTextLength = 0;  
        int onTextLength = 0;  
        boolean isChanged = false;
          
        int location = 0;//记录光标的位置   
        private char[] tempChar;   
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;
          
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
            // Records the old length and how many spaces it held, so afterTextChanged can shift
            // the cursor by the spaces it adds.
            beforeTextLength = s.length();  
            if (buffer.length() > 0) {   
                buffer.delete(0, buffer.length());  
            }   
            konggeNumberB = 0;   
            for (int i = 0; i < s.length(); i++) {   
                if (s.charAt(i) == ' ') {   
                    konggeNumberB++;   
                }   
            }  
        }  
          
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
            onTextLength = s.length();  
            buffer.append(s.toString());  
            // Skips edits that keep the length, texts of three or fewer characters, and the echo
            // of this watcher's own setText, which arrives while isChanged is true and resets it.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {       
                isChanged = false;   
                return;   
            }   
            isChanged = true;  
              
            mBankCardNum = mEtBankCardNum.getText().toString().trim();
            if(mBankCardNum.contains(" ")) {
                mBankCardNum = mBankCardNum.replace(" ", "");
            }
            
            // Every qualifying edit at 15 or more digits starts a new lookup; below 15, the bank
            // label and logo are cleared.
            if (mBankCardNum.length() >= 15) {
                mTvSelectBankCard.setText("");
                mIvLeftBank.setImageResource(-1);
                doConnection(10168);              
            } else if(mBankCardNum.length() < 15) {
                mTvSelectBankCard.setText("");
                mIvLeftBank.setBackgroundResource(0);
            }
        }  
          
        @Override  
        public void afterTextChanged(Editable s) {  
            if (isChanged) {   
                
                location = mEtBankCardNum.getSelectionEnd();   //得到光标的位置
                int index = 0;   
                // Strips all spaces from the new text before regrouping.
                while (index < buffer.length()) {   
                    if (buffer.charAt(index) == ' ') {   
                        buffer.deleteCharAt(index);   
                    } else {   
                        index++;   
                    }   
                }   
                  
                  
                index = 0;
                int konggeNumberC = 0;
                // Inserts a space wherever index+1 is a multiple of five; "123456789" becomes
                // "1234 5678 9".
                while (index < buffer.length()) {   
                    if ((index + 1) % 5 == 0) {   
                        buffer.insert(index, ' ');   
                        konggeNumberC++; 
                    }
                    index++;   
                }  
                  
                  
                // Moves the cursor right by the spaces added; typing a fifth digit into "1234"
                // gives "1234 5" with the cursor moving from 5 to 6.
                if (konggeNumberC > konggeNumberB) {   
                    location += (konggeNumberC - konggeNumberB);   
                }   
                  
                  

                tempChar = new char[buffer.length()];   
                buffer.getChars(0, buffer.length(), tempChar, 0);   
                String str = buffer.toString();   
                // Clamps the cursor into the new text so setSelection is never out of range.
                if (location > str.length()) {   
                    location = str.length();   
                } else if (location < 0) {   
                    location = 0;   
                }   
              
                  
                // This setText fires the watcher again; isChanged is still true, so the nested
                // onTextChanged returns early and the nested afterTextChanged does nothing.
                mEtBankCardNum.setText(str);   
                Editable etable = mEtBankCardNum.getText();   
                Selection.setSelection(etable, location);   
                isChanged = false;   
            }   
        }  
    };
}
