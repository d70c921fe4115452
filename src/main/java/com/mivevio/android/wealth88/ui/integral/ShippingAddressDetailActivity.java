/*
 * Lets the user create a shipping address or edit one passed in under the extra key "Address",
 * then saves it to the server in the background. onCreate reads the extra before building the UI,
 * so initUI can fill the fields and title from it, and the province and city come from two chained
 * single-choice dialogs. On save, checkInput validates the form and writes the values either into
 * a new Address (addAddress) or into the passed one, and that choice decides whether onClick
 * requests code 10033 (add) or 10032 (update). CommonAsyncTask then calls doFetchData for the
 * network call and doProcessData or doErrorData, which close the progress dialog and report the
 * outcome.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AddressManage;
import com.mivevio.android.wealth88.model.Address;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 设置地址
 */
public class ShippingAddressDetailActivity extends BaseActivity implements View.OnClickListener, OnDataListener {

    private EditText mNameEditText;
    private EditText mAddressEditText;
    private EditText mPhoneEditText;
    private TextView mCityTextView;
    private CheckBox mDefaultChecxBox;

    /**
     * Progress dialog opened by doConnection and closed by hideProgressDialog in both the success
     * and the error callback.
     */
    private ProgressDialog mDialog;

    /**
     * Task of the latest request; doConnection replaces it with a new one for each save.
     */
    private CommonAsyncTask mCommonTask;

    /**
     * Null when creating a new address; when set, checkInput writes the edited values back into
     * this object and it is sent with the update request.
     */
    private Address address; // 传递过来的address

    /**
     * Province and city that get saved; seeded from the passed address and replaced only when a
     * city is picked.
     */
    private String provinceStr;
    private String cityStr;
    /**
     * Province chosen in the first dialog, held here until the city dialog commits it.
     */
    private String pendingProvinceStr;

    /**
     * Built by checkInput only when no address was passed; its being non-null is what makes the
     * save button request an add instead of an update.
     */
    private Address addAddress;

    private AddressManage addressManager;
    /**
     * checkInput treats a city label equal to this prompt text as meaning no province and city
     * were chosen.
     */
    private String defaultSelectStr;

    /**
     * Both builders are created lazily and kept for reuse across picks.
     */
    private AlertDialog.Builder mProvinceDialog;

