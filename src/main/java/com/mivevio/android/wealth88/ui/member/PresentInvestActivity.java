/*
 * Shows two tabs of rebate cards in a ViewPager: received cards at page 0 (type 1) and presented
 * cards at page 1 (type 2). Both lists come from task 13005, and the field type selects which list
 * VouchersManage returns. doFetchData attaches the requested type to the Result params so that
 * doProcessData can put the cards into the matching list and adapter. The received list loads in
 * onCreate, and the presented list loads the first time page 1 is selected. The radio buttons and
 * the pager stay in step, because tapping a button moves the pager and each page change checks the
 * matching button and underline.
 */
package com.mivevio.android.wealth88.ui.member;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.VouchersManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.EmptyAdapter;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 投资返利卡功能
 * 
 */
public class PresentInvestActivity extends BaseActivity implements OnPageChangeListener{
	
    private RadioButton mBtnRcard;
    private RadioButton mBtnPcard;
    private View mLeftLineView;
    private View mRightLineView;
    private ImageView mIvLeft;
    private ViewPager mViewPager;
	/**
	 * Holds the two list views, received at index 0 and presented at index 1, matching the pager
	 * positions handled in onPageSelected.
	 */
	private List<View> mList;
	private PullToRefreshListView mLvReceiveCard;
	private PullToRefreshListView mLvPresentCard;
    private ReceiveAdapter mAdapter2;
    private EmptyAdapter mEmptyAdapter;
    private PresentAdapter mAdapter3;
    /**
     * Created lazily on the first fetch and reused afterwards.
     */
    private VouchersManage vm;
    //标识是否在请求领取返利卡列表中
    private boolean isRequestReceiveCard = false;
  //标识是否在请求赠送返利卡列表中
    private boolean isRequestPresentCard = false;
    //1表示领取的返利卡,2表示赠送的返利卡
    private int type=1;
    /**
     * Backing list for ReceiveAdapter, replaced wholesale on each result; as an Arrays.asList view
     * it has a fixed size.
     */
    private List<Voucher> listReceive;
    private List<Voucher> listPresent;
	/**
	 * True until page 1 is first selected; it gates the single fetch of presented cards.
	 */
	private boolean isFirst=true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_invest);
		
		// initUI runs before the first request so that the list views exist when the result
		// arrives.
		initUI();
		//默认获取领取的返利卡列表
		doConnection(13005);
	}

    @Override
	protected void initUI() {
    	setCommonTitle(getResources().getString(R.string.present_invest));
    	mIvLeft = (ImageView) findViewById(R.id.iv_left);
    	mIvLeft.setOnClickListener(this);
        mBtnRcard = (RadioButton) findViewById(R.id.receive_card_Button);
        mBtnRcard.setOnClickListener(this);
        mBtnPcard = (RadioButton) findViewById(R.id.present_card_button);
        mBtnPcard.setOnClickListener(this);
        mLeftLineView = findViewById(R.id.leftLineView);
        mRightLineView = findViewById(R.id.rightLineView);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The list views must be inflated here before they are added to mList, or the pager would
        // receive nulls.
        initViews();
        mList = new ArrayList<View>();
		mList.add(mLvReceiveCard);
		mList.add(mLvPresentCard);
		// mAdapter is a field initializer, so it already exists at this point, and its count reads
		// mList, which is now filled.
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
	}
    
    @Override
    public Result doFetchData(Object params) throws Exception{
		if(vm==null){
			vm = new VouchersManage(this);
		}
		Result result = (Result) params;
		switch (result.getType()) {
		case 13005:
			// The type is captured once so that the Result carries the type actually requested;
			// type only ever changes from 1 to 2, so every fetch after page 1 first opens asks for
			// presented cards.
			int reqType = type;
			result = vm.getInterestInvestList(reqType);
			//结果带上请求时的返利卡类型
			result.setParams(new Object[]{reqType});
			//领取返利卡列表
			if(reqType==1){
				isRequestReceiveCard = true;
			//赠送返利卡列表
			}else if(reqType==2){
				isRequestPresentCard = true;
			}
		default:
			break;
		}
		return result;
    }
    
    @Override
    public void doProcessData(Object data) throws Exception{
    	Result result = (Result) data;
    	switch (result.getType()) {
		case 13005:
			//返利卡列表
			Voucher[] vs = (Voucher[]) result.getData();
			mEmptyAdapter = new EmptyAdapter(this);
			// Reads back the type stored in doFetchData; for example, 2 routes the cards to
			// mLvPresentCard and clears isRequestPresentCard.
			int resType = (Integer) result.getParams()[0];
			//领取返利卡列表
			if(resType==1){
				isRequestReceiveCard = false;
				listReceive = Arrays.asList(vs);
				mAdapter2 = new ReceiveAdapter();
				// An empty array shows the empty-state adapter and returns early, so
				// super.doProcessData is not called for that case.
				if (vs.length == 0 ) {
					mLvReceiveCard.setAdapter(mEmptyAdapter);	
					return;
				} else {
					mLvReceiveCard.setAdapter(mAdapter2);	
				}
			//赠送返利卡列表
			}else if(resType==2){
				isRequestPresentCard = false;
				listPresent = Arrays.asList(vs);
				mAdapter3 = new PresentAdapter();
				if (vs.length == 0 ) {
					mLvPresentCard.setAdapter(mEmptyAdapter);	
					return;
				} else {
					mLvPresentCard.setAdapter(mAdapter3);	
				}
			}
			break;

		default:
			break;
		}
		// Base handling runs only for non-empty card results and for other task types.
		super.doProcessData(data);
    }
    
    @Override
	 public void doErrorData(Object data) throws Exception{
    	super.doErrorData(data);
	 }	
    
    private void initViews(){
    	// Inflated against mViewPager with attachToRoot false, so the pager supplies layout params
    	// while the pager adapter does the actual adding.
    	mLvReceiveCard = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.layout_listview,mViewPager, false);
		// Both pull directions start disabled, so the refresh listeners below only fire if they
		// are enabled later.
		mLvReceiveCard.setFootRefreshEnable(false);
		mLvReceiveCard.setHeadRefreshEnable(false);
		mLvReceiveCard.setOnRefreshListener(new OnRefreshListener() {
			/**下拉**/
			@Override
			public void onHeadRefresh() {
			}
			/**上拉**/
			@Override
			public void onFootRefresh() {
				// A foot refresh while a received-card request is marked in flight just ends the
				// footer animation instead of sending a second request.
				if(!isRequestReceiveCard){
					doConnection(13005);
				}else{
					mLvReceiveCard.onFooterRefreshComplete();
				}
			}
		});

		mLvPresentCard = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.layout_listview,mViewPager, false);
		mLvPresentCard.setFootRefreshEnable(false);
		mLvPresentCard.setHeadRefreshEnable(false);
		mLvPresentCard.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onHeadRefresh() {
			}
			@Override
			public void onFootRefresh() {
				if(!isRequestPresentCard){
					// This request uses whatever type currently holds, not a fixed presented-card
					// type.
					doConnection(13005);
				}else{
					mLvPresentCard.onFooterRefreshComplete();
				}
			}
		});
    }
    
	@Override
    protected void onResume(){
	super.onResume();
	}
	
	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// Returns 0 until initUI fills mList.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public boolean isViewFromObject(View paramView, Object paramObject) {
			// Each page object is the list view itself, so identity comparison matches them.
			return (paramView == paramObject);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Removes the same view that instantiateItem added for this position.
			container.removeView(mList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mList.get(position));
			return mList.get(position);
		}

	};
	
	/**
	 * Cached on each row through setTag so recycled rows skip the findViewById calls.
	 */
	private class ViewHolder{  
        private TextView tvPhone;
        private TextView tvDate;
        private TextView tvYuan;
        private ImageView ivCard;
   } 
	
	private class ReceiveAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listReceive == null ? 0 : listReceive.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns Integer 0 when the list has not been loaded.
			return listReceive == null ? 0 : listReceive.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  ViewHolder holder = null;  
		        if (convertView == null) { 
		            holder = new ViewHolder();   
		            convertView = getLayoutInflater().inflate(R.layout.fuli_card_list, null);
		            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
		            holder.ivCard = (ImageView) convertView.findViewById(R.id.iv_card);
		            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);  
		            holder.tvYuan = (TextView) convertView.findViewById(R.id.tv_yuan);  
		            convertView.setTag(holder);  
		        } else {
		        	holder = (ViewHolder) convertView.getTag(); 
		        } 
		        Voucher v = listReceive.get(position);
		        holder.tvPhone.setText(v.getMobile());
		        holder.tvDate.setText(v.getAddTime());
		        holder.tvYuan.setText(v.getPrice());
		        // Type 1 shows the voucher icon and type 2 the other icon; any other type keeps
		        // whatever image the recycled row or the layout already had.
		        if(v.getType() == 1){
		        	holder.ivCard.setImageResource(R.drawable.icon_voucher);
		        }if(v.getType() == 2){
		        	holder.ivCard.setImageResource(R.drawable.icon_jiaxiquan);
		        }
		        return convertView;  
		}
		
	}
	
	/**
	 * Same row binding as ReceiveAdapter, but it reads listPresent.
	 */
	private class PresentAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listPresent == null ? 0 : listPresent.size();
		}

		@Override
		public Object getItem(int position) {
			return listPresent == null ? 0 : listPresent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  ViewHolder holder = null;  
		        if (convertView == null) { 
		            holder = new ViewHolder();   
		            convertView = getLayoutInflater().inflate(R.layout.fuli_card_list, null);
		            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
		            holder.ivCard = (ImageView) convertView.findViewById(R.id.iv_card);
		            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);  
		            holder.tvYuan = (TextView) convertView.findViewById(R.id.tv_yuan);  
		            convertView.setTag(holder);  
		        } else {
		        	holder = (ViewHolder) convertView.getTag(); 
		        } 
		        Voucher v = listPresent.get(position);
		        holder.tvPhone.setText(v.getMobile());
		        holder.tvDate.setText(v.getAddTime());
		        holder.tvYuan.setText(v.getPrice());
		        if(v.getType() == 1){
		        	holder.ivCard.setImageResource(R.drawable.icon_voucher);
		        }if(v.getType() == 2){
		        	holder.ivCard.setImageResource(R.drawable.icon_jiaxiquan);
		        }
		        return convertView;  
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.receive_card_Button:
			// Changing the page fires onPageSelected, which updates the radio button and the
			// underline.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.present_card_button:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			mBtnRcard.setChecked(true);
			mLeftLineView.setVisibility(View.VISIBLE);
			mRightLineView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			// Only the first visit to page 1 switches type to 2 and fetches; later visits reuse
			// the list already loaded.
			if(isFirst){
				type = 2;
				doConnection(13005);
			}
			mBtnPcard.setChecked(true);
			mLeftLineView.setVisibility(View.INVISIBLE);
			mRightLineView.setVisibility(View.VISIBLE);
			isFirst = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
}
