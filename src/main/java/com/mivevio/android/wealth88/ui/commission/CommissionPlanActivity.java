/*
 * Shows the repayment plan of one commission record. initUI reads the Commission that
 * CommissionDescActivity put under "commission" in the "commBundle" extra and starts task 10112
 * with it. doFetchData swaps in the detail Result from CommissionManage.getDetail, and
 * doProcessData hands that Result's Commission to updateUI. updateUI fills the summary text views
 * and copies the record's RepaymentCommission array into mListRepaymentCommissions, which the plan
 * list adapter reads.
 */
package com.mivevio.android.wealth88.ui.commission;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.CommissionManage;
import com.mivevio.android.wealth88.model.Commission;
import com.mivevio.android.wealth88.model.RepaymentCommission;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CommissionPlanActivity extends BaseActivity {

    private static final String TAG = "CommissionPlanActivity";
    
    private TextView mTvProductName;
    
    private TextView mTvInvestMoney;   
     
    private TextView mTvExpectedTotalComm;

    private TextView mTvCommYearRate; 
    
    private TextView mTvCommDate; 
    
    private TextView mTvCommEndDate; 
    
    private TextView mTvCommStatus; 
    
    private ListView mListViewCommPlan;
    
    private CommissionPlanDataAdapter mPlanDataAdapter;
    
    /**
     * Instalments shown by the plan list; empty until the detail response reaches updateUI.
     */
    private List<RepaymentCommission> mListRepaymentCommissions;
    
    private CommissionManage mCommissionManage;//会员
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_plan);
        initUI();
    }

    @Override
    protected void initUI() {
        setCommonTitle(R.string.commission_plan_table);
        
        mCommissionManage = new CommissionManage(this);
        mTvProductName = (TextView)findViewById(R.id.tv_comm_product_name);
        mTvInvestMoney = (TextView)findViewById(R.id.tv_comm_invest_money);
        mTvExpectedTotalComm = (TextView)findViewById(R.id.tv_comm_total_count);
        mTvCommYearRate = (TextView)findViewById(R.id.tv_comm_year_rate);
        mTvCommDate = (TextView)findViewById(R.id.tv_comm_date);
        mTvCommEndDate = (TextView)findViewById(R.id.tv_comm_end_date);
        mTvCommStatus = (TextView)findViewById(R.id.tv_comm_status);
        mListViewCommPlan = (ListView)findViewById(R.id.lv_commission_plan);        
        mListRepaymentCommissions = new ArrayList<RepaymentCommission>();
        
        Bundle bundle = getIntent().getBundleExtra("commBundle");
        // Without the bundle no request is made, and the summary views and plan list stay
        // unfilled.
        if(bundle!=null){
        	// The cast expects the parcel to hold a Commission, as CommissionDescActivity stores
        	// one.
        	Commission commission = (Commission) bundle.getParcelable("commission"); 
        	doConnection(10112,commission);              
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result)obj;
        int taskType = result.getType();
        switch(taskType){
        case 10112:
            Object[] objs = result.getParams();
        	// objs[0] is the Commission passed to doConnection in initUI; the input Result is
        	// replaced by the detail Result.
        	result = mCommissionManage.getDetail((Commission)objs[0]);
        	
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
        case 10112:
        	// The detail response carries a single Commission, not an array as in the list screen.
        	Commission comm = (Commission) result.getData(); 
        	updateUI(comm);
        	break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
    }
    private void updateUI(Commission commission){
    	// A null Commission leaves the screen untouched.
    	if(commission != null){
            RepaymentCommission[] repaymentCommissions = commission.getRepaymentCommissions();
            // Entries are appended, so each call adds to whatever the list already holds.
            for(int i = 0; i < repaymentCommissions.length; i++)
            {
            	RepaymentCommission repaymentCommission= repaymentCommissions[i];
            	mListRepaymentCommissions.add(repaymentCommission);
            }           
            // The adapter is attached only after the list is filled, so the list view appears with
            // every instalment at once.
            mPlanDataAdapter = new CommissionPlanDataAdapter();
            mListViewCommPlan.setAdapter(mPlanDataAdapter);
            mTvProductName.setText(commission.getProductName());
            // Price and total commission get the my_yuan unit string appended; the rate, dates and
            // status are shown as returned.
            mTvInvestMoney.setText(commission.getPrice()+getString(R.string.my_yuan));
            mTvExpectedTotalComm.setText(commission.getCommission()+getString(R.string.my_yuan));
            mTvCommYearRate.setText(commission.getAnnualInterestRate());
            mTvCommDate.setText(commission.getInvestTime());
            mTvCommEndDate.setText(commission.getTime());
            mTvCommStatus.setText(commission.getStatus());
    	}
    }
    private class CommissionPlanDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
        	// Row count follows the instalment list, and is zero when the list is null.
        	return mListRepaymentCommissions == null ? 0 : mListRepaymentCommissions.size();
        }

        @Override
        public Object getItem(int position) {           
        	return mListRepaymentCommissions == null ? null : mListRepaymentCommissions.get(position);
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	CommissionPlanListViewItem commPlanListviewItem;
            if (convertView == null){
            	commPlanListviewItem = new CommissionPlanListViewItem();
                convertView = getLayoutInflater().inflate(R.layout.listview_commission_plan_item, null); 
                commPlanListviewItem.commNum = (TextView)convertView.findViewById(R.id.tv_commission_num);
                commPlanListviewItem.commAcceptAccount = (TextView)convertView.findViewById(R.id.tv_commission_plan_accept);
                commPlanListviewItem.commAlreadyAccount = (TextView)convertView.findViewById(R.id.tv_commission_plan_already);
                commPlanListviewItem.commAcceptDate = (TextView)convertView.findViewById(R.id.tv_commission_pay_money);
                convertView.setTag(commPlanListviewItem);                
            }else{
            	commPlanListviewItem = (CommissionPlanListViewItem)convertView.getTag();
            }
            // ListView only asks for positions below getCount, so when this check passes the
            // position is within the list.
            if(mListRepaymentCommissions.size()>0){
            	RepaymentCommission rC = mListRepaymentCommissions.get(position);                       
                // The instalment label comes from the di_N_qi format resource, with the staging
                // number filled in as its argument.
                String strId = getString(R.string.di_N_qi, Integer.valueOf(rC.getStaging()));
                commPlanListviewItem.commNum.setText(strId);
                // Both amounts get the my_yuan unit string appended, as in the summary.
                commPlanListviewItem.commAcceptAccount.setText(rC.getCommission()+getString(R.string.my_yuan));
                commPlanListviewItem.commAlreadyAccount.setText(rC.getReceivedCommission()+getString(R.string.my_yuan));
                commPlanListviewItem.commAcceptDate.setText(rC.getTime());
                if(rC.isTransaction()){
                }
            }

            return convertView;
        }
    }
    /**
     * View cache for one plan row, stored as the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private class CommissionPlanListViewItem {
    	private LinearLayout llCommInfo;
        private TextView commNum;
        private TextView commAcceptAccount;
        private TextView commAlreadyAccount;
        private TextView commAcceptDate;
    }

}