    private AlertDialog.Builder mCityDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shipping_address_detail);
        addressManager = new AddressManage(this);

        // Must precede initUI, which reads address to choose between edit and new mode.
        initData();

        initUI();
    }

    @Override
    protected void initUI() {
        ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setImageResource(R.drawable.click_img_back_selector);
        mIvLeft.setOnClickListener(this);

        TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);

        // 选择省市
        View mSelectCityLayout = findViewById(R.id.selectCityLayout);
        mSelectCityLayout.setOnClickListener(this);

        // 设置默认地址
        mDefaultChecxBox = (CheckBox) findViewById(R.id.defaultCheckBox);

        mNameEditText = (EditText) findViewById(R.id.nameEditText);
        mAddressEditText = (EditText) findViewById(R.id.addressEditText);
        mPhoneEditText = (EditText) findViewById(R.id.phoneEditText);

        // 地址
        mCityTextView = (TextView) findViewById(R.id.cityTextView);

        TextView mDefaultSetTextView = (TextView) findViewById(R.id.defaultSetTextView);
        mDefaultSetTextView.setOnClickListener(this);

        Button mSaveButton = (Button) findViewById(R.id.saveButton);
        mSaveButton.setOnClickListener(this);

        defaultSelectStr = getString(R.string.please_select_province_city);

        // Edit mode fills the form from the passed address and shows the modify title; new mode
        // leaves the fields as laid out and shows the new-address title.
        if (address != null) {
            provinceStr = address.getProv();
            cityStr = address.getCity();

            mNameEditText.setText(address.getName());
            mAddressEditText.setText(address.getAddress());
            mPhoneEditText.setText(address.getMobile());
            // Province and city are joined by one space, e.g. "A" and "B" give "A B", the same
            // format the city dialog writes.
            mCityTextView.setText(provinceStr + " " + cityStr);

            mTvInvestDescName.setText(R.string.modify_shipping_address_title);

            mDefaultChecxBox.setChecked(address.isDefault());
            if (address.isDefault()) {
                // 默认地址选项可以被选中，但不可以被取消
                mDefaultChecxBox.setEnabled(false);
            }
        } else {
            mTvInvestDescName.setText(R.string.new_shipping_address_title);
        }
    }

    /**
     * The builder is built once and reused. A province pick is held until a city is chosen from
     * the city picker for that province, so a city is always chosen after its province.
     */
    private void showProvinceDialog() {
        if (mProvinceDialog == null) {
            mProvinceDialog = new AlertDialog.Builder(this);
            mProvinceDialog.setTitle(R.string.select_province);
            // Items come from array_province_item with the first entry preselected; the listener
            // is set once with the builder, so every reuse keeps it.
            mProvinceDialog.setSingleChoiceItems(R.array.array_province_item, 0, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    pendingProvinceStr = getResources().getStringArray(R.array.array_province_item)[which];
                    // The province index selects its city array from Commom.mCityArray2 at the
                    // same position, so both arrays must stay in the same order.
                    int arrayId = Commom.mCityArray2[which];
                    showCityDialog(arrayId);
                }
            });
        }
        // Avoids showing a dialog on an activity that is already being closed.
        if (!isFinishing()) {
            mProvinceDialog.show();
        }
    }

    /**
     * The builder is shared, but its items and listener are replaced on each call because the city
     * array differs by province.
     */
    private void showCityDialog(final int arrayId) {
        if (mCityDialog == null) {
            mCityDialog = new AlertDialog.Builder(this);
            mCityDialog.setTitle(R.string.select_city);
        }

        mCityDialog.setSingleChoiceItems(arrayId, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cityStr = getResources().getStringArray(arrayId)[which];
                // Only here is the pending province committed together with the city, so
                // dismissing the city dialog without a pick leaves the saved pair and the label
                // unchanged.
                provinceStr = pendingProvinceStr;
                mCityTextView.setText(provinceStr + " " + cityStr);
            }
        });
        if (!isFinishing()) {
            mCityDialog.show();
        }
    }

    /**
     * Reads the address under key "Address", as the manager screen's modify button puts it; with
     * no extras, address stays null and the screen creates a new address.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            address = bundle.getParcelable("Address");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its message and focusing
     * that field; only when all pass are the values copied into an Address and true returned. For
     * example, an otherwise valid form with address text "abcd" fails only at the last check,
     * since its length 4 is below 5.
     */
    private boolean checkInput() {
        boolean valid = false;

        String cityLabel = mCityTextView.getText().toString();

        String name = mNameEditText.getText().toString();
        String addressStr = mAddressEditText.getText().toString();
        String phoneNumber = mPhoneEditText.getText().toString();

        if (defaultSelectStr.equals(cityLabel)) {
            showToast(R.string.please_select_province_city, mCityTextView);
        } else if (AndroidUtils.isTextEmpty(name)) {
            showToast(R.string.shipping_name_not_null, mNameEditText);
        } else if (AndroidUtils.isTextEmpty(addressStr)) {
            showToast(R.string.shipping_address_not_null, mAddressEditText);
        } else if (AndroidUtils.isTextEmpty(phoneNumber)) {
            showToast(R.string.shipping_phone_not_null, mPhoneEditText);
        } else if (!Commom.isMobileNO(phoneNumber)) {
            showToast(R.string.reg_phone_malformed, mPhoneEditText);
        } else if (addressStr.length() < 5) {
            showToast(R.string.shipping_address_length_error, mAddressEditText);
        } else {
            // New mode fills a fresh Address, which also switches onClick to the add request; edit
            // mode overwrites the passed address in place.
            if (address == null) {
                addAddress = new Address();
                addAddress.setProv(provinceStr);
                addAddress.setCity(cityStr);
                addAddress.setAddress(addressStr);
                addAddress.setDefault(mDefaultChecxBox.isChecked());
                addAddress.setName(name);
                addAddress.setMobile(phoneNumber);

            } else {
                address.setProv(provinceStr);
                address.setCity(cityStr);
                address.setAddress(addressStr);
                address.setDefault(mDefaultChecxBox.isChecked());
                address.setName(name);
                address.setMobile(phoneNumber);
            }
            valid = true;

        }
        return valid;
    }

    /**
     * Shows a short message and moves focus to the field it concerns.
     */
    private void showToast(int rId, View v) {
        Toast.makeText(this, rId, Toast.LENGTH_SHORT).show();
        v.requestFocus();
    }

    @Override
    protected void doConnection(int type) {
        showProgressDialog();
        mCommonTask = new CommonAsyncTask();
        mCommonTask.setDataListener(this);
        mCommonTask.doConnection(type);
    }

    private void showProgressDialog() {
        if (!isFinishing()) {
            mDialog = ProgressDialog.show(this, null, getString(R.string.requesting), true);
        }
    }

    protected void hideProgressDialog() {
        AndroidUtils.hideDialog(this, mDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.iv_left:
        case R.id.tv_center:
            finish();
            break;
        case R.id.selectCityLayout:
            showProvinceDialog();
            break;
        case R.id.defaultSetTextView:
            // Tapping the label toggles the box too, but only while it is enabled, so a default
            // address cannot be unset this way either.
            if (mDefaultChecxBox.isEnabled()) {
                mDefaultChecxBox.setChecked(!mDefaultChecxBox.isChecked());
            }
            break;
        case R.id.saveButton:
            // addAddress is non-null only after checkInput ran in new mode, so new addresses go
            // out as 10033 (add) and edited ones as 10032 (update); nothing is sent when
            // validation fails.
            if (checkInput()) {
                if (addAddress == null) {
                    doConnection(10032);
                } else {
                    doConnection(10033);
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        Result fetchResult = null;
        switch (result.getType()) {
        case 10031:
            fetchResult = addressManager.delete(address);
            break;

        case 10032:
            fetchResult = addressManager.update(address);
            break;

        case 10033:
            fetchResult = addressManager.add(addAddress);
            break;

        default:
            break;
        }
        return fetchResult;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        hideProgressDialog();
        Result result = (Result) obj;

        switch (result.getType()) {
        case 10031:
            Toast.makeText(this, R.string.delete_shipping_address_success, Toast.LENGTH_SHORT).show();
            finish();
            break;

        case 10032:
            Toast.makeText(this, R.string.modify_shipping_address_success, Toast.LENGTH_SHORT).show();
            finish();
            break;

        case 10033:
            Toast.makeText(this, R.string.add_shipping_address_success, Toast.LENGTH_SHORT).show();
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        hideProgressDialog();
        Result result = (Result) obj;
        switch (result.getType()) {
        case 10031:
            Toast.makeText(this, R.string.delete_shipping_address_fail, Toast.LENGTH_SHORT).show();
            break;

        case 10032:
            Toast.makeText(this, R.string.modify_shipping_address_fail, Toast.LENGTH_SHORT).show();
            break;

        case 10033:
            Toast.makeText(this, R.string.add_shipping_address_fail, Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
