/*
 * Lists vouchers the user can apply to an order, built on TBaseAdapter. setList stores the order
 * amount, voucher kind, product flavour and selected voucher id along with the data. Each bind
 * greys out and blocks vouchers that are invalid or whose minimum order exceeds the amount. A tap
 * on an allowed voucher hands it to the hosting activity's showVoucher.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.product.NewSubscribeMoneyActivity;
import com.mivevio.android.wealth88.ui.product.shengxinbao.NewShengxinBaoOrderActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

public class UsePresentAdapter  extends TBaseAdapter<Voucher>{

	private long nValue=0;
	private boolean isShengxinbao =false;
	private int ntype=0;
	private int slectId =0;
	public UsePresentAdapter(Context context,
			ListView mListView) {
		super(context, mListView);
	}
	
	/**
	 * Calls the base setList first, then records the amount, kind and selection that onInitData
	 * reads when rows are bound.
	 */
	public void setList(List<Voucher> list, long money, int _type, boolean _isShengxinbao,int _slectID) {
		super.setList(list);
		ntype =_type;
		nValue = money;
		isShengxinbao=_isShengxinbao;
		slectId=_slectID;
	}
	@Override
	public View generateConvertView(Context context, int position,
			ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(
				R.layout.item_use_present_list, null);}

	@Override
	public ViewHolder<Voucher> generateViewHolder() {
		return new Holder();
	}
	class Holder implements ViewHolder<Voucher> {
		private TextView tv1, tv2, tv3;
		private Button cbSelect;
		private String tmpStr;

		@Override
		public void onInitTag(View convertView, int position) {
			tv1 = (TextView) convertView.findViewById(R.id.tv_present_list_title);
			tv2 = (TextView) convertView.findViewById(R.id.tv_present_list_date);
			tv3 = (TextView) convertView.findViewById(R.id.tv_present_list_info);
			cbSelect=(Button) convertView.findViewById(R.id.btn_present_list_icon);
		}

		@Override
		public void onInitData(View convertView, int position, final Voucher vc) {
			// Kind 1 shows the price as a currency amount and kind 2 as an added percentage; any
			// other kind leaves the three texts as they were.
			if (ntype == 1) {
				tmpStr = "￥" + vc.getPrice() + " - ";
				tv1.setText(tmpStr); 
				tv2.setText("有效期：" + vc.getUseEndTime());
				tv3.setText(vc.getInvestTime() + "个月以上的理财产品，" + vc.getMinOrderPrice() + "以上");
			}
			if (ntype == 2) {
				tmpStr = "+" + vc.getPrice() + "% - ";
				tv1.setText(tmpStr);
				tv2.setText("有效期：" + vc.getUseEndTime());
				tv3.setText(vc.getInvestTime() + "个月以上的理财产品，" + vc.getMinOrderPrice() + "以上");
			}
			ILog.x("money 的值 "+nValue);
			ILog.x("最小 的值 "+vc.getMinOrderPrice());

			// A voucher is allowed only if it is valid and the amount reaches its minimum: amount
			// 5000 with minimum 10000 is blocked, while 10000 with 10000 passes.
			if ((!vc.isValid()) || nValue < vc.getMinOrderPrice()) {
				// The select button drops any listener from an earlier bind, so a recycled row
				// cannot pick a voucher this row no longer allows.
				cbSelect.setOnClickListener(null);
				// The row still takes taps here, but only to show an error toast.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Commom.pubUpToastTip(R.string.sub_use_present_error, mContext);
					}
				});
				tv1.setTextColor(mContext.getResources().getColor(R.color.tab_bar_border));
				tv2.setTextColor(mContext.getResources().getColor(R.color.tab_bar_border));
				tv3.setTextColor(mContext.getResources().getColor(R.color.tab_bar_border));
			} else {
				final Voucher finalVc=vc;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickItem(finalVc);
					}
				});
				cbSelect.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						clickItem(finalVc);
					}
				});
				// Colours are reset on each bind because rows are recycled and may have been
				// greyed out earlier.
				tv1.setTextColor(mContext.getResources().getColor(R.color.black));
				tv2.setTextColor(mContext.getResources().getColor(R.color.order_agree_text_color));
				tv3.setTextColor(mContext.getResources().getColor(R.color.order_agree_text_color));
			}
			ILog.x("slectId="+slectId+" vcId="+vc.getId());
			// The default slectId of 0 marks no voucher as selected unless a voucher has id 0.
			if(slectId==vc.getId()){
				cbSelect.setBackgroundResource(R.drawable.pop_present_select);
			}else{
				cbSelect.setBackgroundResource(R.drawable.pop_present_unselect);
			}
		}

		/**
		 * mContext must be the activity that matches isShengxinbao, since it is cast to that
		 * activity class; any other context fails with ClassCastException.
		 */
		private void clickItem(Voucher finalVc) {
			if (isShengxinbao) {
				((NewShengxinBaoOrderActivity) mContext).showVoucher(finalVc);
			}
			if (!isShengxinbao) {
				((NewSubscribeMoneyActivity) mContext).showVoucher(finalVc);
			}
		}	
	}
}
