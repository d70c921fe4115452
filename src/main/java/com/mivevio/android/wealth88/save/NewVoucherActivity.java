/*
 * Shows the signed-in user's vouchers in a list, lets the user activate a new voucher with a code,
 * and shares a voucher. Each action is a request type passed to doConnection: doFetchData calls
 * VouchersManage for that type, doProcessData handles the reply, and doErrorData handles failures.
 * Type 12001 reloads the list into mData, which the inner VoucherShareAdapter draws. Activation
 * (12002) and sharing both reload the list when they succeed. Sharing is a chain: a tap on a row
 * sends 12003 for the voucher's details, and that reply starts 12004.
 */
package com.mivevio.android.wealth88.save;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.VouchersManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.VoucherAdapter;
import com.mivevio.android.wealth88.ui.member.VoucherHelpActivity;
import com.mivevio.android.wealth88.ui.uipopupwindow.VoucherActivatePop;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 理财券
 */
public class NewVoucherActivity extends ActivityWithLoadingTookit {
	private String TAG = "NewVoucherActivity";
	private ListView lvVoucherInfo;
	private RelativeLayout mRlShare;
	/**
	 * Set to false when the activation entry is tapped, and set back to true by setFlagRun when
	 * mHandler runs it.
	 */
	private boolean flag = true;
	/**
	 * Lets pullData skip a new list request while one is pending; cleared by the 12001 reply and
	 * by doErrorData.
	 */
	private boolean isRequestting = false;
	/**
	 * Rows drawn by VoucherShareAdapter; a voucher appears once per unit of its getNumber().
	 */
	private List<Voucher> mData;
	private List<Voucher> mList;
	/**
	 * Only fillData assigns this field. The adapter that initUI gives the ListView is a local
	 * VoucherShareAdapter, not this field.
	 */
	private VoucherAdapter mAdapter;
	private TextView mIvRight;
	private RelativeLayout mRlVoucherTitle;
	private VoucherActivatePop mVoucherActivatePop;

