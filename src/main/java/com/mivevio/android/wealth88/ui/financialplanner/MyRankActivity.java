/*
 * Shows a rank screen for one of three rank types (1, 2 or 3), chosen from the launching Intent's
 * "type" extra or from a drop-down that opens under the title bar. Each type change stores
 * this.type, shows that type's panel, clears old rows and issues request 2012. doFetchData turns
 * that request into FinanceManage.getRankInfoForType, and doProcessData hands the resulting
 * CafpPerson to updateUI, which fills the panel's figures and builds the list rows in code. The
 * person and commission panels share two row containers, and their radio buttons switch between
 * them. The drop-down must be built before any button highlight, because changeButtonTextStyle
 * walks the drop-down's buttons.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.CafpMyDirectPerson;
import com.mivevio.android.wealth88.model.cafp.CafpMyIndirectPerson;
import com.mivevio.android.wealth88.model.cafp.CafpPerson;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

public class MyRankActivity extends BaseActivity {
	private final static String TAG = "MyRankActivity";
	private Context mContext;
	private FinanceManage mFinanceManage;
	
	private RadioButton mRbDirect,mRbIndirect;
	private TextView mTvPersonRank,mTvPersonRankDesc;
	private ImageView mIvPersonLeft, mIvPersonRight;
	private View mViewPersonLeftLine, mViewPersonRightLine;
	
	private TextView mTvYearMoneyRank;
	private ImageView mIvMoneyLeft,mIvMoneyRight;
	
	private TextView mTvCommissionRank,mTvCommissionRankDesc;
 	private RadioButton mRbDirectCommission,mRbIndirectCommission;
 	private ImageView mIvCommissionLeft, mIvCommissionRight;
 	private View mViewCommissionLeftLine, mViewCommissionRightLine;
	
	private LinearLayout mLlCenter;
	private ImageView mIvCenter;
	private ImageView mIvRight;
	private LinearLayout mLlPersonRank;
	private LinearLayout mLlMoneyRank;
	private LinearLayout mLlCommissionRank;
	private LinearLayout mLlRankRecord,mLlRankRecordOne;
	private LinearLayout mLlFootRank;
	
	private View mTopView; 
	private PopupWindow mSelectPopupWindow;
	
	// 我的好友列表
	private ArrayList<CafpMyDirectPerson> mListDirect = new ArrayList<CafpMyDirectPerson>();
	/**
	 * Hold the lists from the latest response: updateUI replaces both wholesale, and switchToType
	 * clears mListIndirect.
	 */
	private ArrayList<CafpMyIndirectPerson> mListIndirect = new ArrayList<CafpMyIndirectPerson>();
	/**
	 * Current rank type (1, 2 or 3). updateUI reads it when a response arrives, so it must be set
	 * before the request is sent.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android requires window features to be requested before setContentView adds content, so
		// this order is fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_my_rank);
		// initView binds the panel widgets first. initUI then builds the drop-down and may
		// highlight a button and send the first request.
		initView();
		initUI();
	}
	
	private void initView(){
		mRbDirect = (RadioButton) findViewById(R.id.rb_direct);
		mRbDirect.setOnClickListener(this);
		mRbIndirect = (RadioButton) findViewById(R.id.rb_indirect);
		mRbIndirect.setOnClickListener(this);
		mTvPersonRank = (TextView) findViewById(R.id.tv_person_rank);
		mTvPersonRankDesc = (TextView) findViewById(R.id.tv_person_rank_desc);
		mViewPersonLeftLine = findViewById(R.id.view_left_line_person);
		mViewPersonRightLine = findViewById(R.id.view_right_line_person);
		mIvPersonLeft = (ImageView) findViewById(R.id.iv_person_left);
		mIvPersonLeft.setOnClickListener(this);
		mIvPersonRight = (ImageView) findViewById(R.id.iv_person_right);
		mIvPersonRight.setOnClickListener(this);
		
		mTvYearMoneyRank = (TextView) findViewById(R.id.tv_year_money_rank);
		mIvMoneyLeft = (ImageView) findViewById(R.id.iv_money_left);
		mIvMoneyLeft.setOnClickListener(this);
		mIvMoneyRight = (ImageView) findViewById(R.id.iv_money_right);
		mIvMoneyRight.setOnClickListener(this);
		
		mTvCommissionRank = (TextView) findViewById(R.id.tv_commission_rank);
		mTvCommissionRankDesc = (TextView) findViewById(R.id.tv_commission_rank_desc);
		mRbDirectCommission = (RadioButton) findViewById(R.id.rb_commission_direct);
		mRbDirectCommission.setOnClickListener(this);
		mRbIndirectCommission = (RadioButton) findViewById(R.id.rb_commission_indirect);
		mRbIndirectCommission.setOnClickListener(this);
		mViewCommissionLeftLine = findViewById(R.id.view_left_line_commission);
		mViewCommissionRightLine = findViewById(R.id.view_right_line_commission);
		mIvCommissionLeft = (ImageView) findViewById(R.id.iv_commission_left);
		mIvCommissionLeft.setOnClickListener(this);
		mIvCommissionRight = (ImageView) findViewById(R.id.iv_commission_right);
		mIvCommissionRight.setOnClickListener(this);
		
	}

	@Override
	protected void initUI() {
		mContext = this;
		// Used in doFetchData, so it must exist before doConnection is first called below.
		mFinanceManage = new FinanceManage(this);
		
		setCommonTitle(R.string.cafp_name);
		mTopView = findViewById(R.id.layout_title);
		
		mIvCenter = (ImageView) findViewById(R.id.iv_center);
		mIvRight = (ImageView) findViewById(R.id.iv_right);
		mIvCenter.setBackgroundResource(R.drawable.cafp_bottom);
		mIvCenter.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		
		mLlPersonRank = (LinearLayout) findViewById(R.id.ll_person_rank);
		mLlMoneyRank = (LinearLayout) findViewById(R.id.ll_money_rank);
		mLlCommissionRank = (LinearLayout) findViewById(R.id.ll_commission_rank);
		
		mLlCenter = (LinearLayout) findViewById(R.id.ll_center);
		mLlCenter.setOnClickListener(this);
		
		mLlRankRecord = (LinearLayout) findViewById(R.id.ll_rank_record);
		mLlRankRecordOne = (LinearLayout) findViewById(R.id.ll_rank_record_one);
		mLlFootRank = (LinearLayout) findViewById(R.id.ll_foot_rank);
		mLlFootRank.setOnClickListener(this);
		
		// 初始化点击title弹出框
		initDropPopupWindow();
		
		// 界面的第一个数据
		Bundle bundle = getIntent().getExtras();
		// With no extras, nothing is requested and no panel is made visible. The screen keeps
		// whatever the layout shows by default.
		if (bundle != null) {
			this.type = bundle.getInt("type");
			// Sent before the highlight and showUI calls. A value other than 1, 2 or 3 is still
			// requested, but no button is highlighted and no panel is shown.
			doConnection(2012, this.type);
			// changeButtonTextStyle depends on buttonArr, which initDropPopupWindow has just
			// filled; calling it earlier would fail.
			if (1 == this.type) {
				changeButtonTextStyle(R.id.btn_person_rank);
			} else if (3 == this.type) {
				changeButtonTextStyle(R.id.btn_commission_rank);
			} else if (2 == this.type) {
				changeButtonTextStyle(R.id.btn_year_income_rank);
			}
			showUI(this.type);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles clicks for the screen's own views and for the drop-down's buttons, since
		// initDropContentViews also registers this activity as their listener.
		switch (v.getId()) {
		// Opens an in-app web page titled with the rank-help string. The footer case below does
		// the same with the improve-rank string.
		case R.id.iv_right:
			ActivitySwitcher.getInstance().gotoWebActivity(this,
					getResources().getString(R.string.cafp_rank_help),
					"http://m.rankhost.example/new/#market_rank-detail", false, "", null);
			break;
		case R.id.ll_foot_rank:
			ActivitySwitcher.getInstance().gotoWebActivity(this,
					getResources().getString(R.string.cafp_improve_rank),
					"http://m.rankhost.example/new/#market_how-rank", false, "", null);
			break;
		// The arrow images step through the types in a cycle. The right arrows go person (1) →
		// commission (3) → year income (2) → person, and the left arrows go the reverse way. For
		// example, iv_person_right selects type 3.
		case R.id.btn_person_rank:
		case R.id.iv_commission_left:
		case R.id.iv_money_right:
			// 人员排名
			switchToType(1,R.id.btn_person_rank,R.string.cafp_person_num_rank);
			break;
		case R.id.btn_commission_rank:
		case R.id.iv_person_right:
		case R.id.iv_money_left:
			// 佣金排名
			switchToType(3,R.id.btn_commission_rank,R.string.cafp_commission_rank_one);
			break;
		case R.id.btn_year_income_rank:
		case R.id.iv_commission_right:
		case R.id.iv_person_left:
			// 年收入排名
			switchToType(2,R.id.btn_year_income_rank,R.string.cafp_year_money_rank_one);
			break;
		// The person and commission panels both show direct rows in mLlRankRecord and indirect
		// rows in mLlRankRecordOne. These cases only switch which container is visible and which
		// underline shows; no new request is made.
		case R.id.rb_direct:
			// 人员直接排名
			mLlRankRecord.setVisibility(View.VISIBLE);
			mLlRankRecordOne.setVisibility(View.GONE);
			mViewPersonLeftLine.setVisibility(View.VISIBLE);
			mViewPersonRightLine.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_indirect:
			// 人员间接排名
			mLlRankRecord.setVisibility(View.GONE);
			mLlRankRecordOne.setVisibility(View.VISIBLE);
			mViewPersonLeftLine.setVisibility(View.INVISIBLE);
			mViewPersonRightLine.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_commission_direct:
			// 直接佣金排名
			mLlRankRecord.setVisibility(View.VISIBLE);
			mLlRankRecordOne.setVisibility(View.GONE);
			mViewCommissionLeftLine.setVisibility(View.VISIBLE);
			mViewCommissionRightLine.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_commission_indirect:
			// 间接佣金排名
			mLlRankRecord.setVisibility(View.GONE);
			mLlRankRecordOne.setVisibility(View.VISIBLE);
			mViewCommissionLeftLine.setVisibility(View.INVISIBLE);
			mViewCommissionRightLine.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_center:
		case R.id.ll_center:
			// 点击标题显示下拉框
			showDropPopupWindow();
			break;
		// The drop-down's blank area is full screen, so tapping outside the buttons closes it.
		case R.id.blankView:
			closePopupWindow();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Switches the screen to rank type 1 (person), 2 (year income) or 3 (commission), then
	 * requests that type's data. The title is set again by showUI, so the strId passed here ends
	 * up overwritten by showUI's title for the same type. mListIndirect is cleared and rows
	 * already added to mLlRankRecord and mLlRankRecordOne are removed before the new request.
	 */
	private void switchToType(int type,int resId,int strId){
		setCommonTitle(strId);
		mListIndirect.clear();
		mLlRankRecord.removeAllViews();
		mLlRankRecordOne.removeAllViews();
		// Set before the request so that updateUI fills the panel for the new type when the
		// response is handled.
		this.type =type;
		changeButtonTextStyle(resId);
		closePopupWindow();
		showUI(type);
		doConnection(2012, type);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// Both data methods act only on request code 2012, the same code passed to doConnection.
		// Other codes pass through unchanged.
		Result result = (Result) obj;

		switch (result.getType()) {
		case 2012:
			// 按类型请求排名数据
			int type = Integer.parseInt(result.getParams()[0].toString());
			// The first request param is parsed back into the rank type. The returned Result
			// replaces the incoming one and is what this method gives back.
			result = mFinanceManage.getRankInfoForType(type);
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;

		switch (result.getType()) {
		case 2012:
			// A null payload is skipped, so the panel keeps its previous figures.
			CafpPerson cp = (CafpPerson) result.getData();
			if (cp != null) {
				updateUI(cp);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows exactly one of the three panels and sets the matching title. Any other type changes
	 * nothing.
	 */
	private void showUI(int type){
		if(1 == type){
			setCommonTitle(R.string.cafp_person_num_rank);
			mLlPersonRank.setVisibility(View.VISIBLE);
			mLlMoneyRank.setVisibility(View.GONE);
			mLlCommissionRank.setVisibility(View.GONE);
		}else if(2 == type){
			setCommonTitle(R.string.cafp_year_money_rank_one);
			mLlPersonRank.setVisibility(View.GONE);
			mLlMoneyRank.setVisibility(View.VISIBLE);
			mLlCommissionRank.setVisibility(View.GONE);
		}else if(3 == type){
			setCommonTitle(R.string.cafp_commission_rank_one);
			mLlPersonRank.setVisibility(View.GONE);
			mLlMoneyRank.setVisibility(View.GONE);
			mLlCommissionRank.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Appends rows to the containers without clearing them first, so callers must clear them
	 * beforehand, as switchToType does. Only the count text for the current this.type is set.
	 * Direct rows are always built, and indirect rows are built for types 1 and 3 only.
	 */
	private void updateUI(CafpPerson cp){
		// 设置Tx显示的数据
		if (1 == this.type) {
			mTvPersonRank.setText(cp.getMyCount() + "");
			// The description shows the total followed by its two parts. For example, 4 direct and
			// 6 indirect give a total of 10, filled into the cafp_person_total format.
			int nTotalCount = cp.getMyDirect()+cp.getMyIndirect();
			String strValue = this.getResources().getString(R.string.cafp_person_total,nTotalCount,cp.getMyDirect(),cp.getMyIndirect());
			mTvPersonRankDesc.setText(strValue);
		} else if (2 == this.type) {
			mTvYearMoneyRank.setText(cp.getMyCount() + "");
		} else if (3 == this.type) {
			mTvCommissionRank.setText(cp.getMyCount() + "");
			// The commission sum is formatted through Commom.decimalDoubleValueOne for the total
			// slot, while the two raw values fill the remaining format slots.
			String dValue = Commom.decimalDoubleValueOne(cp.getMyDirectComm()+cp.getMyInDirectComm());
			String strValue = this.getResources().getString(R.string.cafp_commission_total_one,dValue,cp.getMyDirectComm(),cp.getMyInDirectComm());
			mTvCommissionRankDesc.setText(strValue);
		}
		
		// 设置显示直接人员
		mListDirect = cp.getListDirectPerson();
		// Each entry becomes one horizontal row of three columns, each with weight 1 (position
		// marker, name, rank value), followed by a 1-pixel divider.
		for(int i=0;i<mListDirect.size();i++){
			CafpMyDirectPerson ci = mListDirect.get(i);
			
			// 显示排行榜前三名、TextView直接添加到界面
			LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			// Adds 20px of vertical padding above and below each row's content.
			linear.setPadding(0, 20, 0, 20);
			// 序号
			if(i<3){
				// The first three positions (i = 0, 1, 2) get the rank1, rank2 and rank3 images,
				// centred in their column instead of a number.
				LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lpv.weight = 1;
				LinearLayout ll = new LinearLayout(this);
				LinearLayout.LayoutParams lpiv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ImageView iv = new ImageView(this);
				if(i == 0){
					iv.setBackgroundResource(R.drawable.rank1);
				}else if(i == 1){
					iv.setBackgroundResource(R.drawable.rank2);
				}else if(i == 2){
					iv.setBackgroundResource(R.drawable.rank3);
				}
				iv.setScaleType(ScaleType.CENTER);
				ll.addView(iv,lpiv);
				ll.setGravity(Gravity.CENTER);
				linear.addView(ll,lpv);
			}else{
				// From position four onward, a numbered label shows i + 1. For example, i = 3
				// shows "4".
				LinearLayout ll = new LinearLayout(this);
				LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lptv.weight = 1;
				TextView tvNo = new TextView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tvNo.setBackgroundResource(R.color.my_bottom_normal);
				tvNo.setText(""+(i+1));
				// i = 9 is label "10", the first two-digit label, and it gets 5px horizontal
				// padding instead of 10.
				if(i==9){
					tvNo.setPadding(5,5,5,5);
				}else{
					tvNo.setPadding(10,5,10,5);
				}
				ll.setGravity(Gravity.CENTER);
				ll.addView(tvNo,lp);
				linear.addView(ll,lptv);
			}
			// 名字
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView tvName = new TextView(this);
			tvName.setText(ci.getName());
			lp1.gravity=Gravity.CENTER;
			lp1.weight=1;
			tvName.setGravity(Gravity.CENTER);
			linear.addView(tvName,lp1);
			// 排名(团队人数排名)
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView tvRankRight = new TextView(this);
			tvRankRight.setText(ci.getRankPerson());
			// Only the top three rank values are tinted with the title-bar colour.
			if(i<3){
				tvRankRight.setTextColor(getResources().getColor(R.color.title_bar_background));
			}
			lp2.gravity=Gravity.CENTER;
			lp2.weight=1;
			tvRankRight.setGravity(Gravity.CENTER);
			linear.addView(tvRankRight,lp2);
			mLlRankRecord.addView(linear);
			
			// 分隔线
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			// The divider is added as its own child of the container, after the row, with a height
			// of 1 pixel.
			View viewCenterLine = new View(this);
			viewCenterLine.setBackgroundResource(R.color.financing_detail_list_divider_color);
			lp.gravity=Gravity.BOTTOM;
			mLlRankRecord.addView(viewCenterLine,lp);
			
		}
		
		// 如果不是我的收入年收入排名 则展示间接人写
		if(2 != this.type){
			// 设置显示间接人员
			mListIndirect = cp.getListIndirectPerson();
			// Same row layout as the direct list, with positions counted by j and rows added to
			// mLlRankRecordOne.
			for(int j=0;j<mListIndirect.size();j++){
				CafpMyIndirectPerson ci = mListIndirect.get(j);
				
				// 显示排行榜前三名、TextView直接添加到界面
				LinearLayout linear = new LinearLayout(this);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setPadding(0, 20, 0, 20);
				// 序号
				if(j<3){
					LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lpv.weight = 1;
					LinearLayout ll = new LinearLayout(this);
					LinearLayout.LayoutParams lpiv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					ImageView iv = new ImageView(this);
					if(j == 0){
						iv.setBackgroundResource(R.drawable.rank1);
					}else if(j == 1){
						iv.setBackgroundResource(R.drawable.rank2);
					}else if(j == 2){
						iv.setBackgroundResource(R.drawable.rank3);
					}
					iv.setScaleType(ScaleType.CENTER);
					ll.addView(iv,lpiv);
					ll.setGravity(Gravity.CENTER);
					linear.addView(ll,lpv);
				}else{
					LinearLayout ll = new LinearLayout(this);
					LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lptv.weight = 1;
					TextView tvNo = new TextView(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					tvNo.setBackgroundResource(R.color.my_bottom_normal);
					tvNo.setText(""+(j+1));
					if(j==9){
						tvNo.setPadding(5,5,5,5);
					}else{
						tvNo.setPadding(10,5,10,5);
					}
					ll.setGravity(Gravity.CENTER);
					ll.addView(tvNo,lp);
					linear.addView(ll,lptv);
				}
				// 名字
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView tvName = new TextView(this);
				tvName.setText(ci.getName());
				tvName.setGravity(Gravity.CENTER);
				lp1.gravity=Gravity.CENTER;
				lp1.weight=1;
				linear.addView(tvName,lp1);
				// 排名(团队人数排名)
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView tvRankRight = new TextView(this);
				tvRankRight.setText(ci.getRankPerson());
				if(j<3){
					tvRankRight.setTextColor(getResources().getColor(R.color.title_bar_background));
				}
				tvRankRight.setGravity(Gravity.CENTER);
				lp2.gravity=Gravity.CENTER;
				lp2.weight=1;
				linear.addView(tvRankRight,lp2);
				mLlRankRecordOne.addView(linear);
				
				// 分隔线
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				View viewCenterLine = new View(this);
				viewCenterLine.setBackgroundResource(R.color.financing_detail_list_divider_color);
				lp.gravity=Gravity.BOTTOM;
				mLlRankRecordOne.addView(viewCenterLine,lp);
				
			}
		}
	}
	
	private void initDropPopupWindow() {
		// A full-screen, focusable popup whose content is the drop-down layout. It is created once
		// here and reused by the show and close helpers.
		mSelectPopupWindow = new PopupWindow(getApplicationContext());
		mSelectPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mSelectPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable set for outside touches and the back key to
		// dismiss it.
		mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSelectPopupWindow.setOutsideTouchable(true);
		mSelectPopupWindow.setFocusable(true);
		mSelectPopupWindow.setContentView(initDropContentViews());
		// Every dismissal, including one through closePopupWindow, restores the down-arrow image
		// that showDropPopupWindow swapped out.
		mSelectPopupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				if (mSelectPopupWindow != null) {
					mSelectPopupWindow.dismiss();
					// 还原指示标志
					mIvCenter.setBackgroundResource(R.drawable.cafp_bottom);
				}
			}
		});
	}

	/**
	 * The three type buttons in the drop-down, filled in by initDropContentViews.
	 * changeButtonTextStyle fails if it runs while this is still null.
	 */
	private Button[] buttonArr = null;
	
	private View initDropContentViews() {
		View mDropContentView = LayoutInflater.from(this).inflate(R.layout.pop_cafp_rank_top, null);
		
		// The array order (person, commission, year income) does not matter, because
		// changeButtonTextStyle matches buttons by view id.
		buttonArr = new Button[3];
		buttonArr[0] = (Button) mDropContentView.findViewById(R.id.btn_person_rank);
		buttonArr[0].setOnClickListener(this);
		buttonArr[1] = (Button) mDropContentView.findViewById(R.id.btn_commission_rank);
		buttonArr[1].setOnClickListener(this);
		buttonArr[2] = (Button) mDropContentView.findViewById(R.id.btn_year_income_rank);
		buttonArr[2].setOnClickListener(this);
		
		// The blank area's click reaches onClick's blankView case, which closes the popup.
		View mBlankView = mDropContentView.findViewById(R.id.blankView);
		mBlankView.setOnClickListener(this);
		
		return mDropContentView;
	}

	private void showDropPopupWindow() {
		ILog.e(TAG, "isFinishing()" + isFinishing() + "mSelectPopupWindow=" + mSelectPopupWindow);
		// Does nothing while the activity is finishing or when the popup is already open, so
		// repeated title taps do not re-show it.
		if (!isFinishing() && !mSelectPopupWindow.isShowing()) {
			mIvCenter.setBackgroundResource(R.drawable.cafp_top);
			// Anchored under the title layout with no offset. The arrow image flips to cafp_top
			// while the popup is open.
			mSelectPopupWindow.showAsDropDown(mTopView, 0, 0);
		}
	}

	private void closePopupWindow() {
		// The isShowing check makes this safe to call from switchToType even when the popup is
		// already closed.
		if (!isFinishing() && mSelectPopupWindow != null && mSelectPopupWindow.isShowing()) {
			mSelectPopupWindow.dismiss();
		}
	}
	
	/**
	 * Gives the button whose id matches the red selected style and all others the grey style. An
	 * id that matches none leaves all three grey.
	 */
	private void changeButtonTextStyle(int id){
		for (int i = 0; i < buttonArr.length; i++) {
			Button mButton = buttonArr[i];
			if(mButton.getId() == id){
				mButton.setTextColor(getResources().getColor(R.color.red_unselect_color));
				mButton.setBackgroundResource(R.drawable.red_round_border_select);
			}else{
				mButton.setTextColor(getResources().getColor(R.color.edittext_text_color));
				mButton.setBackgroundResource(R.drawable.gray_round_border_unselect);
			}
		}
	}
}
