/*
 * Shows the user's bank cards in a ListView and lets the user delete a card after entering a
 * six-character trade password. Loading and deleting run as tasks through the doConnection,
 * doFetchData, doProcessData and doErrorData methods. These are keyed by the numbers 10036, whose
 * fetch calls getAllBankList, and 10270, whose fetch calls deleteBankCardNew; a successful delete
 * starts 10036 again. The right title button toggles the flag field, which getView reads to show
 * or hide each row's delete icon, along with the add-card row. mBankCard and strPwd carry the card
 * and password from the dialog to the fetch that sends them.
 */
package com.mivevio.android.wealth88.ui.bank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.account.AccountRechargeBankListActivity;
import com.mivevio.android.wealth88.ui.account.AddTakeCashBankCardActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

public class MyBankCardActivity extends BaseActivity {
	private final static String TAG = "MyBankCardActivity";

	private ListView mLvTakeCashCard;

	private TextView mTvRight;

	private Button btnAddTakeCashBankCard;

	private BankCardManage mBankCardManage;

	private View infoView;

	private RelativeLayout mRlBankCardDesc;

	private RelativeLayout mRlSupportInfo;

	private RelativeLayout mRlAddBankCard;

	private LinearLayout mLlHostBank;

	private Context mContext;

	private ListViewBankAdapter mLvBankAdapter;

	/**
	 * Backing list for ListViewBankAdapter; it is cleared and refilled on each card-list result.
	 */
	private ArrayList<BankCard> mListBankCard = new ArrayList<BankCard>();

	private Dialog mBankDialog;

	/**
	 * Card chosen by the last delete-icon tap; the 10270 fetch deletes this card.
	 */
	private BankCard mBankCard;

	private View mViewLine;

	/**
	 * True while the delete icons and the add row are shown; read by ListViewBankAdapter.getView
	 * on every bind.
	 */
	private boolean flag = false;

