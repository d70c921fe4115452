/*
 * Shows the user's shipping addresses in a list and lets them set one as default, open one for
 * editing, add a new one or go to the delete screen. Each onResume runs request 10030 to reload
 * the list, so changes made in the detail or delete screens appear when the user returns.
 * CommonAsyncTask calls doFetchData for the network call and doProcessData or doErrorData with the
 * result; these switch a loading layout between spinner, empty message and retry hint, and hand
 * loaded addresses to an inner adapter. Setting a default stores the chosen row in mAddress, sends
 * 10032 and reloads the list once that succeeds.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AddressManage;
import com.mivevio.android.wealth88.model.Address;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 收货地址管理容器活动
 */
public class ShippingAddressManagerActivity extends BaseActivity implements View.OnClickListener, OnDataListener {

    private ListView mListView;
    private ShippingAddressAdapter mAdapter;
    /**
     * Row whose default button was pressed; doFetchData sends it with the update request.
     */
    private Address mAddress;
    private Button mBtnAddAddress;
    private AddressManage addressManager;

    private View mLoadingView;
    private View mLoadingProgress;
    private TextView mLoadingTextView;
    /**
     * Checked by the loading layout's touch handler before it starts another load; cleared on
     * pause and after a non-empty list arrives.
     */
    private boolean isRequesting;
    /**
     * Delete button in the title bar, shown only when the last load returned addresses.
     */
    private ImageView mIvDeleteAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shipping_address_manager);
        addressManager = new AddressManage(this);
        initUI();
    }

    @Override
    protected void initUI() {
        ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setImageResource(R.drawable.click_img_back_selector);
        mIvLeft.setOnClickListener(this);

        TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
        mTvInvestDescName.setText(R.string.shipping_addree_manager);

        // 删除地址
        mIvDeleteAddress = (ImageView) findViewById(R.id.iv_right);
        mIvDeleteAddress.setOnClickListener(this);

        mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);
        mBtnAddAddress.setOnClickListener(this);

        initLoadingView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so onCreate starts no load of its own.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRequesting = false;
    }

    /**
     * The first call looks up the list view and attaches a new adapter; later calls only swap the
     * adapter's list. mListView being non-null is also how refreshData knows a list was shown
     * before.
     */
    private void initListView(Address[] addresses) {
        // Arrays.asList wraps the array as a fixed-size list backed by it.
        List<Address> list = Arrays.asList(addresses);
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.addressListView);
            mAdapter = new ShippingAddressAdapter(this, list);
            mListView.setAdapter(mAdapter);
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setList(list);
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

        }
    }

    private void initLoadingView() {
        mLoadingView = findViewById(R.id.loadinglayout);
        mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
        mLoadingProgress = findViewById(R.id.loading_progressbar);

        // Touching the loading layout retries the load, which is how the tap-to-refresh hint left
        // by a failed load works; false is returned so the touch is not consumed.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isRequesting) {
                        changeLoadingView(View.VISIBLE, R.string.loading_txt);
                        doConnection(10030);
                    }
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Once a list has been shown, it is hidden and the spinner with loading text shown before
     * reloading; if the reload returns no addresses, the list stays hidden and the empty message
     * shows instead.
     */
    private void refreshData() {
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            changeLoadingView(View.VISIBLE, R.string.loading_txt);
        }
        doConnection(10030);

    }

    @Override
    protected void doConnection(int type) {
        // A new task per request, with this activity receiving its callbacks.
        CommonAsyncTask mCommonTask = new CommonAsyncTask();
        mCommonTask.setDataListener(this);
        mCommonTask.doConnection(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_right:
            // Opened without extras; the list reloads in onResume when the user comes back.
            Intent intent = new Intent(this, ShippingAddressDeleteActivity.class);
            startActivity(intent);
            break;

        case R.id.iv_left:
        case R.id.tv_center:
            finish();
            break;
        case R.id.btn_add_address:
            // Opened without extras, so the detail screen starts in new-address mode.
            Intent intentAdd = new Intent(this, ShippingAddressDetailActivity.class);
            startActivity(intentAdd);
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
        case 10030:
            fetchResult = addressManager.list();
            break;

        case 10032:
            fetchResult = addressManager.update(mAddress);
            break;

        default:
            break;
        }
        return fetchResult;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
        case 10030:
            // The cast relies on the list call returning its data as an Address array.
            Address[] addresses = (Address[]) result.getData();
            // Shown after any successful load, even an empty one, because doErrorData hides it.
            mBtnAddAddress.setVisibility(View.VISIBLE);

            if (addresses != null && addresses.length > 0) {
                mIvDeleteAddress.setVisibility(View.VISIBLE);
                isRequesting = false;
                initListView(addresses);
            } else {
                mIvDeleteAddress.setVisibility(View.GONE);
                // Empty result: the spinner stops and the loading layout stays up, now showing the
                // no-address message.
                changeLoadingView(View.GONE, R.string.not_shipping_address_info);
            }
            break;

        case 10032:
            // Reloads so that every row's default button and marker match the server after the
            // change.
            doConnection(10030);
            Toast.makeText(this, R.string.default_shipping_address_success, Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }

    }

    /**
     * The visibility argument drives only the progress bar; the text is always replaced.
     */
    private void changeLoadingView(int visible, int rId) {
        mLoadingProgress.setVisibility(visible);
        mLoadingTextView.setText(rId);
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
        case 10030:
            mBtnAddAddress.setVisibility(View.GONE);
            mIvDeleteAddress.setVisibility(View.GONE);
            changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
            break;

        case 10032:
            Toast.makeText(this, R.string.default_shipping_address_fail, Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }

    /**
     * Adapter over the loaded addresses; its row buttons call back into the outer activity to send
     * requests or open the detail screen.
     */
    private class ShippingAddressAdapter extends BaseAdapter {

        private Context context;
        private List<Address> list;
        private String shippingAddressStr;

        public ShippingAddressAdapter(Context context, List<Address> list) {
            this.context = context;
            this.list = list;
            shippingAddressStr = context.getString(R.string.shipping_address_prefix);
        }

        /**
         * Replaces the whole list and redraws the rows.
         */
        public void setList(List<Address> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shipping_address, null);
                holder = new ViewHolder();
                holder.mShippingNameTextView = (TextView) convertView.findViewById(R.id.tv_address_name);
                holder.mShippingPhoneTextView = (TextView) convertView.findViewById(R.id.tv_address_phone);
                holder.mShippingAddressTextView = (TextView) convertView.findViewById(R.id.tv_address_desc);

                holder.mLocationImageView = (ImageView) convertView.findViewById(R.id.iv_address_locate);

                holder.mBtnDefault = (Button) convertView.findViewById(R.id.btn_default);
                holder.mBtnModify = (Button) convertView.findViewById(R.id.btn_modify);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mBtnDefault.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener captures this call's position; the row's Address is marked
                    // default before the request, and the list is reloaded only if the request
                    // succeeds.
                    mAddress = list.get(position);
                    mAddress.setDefault(true);
                    doConnection(10032);
                }
            });

            holder.mBtnModify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShippingAddressDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // "Address" is the key the detail screen reads in initData, which puts it in
                    // edit mode.
                    bundle.putParcelable("Address", list.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            Address address = list.get(position);

            holder.mShippingNameTextView.setText(address.getName());
            holder.mShippingPhoneTextView.setText(address.getMobile());

            // Prefix, province, city and street text are joined with no separators, e.g. "A", "B"
            // and "C" after the prefix give prefix followed by "ABC".
            String fullAddress = shippingAddressStr + address.getProv() + address.getCity() + address.getAddress();
            holder.mShippingAddressTextView.setText(fullAddress);

            // The default row gets a disabled button and a visible marker; other rows hide the
            // marker with INVISIBLE, which still keeps its space in the layout.
            if (address.isDefault()) {
                holder.mBtnDefault.setEnabled(false);
                holder.mBtnDefault.setText(getResources().getString(R.string.set_default_shipping_address_one));
                holder.mBtnDefault.setBackgroundResource(R.drawable.red_button_unselect);

                holder.mLocationImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnDefault.setEnabled(true);
                holder.mBtnDefault.setText(getResources().getString(R.string.set_default_shipping_address_two));
                holder.mBtnDefault.setBackgroundResource(R.drawable.grey_button_select);

                holder.mLocationImageView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Keeps a row's child views in its tag, so getView looks them up only once per inflated row.
     */
    private static class ViewHolder {
        TextView mShippingNameTextView;
        TextView mShippingPhoneTextView;
        TextView mShippingAddressTextView;
        ImageView mLocationImageView;
        Button mBtnDefault;
        Button mBtnModify;
    }
}
