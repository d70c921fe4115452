/*
 * Ranking board of planners showing the total planner count, the total commission and a ranked
 * list that switches between week, month and season. onCreate shows loading, builds the views and
 * starts GET_LONGHUBANGLIST. doFetchData calls getCAFPLongHuBangList, and doProcessData keeps the
 * CafpLonghuBangRanking in mClhb, fills the totals and shows the weekly list. Tab clicks recolour
 * the tabs and rebuild the list from the stored mClhb without a new request. updateList clears
 * mLlRank, builds the rows through a new SimpleLinearLayoutAdapter and hides the loading overlay.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.CafpInfo;
import com.mivevio.android.wealth88.model.cafp.CafpLonghuBangRanking;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter.SimpleLinearLayoutAdapter;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

/**
 * 理财计划师长虎榜单页面
 */
public class FinancialLongHuBangActivity extends ActivityWithLoadingTookit {
	private static final String TAG = "FinancialLongHuBangActivity";
	private FinanceManage mFinanceManage;
	private static final int GET_LONGHUBANGLIST = 1;
	private TextView mTvAllCNumber;
	private TextView mTvAllCMoney;
	private TextView mTvZhou;
	private TextView mTvYue;
	private TextView mTvJi;
	private LinearLayout mLlRank;
	private SimpleLinearLayoutAdapter mAdapter;
	/**
	 * Last ranking received, kept so tab switches can reuse it; null until the first successful
	 * response.
	 */
	private CafpLonghuBangRanking mClhb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financiallonghubang);
		mFinanceManage = new FinanceManage(this);
		bg_showLoading(getString(R.string.loading_txt));
		initUI();
		doConnection(GET_LONGHUBANGLIST);
	}

	@Override
	protected void initUI() {
		setCommonTitle(getResources().getString(R.string.cafp_title));
		mTvAllCNumber = (TextView) findViewById(R.id.tv_all_capf_number);
		mTvAllCMoney = (TextView) findViewById(R.id.tv_all_commission_money);
		mTvZhou = (TextView) findViewById(R.id.tv_zhou);
		mTvZhou.setOnClickListener(this);
		mTvYue = (TextView) findViewById(R.id.tv_yue);
		mTvYue.setOnClickListener(this);
		mTvJi = (TextView) findViewById(R.id.tv_ji);
		mTvJi.setOnClickListener(this);
		mLlRank = (LinearLayout) findViewById(R.id.ll_rank);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result request = (Result) obj;
		// Unknown types return the request itself rather than null.
		Result result = request;
		switch (request.getType()) {
		case GET_LONGHUBANGLIST:
			result = mFinanceManage.getCAFPLongHuBangList();
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_LONGHUBANGLIST:
			mClhb = (CafpLonghuBangRanking) result.getData();
			if (mClhb != null) {
				upDateUI();
				// The weekly list is what shows after each load.
				updateList(mClhb.getWeek());
			}
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_LONGHUBANGLIST:
			// On failure the rank rows are removed and the loading overlay is shown again; the
			// totals keep their earlier text.
			clearView();
			bg_showLoading(getString(R.string.loading_txt));
			break;
		}
	}

	 private void upDateUI() {
	 // commTotal is checked because Double.valueOf(null) throws NullPointerException; cafpTotal is
	 // set as it is.
	 if (mClhb.getCommTotal() != null) {
		 mTvAllCMoney
	 .setText(CharSequenceFormatUtils.formatPrice(Double
				 .valueOf(mClhb.getCommTotal())));
	 }
	 mTvAllCNumber.setText(mClhb.getCafpTotal());
	 }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_yue:
			changeTextColor(false, true, false);
			// Before the first response mClhb is null, so the tab recolours but the list does not
			// change.
			if (mClhb != null) {
				updateList(mClhb.getMonth());
			}
			break;
		case R.id.tv_zhou:
			changeTextColor(true, false, false);
			if (mClhb != null) {
				updateList(mClhb.getWeek());
			}
			break;
		case R.id.tv_ji:
			changeTextColor(false, false, true);
			if (mClhb != null) {
				updateList(mClhb.getSeason());
			}
			break;

		}
	}

	/**
	 * The tab whose flag is true gets cafp_time_color and the others black. All false changes
	 * nothing; if several are true, the last block run wins (ji over yue over zhou).
	 */
	private void changeTextColor(boolean zhou, boolean yue, boolean ji) {
		if (zhou) {
			mTvZhou.setTextColor(getResources().getColor(
					R.color.cafp_time_color));
			mTvYue.setTextColor(getResources().getColor(R.color.black));
			mTvJi.setTextColor(getResources().getColor(R.color.black));
		}
		if (yue) {
			mTvZhou.setTextColor(getResources().getColor(R.color.black));
			mTvYue.setTextColor(getResources().getColor(R.color.cafp_time_color));
			mTvJi.setTextColor(getResources().getColor(R.color.black));
		}
		if (ji) {
			mTvZhou.setTextColor(getResources().getColor(R.color.black));
			mTvYue.setTextColor(getResources().getColor(R.color.black));
			mTvJi.setTextColor(getResources().getColor(R.color.cafp_time_color));
		}
	}

	/**
	 * list must be non-null because its size is logged before any other use. Each call clears the
	 * container and builds a fresh adapter over this list.
	 */
	private void updateList(final List<CafpInfo> list) {
		ILog.x("updateList");
		ILog.x("list.size():" + list.size());
		clearView();
		mAdapter = new SimpleLinearLayoutAdapter(mLlRank) {

			@Override
			public int getCount() {
				return list.size();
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
			public View getView(int position, View convertView, ViewGroup parent) {
				ILog.x("次数：" + position);
				// A given convertView is reused; otherwise the row layout is inflated with no
				// parent.
				if (convertView == null) {
					convertView = LayoutInflater
							.from(getApplicationContext()).inflate(
									R.layout.layout_cafp_longhubang, null);
				}

				CafpInfo cp = list.get(position);
				TextView tv1 = (TextView) convertView
						.findViewById(R.id.tv_num);
				TextView tv2 = (TextView) convertView
						.findViewById(R.id.tv_money);
				TextView tv3 = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView tv4 = (TextView) convertView
						.findViewById(R.id.tv_address);
				// Positions 0, 1 and 2 get cafp_time_color and the rest setting_text_color. Both
				// branches set a colour because a reused row may carry the wrong one.
				if (position < 3) {
					tv1.setTextColor(getResources().getColor(
							R.color.cafp_time_color));
				} else {
					tv1.setTextColor(getResources().getColor(
							R.color.setting_text_color));
				}
				tv1.setText(cp.getPersonRank());
				// getRankMone must parse as a double, or NumberFormatException is thrown.
				tv2.setText(CharSequenceFormatUtils.formatPrice(Double
						.valueOf(cp.getRankMone())));
				// Example: name "A" with level "3" shows as "A(v3)".
				tv3.setText(cp.getName() + "(v" + cp.getLevel() + ")");
				tv4.setText(cp.getProvince());
				return convertView;
			}
		};
		mAdapter.notifyDataSetChanged();
		bg_disLoading();
	}

	/**
	 * Removes only the rank rows; the totals and tab colours stay.
	 */
	private void clearView() {
		if (mLlRank != null) {
			mLlRank.removeAllViews();
		}

	}
	@Override
	protected void onReload() {
		// Shows the loading overlay only; no request is started here.
		bg_showLoading(getString(R.string.loading_txt));
		
	}

}
