/*
 * Lets the user pick a financial advisor from a list fetched from the server, searching by leading
 * digits, short Chinese text or pinyin. onCreate shows a progress dialog and requests the list
 * (type 0). The result fills the invests array and the displayed financials list, and the local
 * database table is replaced with it for the search queries. Each text change rebuilds financials
 * from invests. The adapter always reads financials, and tapping a row returns that advisor with
 * result code 102 and closes the screen.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.DataBase.DatabaseAdapter;
import com.mivevio.android.wealth88.ui.DataBase.PinYin;
import com.mivevio.android.wealth88.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectFinancialAdvisorActivity extends BaseActivity {
	private AccountManage accountManage;
	/**
	 * Request type passed to doConnection and matched in the fetch, process and error callbacks.
	 */
	private static final int GET_LCS_LIST_TYPE=0;
    private RelativeLayout rl_financial_info;
    private TextView no_data; 
    private  EditText  ed_search;
    private  TextView search_cancel;
   
	private ProgressDialog progressDialog;
	private SelectFinancialAdvisorActivity  mContext;
	/**
	 * invests keeps the full fetched list, and financials holds what the list currently shows;
	 * searches replace financials and never change invests.
	 */
	private InvestmentManager[] invests;
	private List<InvestmentManager> financials;
    private ListView financial_list;
    private String searchWord;
	private FinancialAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_financial);
		accountManage=new AccountManage(this);
		progressDialog=AndroidUtils.showDialog(this, getString(R.string.loading_txt));
		doConnection(GET_LCS_LIST_TYPE);
		initUI();
	}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result=(Result)obj;
		switch (result.getType()) {
		case GET_LCS_LIST_TYPE:
			result=accountManage.getLcsListInfo();
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result=(Result)obj;
		switch (result.getType()) {
		case GET_LCS_LIST_TYPE:
			// The full list is shown at first by copying every element into a fresh financials
			// list.
			invests=(InvestmentManager[])result.getData();
			financials=new ArrayList<InvestmentManager>();
			for(int i=0;i<invests.length;i++){
				financials.add(invests[i]);
			}
			adapter=new FinancialAdapter();
			financial_list.setAdapter(adapter);
			// Deleting before inserting keeps the table to exactly the fetched advisors, which
			// queryInfoShuzi and queryInfo then search.
			DatabaseAdapter.getIntance(this).deleteAll();
			DatabaseAdapter.getIntance(this).inserInfo(getListArray(invests));
			AndroidUtils.hideDialog(this, progressDialog);
			break;
		}
	}
	
	@Override
	public void doErrorData(Object obj) throws Exception {
		// The base handling runs first, then the progress dialog is hidden for a failed list
		// request.
		super.doErrorData(obj);
		Result result=(Result)obj;
		switch (result.getType()) {
		case GET_LCS_LIST_TYPE:
			AndroidUtils.hideDialog(this, progressDialog);
			break;
		}
	}
	/**
	 * Copies the array into a new list in the same order.
	 */
	private List<InvestmentManager> getListArray(InvestmentManager[] array){
		List<InvestmentManager> titleArray=new ArrayList<InvestmentManager>();
		for(InvestmentManager InvestmentManager1:array){
			titleArray.add(InvestmentManager1);
		}
		return titleArray;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
			// Cancelling the search closes the screen, the same as the back button.
			case R.id.search_cancel:
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.select_financial);
		mContext=this;
		search_cancel=(TextView)findViewById(R.id.search_cancel);
		search_cancel.setOnClickListener(this);
		ed_search=(EditText)findViewById(R.id.ed_search);
		financial_list=(ListView)findViewById(R.id.financial_list);
		no_data=(TextView)findViewById(R.id.no_data);
		ed_search.addTextChangedListener(watcher);
		rl_financial_info=(RelativeLayout)findViewById(R.id.rl_financial_info);
	    no_data.setVisibility(View.GONE);
		financial_list.setVisibility(View.VISIBLE);
		rl_financial_info.setVisibility(View.VISIBLE);
	}
	 
    private List<InvestmentManager> matchFinancialList(String word,InvestmentManager[] invests){
    	List<InvestmentManager> results=new ArrayList<InvestmentManager>();
    	Pattern p=Pattern.compile(word);
	return results;
    }
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field's text instead of s and trims it, so text made only of spaces counts
			// as empty.
			searchWord=ed_search.getText().toString().trim();
			// Empty text, or a list that has not loaded yet, shows the no-data view and hides the
			// list instead of showing every advisor.
			if ((searchWord.equals(""))|| invests==null) {
				no_data.setVisibility(View.VISIBLE);
				financial_list.setVisibility(View.GONE);
				rl_financial_info.setVisibility(View.VISIBLE);
				// the list may not have loaded yet, so there may be no adapter
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return;
			}
			
				
			//如果是数字
			financials=new ArrayList<InvestmentManager>();
			// With matches() the whole text must be digits followed by anything, so "12ab" counts
			// as numeric and "a12" does not.
			Pattern p=Pattern.compile("^(\\d+)(.*)");
			Matcher m=p.matcher(searchWord);
			
			if(m.matches()){
				// The database returns matching ids. The outer loop keeps the fetched order, and
				// an advisor is added once for each id equal to its own.
				List<String> ids=DatabaseAdapter.getIntance(mContext).queryInfoShuzi(searchWord);
				for(int i=0;i<invests.length;i++){
					for(int j=0;j<ids.size();j++){
						if(ids.get(j).equals(String.valueOf(invests[i].getId()))){
							financials.add(invests[i]);
						}
					 }
				   }
			}else{
				//如果是中文
				
				Pattern p1=Pattern.compile("[\\u4E00-\\u9FA5]+");
				Matcher m1=p1.matcher(searchWord);
				if(m1.matches()&&searchWord.length()<3){
					for(int h=0;h<invests.length;h++){
						if((invests[h].getName().length()>=searchWord.length()||invests[h].getArea().length()>=searchWord.length())){
							if((invests[h].getName().contains(searchWord))||invests[h].getArea().contains(searchWord)){
								    financials.add(invests[h]);
							}
						}
					}
				}else{
					// All other text, such as letters, mixed input or three or more Chinese
					// characters, is turned into pinyin and matched through the database ids.
					List<String> ids=DatabaseAdapter.getIntance(mContext).queryInfo(PinYin.getPinYin(searchWord));
					for(int i=0;i<invests.length;i++){
						for(int j=0;j<ids.size();j++){
							if(ids.get(j).equals(String.valueOf(invests[i].getId()))){
								financials.add(invests[i]);
							}
						 }
					   }
				 }
			}
			
			// financials was just reassigned above, so only the size check applies here.
			if(financials==null||financials.size()==0){
				no_data.setVisibility(View.VISIBLE);
				financial_list.setVisibility(View.GONE);
				rl_financial_info.setVisibility(View.VISIBLE);
			}else{
				no_data.setVisibility(View.GONE);
				financial_list.setVisibility(View.VISIBLE);
				rl_financial_info.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	private class FinancialAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count comes from financials, so replacing that list needs notifyDataSetChanged
			// to show.
			return financials.size();
		}

		@Override
		public Object getItem(int position) {
			return financials.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; its holder is kept in the
			// view's tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.financial_list_item, null);
				holder = new ViewHolder();
				holder.financialName = (TextView) convertView.findViewById(R.id.financial_name);
				holder.financialCode = (TextView) convertView.findViewById(R.id.financial_code);
				holder.financialArea = (TextView) convertView.findViewById(R.id.financial_area);
				convertView.setTag(holder);// 将viewHolder存储在view中
			} else {// 有缓存
				holder = (ViewHolder) convertView.getTag();// 重新获取对象
			}
			holder.financialName.setText(financials.get(position).getName());
			holder.financialCode.setText(financials.get(position).getCode());
			holder.financialArea.setText(financials.get(position).getArea());
			
			// The listener is set again on every bind, so a recycled row returns the advisor at
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The advisor is passed as a Parcelable under "financial" with result code
					// 102.
					intent.putExtra("financial", (Parcelable) financials.get(position)); 
					setResult(102,intent);
					finish();
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			TextView financialName;
			TextView financialCode;
			TextView financialArea;
		}
	
	}
    
}
