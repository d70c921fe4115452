/*
 * Shows the commission profit screen. It has a back icon that closes the activity, a right-hand
 * filtrate text that calls showDropPopupWindow, and a list with foot loading switched on and head
 * refresh switched off. The list adapter reads mData2, which initUI fills with fifteen identical
 * text entries, and writes each entry into the row's name view only.
 */
package com.mivevio.android.wealth88.ui.commission;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提成收益
 *
 */
public class MyCommissionProfitActivity extends BaseActivity{

	private PullToRefreshListView mRefreshListView;
	private MyCommissionProfitAdapter mAdapter;
	private List<Commission> mData;
	/**
	 * Raw list of row texts the adapter displays; each entry is shown through toString().
	 */
	private List mData2;

	private ImageView mIvLeft;
	private TextView mTvRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycommission_profit);
		initUI();
	}
	
	@Override
	protected void initUI() {
        setCommonTitle(getResources().getString(R.string.my_commission_profit));
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		// The activity itself is the click listener, and onClick tells the two views apart by id.
		mIvLeft.setOnClickListener(this);

		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setText(getResources().getString(R.string.filtrate));
		mTvRight.setOnClickListener(this);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_commission);
        mAdapter = new MyCommissionProfitAdapter();
        mData = new ArrayList<Commission>();
        
        // Fifteen equal entries give the list fifteen rows.
        mData2 = new ArrayList();
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        mData2.add("张三三认购月薪宝015...");
        
        mRefreshListView.setAdapter(mAdapter);
        //关闭下拉刷新
        mRefreshListView.setHeadRefreshEnable(false);
        //开启上拉加载
        mRefreshListView.setFootRefreshEnable(true);
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onHeadRefresh() {
            }
            
            @Override
            public void onFootRefresh() {
            }
        });
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

	@Override
	public void onClick(View v) {
		// iv_left finishes the activity, tv_right calls showDropPopupWindow, and any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.tv_right:
			showDropPopupWindow();
			break;
		default:
			break;
		}
		
	}
	
    private class MyCommissionProfitAdapter extends BaseAdapter {
        @Override
        public int getCount() {
        	// Row count follows mData2, and is zero when it is null.
        	return mData2 == null ? 0 : mData2.size();
        }

        @Override
        public Object getItem(int position) {           
        	// When mData2 is null this returns the boxed Integer 0 rather than null.
        	return mData2 == null ? 0 : mData2.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell rows apart.
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            // On first use the row is inflated and its three text views are cached in a ViewHolder
            // tag; recycled rows fetch the holder back instead of searching the layout again.
            if (convertView == null){

                convertView = getLayoutInflater().inflate(R.layout.my_commission_profit_item, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvProfitNumber = (TextView) convertView.findViewById(R.id.tv_profit_number);
                convertView.setTag(holder);
                
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }
            // Only the name view is written for each row.
            holder.tvName.setText(mData2.get(position).toString());


            return convertView;
        }
    }
    
    /**
     * Per-row cache of the three text views, kept as the row view's tag.
     */
    private class ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvProfitNumber;
    }
    
    private void showDropPopupWindow() {
		
	}

}
