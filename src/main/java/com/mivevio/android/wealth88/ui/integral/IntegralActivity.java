/*
 * Shows the points store: a header with the logged-in user's name and point total, and two paged
 * product lists that radio buttons switch between. Request type 2 loads exchange goods and type 1
 * loads the other area. Each list has its own adapter, backing list and two-slot page counter.
 * doConnection marks a request as in flight, doFetchData picks the ScoreManage or AccountManage
 * call from the Result's type, and doProcessData appends the returned page and refreshes that
 * list. Type 10016 loads user info on each resume while logged in, and tapping a row opens
 * GoodsDesc with that product.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ScoreManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.ScoreProduct;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.NoShareWebActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分商城
 * 
 */
public class IntegralActivity extends BaseActivity implements OnDataListener, View.OnClickListener{

	private static final String TAG = "IntegralActivity";
	//头部
	private IImageLoader mImageLoader;
	private TextView mTvPersonName;
	private TextView mTvPersonScore;
	private RadioButton mBtnGoodsExchange, mBtnFeelArea;
	private RelativeLayout mRlNoLogin;
	private LinearLayout mLlLoginTotalScore;
	private Button mBtnIntegralLogin;
	//网络
	private boolean isRequesting = false;
	/**
	 * Per-list in-flight flags, set in doConnection and cleared on success or error, so switching
	 * tabs cannot start a second request for a list that is still loading.
	 */
	private boolean goodsRequesting = false, areaRequesting = false;
	private CommonAsyncTask mCommonTask;
	
	private GoodsAdapter mGoodsAdapter;
	private GoodsAdapter mGoodsAreaAdapter;
	//内容
	private List<ScoreProduct> mListGoodsExchange;
	private List<ScoreProduct> mListGoodsArea;
	
	private PullToRefreshListView mListViewGoodsExchange;
	private PullToRefreshListView mListViewFeelArea;
	
	private ScoreManage mScoreManage;
	private AccountManage mAccountManage;
	
