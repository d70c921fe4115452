/*
 * Binds financing application records to list rows. Each row shows the company, the date, the
 * amount in ten-thousand-yuan units, the term in days and the status, and it shows a prompt icon
 * only when the record carries a tip. Tapping that icon opens one full-screen dialog, which is
 * built on first use and then reused with only its message text changed. Rows are recycled through
 * a holder stored in the view tag, so every bind must reset whatever an earlier record left
 * behind.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.FinanctingApplicationRecord;
import com.mivevio.android.wealth88.util.DialogManage;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyRecordListApdater extends BaseAdapter {

	private Context context;
	/**
	 * Stays null until the first addApplyRecordArr call, and getCount reports zero until then.
	 */
	private List<FinanctingApplicationRecord> list;
    private Dialog mTipDialog;
    private TextView mDialogMessageTextView;
    /**
     * Grouping is turned off so that, for example, 12345 is written as "12345" rather than
     * "12,345" before the unit suffix is added.
     */
    private NumberFormat mNumberFormat;
    
    /**
     * Unit suffixes are read once from resources in the constructor and added to the end of the
     * amount text and the term text.
     */
    private String wanyuan;
    private String tian;
    
	public ApplyRecordListApdater(Context context) {
		this.context = context;
		mNumberFormat = NumberFormat.getInstance();
        mNumberFormat.setGroupingUsed(false);
        
        wanyuan = context.getResources().getString(R.string.ten_thousand_yuan);
        tian = context.getResources().getString(R.string.day);
	}

	/**
	 * Appends rather than replaces, so repeated calls such as paged loads add up their rows; the
	 * array must not be null, or Arrays.asList throws.
	 */
	public void addApplyRecordArr(FinanctingApplicationRecord[] arr) {
		if (list==null){
			list = new ArrayList<FinanctingApplicationRecord>();
		}
		List<FinanctingApplicationRecord> tempList = Arrays.asList(arr);
		list.addAll(tempList);
		// Needed so the attached list view asks getCount again and redraws with the new rows.
		notifyDataSetChanged();
	}

	public int getCount() {

		return list == null ? 0 : list.size();
	}

	public Object getItem(int postion) {
		return null;
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new rows are inflated and have their views looked up; recycled rows reuse the
		// holder kept in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_record,null);
			holder = new ViewHolder();
			holder.mCompanyName = (TextView) convertView.findViewById(R.id.companyNameTextView);
			holder.mTimeTextView = (TextView) convertView.findViewById(R.id.applyTimeTextView);
			holder.mMoneyTextView = (TextView) convertView.findViewById(R.id.applyMoneyTextView);
			holder.mDeadlineTextView = (TextView) convertView.findViewById(R.id.applyDeadlineTextView);
			holder.mStatusTextView = (TextView) convertView.findViewById(R.id.applyStatusTextView);
			holder.mPromptImageView = (ImageView) convertView.findViewById(R.id.propmtImageView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position indexes straight into list, which is non-null here because getCount returns
		// zero while it is null.
		FinanctingApplicationRecord record = list.get(postion);
		
		holder.mCompanyName.setText(record.getCompanyName());
		holder.mTimeTextView.setText(record.getRecordDate());
		holder.mMoneyTextView.setText(mNumberFormat.format(record.getCompanyApplyMoney())+wanyuan);
		holder.mDeadlineTextView.setText(String.valueOf(record.getCompanyApplytime())+tian);
		holder.mStatusTextView.setText(record.getStatusMsg());
		// Both branches set visibility because a recycled row may still show the icon from an
		// earlier record.
		if (TextUtils.isEmpty(record.getTip())){
			holder.mPromptImageView.setVisibility(View.GONE);
		}else{
			holder.mPromptImageView.setVisibility(View.VISIBLE);
			// Captured as final so this row's listener shows this record's tip.
			final String message = record.getTip(); 
			holder.mPromptImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showTipDialog(message);
				}
			});
		}
		return convertView;
	}

    /**
     * Uses a single dialog: initDialog runs only on the first tip, and later calls just replace
     * the message. Context must be an Activity for the cast. Showing is skipped while the Activity
     * is finishing or while the dialog is already open, so a second tap during display only
     * updates the text.
     */
    private void showTipDialog(String message){
        if (mTipDialog == null){
            initDialog();
        }
        mDialogMessageTextView.setText(message);
        if (!((Activity)context).isFinishing() && !mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }
    
    private void initDialog(){
    	
    	// Both the semi-transparent backdrop and the back text dismiss the dialog; their listeners
    	// read mTipDialog, which is assigned below before any click can happen.
    	View mContentView = LayoutInflater.from(context).inflate(R.layout.pop_invest_money, null);
		View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTipDialog.dismiss();
			}
		});

		mDialogMessageTextView = (TextView) mContentView.findViewById(R.id.tv_shibaiyuanyin);
		TextView mBackTextView = (TextView) mContentView.findViewById(R.id.tv_back);
		mBackTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTipDialog.dismiss();
			}
		});
    	
    	DialogManage manage = new DialogManage();
    	mTipDialog = manage.createCustomDialog(context,mContentView);
    	// Copies the window's current attributes and sets both sizes to MATCH_PARENT so the
    	// backdrop covers the whole screen.
    	android.view.WindowManager.LayoutParams lp = 
				new android.view.WindowManager.LayoutParams();
		lp.copyFrom(mTipDialog.getWindow().getAttributes());
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		mTipDialog.getWindow().setAttributes(lp);
    }
    
    
	private static class ViewHolder {
		TextView mCompanyName;
		TextView mTimeTextView;
		TextView mMoneyTextView;
		TextView mDeadlineTextView;
		TextView mStatusTextView;
		ImageView mPromptImageView;
	}
}
