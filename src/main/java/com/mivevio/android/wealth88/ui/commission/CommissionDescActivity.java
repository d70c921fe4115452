/*
 * Shows a paged list of commission records and opens a repayment plan screen for records that have
 * one. initUI builds the list and adapter and starts the first fetch with task code 10111.
 * doFetchData turns that code into a CommissionManage.list call for one page, and doProcessData
 * appends the returned records through updateCommListInfo and updates the page counters. Pulling
 * up at the list foot asks for the next page while nCurrentPage is below nTotalPage. The adapter
 * and the click handler both read mListCommission, and a record's isDetail value of "1" both shows
 * the row's arrow image and lets the row open CommissionPlanActivity.
 */
package com.mivevio.android.wealth88.ui.commission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.CommissionManage;
import com.mivevio.android.wealth88.model.Commission;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.Commom;

import java.util.ArrayList;
import java.util.List;

/**
 * 提成记录
 *
 */
public class CommissionDescActivity extends BaseActivity {
    
    private PullToRefreshListView mCommissionListView;

    private CommissionDataAdapter mCommDataAdapter;
    
    /**
     * Records from every page loaded so far, in load order; this screen only appends to it, since
     * updateCommListInfo is always called with clear set to false.
     */
    private List<Commission> mListCommission;
    
    /**
     * Issues the list request inside doFetchData.
     */
    private CommissionManage mCommissionManage;//会员
        
    //当前页
    private int nCurrentPage = 0;
    