	/**
	 * Slot 0 counts pages already appended and slot 1 holds the total page count from the last
	 * response; the next request asks for slot 0 plus one.
	 */
	private int[] goodsPages = new int[2];
	private int[] areaPages = new int[2];
	/**
	 * Current list as a request type, 2 for exchange goods and 1 for the other area; it starts at
	 * 2, and refresh callbacks request whichever list it names.
	 */
	private int nIndex = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_integral);
		initUI();
	}
	
	@Override
	protected void initUI() {
		mScoreManage = new ScoreManage(this);
		mAccountManage = new AccountManage(this);
		
		mImageLoader = ImageBase.getInstance(this).createImageLoader(R.drawable.banner1, R.drawable.banner1, R.drawable.banner1, null);
		
		mTvPersonName = (TextView) findViewById(R.id.tvLoginName);
		mTvPersonScore = (TextView) findViewById(R.id.tvLoginTotalScore);
		ImageView mIntegralHelpImageView = (ImageView) findViewById(R.id.integralHelpImageView);
		mIntegralHelpImageView.setOnClickListener(this);
		mBtnGoodsExchange = (RadioButton)findViewById(R.id.btnGoodsExchange);    //商品兑换
		mBtnGoodsExchange.setTextColor(getResources().getColor(R.color.integral_text_color));
		mBtnGoodsExchange.setOnClickListener(this);
		mBtnFeelArea = (RadioButton)findViewById(R.id.btnFeelArea);				 //feel专区
		mBtnFeelArea.setOnClickListener(this);
		
		mGoodsAdapter = new GoodsAdapter();
		mListGoodsExchange = new ArrayList<ScoreProduct>();
		mGoodsAdapter.setGoodsType(2);   //设置产品类型，2：兑换商品 1:feel专区(虚拟商品)
		mListViewGoodsExchange = (PullToRefreshListView)findViewById(R.id.lv_goods_exchange);
		mListViewGoodsExchange.setOnItemClickListener(goodsExchangeItemClick);
		
		mGoodsAreaAdapter = new GoodsAdapter();
		mListGoodsArea = new ArrayList<ScoreProduct>();
		mGoodsAreaAdapter.setGoodsType(1);
		mListViewFeelArea = (PullToRefreshListView)findViewById(R.id.lv_feel_area);
		mListViewFeelArea.setOnItemClickListener(goodsAreaItemClick);
		
		//兑换商品ListView
		initListView(mListViewGoodsExchange, mGoodsAdapter, goodsPages, 2);
		
		ILog.i(TAG, "nIndex=" + nIndex);
		
		// With nIndex at its starting value of 2, this shows the exchange list and hides the
		// other; the matching check after the second list is set up shows the area list only when
		// nIndex is 1.
		if (2 == nIndex) {
			nIndex = 2;
			mListViewGoodsExchange.setVisibility(View.VISIBLE);
			mListViewFeelArea.setVisibility(View.GONE);
		}
		
		//FEEL专区ListView
		initListView(mListViewFeelArea, mGoodsAreaAdapter, areaPages, 1);
		
		if (1 == nIndex) {
			nIndex = 1;

			mListViewGoodsExchange.setVisibility(View.GONE);
			mListViewFeelArea.setVisibility(View.VISIBLE);
		}
		
		mRlNoLogin = (RelativeLayout)findViewById(R.id.rlNoLogin);
		mBtnIntegralLogin = (Button)findViewById(R.id.btnIntegralLogin);
		mBtnIntegralLogin.setOnClickListener(this);
		mLlLoginTotalScore = (LinearLayout)findViewById(R.id.ll_total_score);
		
		//返回
		ImageView mBackImageView = (ImageView)findViewById(R.id.iv_left);
		mBackImageView.setOnClickListener(this);
		
		// Only the first exchange page is loaded at startup; the area list is first fetched when
		// its tab is chosen.
		doConnection(2);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen re-reads the login state and, when
		// logged in, reloads the user info.
		judgeLoginStatus();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Wires a list to its adapter with pull-up paging only. pageArr is this list's own counter
	 * array, while the request type comes from nIndex at the moment of the refresh.
	 */
	private void initListView(final PullToRefreshListView refreshListView, final GoodsAdapter mAdapter, final int[] pageArr, final int doIndex){
		refreshListView.setAdapter(mAdapter);
		refreshListView.setHeadRefreshEnable(false);
        refreshListView.setFootRefreshEnable(true);
        refreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {			
			@Override
			public void onHeadRefresh() {
				if (2 == nIndex) {
					mListGoodsExchange.clear();
				} else if (1 == nIndex) {
					mListGoodsArea.clear();
				}
				// Zeroing both counters makes the next request ask for page 1 again.
				pageArr[1] = 0;
				pageArr[0] = 0;
				doConnection(nIndex);	
			}
			
			@Override
			public void onFootRefresh() {
				// Loads more only while fewer pages are loaded than the server reported; e.g.
				// counters {2, 3} fetch page 3, while {3, 3} just closes the footer spinner.
				if (pageArr[1] > pageArr[0]) {
					doConnection(nIndex);
	            } else {
	            	refreshListView.onFooterRefreshComplete();
	            }				
			}
		});
	}
	
	/**
	 * 产品兑换ItemClick
	 */
	private AdapterView.OnItemClickListener goodsExchangeItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(IntegralActivity.this, GoodsDesc.class);
			// Positions are shifted by one: position 0 is ignored and position n opens list index
			// n-1, e.g. position 3 opens index 2; positions past the list end do nothing.
			if (mListGoodsExchange.size() > 0  && (position-1) < mListGoodsExchange.size() && position > 0) {
					// The cast requires ScoreProduct to implement Parcelable, otherwise it throws
					// ClassCastException.
					intent.putExtra("scoreProduct", (Parcelable) mListGoodsExchange.get(position - 1));
					startActivity(intent);
					
					// The event map carries the product name and its point cost as a string.
					HashMap<String, String> m = new HashMap<String, String>();
			        ScoreProduct sp = mListGoodsExchange.get(position - 1);
			        m.put("product_name", sp.getName());
			        m.put("score", sp.getPoint() + "");
			        onEvent("review_score_product", m);
			}

		}
	};
	
	/**
	 * FEEL专区
	 */
	private AdapterView.OnItemClickListener goodsAreaItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(IntegralActivity.this, GoodsDesc.class);
			// Same offset and bounds rule as the exchange list; only the backing list and the
			// event name differ.
			if (mListGoodsArea.size() > 0 && (position-1) < mListGoodsArea.size() && position > 0) {
				
					intent.putExtra("scoreProduct", (Parcelable) mListGoodsArea.get(position - 1));
					startActivity(intent);
					
					HashMap<String, String> m = new HashMap<String, String>();
			        ScoreProduct sp = mListGoodsArea.get(position - 1);
			        m.put("product_name", sp.getName());
			        m.put("score", sp.getPoint() + "");
			        onEvent("review_score_virtual_product", m);
			}
		}
	};
	
	@Override
	protected void doConnection(int type) {
		// The base call runs first, then the type is flagged as in flight until doProcessData or
		// doErrorData clears it.
		super.doConnection(type);
		isRequesting = true;
		if (type == 2) {
			goodsRequesting = true;
		} else if (type == 1) {
			areaRequesting = true;
		}
	}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		// The incoming Result carries only the request type; it is replaced by the response of the
		// matching call, and an unknown type is returned unchanged.
		Result result = (Result)obj;
		int type = result.getType();
		switch (type) {
		case 2:
			// Asks for the page after the last one appended, four products per page; e.g. after
			// two pages have loaded it requests page 3.
			int requirePage = goodsPages[0] + 1;
			result = mScoreManage.list(type, requirePage, 4);
			break;
		case 1:
			requirePage = areaPages[0] + 1;
			result = mScoreManage.list(type, requirePage, 4);
			break;
		case 10016:
			// Type 10016 fetches the current user's profile for the header.
			result = mAccountManage.getUserInfo(null);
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
		switch (type) {
		case 2:
			goodsRequesting = false;
			// The loaded-page count and reported total are updated before appending, so the next
			// foot refresh compares fresh numbers.
			goodsPages[0]++;
			goodsPages[1] = result.getTotalPage();
			// For product types getData is cast to a ScoreProduct array; a null array appends
			// nothing but still counts as a loaded page.
			ScoreProduct[] listScore = (ScoreProduct[])result.getData();
			handleProduct(listScore, 2);
			
			mGoodsAdapter.notifyDataSetChanged();
			// Both refresh indicators are closed because this handler serves the startup load, tab
			// switches and footer paging alike.
			mListViewGoodsExchange.onHeadRefreshComplete();
        	mListViewGoodsExchange.onFooterRefreshComplete();
			break;
		case 1:
			areaRequesting = false;
			areaPages[0]++;
			areaPages[1] = result.getTotalPage();
			ScoreProduct[] listScore1 = (ScoreProduct[])result.getData();
			handleProduct(listScore1, 1);
			
			mGoodsAreaAdapter.notifyDataSetChanged();
			mListViewFeelArea.onHeadRefreshComplete();
        	mListViewFeelArea.onFooterRefreshComplete();
			break;
		case 10016:
			User user = (User)result.getData();
			updateUI(user);
			break;
		default:
			break;
		}
		isRequesting = false;

	}

	@Override
	public void doErrorData(Object obj) throws Exception{
		// On failure the page counters stay as they were, so the same page is requested again next
		// time.
		Result result = (Result)obj;
		int type = result.getType();
		switch (type) {
		case 2:
			goodsRequesting = false;
			mListViewGoodsExchange.onHeadRefreshComplete();
        	mListViewGoodsExchange.onFooterRefreshComplete();
			break;
		case 1:
			areaRequesting = false;
			mListViewFeelArea.onHeadRefreshComplete();
        	mListViewFeelArea.onFooterRefreshComplete();
			break;
		}
		isRequesting = false;
	}
	
	private void updateUI(User user) {
		String strName;
		// Uses the real name unless it is empty or the literal text "null", falling back to the
		// username.
		if (!TextUtils.isEmpty(user.getRealName()) && !"null".equals(user.getRealName())) {
			strName = getString(R.string.integral_login_name, user.getRealName());
		} else {
			strName = getString(R.string.integral_login_name, user.getUsername());
		}
		mTvPersonName.setText(strName);
		
		String strPersonScore = getString(R.string.integral_user_total_score, user.getPoint());
		SpannableStringBuilder style = new SpannableStringBuilder(strPersonScore);
		// Colors and enlarges the characters from index 8 up to, but not including, the last two;
		// the formatted string must be at least ten characters long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), 8, strPersonScore.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.3f), 8, strPersonScore.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvPersonScore.setText(style);
	}
	
	/**
	 * Appends in server order to the list chosen by type; any other type is ignored.
	 */
	private void handleProduct(ScoreProduct[] listScore, int type){
		if (listScore != null){
			for (int i = 0; i < listScore.length; i++) {
				ScoreProduct scoreProduct = listScore[i];
				if (2 == type) {
					mListGoodsExchange.add(scoreProduct);
				} else if (1 == type) {
					mListGoodsArea.add(scoreProduct);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.integralHelpImageView:
			Intent intent = new Intent(IntegralActivity.this, NoShareWebActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", getString(R.string.integral_help));
			bundle1.putString("url", "http://m.points.example/onlyapp/point_help.html");  
			intent.putExtras(bundle1);  
			startActivity(intent);  
			break;
		case R.id.btnIntegralLogin:
			AndroidUtils.checkProductActivity(IntegralActivity.this);
			break;
		case R.id.btnGoodsExchange:
			getGoodsList();
			break;
		case R.id.btnFeelArea:
			getAreaGoodsList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Switches to the exchange tab: recolors both buttons and sets nIndex so later refreshes
	 * target this list.
	 */
	private void getGoodsList(){
		mBtnGoodsExchange.setTextColor(getResources().getColor(R.color.integral_text_color));
		mBtnFeelArea.setTextColor(getResources().getColor(R.color.my_account_balance_text));
		
		nIndex = 2;
		
		// Fetches only when no request is pending and either nothing has loaded or more pages
		// remain; e.g. counters {0, 0} fetch page 1, while {2, 2} fetch nothing and just show the
		// cached rows.
		if (!goodsRequesting && (goodsPages[0] == 0 || goodsPages[0] < goodsPages[1])) {
			doConnection(2);
		}
		
		mListViewGoodsExchange.setVisibility(View.VISIBLE);
		mListViewFeelArea.setVisibility(View.GONE);
	}
	
	/**
	 * Mirror of getGoodsList for the area tab, using areaPages and areaRequesting.
	 */
	private void getAreaGoodsList(){
		mBtnGoodsExchange.setTextColor(getResources().getColor(R.color.my_account_balance_text));
		mBtnFeelArea.setTextColor(getResources().getColor(R.color.integral_text_color));
		
		nIndex = 1;

		if (!areaRequesting && (areaPages[0] == 0 || areaPages[0] < areaPages[1])){
			doConnection(1);
		}
		
		mListViewGoodsExchange.setVisibility(View.GONE);
		mListViewFeelArea.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 判断是否登录状态
	 */
	private void judgeLoginStatus(){
		// Logged in: hide the prompt, show the total bar and request user info. Logged out: show
		// only the login prompt; the header text is left as it was.
		if (UserManage.isLogin()){
			mRlNoLogin.setVisibility(View.GONE);
			mLlLoginTotalScore.setVisibility(View.VISIBLE);
			doConnection(10016);
		} else {
			mRlNoLogin.setVisibility(View.VISIBLE);
			mLlLoginTotalScore.setVisibility(View.GONE);
		}
	}
	
	/**
	 * One adapter class serves both lists; goodsType picks the backing list, and while it is still
	 * -1 or any value other than 1 or 2, getCount returns 0.
	 */
	public class GoodsAdapter extends BaseAdapter{
		
		private int goodsType = -1;
		
		public void setGoodsType(int nType){
			goodsType = nType;
		}
		@Override
		public int getCount() {
			int nCount = 0;
			switch (goodsType) {
				case 1: //FEEL专区
					if (mListGoodsArea != null)
						nCount = mListGoodsArea.size();
					break;
				case 2: //兑换商品
					if (mListGoodsExchange != null)
						nCount = mListGoodsExchange.size();
					break;
				default:
					break;
			}
			return nCount;
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			switch (goodsType) {
				case 1: //FEEL专区
					if (mListGoodsArea != null)
						obj = mListGoodsArea.get(position);
					break;
				case 2: //兑换商品
					if (mListGoodsExchange != null)
						obj = mListGoodsExchange.get(position);
					break;
				default:
					break;
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			lvGoodsItem goodsItem;
			// On first use the row's child views are looked up once and cached in a lvGoodsItem
			// tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.listview_integral_goods_list_item, null);
				
				goodsItem = new lvGoodsItem();
				goodsItem.photo = (ImageView)view.findViewById(R.id.iv_photo);
				goodsItem.goodsName = (TextView)view.findViewById(R.id.tv_goods_name);
				goodsItem.goodsDesc = (TextView)view.findViewById(R.id.tv_goods_desc);
				goodsItem.integralMount = (TextView)view.findViewById(R.id.tv_integral_mount);
				goodsItem.exchangeMount = (TextView)view.findViewById(R.id.tv_exchange_mount);
				view.setTag(goodsItem);

			} else {
				// 设置tag后就不用重新findViewById了
				goodsItem = (lvGoodsItem)view.getTag();
			}
			// Reads the same list that getCount sized, so position is always within it.
			ScoreProduct scoreProduct = null;
			switch (goodsType) {
				case 1:
					scoreProduct = mListGoodsArea.get(position);
					break;
				case 2:
					scoreProduct = mListGoodsExchange.get(position);
					break;
				default:
					break;
			}
			
			mImageLoader.showImageView(scoreProduct.getPicUrl(), goodsItem.photo, false);
			goodsItem.goodsName.setText(scoreProduct.getName());
			goodsItem.goodsDesc.setText(scoreProduct.getInfo());
			
			//积分数
			String strGoodsMount = getString(R.string.integral_mount, scoreProduct.getPoint() + "");
			SpannableStringBuilder godsStyle = new SpannableStringBuilder(strGoodsMount);
			// Colors and enlarges all but the last two characters of the formatted point string.
			godsStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.integral_text_color)), 0, strGoodsMount.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            godsStyle.setSpan(new RelativeSizeSpan(1.5f), 0, strGoodsMount.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			goodsItem.integralMount.setText(godsStyle);
			
			//单品兑换数量
			String strExchangeMount = getString(R.string.integral_exchange_mount, scoreProduct.getExchanged() + "");
			// The exchange-count resource is parsed as HTML, so its markup styles the count.
			goodsItem.exchangeMount.setText(Html.fromHtml(strExchangeMount));
	
			return view;
		}
	
	}
		

	/**
	 * View holder for one row, stored as the row view's tag.
	 */
	private class lvGoodsItem {
		private ImageView photo;         	//图片
		private TextView goodsName;      	//商品名称
		private TextView goodsDesc;	//商品描述信息
		private TextView integralMount;	//积分数
		private TextView exchangeMount;	//单品兑换数量
	}	

}