	/**
	 * Trade password taken from the delete dialog, kept as a field because doFetchData reads it
	 * for task 10270.
	 */
	private String strPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_bank_card);
		initUI();
	}

	@Override
	protected void initUI() {
		mContext = this;
		mBankCardManage = new BankCardManage(this);
		setCommonTitle(R.string.my_bank_card);
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setText(this.getResources().getString(R.string.manage));
		mTvRight.setOnClickListener(this);
		btnAddTakeCashBankCard = (Button) findViewById(R.id.btn_add_take_cash_bank_card);
		btnAddTakeCashBankCard.setOnClickListener(this);

		infoView = this.getLayoutInflater().inflate(
				R.layout.layout_my_bank_card_foot, null);
		mRlBankCardDesc = (RelativeLayout) infoView
				.findViewById(R.id.rl_bank_desc_info);
		mRlSupportInfo = (RelativeLayout) infoView
				.findViewById(R.id.rl_bank_support_info);

		mRlSupportInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySwitcher.getInstance().gotoActivity(
						AccountRechargeBankListActivity.class,
						MyBankCardActivity.this, null);
			}
		});

		mLvTakeCashCard = (ListView) findViewById(R.id.lv_take_cash_card);
		// The footer is added before any adapter is set (that happens in getTakeCashCard), the
		// order that older Android releases require for addFooterView.
		mLvTakeCashCard.addFooterView(infoView);
		mLlHostBank = (LinearLayout) findViewById(R.id.ll_host_my_bank);
		mRlAddBankCard = (RelativeLayout) findViewById(R.id.rl_add_take_cash_bank_card);
		mRlAddBankCard.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			// An optional message passed by the starting activity is shown once, as a tip dialog,
			// when the UI is built.
			String strMessage = intent.getStringExtra("realNamePwdMsg");
			 if(!AndroidUtils.isTextEmpty(strMessage)){
				 AndroidUtils.showTipDialog(this, strMessage, null).show();
			 }
		}
		doConnection(10036);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		ILog.m("onRestart");
		// Reloads the cards each time the activity restarts, such as after returning from
		// AddTakeCashBankCardActivity opened by the add row.
		doConnection(10036);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_right:
			// flag still holds the mode from before this click: true means edit mode is on, so
			// this branch leaves it by hiding the icons and the add row.
			if (flag) {
				mRlAddBankCard.setVisibility(View.GONE);
				if (mListBankCard != null && mListBankCard.size() != 0){
					// tmp is the last visible position minus the first, and children are walked by
					// index from 0; e.g. with positions 2 to 6 visible, tmp is 4 and children 0 to
					// 3 are changed.
					int tmp = mLvTakeCashCard.getLastVisiblePosition()
							- mLvTakeCashCard.getFirstVisiblePosition();
					for (int i = 0; i < tmp; i++) {
						ImageView imgView = (ImageView) mLvTakeCashCard
								.getChildAt(i).findViewById(R.id.bank_iv_delete);
						imgView.setVisibility(View.GONE);
					}
				}
			} else {
				if (mListBankCard != null && mListBankCard.size() != 0){
					int tmp = mLvTakeCashCard.getLastVisiblePosition()
							- mLvTakeCashCard.getFirstVisiblePosition();
					for (int i = 0; i < tmp; i++) {
						ImageView imgView = (ImageView) mLvTakeCashCard
								.getChildAt(i).findViewById(R.id.bank_iv_delete);
						imgView.setVisibility(View.VISIBLE);
					}
				}
				mRlAddBankCard.setVisibility(View.VISIBLE);
			}
			if (mListBankCard != null && mListBankCard.size() != 0) {
				// Rebinding makes getView apply flag to each row; flag is flipped at the end of
				// this case, so rows bound afterwards see the new mode.
				mLvBankAdapter.notifyDataSetChanged();
				ILog.x("mLvBankAdapter.getCount():" + mLvBankAdapter.getCount());
			}
			// Same effect as flag = !flag.
			flag = !flag ? true : false;
			break;

		case R.id.rl_add_take_cash_bank_card:
			intent = new Intent(this, AddTakeCashBankCardActivity.class);
			// Passes this class as forwardClass to the add-card screen.
			intent.putExtra("forwardClass", MyBankCardActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10036:
			ILog.m("00000");
			result = mBankCardManage.getAllBankList(1);
			ILog.m("00001");
			break;

		case 10270:
			// Uses the card and password stored by the delete icon and by confirmDeleteBankCard;
			// both must be set before task 10270 is started.
			result = mBankCardManage.deleteBankCardNew(mBankCard, strPwd);
			break;
		}
		return result;
	}
	
	

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result r = (Result) obj;
		BankCard[] mListBank;
		int taskType = r.getType();
		switch (taskType) {
		case 10036:
			// The data of a 10036 result is cast to a BankCard array.
			mListBank = (BankCard[]) r.getData();
			getTakeCashCard(mListBank);

			break;
		
		case 10270:
			Commom.pubUpToastTip(R.string.my_bank_delete_card_succ, this);
			// After a successful delete, the list is fetched again instead of being edited
			// locally.
			doConnection(10036);
			break;
		}
	}

	/**
	 * Copies the fetched cards into mListBankCard and switches between the list and the
	 * ll_host_my_bank view shown when there are no cards. An empty array hides the list and the
	 * add row. Any card whose getIsYiLian is "0" or "2" hides the add row. A new adapter is
	 * created on every non-empty load.
	 */
	private void getTakeCashCard(BankCard[] mListBank) {

		mListBankCard.clear();
		int nCount1 = 0;
		if (mListBank.length < 1) {
			mRlAddBankCard.setVisibility(View.GONE);
			mLvTakeCashCard.setVisibility(View.GONE);
			mLlHostBank.setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < mListBank.length; i++) {
				mListBankCard.add(mListBank[i]);
				if ("0".equals(mListBank[i].getIsYiLian()) || "2".equals(mListBank[i].getIsYiLian())) {
					mRlAddBankCard.setVisibility(View.GONE);
				}
				if("1".equals(mListBank[i].getIsYiLian())){
					nCount1++;
				}
			}
			mLvTakeCashCard.setVisibility(View.VISIBLE);
			mLlHostBank.setVisibility(View.GONE);
			mLvBankAdapter = new ListViewBankAdapter();
			mLvTakeCashCard.setAdapter(mLvBankAdapter);
			mLvBankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result r = (Result) obj;
		int taskType = r.getType();
		switch (taskType) {

		// For task 10011, only the add-card button is made visible.
		case 10011:

			btnAddTakeCashBankCard.setVisibility(View.VISIBLE);
			break;

		case 10270:
			// A failed delete shows the message carried by the result.
			Commom.pubUpToastTip(r.getMsg(), this);
			break;
		}
	}

	private class ListViewBankAdapter extends BaseAdapter {
		/**
		 * Holder of the row bound most recently; getView reassigns it on each call, so it is
		 * shared across rows.
		 */
		ListViewItem listViewItem = null;

		@Override
		public int getCount() {
			return mListBankCard == null ? 0 : mListBankCard.size();
		}

		@Override
		public Object getItem(int i) {
			return mListBankCard == null ? null : mListBankCard.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Returns the delete icon of the row most recently passed through getView; the argument i
		 * is not consulted.
		 */
		public View getDeleteView(int i) {
			return listViewItem.ivDelete;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// New rows are inflated and their views cached in a ListViewItem tag; recycled rows
			// take the cached holder.
			if (view == null) {
				listViewItem = new ListViewItem();
				view = getLayoutInflater().inflate(
						R.layout.listview_recharge_bank_card_info_item, null);
				listViewItem.ivLog = (ImageView) view
						.findViewById(R.id.iv_bank_logo);
				listViewItem.tvName = (TextView) view
						.findViewById(R.id.tv_bank_name);
				listViewItem.tvNum = (TextView) view
						.findViewById(R.id.tv_phone_end);
				listViewItem.ivDelete = (ImageView) view
						.findViewById(R.id.bank_iv_delete);
				listViewItem.ivYi = (ImageView) view.findViewById(R.id.yi_icon);
				listViewItem.tvBankYi = (TextView) view
						.findViewById(R.id.tv_bank_yi);
				listViewItem.ivLian = (ImageView) view
						.findViewById(R.id.lian_icon);
				listViewItem.tvBankLian = (TextView) view
						.findViewById(R.id.tv_bank_lian);
				listViewItem.tvBankInfo = (TextView) view
						.findViewById(R.id.tv_bank_info_three);
				view.setTag(listViewItem);
			} else {
				listViewItem = (ListViewItem) view.getTag();
			}
			BankCard bankCard = mListBankCard.get(position);
			if (bankCard != null) {
				// The lower-cased bank abbreviation is mapped by Commom.getBankId to the logo
				// resource.
				String strbankAbbreviation = bankCard.getBank()
						.getBankAbbreviation().toLowerCase();
				int nBankId = Commom.getBankId(strbankAbbreviation);
				listViewItem.ivLog.setImageResource(nBankId);
				String strBankName = "";
				// Value "0" shows only the fixed tv_bank_info_three text. Value "1" shows the Yi
				// and Lian lines according to which of getYlday and getLlday are non-empty. For
				// other values no branch sets the name, so the row shows no bank name.
				if ("0".equals(bankCard.getIsYiLian())) {
					strBankName = bankCard.getBank().getName();
					listViewItem.ivLian.setVisibility(View.GONE);
					listViewItem.ivYi.setVisibility(View.GONE);
					listViewItem.tvBankLian.setVisibility(View.GONE);
					listViewItem.tvBankYi.setVisibility(View.GONE);
					listViewItem.tvBankInfo.setVisibility(View.VISIBLE);
					listViewItem.tvBankInfo.setText(getResources().getString(
							R.string.tv_bank_info_three));
					
				} else if ("1".equals(bankCard.getIsYiLian())) {
					strBankName = bankCard.getBank().getName();
					// With both day values present, both lines are shown, each formatted from
					// tv_bank_info_money with the single value first and the day value second.
					if (!TextUtils.isEmpty(bankCard.getYlday()) && !TextUtils.isEmpty(bankCard.getLlday())) {
						listViewItem.tvBankInfo.setVisibility(View.GONE);
						listViewItem.ivYi.setVisibility(View.VISIBLE);
						listViewItem.tvBankYi.setVisibility(View.VISIBLE);
						listViewItem.ivLian.setVisibility(View.VISIBLE);
						listViewItem.tvBankLian.setVisibility(View.VISIBLE);
						
						String yltext = String.format(getResources().getString(R.string.tv_bank_info_money), bankCard.getYlsingle(),bankCard.getYlday());
						String lltext = String.format(getResources().getString(R.string.tv_bank_info_money), bankCard.getLlsingle(),bankCard.getLlday());
						
						listViewItem.tvBankYi.setText(yltext);
						listViewItem.tvBankLian.setText(lltext);
					}
					// With only the Yl day value present, the Yi line is shown and the Lian line
					// is hidden.
					if (!TextUtils.isEmpty(bankCard.getYlday()) && TextUtils.isEmpty(bankCard.getLlday())) {
						listViewItem.tvBankInfo.setVisibility(View.GONE);
						listViewItem.ivYi.setVisibility(View.VISIBLE);
						listViewItem.tvBankYi.setVisibility(View.VISIBLE);
						listViewItem.ivLian.setVisibility(View.GONE);
						listViewItem.tvBankLian.setVisibility(View.GONE);
						
						String yltext = String.format(getResources().getString(R.string.tv_bank_info_money), bankCard.getYlsingle(),bankCard.getYlday());
						
						listViewItem.tvBankYi.setText(yltext);
					}
					// With only the Ll day value present, the reverse: the Lian line is shown and
					// the Yi line is hidden.
					if (TextUtils.isEmpty(bankCard.getYlday()) && !TextUtils.isEmpty(bankCard.getLlday())) {
						listViewItem.tvBankInfo.setVisibility(View.GONE);
						listViewItem.ivLian.setVisibility(View.VISIBLE);
						listViewItem.tvBankLian.setVisibility(View.VISIBLE);
						
						listViewItem.ivYi.setVisibility(View.GONE);
						listViewItem.tvBankYi.setVisibility(View.GONE);
						
						String lltext = String.format(getResources().getString(R.string.tv_bank_info_money), bankCard.getLlsingle(),bankCard.getLlday());
						listViewItem.tvBankLian.setText(lltext);
					}
				}
				listViewItem.tvName.setText(strBankName);
				String mCardNum = MyBankCardActivity.this
						.getString(R.string.account_phone_end_new)
						+ " "
						+ bankCard.getCardNumber();
				listViewItem.tvNum.setText(mCardNum);
			}

			// The delete icon follows the edit-mode flag on every bind.
			if (!flag) {
				listViewItem.ivDelete.setVisibility(View.GONE);
			} else {
				listViewItem.ivDelete.setVisibility(View.VISIBLE);
			}
			// A new listener is created on each bind and captures this row's position, so a
			// recycled view deletes the card it currently shows.
			listViewItem.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored in the field because the later 10270 fetch reads mBankCard, not the
					// dialog argument.
					mBankCard = mListBankCard.get(position);
					showDeleteBankDialog(mContext, mBankCard);
				}
			});
			return view;
		}
	}

	private void showDeleteBankDialog(Context context,
			final BankCard bankCard) {
		final View dlgContent = LayoutInflater.from(context).inflate(
				R.layout.pop_delete_bankcard, null);
		DialogManage dManage = new DialogManage();
		mBankDialog = dManage.createCustomDialog(context, dlgContent);

		// Copies the dialog window's current attributes and sets both width and height to fill the
		// parent before applying them.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mBankDialog.getWindow().getAttributes());
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;

		mBankDialog.getWindow().setAttributes(lp);

		Button btnOk = (Button) dlgContent.findViewById(R.id.btn_dialog_confirm);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before validation, so a bad password shows its toast
				// with the dialog already closed; the content view can still be read.
				mBankDialog.dismiss();
				confirmDeleteBankCard(dlgContent);
			}
		});
		Button btnReturn = (Button) dlgContent
				.findViewById(R.id.btn_dialog_cancel);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBankDialog.dismiss();
			}
		});

		TextView tvInfo = (TextView) dlgContent
				.findViewById(R.id.tv_bank_info);
		String strEndNumber = getResources().getString(
				R.string.account_phone_end)
				+ bankCard.getCardNumber();
		// Builds the text from the bank name and the card number prefixed by account_phone_end,
		// then parses it as HTML.
		String strBankInfo = getResources().getString(
				R.string.bank_confirm_delete_bank_one,
				bankCard.getBank().getName(), strEndNumber);
		tvInfo.setText(Html.fromHtml(strBankInfo));
		
		RelativeLayout rlForgetPwd = (RelativeLayout) dlgContent
				.findViewById(R.id.rl_bank_forget_pwd);
		// Opens the password-recovery screen and leaves the dialog open.
		rlForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentPwd = new Intent(MyBankCardActivity.this,
						FindTradePassword2Activity.class);
				startActivity(intentPwd);
			}
		});
		mBankDialog.show();
	}
	
	/**
	 * Trims the input. Empty input gives the input_trade_pwd toast, and any length other than 6
	 * (e.g. "12345") gives sub_input_pwd_6. Exactly six characters, such as "123456", start task
	 * 10270.
	 */
	private void confirmDeleteBankCard(View view) {
		EditText etPwd = (EditText) view.findViewById(R.id.et_bank_pwd);
		strPwd = etPwd.getText().toString().trim();
		if (AndroidUtils.isTextEmpty(strPwd)) {
			Commom.pubUpToastTip(R.string.input_trade_pwd, this);
		} else if (6 != strPwd.length()) {
			Commom.pubUpToastTip(R.string.sub_input_pwd_6, this);
		} else {
			doConnection(10270);
		}
	}

	private class ListViewItem {
		private Button btnDeleteBank;
		private ImageView ivDelete;
		private ImageView ivLog;
		private TextView tvName;
		private TextView tvNum;
		private TextView tvUserName;
		private ImageView ivYi,ivLian;
		private TextView tvBankYi,tvBankLian,tvBankInfo;
	}
}