	/**
	 * Latest text read from the activation popup; the 12002 branch of doFetchData sends it.
	 */
	private String code;
	private VouchersManage vm;
	private Dialog shareDlg;
	private View shareDlgView;
	private DialogManage mShareDlgManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_voucher1);
		initUI();
	}

	// 请求类型：12001 优惠券列表，12002 激活，12003 优惠券详情，12004 分享
	@Override
	protected void initUI() {
		mShareDlgManager = new DialogManage();
		setCommonTitle(R.string.voucher_title);
		mIvRight = (TextView) findViewById(R.id.tv_right);
		mIvRight.setOnClickListener(this);
		lvVoucherInfo = (ListView) findViewById(R.id.voucher_listview);
		mRlVoucherTitle = (RelativeLayout) findViewById(R.id.layout_title);
		isRequestting = false;
		 VoucherShareAdapter mAdapter = new VoucherShareAdapter();
		 lvVoucherInfo.setAdapter(mAdapter);
		 showLoading();
		 // The first list load runs without going through pullData, so isRequestting stays false
		 // during this load.
		 doConnection(12001);
	}

	/**
	 * 后台拉数据
	 * 
	 * @param cleanOldData
	 */
	public void pullData(boolean cleanOldData) {
		// A pull is ignored while one is in flight. In this class the flag is cleared again when
		// the list reply or an error arrives.
		if (isRequestting) {
			return;
		}
		isRequestting = true;
		// Reaches only the VoucherAdapter field, so nothing is cleared while that field is null.
		if (cleanOldData && mAdapter != null) {
			mAdapter.cleanList();
		}
		doConnection(12001);
	}

	@Override
	public Result doFetchData(Object data) throws Exception {
		Result result = (Result) data;
		Voucher v = null;
		// 1.判断优惠券管理对象是否为空并实例化
		if (vm == null) {
			// Created on first use and reused for every later request type.
			vm = new VouchersManage(this);
		}
		// 2.根据请求类型访问对应接口
		Object[] obs = result.getParams();
		switch (result.getType()) {
		case 12001:// 优惠券列表
			// 查询到用户当前可用优惠券列表
			result = vm.voucherList();
			break;
		case 12002:// 激活
			// 包装激活码
			v = new Voucher();
			v.setActivationCode(code);
			result = vm.activation(v);
			break;
		// 分享之前先拿到对应的优惠券详情
		case 12003:
			// The voucher comes from the first doConnection parameter; v stays null if that
			// parameter is missing or is not a Voucher.
			if (obs != null && (obs.length >= 1) && (obs[0] instanceof Voucher)) {
				v = (Voucher) obs[0];
			}
			result = vm.voucherDetail(v);
			break;
		// No server call for this type. The incoming request result is returned unchanged, so
		// doProcessData's 12004 branch receives it as it is.
		case 12004:
			if (obs != null && (obs.length >= 1) && (obs[0] instanceof Voucher)) {
				v = (Voucher) obs[0];
			}
			ILog.m("v1.getPrice="+v.getPrice());
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object data) throws Exception {
		super.doProcessData(data);
		Result result = (Result) data;
		switch (result.getType()) {
		case 12001:// 优惠券数据列表返回成功
			Voucher[] vs = (Voucher[]) result.getData();
			// Rebuilt from scratch on each reply. For example, a voucher with getNumber() 3 adds
			// the same object three times, giving three rows, and a count of 0 adds none.
			mData = new ArrayList<Voucher>();
			if (vs != null) {
				for (Voucher voucher : vs) {
					for (int i = 0; i < voucher.getNumber(); i++) {
						mData.add(voucher);
					}
				}
			}
			((BaseAdapter) lvVoucherInfo.getAdapter()).notifyDataSetChanged();
			isRequestting = false;
			break;
		case 12002:
			// 刷新优惠券列表
			doConnection(12001);
			Commom.pubUpToastTip(getString(R.string.voucher_activation_success),
					NewVoucherActivity.this);
			mVoucherActivatePop.closePopupWindow();
			break;
		case 12004:
			doConnection(12001);
			Commom.pubUpToastTip(result.getMsg(), NewVoucherActivity.this);
			break;
		case 12003:
			Voucher voucherItem = (Voucher) result
					.getData();
			ILog.m("voucherItem.getIdcode="+voucherItem.getIdCode());
			// Passes the detailed voucher on as the parameter of the share request, completing the
			// 12003 to 12004 chain.
			doConnection(12004, voucherItem);
			break;
		}
	}
	
	@Override
	public void doErrorData(Object data) throws Exception {
		super.doErrorData(data);
		Result result = (Result) data;
		switch (result.getType()) {
		// Only a failed share shows the server message; other failed types only log.
		case 12004:
			Commom.pubUpToastTip(result.getMsg(),NewVoucherActivity.this );
			break;
		}
		ILog.x("数据错误");
		// Cleared for every failed type, so a later pullData can run again.
		isRequestting = false;
	}

	/**
	 * Expands the vouchers into mList in the same way as the 12001 reply, then gives the list to a
	 * VoucherAdapter, which is created on the first call and reused after that.
	 */
	private void fillData(Voucher[] vs) {// 填充数据方法
		mList = new ArrayList<Voucher>();
		if (vs != null) {
			for (Voucher voucher : vs) {
				for (int i = 0; i < voucher.getNumber(); i++) {
					mList.add(voucher);
				}
			}
		}
		// 优惠券对应的适配器
		if (mAdapter == null) {
			mAdapter = new VoucherAdapter(new ArrayList<Voucher>(), this,
					lvVoucherInfo);
			mAdapter.setList(mList);
		} else {
			mAdapter.setList(mList);
		}
		lvVoucherInfo.setDivider(null);
	}

	@Override
	public void onClick(View v) {// 监听设置
		switch (v.getId()) {
		case R.id.tv_right:// 优惠券激活码输入页面
			flag = false;
			// Queues setFlagRun, which sets flag back to true, before the popup opens.
			mHandler.postAtTime(setFlagRun, 100);
			inputActivationCode();
			break;
		}
	}

	private Handler mHandler = new Handler();

	private Runnable setFlagRun = new Runnable() {
		public void run() {
			flag = true;
		}
	};

	/**
	 * 优惠券激活弹窗
	 * */
	private void inputActivationCode() {// 弹窗操作
		ILog.x("进入弹窗");
		// Each tap builds a new popup and replaces the stored one, so the 12002 reply closes the
		// popup opened most recently.
		mVoucherActivatePop = new VoucherActivatePop(this);
		mVoucherActivatePop.showDropPopupWindow(mRlVoucherTitle);
		mVoucherActivatePop
				.setOnActivateClick(new VoucherActivatePop.OnActivateClick() {
					@Override
					public void onActivateCodeClick(View view) {
						// The code is read when the popup's activate button is pressed, not when
						// the popup opens.
						code = mVoucherActivatePop.getInputActivateCode();
						activation();
					}
				});

	}

	/**
	 * 激活操作：校验激活码为10位数字后发起激活请求
	 */
	private void activation() {// 操作动作
		if (TextUtils.isEmpty(code)) {
			Commom.pubUpToastTip(getString(R.string.voucher_activation_null),
					NewVoucherActivity.this);
		} else {
			// Accepts exactly ten digits: "0123456789" passes, while "12345", "12345678901" and
			// "12345abcde" show the format error.
			Pattern p = Pattern.compile("^\\d{10}$");
			if (!p.matcher(code).matches()) {
				Commom.pubUpToastTip(
						getString(R.string.voucher_activation_format_error),
						NewVoucherActivity.this);
			} else {
				doConnection(12002);
			}
		}
	}

	private class VoucherShareAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// Reports zero rows until the first 12001 reply creates mData.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			// With mData null this returns a boxed 0, but getCount is also 0 then, so the list
			// does not normally ask for items.
			return mData == null ? 0 : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View cView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when there is no recycled one; its looked-up
			// children are stored in a ViewHolder kept in the view's tag.
			if (cView == null) {
				holder = new ViewHolder();
				cView = getLayoutInflater().inflate(
						R.layout.account_voucher_item1, null);
				holder.tvMoney = (TextView) cView
						.findViewById(R.id.tv_voucher_money);
				holder.tvLastDay = (TextView) cView
						.findViewById(R.id.tv_voucher_last_day);
				holder.tvTitle = (TextView) cView
						.findViewById(R.id.tv_voucher_title);
				holder.tvUseRange = (TextView) cView
						.findViewById(R.id.tv_voucher_use_range);
				holder.ivUseIcon = (ImageView) cView
						.findViewById(R.id.iv_voucher_use_icon);
				holder.tvUseTime = (TextView) cView
						.findViewById(R.id.tv_voucher_use_time);
				// 如何帮助->跳页
				holder.tvHelp = (TextView) cView
						.findViewById(R.id.tv_voucher_help);
				// 点击分享
				holder.tvShare = (TextView) cView
						.findViewById(R.id.tv_share_voucher);
				holder.lvVoucherBg = (LinearLayout) cView
						.findViewById(R.id.lv_voucher_new);
				cView.setTag(holder);
			} else {
				holder = (ViewHolder) cView.getTag();
			}
			final Voucher voucher = mData.get(position);
			holder.tvMoney.setText(voucher.getPrice());
			holder.tvTitle.setText(voucher.getName());
			holder.tvUseTime.setText(voucher.getUseStartTime() + " ~ "
					+ voucher.getUseEndTime());
			holder.tvUseRange.setText(voucher.getInvestTime() + "个月以上的理财产品，"
					+ voucher.getMinOrderPrice() + "以上");
			// 如何帮助
			ILog.x("position:" + position);
			// The help link appears only on the first row. Every other row hides it, because
			// recycled views may still show it.
			if (position == 0) {
				holder.tvHelp.setCompoundDrawablePadding(6);
				holder.tvHelp.setVisibility(View.VISIBLE);
				// 点击帮助跳页
				holder.tvHelp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewVoucherActivity.this,
								VoucherHelpActivity.class);
						startActivity(intent);
					}
				});
			} else {
				holder.tvHelp.setVisibility(View.GONE);
			}
			// 根据优惠券状态设置界面
			if (voucher.getStatus() == 1) {// 显示已使用
				holder.ivUseIcon.setVisibility(View.VISIBLE);
				holder.ivUseIcon.setImageResource(R.drawable.icon_voucher_use);
				holder.lvVoucherBg.setBackgroundResource(R.drawable.bg_voucher_date);
				holder.tvLastDay.setVisibility(View.GONE);
				holder.tvShare.setVisibility(View.GONE);
			} else if (voucher.getStatus() == 2) {// 即时可用
				holder.ivUseIcon.setVisibility(View.GONE);
				holder.lvVoucherBg.setBackgroundResource(R.drawable.bg_voucher);
				holder.tvLastDay.setVisibility(View.VISIBLE);
				// With getDays() of 5 the text reads "5天后过期", meaning it expires in five days.
				holder.tvLastDay.setText(voucher.getDays() + "天后过期");
				mTvTitle.setTextColor(mTvTitle.getResources().getColor(
						R.color.voucher_content));
				holder.tvUseRange.setTextColor(holder.tvUseRange.getResources()
						.getColor(R.color.voucher_date));
				holder.tvShare.setVisibility(View.VISIBLE);
			} else if (voucher.getStatus() == 3) {// 显示已过期
				holder.ivUseIcon.setVisibility(View.VISIBLE);
				holder.lvVoucherBg
						.setBackgroundResource(R.drawable.bg_voucher_disabled);
				holder.tvLastDay.setVisibility(View.GONE);
				mTvTitle.setTextColor(mTvTitle.getResources().getColor(
						R.color.white));
				holder.tvUseRange.setTextColor(holder.tvUseRange.getResources()
						.getColor(R.color.white));
				holder.tvShare.setVisibility(View.GONE);
			}
			//根据position找到对应的item
			holder.tvShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击了分享
					doConnection(12003, mData.get(position));
				}
			});
			return cView;
		}
	}

	/**
	 * Holds the child views of one row so a recycled row skips findViewById.
	 */
	public class ViewHolder {// 各个优惠券状态对应ViewHolder
		private TextView tvMoney;
		private TextView tvLastDay;
		private TextView tvTitle;
		private TextView tvUseRange;
		private ImageView ivUseIcon;
		private TextView tvUseTime;
		private TextView tvHelp;
		private TextView tvShare;// 分享
		private LinearLayout lvVoucherBg;
	}

	@Override
	protected void onReload() {
		bg_showLoading(getString(R.string.loading_txt));
		// Passes true so the VoucherAdapter field, when it is set, is emptied before the new list
		// request.
		pullData(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the VoucherAdapter reference, so the next fillData builds a new one.
		if (mAdapter != null) {
			mAdapter = null;
		}
	}
}