    /**
     * Page count from the latest list response. It starts at 0, like nCurrentPage (pages loaded so
     * far), so a foot pull before the first response only closes the footer.
     */
    private int nTotalPage = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_desc);
        initUI();
    }

    @Override
    protected void initUI() {
        mCommissionManage = new CommissionManage(this);
        setCommonTitle(R.string.commission_desc);
        mCommissionListView = (PullToRefreshListView)findViewById(R.id.listview_commission);
        mCommDataAdapter = new CommissionDataAdapter();
        mListCommission = new ArrayList<Commission>();
        mCommissionListView.setAdapter(mCommDataAdapter);
        
        //关闭下拉刷新
        mCommissionListView.setHeadRefreshEnable(false);
        //开启上拉加载
        mCommissionListView.setFootRefreshEnable(true);
        
        mCommissionListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onHeadRefresh() {
            }
            
            @Override
            public void onFootRefresh() {
                // The next page is nCurrentPage + 1: with nTotalPage 3 and one page loaded, this
                // requests page 2; once nCurrentPage reaches nTotalPage the footer is just closed.
                if (nTotalPage > nCurrentPage) {
                    doConnection(10111, Integer
                            .valueOf(nCurrentPage + 1));
                } else {
                    mCommissionListView.onFooterRefreshComplete();
                }
            }
        });
        
        
        // The first load passes no page number, so doFetchData falls back to page 1.
        doConnection(10111);
        mCommissionListView.setOnItemClickListener(commItemClick);
    }
    /**
     * 提成列表项点击监听
     */
    private AdapterView.OnItemClickListener commItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent = new Intent(CommissionDescActivity.this, CommissionPlanActivity.class);
            // The list has a header row, so a click at position p maps to item p - 1; position 0
            // is the header and is ignored, and the size check rules out positions past the end.
            if(mListCommission.size()>0 && position>0 && position<=mListCommission.size()){
            	// Only records flagged "1" open the plan screen. The Commission goes into a Bundle
            	// under "commission", and that Bundle goes into the extra "commBundle"; these are
            	// the keys CommissionPlanActivity reads. The cast needs Commission to be
            	// Parcelable, otherwise it throws ClassCastException.
            	if("1".equals(mListCommission.get(position - 1).getIsDetail())){
                	Bundle bundle = new Bundle();
                	bundle.putParcelable("commission", (Parcelable) mListCommission.get(position - 1));                	
            		intent.putExtra("commBundle", bundle); 
            		startActivity(intent);              		
            	}
            }          
        }
    };
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result)obj;
        int taskType = result.getType();
        switch(taskType){
        case 10111:
            Object[] objs = result.getParams();
            int pn = 1;
            if (null != objs && objs.length >= 1 && objs[0] instanceof Integer) {
                pn = (Integer) objs[0];
            }
            result = mCommissionManage.list(pn,3);//获取所有提成
            break;
        default:
            break;
        }

        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result)obj;
        int type = result.getType();
        switch(type){
        case 10111:
            // The page counter advances only when the response carried records, so after an empty
            // page the next foot pull asks for the same page again; nTotalPage is refreshed in
            // either case.
            if (updateCommListInfo(result, false)) {
                nCurrentPage++;
            }
            nTotalPage = result.getTotalPage();
            // The footer is closed only while IsFooterLoading reports a load in progress.
            if (mCommissionListView.IsFooterLoading()) {
            	mCommissionListView.onFooterRefreshComplete();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {        
    }
    
    /**
     * 列表适配器,提成记录列表,搭配CommissionListViewItem使用
     */
    private class CommissionDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
        	// The null guard makes the adapter report an empty list if mListCommission has not
        	// been built.
        	return mListCommission == null ? 0 : mListCommission.size();
        }

        @Override
        public Object getItem(int position) {
            return mListCommission == null ? null : mListCommission.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommissionListViewItem commListviewItem;
            // On first use the row is inflated and its views are cached in a
            // CommissionListViewItem tag; recycled rows reuse the tag, so the fields below must be
            // set again on every call.
            if (convertView == null) {
            	commListviewItem = new CommissionListViewItem();
                convertView = getLayoutInflater().inflate(R.layout.listview_commission_desc_item, null);
                commListviewItem.commUserName = (TextView)convertView.findViewById(R.id.tv_commission_user_name);
                commListviewItem.commEndDate = (TextView)convertView.findViewById(R.id.tv_commission_end_date);
                commListviewItem.commProductName = (TextView)convertView.findViewById(R.id.tv_commission_product_name_count);
                commListviewItem.commAcceptAccount = (TextView)convertView.findViewById(R.id.tv_commission_accept_count);                
                commListviewItem.commAlreadyAccount = (TextView)convertView.findViewById(R.id.tv_commission_already_count);
                commListviewItem.commStatus = (TextView)convertView.findViewById(R.id.tv_commission_status_account);   
                commListviewItem.commIv = (ImageView)convertView.findViewById(R.id.iv_comm_right);
                convertView.setTag(commListviewItem);

            } else {
            	commListviewItem = (CommissionListViewItem)convertView.getTag();
            }
            Commission comm = mListCommission.get(position);
        	// A null record leaves the recycled row's views as they were.
        	if(comm != null){
                commListviewItem.commUserName.setText(comm.getName());
                commListviewItem.commEndDate.setText(comm.getTime());
                commListviewItem.commProductName.setText(comm.getProductName());        
                commListviewItem.commAcceptAccount.setText(comm.getCommission());
                commListviewItem.commAlreadyAccount.setText(comm.getReceivedCommission());
                commListviewItem.commStatus.setText(comm.getStatus());
                // The arrow shows only for records the click handler will open, since both checks
                // test the same "1" value.
                if("1".equals(comm.getIsDetail())){
                	commListviewItem.commIv.setVisibility(View.VISIBLE);
                }else{
                	commListviewItem.commIv.setVisibility(View.GONE);
                }
        	}
            
            return convertView;
        }
    }
    
    /**
     * 提成记录item.
     * 
     */
    private class CommissionListViewItem {
        private TextView commUserName;
        private TextView commEndDate;
        private TextView commProductName;
        private TextView commAcceptAccount;
        private TextView commAlreadyAccount;
        private TextView commStatus;
        private ImageView commIv;
    }
        /**
         * 获取提成列表信息并更新列表显示.
         * 
         * @param result  包含提成列表信息的结果集
         * @param clear 是否清空原来的列表
         * @return 是否有新数据载入
         */
        protected boolean updateCommListInfo(Result result, boolean clear) {
            // A null or empty array counts as no new data: a not_data toast is shown and the list
            // and adapter stay as they are. Otherwise, after clearing when clear is true, records
            // are appended in array order and the adapter is told to redraw.
            boolean hasNewData = true;
            // result.getData() must hold a Commission[]; any other type throws ClassCastException
            // here.
            Commission[] comms = (Commission[]) result.getData();
            if (null == comms || comms.length == 0) {
                hasNewData = false;
                Commom.pubUpToastTip(getString(R.string.not_data), this);
            } else {
                if (clear) {
                       mListCommission.clear();
                }
                for (Commission comm : comms) {
                    mListCommission.add(comm);
                }
                mCommDataAdapter.notifyDataSetChanged();
            }               
            return hasNewData;        
        }
}
