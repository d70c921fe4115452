/*
 * Investment income calculator screen: it loads the full product list, picks the entry matching
 * the product passed in the launching intent, and shows that entry's minimum amount, rate and
 * term. Editing the amount, choosing another product or choosing a reinvestment count recomputes
 * the projected total in getResult. Products whose type code exceeds 20 compound: each term's day
 * count comes from getTime, which walks calendar months from a cursor in currentYear and
 * currentMonth and moves it forward, so getResult resets the cursor from the start date before
 * every calculation. Other products use simple interest over the product's own day count.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewClickListener;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ArithUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 收益计算器
 *
 */
public class IncomeCalculatorActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Clicking the product name opens the product picker; the injection in initUI wires this view
	 * to onClick.
	 */
	@ViewClickListener(R.id.tv_product)
	private TextView mTvName;
	@ViewInject(R.id.et_money)
	private EditText mEtMoney;
	@ViewInject(R.id.tv_yly)
	private TextView mTvYly;
	/**
	 * Tapping the reinvestment label opens the reinvestment-count picker through onClick.
	 */
	@ViewClickListener(R.id.tv_futou)
	private TextView mTvFutou;
	@ViewInject(R.id.tv_month)
	private TextView mTvMonth;
	/**
	 * Row holding the reinvestment choice; shown only for compounding products.
	 */
	@ViewInject(R.id.rl_futou)
	private RelativeLayout mRlFufou;
	@ViewInject(R.id.tv_result)
	private TextView mTvResult;

	private ProductManage mProductManage;
	private Product mProduct;

	/**
	 * names, products and nIndex work together: names[i] labels products[i], and nIndex is the
	 * selected position, -1 until a name match is found.
	 */
	private String[] names;
	private int[] nNums;
	private Product[] products;
	private int nIndex = -1;

	private int nMonth;
	private int nNum;
	private double nRate;

	private AlertDialog.Builder mDialog;

	private boolean isFirst = true;

	private String[] futouEx;
	private String mName;

	/**
	 * Calendar cursor shared by getResult and getTime: getResult sets it from the product start
	 * date, and each getTime call moves it past the months it counted.
	 */
	private int currentYear;
	private int currentMonth;
	private Integer currentDay;

	/**
	 * isFuli selects compound interest; nBeginMoney is the minimum amount used by the input
	 * checks.
	 */
	private boolean isFuli;
	private int nBeginMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first so that mProduct holds the intent product before the list
		// arrives and is matched by name.
		initData();
		initUI();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mProduct = (Product) intent.getSerializableExtra("product");
		}
	}

	@Override
	protected void initUI() {
		mProductManage = new ProductManage(this);
		doConnection(0);

		View view = LayoutInflater.from(this).inflate(R.layout.a_con_tmp, null);

		setContentView(view);

		setCommonTitle(R.string.product_income_machine);

		// Injection must run on the inflated view before addTextChangedListener, which needs
		// mEtMoney assigned.
		ViewInjectUtils.injectViews(IncomeCalculatorActivity.class, this, view);

		ViewInjectUtils.injectViewsWithClickListener(
				IncomeCalculatorActivity.class, this, view, this);

		mEtMoney.addTextChangedListener(textChang);

	}

	/**
	 * 加载数据
	 * 
	 * @param product
	 */
	private void loadData(Product product) {
		if (product != null) {
			// nBeginMoney is set before the amount text, so the watcher fired by setText checks
			// against the new minimum and does not warn about the prefilled amount.
			nBeginMoney = Integer.parseInt(product.getBeginMoneyNew());
			mTvName.setText(product.getName());
			// Setting the text fires the watcher, which calls getResult before the rate and term
			// are updated; the getResult call at the end recomputes with all fields current.
			mEtMoney.setText(product.getBeginMoneyNew());
			String investTime = product.getInvestTime();
			if (!AndroidUtils.isTextEmpty(investTime)) {
				// A term containing 年 is in years, so its digits are multiplied by 12 (2年 gives
				// 24); with 月 the digits are months; otherwise the whole string must be a plain
				// month count.
				if (investTime.contains("年")) {
					nMonth = (Integer.valueOf(CharSequenceFormatUtils.getNumbers(investTime))) * 12;
				}else if(investTime.contains("月")){
					nMonth = Integer.valueOf(CharSequenceFormatUtils.getNumbers(investTime));
				}else {
					nMonth = Integer.valueOf(investTime);
				}
				
			}
			String strRate = product.getHopeRate();
			// Strips the percent sign so getResult can parse the rate; for example, 8.5% shows as
			// 8.5.
			if (!AndroidUtils.isTextEmpty(strRate) && strRate.contains("%")) {
				strRate = strRate.replace("%", "");
			}
			mTvYly.setText(strRate);
			mTvMonth.setText(String.valueOf(nMonth));
			Editable etext = mEtMoney.getText();
			// Puts the cursor after the prefilled amount.
			Selection.setSelection(etext, etext.length());
			isFuli = ((product.getpType() > 20) ? true : false);
		} 
		
		// A compounding product resets the choice to no reinvestment (nNum 0) and rebuilds the
		// labels for its own reinvestment count.
		if (isFuli) {
			isFirst = true;
			setFutouQishu(product);
			mRlFufou.setVisibility(View.VISIBLE);
			mTvFutou.setText(getResources().getString(R.string.bufutou));
			nNum = 0;
		} else {
			mRlFufou.setVisibility(View.GONE);
		}
		getResult();
	}

	// 数据请求
	@Override
	public Result doFetchData(Object obj) throws Exception {
		return mProductManage.getAllProductList();
	};

	// 数据处理
	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		products = (Product[]) result.getData();
		getProductNameArray();
	}

	/**
	 * 产品展示列表
	 * 
	 */
	private void getProductNameArray() {
		if (products != null && products.length > 0) {
			names = new String[products.length];
			for (int i = 0; i < products.length; i++) {
				names[i] = products[i].getName();
				// A product matches when the intent product's name contains the list entry's name;
				// if several match, the last index wins.
				if (mProduct.getName().contains(products[i].getName())) {
					nIndex = i;
				}
			}
			ILog.x("nIndex=" + nIndex);
			if (nIndex >= 0) {
				mProduct = products[nIndex];
				loadData(mProduct);
			}
		}
	}

	/**
	 * 设置复投的期数
	 * 
	 * @param product
	 */
	private void setFutouQishu(Product product) {
		// Index 0 means no reinvestment and index i labels i reinvestments, so a count of 3 gives
		// 4 entries and the chosen index becomes nNum directly.
		int lenght = product.getCount() + 1;
		futouEx = new String[lenght];
		for (int i = 0; i < lenght; i++) {
			if (i == 0) {
				futouEx[0] = getResources().getString(R.string.bufutou);
			} else {
				futouEx[i] = getResources().getString(R.string.futouxqi, i);

			}
			ILog.x("foutouEx = " + futouEx);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_product:
				pubUpVoucherList(names, nIndex, 1);
			break;

		case R.id.tv_futou:
				pubUpVoucherList(futouEx, nNum, 2);
			break;

		default:
			break;
		}
	}

	private TextWatcher textChang = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Recalculates on every keystroke; this runs before afterTextChanged shows any range
			// warning.
			getResult();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String strMoney = mEtMoney.getText().toString().trim();
			if (!AndroidUtils.isTextEmpty(strMoney)) {
				// The amount is only checked, not corrected: a value below the product minimum or
				// above 9,999,999 shows a toast, and empty input shows the minimum warning.
				int currentMoney = Integer.parseInt(strMoney);
				int maxMoney = 9999999;
				if (currentMoney < nBeginMoney) {
					Commom.pubUpToastTip("投资金额不能小于" + nBeginMoney + "元", IncomeCalculatorActivity.this);
				} else if (currentMoney > maxMoney) {
					Commom.pubUpToastTip("投资金额不能大于" + maxMoney + "元", IncomeCalculatorActivity.this);
				} 
			} else {
				Commom.pubUpToastTip("投资金额不能小于" + nBeginMoney + "元", IncomeCalculatorActivity.this);
			}

		}
	};

	/***
	 * 计算结果
	 */
	private void getResult() {
		String strMoney = mEtMoney.getText().toString().trim();
		String strRate = mTvYly.getText().toString().trim();
		// An empty amount or rate shows 0 instead of being parsed.
		if (AndroidUtils.isTextEmpty(strMoney)
				|| AndroidUtils.isTextEmpty(strRate)) {
			mTvResult.setText("0");
		} else {
			double dMoney = Double.parseDouble(strMoney);
			// Day count for simple interest; in compound mode getTime replaces it for each term.
			int day = mProduct.getInvestTimeDay();

			double dRate = Double.parseDouble(strRate) / 100;

			// The start date is read as yyyyMMdd. The cursor is reset here on every call because
			// getTime advanced it during the previous calculation.
			currentYear = Integer.valueOf(mProduct.getSyts().substring(0, 4));// 获取源数据起息年份
			currentMonth = Integer.valueOf(mProduct.getSyts().substring(4, 6));// 获取源数据起息月份
			currentDay = Integer.valueOf(mProduct.getSyts().substring(6, 8));// 获取源数据起息月份的日期
			ILog.x("year=" + currentYear + "  month =" + currentMonth);
			int x = 0;
			String strResult;
			if (!AndroidUtils.isTextEmpty(mProduct.getInvestTime())) {
				// The months per term are the value loadData already parsed from investTime,
				// including any year or month unit.
				x = nMonth;
			}
			// Compounding runs nNum+1 terms, each adding interest on the running total for that
			// term's actual days, rounded to 3 places. For example, 10000 at 7.3% over 30 days
			// adds 60, and the next term earns on 10060.
			if (isFuli) {
				for (int i = 0; i <= nNum; i++) {
					day = getTime(x);// 设置惜份
					ILog.x("day = " + day);
					dMoney = dMoney + ArithUtils.round(dMoney * day * dRate / 365, 3);
					ILog.x("dMoney=" + dMoney + "dDay=" + day
							+ "dRate=" + dRate + "nNum=" + nNum);
				}
				strResult = Commom.decimalDoubleValue(dMoney);
			} else {
				// Simple interest is principal plus interest over day days on a 365-day year:
				// 10000 at 7.3% for 30 days gives 10060.
				strResult = Commom
						.decimalDoubleValue(dMoney + day * dMoney * dRate / 365);
			}
			ILog.x("dMoney=" + dMoney + "dDay=" + day
					+ "dRate=" + dRate + "strResult=" + strResult);
			mTvResult.setText(strResult + "元");
		}
	}

	/**
	 * 弹出列表视图
	 * 
	 * @param strs
	 * @param index
	 * @param type
	 */
	private void pubUpVoucherList(final String[] strs, int index, final int type) {
		ILog.m("pubUpVoucherList");
		if (strs != null && strs.length > 0) {
			// A new builder is made on each call so the items and listener reflect the current
			// array and type.
			mDialog = new AlertDialog.Builder(this);
			mDialog.setSingleChoiceItems(strs, index,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int index) {
							// type 1 switches product and reloads every field; type 2 only changes
							// the reinvestment count and recomputes.
							if (type == 1) {
								nIndex = index;
								mProduct = products[nIndex];
								loadData(mProduct);
							} else {
								nNum = index;
								mTvFutou.setText(futouEx[nNum]);
								getResult();
							}

							dialog.dismiss();
						}
					});
			// The dialog is not shown while the activity is finishing.
			if (!isFinishing()) {
				mDialog.show();
			}
		}

	}

	/**
	 * 计算从起息日到到期的天数
	 * 
	 * @param n
	 * @return result
	 */
	private int getTime(int n) {
		int result = 0;
		int mYear = 0;
		int mMonth = 0;
		// This sums the lengths of n consecutive months, starting at currentMonth. It wraps past
		// December into the following years.
		for (int i = 0; i < n; i++) {
			// Example: with currentMonth 11 and n 3, the loop visits months 11 and 12, then 13
			// maps to month 1 of the next year, since (13-1)/12 = 1 and (13-1)%12+1 = 1; in a
			// non-leap year that sums 30+31+31 = 92.
			if (currentMonth + i > 12) {
				mYear = currentYear + (currentMonth + i - 1) / 12;
				mMonth = (currentMonth + i - 1) % 12 + 1;
			} else {
				mYear = currentYear;
				mMonth = currentMonth + i;
			}

			result += getDay(mYear, mMonth);
			ILog.x("mYear =" + mYear + " mMonth=" + mMonth + " result=" + result);
		}
		// Moves the cursor to the month after the last one counted so the next term starts there;
		// a value of 13 is wrapped into January by the test above on the next call.
		currentMonth = mMonth + 1;
		currentYear = mYear;
		ILog.x("result=" + result);
		return result;
	}

	/**
	 * 判断月底天数
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return isAddMonth
	 */
	private int handleMonthEnd(int year, int month, int day) {
		// Returns month+1 when day is that month's last day (28 or 29 for February, by the leap
		// rule); otherwise it returns month unchanged and clears isFirst.
		int isAddMonth = month;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			if (day == 31) {
				isAddMonth = month + 1;
				return isAddMonth;
			}
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			if (day == 30) {
				isAddMonth = month + 1;
				return isAddMonth;
			}
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				if (day == 29) {
					isAddMonth = month + 1;
					return isAddMonth;
				}
			} else {
				if (day == 28) {
					isAddMonth = month + 1;
					return isAddMonth;
				}
			}
		}
		isFirst = false;
		return isAddMonth;
	}

	/***
	 * 处理月份跨年
	 * 
	 * @param month
	 */
	private void isAddYear(int month) {
		// Moves a month past the year end into currentMonth and adds one to currentYear; a month
		// of exactly 12 also rolls into January of the next year.
		if (month > 12) {
			currentMonth = month - 12;
			currentYear = currentYear + 1;
		} else if (month == 12) {
			currentMonth = 1;
			currentYear = currentYear + 1;
		}
	}

	/**
	 * 计算一个月的天数
	 * 
	 * @param year
	 * @param month
	 * @return day
	 */
	private int getDay(int year, int month) {
		int day = 0;
		// Leap years are those divisible by 4 and not by 100, or divisible by 400, so a year
		// divisible by 100 but not by 400 gets 28 days in February.
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			day = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			day = 30;
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				day = 29;
			} else {
				day = 28;
			}
		}
		return day;
	}
}
