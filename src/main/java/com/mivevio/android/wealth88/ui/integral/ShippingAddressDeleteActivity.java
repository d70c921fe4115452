/*
 * Lets the user tick any number of shipping addresses and delete them with one request. Loading
 * works like the address picker: each onResume sends request 10030, doFetchData calls
 * addressManager.list(), and doProcessData fills the inner adapter and starts a fresh list of
 * chosen ids. Checkbox taps inside the adapter add or remove address ids in mListAddress, which
 * the activity and adapter share. The delete button asks for confirmation in a dialog and then
 * sends request 10031, for which doFetchData joins the ids with commas for deleteMultiAddress.
 * After a successful delete the list is fetched again, and when that fetch finds no address the
 * screen closes.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AddressManage;
import com.mivevio.android.wealth88.model.Address;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 删除配送地址
 */
public class ShippingAddressDeleteActivity extends BaseActivity implements View.OnClickListener, OnDataListener {

    private static final String TAG = "ShippingAddressDeleteActivity";

    private ListView mListView;
    private ShippingDeleteAddressAdapter mAdapter;
    private Button mBtnDeleteAddr;
    private LinearLayout mLlDeleteAddr;

    private TextView mLoadingTextView; // 加载中的文字
    private View mLoadingView; // 加载中的动画
    private View mLoadingProgress; // 加载的进度
    private boolean isRequesting; // 防止没完成加载.用户又点击
    /** 删除id集合(string), 逗号隔开 */
    private String mListAddressId = "";
    /** 删除的地址集合(id) */
    private ArrayList<String> mListAddress = null;

