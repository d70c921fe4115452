/*
 * Binds Product records to rows of a ListView through the MBaseAdapter hooks: generateConvertView
 * inflates the item_ec_product_list row, and generateViewHolder supplies a Holder that fills it.
 * Holder.onInitTag injects the annotated view fields from the row, and onInitData then writes the
 * product's name, rate, purchase count, term, amount, progress and badges into them. The isDaE
 * flag, set before binding, changes both the row's text and the tag sent to the detail screen on
 * click. Each Holder keeps the last bound product so that tapping the row opens that product.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.ui.widget.CircleProgressView;
import com.mivevio.android.wealth88.util.ILog;

public class GDProductAdapter extends MBaseAdapter<Product> {
	private boolean isFuli = false;
	private boolean isDaE = false;
	public GDProductAdapter(Context context, ListView absListView) {
		super(context, absListView);
	}
	public void setIsFuli(boolean isFuli){
		this.isFuli = isFuli;
	}
	/**
	 * Read when a row is bound and again when it is clicked, so rows already on screen keep their
	 * old text until rebound, while clicks follow the new value at once.
	 */
	public void setIsDaE(boolean isDaE){
		this.isDaE = isDaE;
	}
	@Override
	public View generateConvertView(Context context, int position,
			ViewGroup parent) {			
		return LayoutInflater.from(context).inflate(R.layout.item_ec_product_list, parent, false);
	}

	@Override
	public TBaseAdapter.ViewHolder<Product> generateViewHolder() {
		return new Holder();
	}
	
	/**
	 * One Holder serves one row view; its view fields stay null until onInitTag has injected them,
	 * so onInitData needs that to have run on the same row first.
	 */
	private class Holder implements TBaseAdapter.ViewHolder<Product>,View.OnClickListener{
		@ViewInject(R.id.tv_name)
		private TextView mTvName;
		
		@ViewInject(R.id.tv_percent_caract)
		private TextView mTvPercentCaractor;
		
		@ViewInject(R.id.tv_rate)
		private TextView mTvRate;
		@ViewInject(R.id.tv_buy_num)
		private TextView mTvBuyNum;
		
		@ViewInject(R.id.tv_return_time)
		private TextView mTvReturnTiem;
		
		@ViewInject(R.id.tv_money)
		private TextView mTvMoney;
		
		@ViewInject(R.id.tv_month)
		private TextView mTvMoth;
		
		@ViewInject(R.id.progressView)
		private CircleProgressView mCircleProgressView;
		
		@ViewInject(R.id.progressTextView)
		private TextView mTvProgress;
		
		@ViewInject(R.id.iv_icon)
		private ImageView mIvIcon;
		
		@ViewInject(R.id.iv_transfer)
		private ImageView mIvTransfer;
		
		@ViewInject(R.id.iv_reward)
		private ImageView mIvReward;
		
		@ViewInject(R.id.tv_lace_txt)
		private TextView mTvLace;
		
		@ViewInject(R.id.iv_icon_fuli)
		private ImageView mIvIconFuLi;
		
		@ViewInject(R.id.tv_sub_three)
		private TextView mTvSubThree;
		
		@ViewInject(R.id.rl_progress)
		private RelativeLayout mRlProgess;
		/**
		 * Values from the last bind; the row is reused for other positions, so onClick reads data
		 * from here to open the product the row shows now.
		 */
		private int position;
		private View convertView;
		private Product data;
		@Override
		public void onInitTag(View convertView, int position) {
			ViewInjectUtils.injectViews(Holder.class, this, convertView);
		}

		@Override
		public void onInitData(View convertView, int position, Product data) {
			// Sets both minimum widths to a quarter of the screen width on every bind, e.g. a
			// screen 1080 px wide gives 270 px.
			measureLayout();
			this.position = position;
			this.convertView = convertView;
			this.data = data;
			// The Holder itself is the listener, so one listener per row serves whatever product
			// was bound last.
			convertView.setOnClickListener(this);
			mTvPercentCaractor.setVisibility(View.GONE);
			mTvName.setText(data.getName());
			if(data.isUseCoins()){
				mIvIcon.setVisibility(View.VISIBLE);
			}else{
				mIvIcon.setVisibility(View.GONE);
			}
			// DaE rows hide the lace label, add a percent sign to the top yield and use the yuyue
			// count text; other rows take the label from the tag and show the hope rate exactly as
			// given.
			if(isDaE){
				mTvLace.setVisibility(View.GONE);
				mTvRate.setText(data.getTopYield()+"%");
				String tmp = mContext.getResources().getString(R.string.yuyue_x_num);
				// The count is passed as a String, so the format resource needs a placeholder that
				// takes one, such as %s.
				tmp = String.format(tmp,""+ data.getPurchaseNum());
				mTvBuyNum.setText(tmp);
			}else{
				changeBackgroundByType(data.getTag(), mTvLace);
				mTvRate.setText(data.getHopeRate());
				String tmp = mContext.getResources().getString(R.string.already_buy_x_num);
				tmp = String.format(tmp,""+ data.getPurchaseNum());
				mTvBuyNum.setText(tmp);
			}
			mTvReturnTiem.setText(data.getReturnType());
			mTvMoney.setText(data.getBeginMoneyNew());
			mTvMoth.setText(data.getInvestTime());
			String ratio = data.getSchedule();
			ILog.x("Bl:" + ratio);
			// A non-null schedule must parse as a number and is cut to an int, e.g. "45.8" shows
			// 45 and fills the ring to 45; a null schedule leaves both views untouched.
			if(ratio!=null){
				double db = Double.valueOf(ratio);
				mTvProgress.setText(""+ (int)db);
				// 设置进度条
				mCircleProgressView.setProgress((int)db);			
			}
			if(data.getpType()>20){
				mIvIconFuLi.setVisibility(View.GONE);
			}else{
				mIvIconFuLi.setVisibility(View.GONE);
			}
			// Both branches set visibility because a reused row may still show the badge of the
			// product it held before.
			if(data.isTransfer()){
				mIvTransfer.setVisibility(View.VISIBLE);
			}else{
				mIvTransfer.setVisibility(View.GONE);
			}
			if(data.isActivity()){
				mIvReward.setVisibility(View.VISIBLE);
			}else{
				mIvReward.setVisibility(View.GONE);
			}
			// Tag 10 hides the progress block, the third sub-label and the amount; every other tag
			// shows them again, for the same reuse reason.
			if(data.getTag()==10){
				mRlProgess.setVisibility(View.GONE);
				mTvSubThree.setVisibility(View.GONE);
				mTvMoney.setVisibility(View.GONE);
			}else{
				mRlProgess.setVisibility(View.VISIBLE);
				mTvSubThree.setVisibility(View.VISIBLE);
				mTvMoney.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onClick(View v) {
			String name = data.getName();
			// DaE rows always pass 11 as the last argument, other rows pass the product's tag; the
			// id goes through Integer.valueOf before the call.
			if(isDaE){
				ActivitySwitcher.getInstance().gotoNewProductDeatilActivity(mContext, null, Integer.valueOf(data.getId()), name,11);
			}else{
				ActivitySwitcher.getInstance().gotoNewProductDeatilActivity(mContext, null, Integer.valueOf(data.getId()), name, data.getTag());
			}
		}
		
		private void measureLayout(){
			int width=mContext.getResources().getDisplayMetrics().widthPixels;
			int measureWidth = width/4;
			ILog.m("width=" + width);
			ILog.m("measureWidth=" + measureWidth);
			mTvSubThree.setMinWidth(measureWidth);
			mTvMoney.setMinWidth(measureWidth);
		}
	}
	/**
	 * Tags 1 to 7 each get their own text and lace drawable; any other tag makes the label
	 * INVISIBLE, so it keeps its space in the layout while showing nothing.
	 */
	private void changeBackgroundByType(int type,TextView laceTv){
		// Shown first so that a label hidden by an earlier bind of this reused row appears again.
		laceTv.setVisibility(View.VISIBLE);
		switch (type) {
		case 3:
			laceTv.setText(R.string.product_type_introduce);
			laceTv.setBackgroundResource(R.drawable.icon_lace_introduce2);
			break;
		case 4:
			laceTv.setText(R.string.product_type_hurry);
			laceTv.setBackgroundResource(R.drawable.icon_lace_hurry);
			break;
		case 1:
			laceTv.setText(R.string.product_type_hot);
			laceTv.setBackgroundResource(R.drawable.icon_lace_hot2);
			break;
		case 2:
			laceTv.setText(R.string.product_type_new);
			laceTv.setBackgroundResource(R.drawable.icon_lace_new2);
			break;
		case 5:
			laceTv.setText(R.string.product_type_newcomer);
			laceTv.setBackgroundResource(R.drawable.icon_lace_newcomer2);
			break;
		case 6:
			laceTv.setText(R.string.product_type_app);
			laceTv.setBackgroundResource(R.drawable.icon_lace_app2);
			break;
		case 7:
			laceTv.setText(R.string.product_type_salary_plan);
			laceTv.setBackgroundResource(R.drawable.icon_lace_salary);
			break;
		default:
			laceTv.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
