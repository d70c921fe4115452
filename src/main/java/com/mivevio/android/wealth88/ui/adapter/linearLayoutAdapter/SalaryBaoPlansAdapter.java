/*
 * Binds a list of SalaryBaoPlan items into rows of a parent ViewGroup, each row a checkbox plus
 * two text labels, and lets at most one checkbox stay checked at a time. Rows are built through
 * the SimpleLinearLayoutAdapter base, whose notifyDataSetChanged calls getView once per plan. Each
 * checkbox carries a CheckBoxHodler tag with its position and plan, and reports to this adapter as
 * its change listener. Checking one box unchecks the box held in lastChecked and informs the
 * OnSelectedListener. getSelectedItem and clearCheckedState read and reset that same lastChecked
 * state.
 */
package com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlan;

import java.util.List;

public class SalaryBaoPlansAdapter extends SimpleLinearLayoutAdapter implements CompoundButton.OnCheckedChangeListener{
	private List<SalaryBaoPlan> mList;
	private Context mContext;
	/**
	 * Holds one of the TYPE_ constants as set by callers; starts as TYPE_NONE.
	 */
	private int type = TYPE_NONE;

	/**
	 * The checkbox checked most recently, or null when none is selected; it is the only selection
	 * state, so the selected plan is read back from its tag.
	 */
	private CompoundButton lastChecked = null;
	public static final int TYPE_NONE = -1;
	public static final int TYPE_CURRENT_INVESTABLE = 1;
	public static final int TYPE_APPOINITMENT_INVESTABLE = 2;
	
	private SalaryBaoPlansAdapter(ViewGroup parent){
		super(parent);
	}
	
	/**
	 * The list is kept by reference, so later changes to it appear after the next
	 * notifyDataSetChanged; a null list fails here at once.
	 */
	public SalaryBaoPlansAdapter(Context context,ViewGroup parent,List<SalaryBaoPlan> list){
		super(parent);
		if(list == null){
			throw new NullPointerException("SalaryBaoTodayPlanAdapter , list is null");
		}
		this.mList = list;
		this.mContext = context;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public void setOnSelectListner(OnSelectedListener listner){
		this.listener = listner;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView , ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_salary_subscribone, null);
			viewHolder = new ViewHolder();

			viewHolder.mCbName = (CheckBox) convertView.findViewById(R.id.cb_name);
			viewHolder.mTvMiddle = (TextView) convertView.findViewById(R.id.tv_middle_name);
			viewHolder.mTvRight = (TextView) convertView.findViewById(R.id.tv_right_name);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SalaryBaoPlan data = mList.get(position);
		viewHolder.data = data;
		viewHolder.position = position;
		// The label is the plan string resource followed directly by the period number, e.g.
		// period 3 appends "3" to the resource text.
		viewHolder.mCbName.setText(mContext.getString(R.string.salary_financing_plan)+data.getPeriod_number());

		// A checkbox that already carries a holder keeps it, so a recycled row just has its
		// position and plan overwritten.
		CheckBoxHodler checkBoxHodler = null;
		if(viewHolder.mCbName.getTag() != null){
			checkBoxHodler = (CheckBoxHodler) viewHolder.mCbName.getTag();
		}else{
			checkBoxHodler = new CheckBoxHodler();
		}
		checkBoxHodler.position = position;
		checkBoxHodler.data = data;
		viewHolder.mCbName.setTag(checkBoxHodler);
		// Registered after the tag is set, since onCheckedChanged reads the tag to report the
		// position and plan.
		viewHolder.mCbName.setOnCheckedChangeListener(this);
		viewHolder.mTvMiddle.setText(mContext.getString(R.string.salary_already_invest) + data.getCount()+mContext.getString(R.string.salary_period));
		viewHolder.mTvRight.setText(data.getInDate() + mContext.getString(R.string.salary_hao));
		return convertView;
	}
	private OnSelectedListener listener;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// clearCheckedState must run before lastChecked is reassigned, because it unchecks and
			// nulls the old box; its setChecked(false) calls back here with isChecked false, which
			// does nothing.
			if(lastChecked != null && lastChecked != buttonView){
				clearCheckedState();
			}
			lastChecked = buttonView;
			if(listener != null){
				CheckBoxHodler checkBoxHodler = (CheckBoxHodler) buttonView.getTag();
				listener.onSelected(this,checkBoxHodler.position , checkBoxHodler.data);
			}
		}
	}

	public void clearCheckedState(){
		if(lastChecked != null){
			lastChecked.setChecked(false);
			lastChecked = null;
		}
	}

	public SalaryBaoPlan getSelectedItem(){
		SalaryBaoPlan data = null;
		// Returns null when nothing was checked or the last checked box has since been unchecked.
		if(lastChecked != null && lastChecked.isChecked()){
			CheckBoxHodler checkBoxHodler = (CheckBoxHodler) lastChecked.getTag();
			data = checkBoxHodler.data;
		}
		return data;
	}

	public static interface OnSelectedListener{
		void onSelected(SalaryBaoPlansAdapter parentAdapter,int position , SalaryBaoPlan data);
	}

	private class ViewHolder{
		private SalaryBaoPlan data;
		private CheckBox mCbName;
		private TextView mTvMiddle;
		private TextView mTvRight;
		private int position;
	}

	/**
	 * Tag object for the checkbox itself, separate from the row's ViewHolder tag.
	 */
	private class CheckBoxHodler{
		private SalaryBaoPlan data;
		private int position;
	}

}
