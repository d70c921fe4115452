/*
 * Shows the account's fund transactions page by page, filtered by transaction type. onCreate takes
 * the starting filter position from the intent, builds the views, the filter popup and the failure
 * dialog, then requests page 1 as task 1005. doFetchData turns that task into
 * accountManage.getTransactionList(searchType, page), and doProcessData appends the returned rows
 * to mDetailsList, which the inner adapter reads. Scrolling to the last row asks for the next
 * page, but only while isRequest is false and currentPage is below pageSize. Choosing a filter
 * button clears the rows, resets both counters and starts again from page 1.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.TransactionDetail;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.ExElementIterator;
import com.mivevio.android.wealth88.ui.adapter.TransactionDetailEx;
import com.mivevio.android.wealth88.util.DialogManage;

/**
 * 资金详情
 *
 */
public class AccountMoneyDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {
	// ListView
	private ListView mListView;
	//适配器
    private TAdaper mAdapter = null;    
    //数据提供者
    private AccountManage accountManage;
    //默认在第一个页面
    private int currentPosition = 0;
    private ImageView iv_left;
	// 顶部筛选框
	private TextView mRightTextView;
	private View mTopView;
	private PopupWindow mSelectPopupWindow;
	//和筛选后的数据相对应
	private int[] transTypeArr = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,10,11};
	
	/**
	 * Filter type the user picked; reSearchData copies it into searchType, which is the value the
	 * requests actually send.
	 */
	private int transactionType = 0;
	//当前页
	private int currentPage = 0;
	//总页
	private int pageSize = 0;
	//没有数据时的显示view
	private LinearLayout mEmptyData;
	//交易记录BeanType
	private int searchType;
	private TextView mTypeTip;
	
	private TextView tv_center;
	//请求的状态
	private boolean isRequest = true;
	
	/**
	 * Holds every row loaded so far for the current filter; the adapter counts and reads rows
	 * through it using the adapter's type.
	 */
	private ExElementIterator mDetailsList = new ExElementIterator();
	/**
	 * Filled by initDropContentViews with the ten popup buttons; an index is not a type number
	 * (index 7 is the type 9 button), so lookups match by view id.
	 */
	private Button[] buttonArr = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_money_detail);
		accountManage = new AccountManage(this);
		// initData must run before initUI, because initUI uses currentPosition to pick the first
		// filter.
		initData();
		initUI();
		showLoading();
		// isRequest is already true from its initializer, so scroll events fired during setup
		// cannot start a second page load.
		doConnectionTransaction(1);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result)obj;
        int taskType = result.getType();
        // The page number defaults to 1 when the task carries no Integer first parameter.
        int param = 1;
        switch(taskType){
        // Task 1004 hands the incoming result back without fetching anything.
        case 1004 :
        	
            break;
        case 1005 :
        	Object[] obj2 = result.getParams();
        	if(obj2 != null && obj2.length >=1 && obj2[0] instanceof Integer) {
        		param = (Integer) obj2[0];
        	}
            result = accountManage.getTransactionList(searchType, param);            
            break;
        // Unknown task types yield null instead of a result.
        default : 
            return null;
        }
        return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
	     Result result = (Result)obj;
		 switch(result.getType()){
		 case 1005 :
			 // Passing false appends instead of replacing; currentPage advances only when the page
			 // had rows, so an empty page leaves it at the last page that filled the list.
			 if (updateTransListInfo(result, false)) currentPage++;
			 // pageSize holds the total page count from the result and bounds the paging in
			 // onScroll.
			 pageSize = result.getTotalPage();
			 hideLoading();
			 break;
		 }
		 // Cleared after every processed result so that onScroll may request the next page.
		 isRequest = false;
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result)obj;
		int type = result.getType();
        switch(type){
        case 1005 :
        	hideLoading();
            break;
        }
		// Also cleared on failure, so a later scroll to the bottom retries the same page, since
		// currentPage did not advance.
		isRequest = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left://返回
				finish();
				break;
			case R.id.tv_right://筛选
				showDropPopupWindow();
				break;
			case R.id.blankView:
				closePopupWindow();
				break;
			case R.id.all_button:// 全部
				// Each filter button passes its type number, its own id for highlighting, and the
				// label for the tip; types 7 and 8 have no button here.
				switchToType(0, v.getId(), "全部");
				break;
			case R.id.withdraw_button:// 提现
				switchToType(1, v.getId(), "提现");
				break;
			case R.id.recharge_button:// 充值
				switchToType(2, v.getId(), "充值");
				break;
			case R.id.subscription_button:// 认购
				switchToType(3, v.getId(), "认购");
				break;
			case R.id.payment_button:// 还款
				switchToType(4, v.getId(), "还款");
				break;
			case R.id.earnings_button:// 收益
				switchToType(5, v.getId(), "收益");
				break;
			case R.id.commission_button:// 佣金
				switchToType(6, v.getId(), "佣金");
				break;
			case R.id.transfer_money_button:// 转让手续费
				switchToType(9, v.getId(), "转让手续费");
				break;
			case R.id.back_button:// 返现
				switchToType(10, v.getId(), "返现");
				break;
			case R.id.withdraw_cash_button:// 提现手续费
				switchToType(11, v.getId(), "提现手续费");
				break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		Intent intent = getIntent();
		if(intent != null){
			// Default 0 selects 全部; a value outside 0..11 leaves the adapter unset in initUI.
			currentPosition = intent.getIntExtra("SWITCH_POSITION",0);
		}
	}

	
	@Override
	protected void initUI() {
		// initDialog runs first so that dlgContent and dlg exist before any row's status view can
		// open them.
		initDialog(this);
		mTopView = findViewById(R.id.layout_title);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText(R.string.funds_detail);
		mTypeTip = (TextView) findViewById(R.id.tv_type_tip);
		mTypeTip.setVisibility(View.VISIBLE);
		mTypeTip.setText("(全部)");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setOnScrollListener(this);
		mEmptyData = (LinearLayout) findViewById(R.id.ll_empty_data);
		mAdapter = new TAdaper();
        // transTypeArr maps each position to the same number, so position 3 gives type 3; the
        // bounds check keeps an out-of-range extra from indexing past the array.
        if(currentPosition >=0 && currentPosition < transTypeArr.length){
        	transactionType = transTypeArr[currentPosition];
        	searchType = transactionType;
        	mAdapter.setType(transactionType);
   		    mListView.setAdapter(mAdapter);
   		    mAdapter.notifyDataSetChanged();
        }
		mRightTextView = (TextView) findViewById(R.id.tv_right);
		mRightTextView.setText(R.string.filtrate);
		mRightTextView.setOnClickListener(this);
		// The popup must be built before the changeButtonTextStyle calls below, because they walk
		// buttonArr.
		initDropPopupWindow();
		// currentPositio从0开始
		if (5 == currentPosition) {// 收益
			mTypeTip.setText("(收益)");
			changeButtonTextStyle(R.id.earnings_button);
		} else if (6 == currentPosition) {// 佣金
			mTypeTip.setText("(佣金)");
			changeButtonTextStyle(R.id.commission_button);
		}
	}
	
	/**
	 * 初始化筛选按钮的弹出窗口
	 */
	private void initDropPopupWindow() {
		mSelectPopupWindow = new PopupWindow(getApplicationContext());
		mSelectPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mSelectPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Setting a background drawable lets outside touches dismiss the popup on older platform
		// versions; the dismiss listener restores the label that showDropPopupWindow switched to
		// pack_up.
		mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSelectPopupWindow.setOutsideTouchable(true);
		mSelectPopupWindow.setFocusable(true);
		mSelectPopupWindow.setContentView(initDropContentViews());
		// 监听
		mSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mRightTextView.setText(R.string.filtrate);
			}
		});
	}
	
	private void showDropPopupWindow() {
		// Does nothing while the activity is finishing or the popup is already up, so a second tap
		// on the label does not reopen it.
		if (!isFinishing() && !mSelectPopupWindow.isShowing()) {
			mRightTextView.setText(R.string.pack_up);
			mSelectPopupWindow.showAsDropDown(mTopView, 0, 0);
		}
	}
	 /**
     * 初始化下拉控件
     * @return
     */
    private View initDropContentViews() {
		View mDropContentView = LayoutInflater.from(this).inflate(R.layout.pop_money_detail_top, null);

    	// Array order is fixed here, but changeButtonTextStyle matches buttons by id, not by
    	// index.
    	buttonArr = new Button[10];
    	buttonArr[0] = ((Button) mDropContentView.findViewById(R.id.all_button));
		buttonArr[0].setOnClickListener(this);

    	buttonArr[1] = ((Button) mDropContentView.findViewById(R.id.withdraw_button));
		buttonArr[1].setOnClickListener(this);

    	buttonArr[2] = ((Button) mDropContentView.findViewById(R.id.recharge_button));
		buttonArr[2].setOnClickListener(this);

    	buttonArr[3] = ((Button) mDropContentView.findViewById(R.id.subscription_button));
		buttonArr[3].setOnClickListener(this);

    	buttonArr[4] = ((Button) mDropContentView.findViewById(R.id.payment_button));
		buttonArr[4].setOnClickListener(this);

    	buttonArr[5] = ((Button) mDropContentView.findViewById(R.id.earnings_button));
		buttonArr[5].setOnClickListener(this);

    	buttonArr[6] = ((Button) mDropContentView.findViewById(R.id.commission_button));
		buttonArr[6].setOnClickListener(this);

    	buttonArr[7] = ((Button) mDropContentView.findViewById(R.id.transfer_money_button));
		buttonArr[7].setOnClickListener(this);

    	buttonArr[8] = ((Button) mDropContentView.findViewById(R.id.back_button));
		buttonArr[8].setOnClickListener(this);

    	buttonArr[9] = ((Button) mDropContentView.findViewById(R.id.withdraw_cash_button));
		buttonArr[9].setOnClickListener(this);
		
		// The blank area under the buttons closes the popup through onClick.
		View mBlankView = mDropContentView.findViewById(R.id.blankView);
		mBlankView.setOnClickListener(this);
		return mDropContentView;
    }
    /**
     * 隐藏筛选按钮的下拉列表
     */
	private void closePopupWindow() {
		if (!isFinishing() && mSelectPopupWindow != null && mSelectPopupWindow.isShowing()) {
			mSelectPopupWindow.dismiss();
		}
	}
	
	 //加载交易记录
    private void doConnectionTransaction(int page){
    	// Set before starting so that onScroll cannot fire a duplicate request for the same page.
    	isRequest = true;
        // The page number travels as the task's first parameter, and doFetchData reads it back.
        doConnection(1005,page);
    }
    
    //更新获取到的交易记录
    private boolean updateTransListInfo(Result result,boolean flag){
    	boolean hasData;
    	TransactionDetail[] detailList = (TransactionDetail[]) result.getData();
   		// A null or empty page shows the empty view and hides the list, even when earlier pages
   		// are loaded; the toast appears only for type 0.
   		if (null == detailList || 0 == detailList.length) {
            mEmptyData.setVisibility(View.VISIBLE);
           	mListView.setVisibility(View.GONE);
            if(searchType == 0){
            	Toast.makeText(this, R.string.not_record, Toast.LENGTH_SHORT).show();
            }
            hasData = false;
        } else {
        	mEmptyData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            
            // With flag true the existing rows are dropped first; doProcessData passes false, so
            // pages accumulate.
            if(flag) mDetailsList.remove();
            
            TransactionDetailEx e;
            // Each raw row is wrapped in TransactionDetailEx, the type that getView casts back.
            for (TransactionDetail t : detailList) {
            	 e = new TransactionDetailEx(t);
            	 mDetailsList.addElement(e);
            }
            mAdapter.notifyDataSetChanged();
            hasData = true;
        }
    	return hasData;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    	// Both values are zero when nothing is laid out yet, so no load is tried. Example: with
    	// totalItemCount 20 and rows 15 to 19 visible, 15 + 5 = 20; with currentPage 2 and
    	// pageSize 4, page 3 is requested.
    	if(!(firstVisibleItem == 0 && visibleItemCount == 0)){
	    	if(!isRequest){
	    		if((firstVisibleItem + visibleItemCount) == totalItemCount){
	    			if(currentPage < pageSize){
	    				doConnectionTransaction(currentPage+1);
	    			}
	    		}
	    	}
    	}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    
	/**
	 * Relies on buttonArr from initDropContentViews; the button with a matching id gets the
	 * selected style and every other button the unselected one, so an unknown id leaves none
	 * selected.
	 */
	private void changeButtonTextStyle(int id) {
		for (int i = 0; i < buttonArr.length; i++) {
			Button mButton = buttonArr[i];
			if (mButton.getId() == id) {
				mButton.setTextColor(getResources().getColor(R.color.red_unselect_color));
				mButton.setBackgroundResource(R.drawable.red_round_border_select);
			} else {
				mButton.setTextColor(getResources().getColor(R.color.edittext_text_color));
				mButton.setBackgroundResource(R.drawable.gray_round_border_unselect);
			}
		}
	}
	
	/**
	 * An empty title hides the tip. position indexes transTypeArr, so it must lie within 0..11;
	 * transactionType is set before reSearchData, which copies it into searchType.
	 */
	private void switchToType(int position,int id,String title){
		if (!title.equals("")) {
			mTypeTip.setVisibility(View.VISIBLE);
			mTypeTip.setText("(" + title + ")");
		} else {
			mTypeTip.setVisibility(View.GONE);
		}
		currentPosition = position;
		transactionType = transTypeArr[currentPosition];
		changeButtonTextStyle(id);
		closePopupWindow();
		reSearchData();
	}
	
	/**
	 * 重新查询
	 */
    private void reSearchData(){
    	// Rows are cleared and currentPage and pageSize reset to 0, so the page 1 result brings
    	// currentPage to 1.
    	mDetailsList.removeAll();
        searchType = transactionType;
        mAdapter.setType(transactionType);
        mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		currentPage = 0;
		pageSize = 0;
		showLoading();
  		doConnectionTransaction(1);
    }
    
    /**
     * Lists rows from the activity's mDetailsList; the filter type is stored here and also passed
     * to mDetailsList, which counts and positions rows for it.
     */
    private class TAdaper extends BaseAdapter {
		private int type = 0;

        private void setType(int type) {
            this.type = type;
            mDetailsList.setType(type);
        }

        private int getType() {
            return type;
        }

        @Override
        public int getCount() {
            // The count comes from mDetailsList for the current type, so it grows as pages are
            // appended.
            return mDetailsList == null ? 0 : mDetailsList.count(type);
        }

        @Override
        public Object getItem(int position) {
            return mDetailsList == null ? null : mDetailsList.getPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
            // Row views are recycled: a new one gets a holder stored in its tag, and a recycled
            // one reuses that holder.
            if (convertView == null) {
            	convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_account_detail_child, parent, false);
            	holder = new ChildViewHolder();
            	holder.mOperationTextView = (TextView) convertView.findViewById(R.id.oprationTextView);
            	holder.mNumTextView = (TextView) convertView.findViewById(R.id.numTextView);
            	holder.mTimeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            	holder.mStatusTextView = (TextView) convertView.findViewById(R.id.statusTextView);
                convertView.setTag(holder);
            } else {
            	 holder = (ChildViewHolder) convertView.getTag();
            }

            TransactionDetailEx transDetail = (TransactionDetailEx) mDetailsList.getPosition(position);
            holder.transDetail = transDetail;

			// Rows whose type name is "5" or "6" show their title instead of the type, or "--"
			// when the title is null; the status text is hidden for them further down.
			if(transDetail.getTranTypeName(getApplicationContext()).equals("5") || 
           			transDetail.getTranTypeName(getApplicationContext()).equals("6")){
               	if(transDetail.getTranTypeTitle(getApplicationContext())!=null){
               		holder.mOperationTextView.setText(transDetail.getTranTypeTitle(getApplicationContext()));
               	}else{
               		holder.mOperationTextView.setText("--");
               	}
           	}else{
           		holder.mOperationTextView.setText(transDetail.getTranType(getApplicationContext()));
           	}

			holder.mNumTextView.setText(transDetail.getTranMoney(getApplicationContext()));
			holder.mTimeTextView.setText(transDetail.getDate());


			if(transDetail.getTranTypeName(getApplicationContext()).equals("5") || 
           			transDetail.getTranTypeName(getApplicationContext()).equals("6")){
           		holder.mStatusTextView.setVisibility(View.GONE);
           	}else{
           		holder.mStatusTextView.setVisibility(View.VISIBLE);
				holder.mStatusTextView.setText(transDetail.getStatus(getApplicationContext()));
           	}
           	
			// A failed recharge gets an info icon; its bounds must be set because
			// setCompoundDrawables draws with the drawable's bounds. The row's detail is stored in
			// the tag for the click listener.
			if(transDetail.isRechargeFail()){
				Drawable right = getResources().getDrawable(R.drawable.icon_info);
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
				holder.mStatusTextView.setCompoundDrawables(null, null, right, null);
				holder.mStatusTextView.setTag(transDetail);
				holder.mStatusTextView.setOnClickListener(listener);
			}else{
				// Clears the icon and the listener, since a recycled view may still carry them
				// from a failed row.
				holder.mStatusTextView.setCompoundDrawables(null, null, null, null);
				holder.mStatusTextView.setOnClickListener(null);
			}
            return convertView;
		}
		
		/**
		 * One listener serves every row; it reads the clicked row's detail from the view's tag.
		 */
		private View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.statusTextView:
					TransactionDetailEx transDetail = (TransactionDetailEx) v.getTag();
					showDialog(transDetail);
					break;
				default:
					break;
				}		
			}
		};
    }

	/**
	 * Caches a row's text views in the row's tag so getView skips repeated findViewById calls.
	 */
	private static class ChildViewHolder {
		 TextView mOperationTextView;
		 TextView mNumTextView;
		 TextView mTimeTextView;
		 TextView mStatusTextView;
		 TransactionDetailEx transDetail;
	}
	
	private View dlgContent;
	private Dialog dlg;
	
	/**
	 * Builds the failure dialog once. Tapping the semi-transparent backdrop closes it, and its
	 * window attributes are copied and widened to fill the screen.
	 */
	private void initDialog(Context context) {
		dlgContent = LayoutInflater.from(context).inflate(R.layout.pop_invest_money, null);
		View view = dlgContent.findViewById(R.id.v_pop_semi_transparent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDlg();
			}
		});
		dlg = DialogManage.createCustomDialog(context, dlgContent);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dlg.getWindow().setAttributes(lp);
	}
	
	/**
	 * Reuses the single dlgContent, so each call overwrites the reason with the chongzhishibai
	 * text followed by the row's tran info and rebinds the back button.
	 */
	private void showDialog(TransactionDetailEx t) {
		TextView reason = (TextView) dlgContent.findViewById(R.id.tv_shibaiyuanyin);
		TextView back = (TextView) dlgContent.findViewById(R.id.tv_back);
		reason.setText(getResources().getString(R.string.chongzhishibai)+t.getTranInfo());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDlg();
			}
		});
		dlg.show();
	}
	
	private void dismissDlg() {
		// The null check covers a call made before initDialog has run.
		if (null != dlg) {
			dlg.cancel();
		}
	}

}