    /** manager */
    private AddressManage addressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_delete_shipping_address);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, since onCreate sends no request.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRequesting = false;
    }

    @Override
    protected void initUI() {
        addressManager = new AddressManage(this);
        // 设置返回.标题的样式.
        ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setImageResource(R.drawable.click_img_back_selector);
        mIvLeft.setOnClickListener(this);
        TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
        mTvInvestDescName.setText(R.string.delete_shipping_address);

        // 删除收货地址的按钮
        mBtnDeleteAddr = (Button) findViewById(R.id.btn_delete_address);
        mBtnDeleteAddr.setOnClickListener(this);
        mLlDeleteAddr = (LinearLayout) findViewById(R.id.ll_bottom);

        // 加载动画.
        initLoadingView();
    }

    /**
     * 数据加载到ListView
     */
    private void initListView(Address[] addresses) {
        List<Address> list = Arrays.asList(addresses);
        mListAddress = new ArrayList<String>();
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.lv_address_info);
            mAdapter = new ShippingDeleteAddressAdapter(this, list);
            mListView.setAdapter(mAdapter);
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setList(list);
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /** 加载动画 */
    private void initLoadingView() {
        mLoadingView = findViewById(R.id.loadinglayout);
        mLoadingTextView = (TextView) findViewById(R.id.loading_textview); // 描述
        mLoadingProgress = findViewById(R.id.loading_progressbar); // 进度条
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 加上ACTION_DOWN事件.
                    if (!isRequesting) { // 当前没有在加载
                        changeLoadingView(View.VISIBLE, R.string.loading_txt);
                        doConnection(10030);
                    }
                    break;
                }
                // Returning false leaves the touch unconsumed; the reload is started on
                // ACTION_DOWN alone.
                return false;
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Before the first non-empty result the list view is null, so only the request is sent;
        // afterwards the bottom delete bar is shown again while loading.
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLlDeleteAddr.setVisibility(View.VISIBLE);
            changeLoadingView(View.VISIBLE, R.string.loading_txt);
        }
        // 重新网络连接.
        doConnection(10030);
    }

    @Override
    protected void doConnection(int type) {
        CommonAsyncTask mCommonTask = new CommonAsyncTask();
        mCommonTask.setDataListener(this);
        mCommonTask.doConnection(type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_delete_address:
            // 删除收货地址
            deleteAddress();
            break;
        case R.id.iv_left:
        	// 返回
            finish();
            break;
        }
    }

    @Override
    public Result doFetchData(Object o) throws Exception {
        Result result = (Result) o;
        switch (result.getType()) {
        // 获得地址列表
        case 10030:
            result = addressManager.list();
            break;
        // 删除所选中的地址列表
        case 10031:
            // Reset first so an earlier string is not extended. The first id gets no leading
            // comma, so ids "3", "7", "9" give "3,7,9".
            mListAddressId = "";
            for (int i = 0; i < mListAddress.size(); i++) {
                if(i == 0) {
                    mListAddressId += mListAddress.get(i);
                } else {
                    mListAddressId += "," + mListAddress.get(i);
                }
            }
            result = addressManager.deleteMultiAddress(mListAddressId);
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object o) throws Exception {
        Result result = (Result) o;
        switch (result.getType()) {
        // 获得地址列表
        case 10030:
            Address[] addList = (Address[]) result.getData();
            // A non-empty list shows the delete bar again and replaces the adapter's rows, which
            // also clears any ticks.
            if (addList != null && addList.length > 0) {
                mLlDeleteAddr.setVisibility(View.VISIBLE);
                isRequesting = false;
                initListView(addList);
            } else {
                // With no address left the bottom bar is hidden and an existing list gets an
                // adapter built from a null list, whose count is 0; then the screen finishes.
                mLlDeleteAddr.setVisibility(View.GONE);
                if (mListView != null) {
                    ILog.i(TAG, "delete last one");
                    mAdapter = new ShippingDeleteAddressAdapter(this, null);
                    mListView.setAdapter(mAdapter);
                }
                finish();
                // 没有接受用户信息
                changeLoadingView(View.GONE, R.string.not_shipping_address_info);
            }
            break;
        // 删除多项
        case 10031:
            // After a successful delete the ids are dropped and the list is fetched again, and
            // that reload closes the screen if nothing remains.
            mListAddress.clear();
            mListAddressId = "";
            doConnection(10030);
            Commom.pubUpToastTip(R.string.delete_shipping_address_success, this);
            break;
        default:
            break;
        }
    }

    @Override
    public void doErrorData(Object o) throws Exception {
        Result result = (Result) o;
        switch (result.getType()) {
        // 获得地址列表
        case 10030:
            // A failed load hides the spinner and shows touch-to-refresh text; the touch listener
            // then retries.
            changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
            break;
        case 10031:
            // A failed delete keeps the ticked ids, so the user can try again.
            Commom.pubUpToastTip(R.string.delete_shipping_address_fail, this);
            break;
        default:
            break;
        }
    }

    /** 删除地址 */
    private void deleteAddress() {
        // With nothing ticked only a hint toast shows. Otherwise request 10031 is sent only from
        // the dialog's confirm listener, and the dialog is not shown while the activity is
        // finishing.
        if (mListAddress != null && mListAddress.size() > 0) {
            // 提示删除地址
            if (!isFinishing()) {
                AndroidUtils.showTipDialog(
                        this,
                        getString(R.string.delete_shipping_address_title),
                        getString(R.string.delete_shipping_address_message_one),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // 连接网络删除多条信息
                                doConnection(10031);
                            }
                        }).show();
            }
        }else {
            Commom.pubUpToastTip(R.string.delete_shipping_address_message_tip, this);
        }
    }
    
    /** 改变加载动画的显示和文字. */
    private void changeLoadingView(int visible, int rId) {
        mLoadingProgress.setVisibility(visible);
        mLoadingTextView.setText(rId);
    }

    /**
     * 收货地址删除列表Adapter
     */
    private class ShippingDeleteAddressAdapter extends BaseAdapter {
        /** 上下文 */
        private Context context;
        /** 收货地址对象列表 */
        private List<Address> list;
        /** 收货地址字符串 */
        private String shippingAddressStr;
        /** 记录选中的ISBox */
        private ArrayList<Boolean> listBoolean;

        /**
         * listBoolean holds one false flag per row, so its size matches the list; a null list
         * gives no flags and getCount returns 0.
         */
        public ShippingDeleteAddressAdapter(Context context, List<Address> list) {
            this.context = context;
            this.list = list;
            listBoolean = new ArrayList<Boolean>();

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    listBoolean.add(false);
                }
            }
            shippingAddressStr = context.getString(R.string.shipping_address_prefix);
        }

        /**
         * Rebuilding the flags as all false keeps ticks from the old list from carrying over to
         * rows at the same positions.
         */
        public void setList(List<Address> list) {
            this.list = list;
            this.listBoolean.clear();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    listBoolean.add(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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

            // Rows are reused through the ViewHolder in the view's tag, so the checkbox state,
            // listener and texts are set again for every position.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shipping_delete_address, null);
                holder = new ViewHolder();
                holder.mShippingNameTextView = (TextView) convertView.findViewById(R.id.tv_address_name);
                holder.mShippingPhoneTextView = (TextView) convertView.findViewById(R.id.tv_address_phone);
                holder.mShippingAddressTextView = (TextView) convertView.findViewById(R.id.tv_address_desc);
                holder.mDeleteImageView = (CheckBox) convertView.findViewById(R.id.cb_delete_logo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The checked state comes from listBoolean rather than the reused view, so a recycled
            // row shows the flag of its new position.
            holder.mDeleteImageView.setChecked(listBoolean.get(position));
            // 设置删除box的listener
            holder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {

                // A new listener is attached on every bind, so it always refers to the position
                // this view now shows.
                @Override
                public void onClick(View view) {
                    // 设置状态
                    listBoolean.set(position, !listBoolean.get(position));
                    // 生成mListAddress
                    if (listBoolean.get(position)) {
                    	
                        // Ids are stored as strings, so id 15 becomes "15", the same form joined
                        // into the delete request.
                        mListAddress.add("" + list.get(position).getId());
                    } else {
                        // Unticking looks for this row's id and removes that entry; for example,
                        // with ["3", "15", "9"], unticking id 15 removes index 1.
                        if(mListAddress.size() > 0) {
                            int index = 0;// mListAddress中的下标
                            // 遍历mListAddress
                            for (int i = 0; i < mListAddress.size(); i++) {
                                String id = "" + list.get(position).getId();
                                // 找到删除项的id
                                if(id.equals(mListAddress.get(i))) {
                                    index = i;
                                    break;
                                }
                            }
                            // 删除该id
                            mListAddress.remove(index);
                        }
                    }
                }
            });

            Address address = list.get(position);
            holder.mShippingNameTextView.setText(address.getName());
            holder.mShippingPhoneTextView.setText(address.getMobile());
            // The shown text is the prefix resource followed by province, city and street, joined
            // with no separators.
            String fullAddress = shippingAddressStr + address.getProv() + address.getCity() + address.getAddress();
            holder.mShippingAddressTextView.setText(fullAddress);
            return convertView;
        }
    }

    /**
     * Keeps one row's child views so getView looks them up only when it inflates a new row.
     */
    private class ViewHolder {
        TextView mShippingNameTextView;
        TextView mShippingPhoneTextView;
        TextView mShippingAddressTextView;
        CheckBox mDeleteImageView;
    }
}
