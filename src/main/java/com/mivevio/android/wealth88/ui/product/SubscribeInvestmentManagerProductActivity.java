/*
 * Books a specific product through an investment manager. initData reads the product kind from the
 * "subscribeProductType" extra and stores the "product" extra in the field for that kind: 1 and 2
 * go to Product, 3 to SunPrivatePlacement, 4 to Placement, 7 to Insurance, 8 and 9 to Trust.
 * initUI then fills the title, unit and minimum amount from that field. For a logged-in user, task
 * INVESTMENT_MANAGER loads the manager and doProcessData shows the manager panel. Task
 * SUBSCRIBE_INVESTMENT_MANAGER_PRODUCT, started by the button once checkInput passes, sends the
 * subscription and opens a success screen chosen by kind. Every switch on subscribeType lists the
 * same kinds, because only the current kind's field is set.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.MyApplication;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.SunPrivatePlacement;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.market.InsuranceFinancingSuccActivity;
import com.mivevio.android.wealth88.ui.market.PlacementSuccActivity;
import com.mivevio.android.wealth88.ui.market.SunPrivatePlacementSuccActivity;
import com.mivevio.android.wealth88.ui.market.TrustSuccActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 预约理财经理的产品
 */
public class SubscribeInvestmentManagerProductActivity extends BaseActivity {

	private ProductManage mProductManage;
	/*** 认购的信托 */
	private Trust trust;
	/*** 认购的保险 */
	private Insurance insurance;
	/*** 认购的阳光私募 */
	private SunPrivatePlacement sun;
	/*** 认购的定向增发 */
	private Placement placement;
	/*** 认购的私募产品 */
	private Product mProduct;
	/*** 认购的产品类型 */
	private int subscribeType;
	/*** 投资经理 */
	private InvestmentManager mInvestManager;
	/**
	 * Holds the person's name, or a company name for a placement whose subscribe type is 2. For
	 * that case initUI swaps the hint and checkInput swaps the empty-field message.
	 */
	private EditText mNameEditText;
	private EditText mContactEditText;
	/***输入的资金 */
	private EditText mMoneyEditText;
	/***认购的产品的认购单位 */
	private TextView mUnitTextView;
	/*** 查询理财经理的任务 */
	private static final int INVESTMENT_MANAGER = 1;
	/*** 预约理财经理的产品 */
	private static final int SUBSCRIBE_INVESTMENT_MANAGER_PRODUCT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_investment_manager_product);
		mProductManage = new ProductManage(this);
		// initData must run first, because initUI reads the product field that subscribeType
		// selects.
		initData();
		initUI();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result r = (Result) obj;
		switch (r.getType()) {
		// Loads the manager for the logged-in user; this task is started only from
		// onLoginAutoFill.
		case INVESTMENT_MANAGER:
			r = mProductManage.getMyOrderManager();
			break;

		case SUBSCRIBE_INVESTMENT_MANAGER_PRODUCT:
			// checkInput has already parsed this same text as an int before the button starts this
			// task.
			int money = Integer.parseInt(mMoneyEditText.getText().toString());
			String name = mNameEditText.getText().toString();
			String contact = mContactEditText.getText().toString();
			String productId = "";
			String productName = "";
			String productRate = "";
			String investDeadLine = "";
			String unit = "";
			String investManagerId = "";
			// The manager is null when the user is not logged in or the INVESTMENT_MANAGER task
			// has not returned yet. In that case the manager id is sent as an empty string.
			if (mInvestManager != null) {
				investManagerId = String.valueOf(mInvestManager.getId());
			}
			// The kind sent is the screen's kind, except for placements: case 4 replaces it with
			// the placement's own subscribe type.
			int pType = subscribeType;

			// Values a kind does not set are sent as empty strings. For example, kind 7 sends no
			// rate, and kinds 1 and 2 send no unit or deadline. A kind outside the listed cases
			// also sends an empty product id and name.
			switch (subscribeType) {
			case 1:
			case 2:// 私募基金
				productId = mProduct.getId();
				productName = mProduct.getName();
				productRate = mProduct.getHopeRate();

				break;
			case 3:// 阳光私募
				productId = String.valueOf(sun.getId());
				productName = sun.getName();
				productRate = sun.getRate();
				unit = sun.getUnit();
				break;
			case 4:
				productId = String.valueOf(placement.getId());
				productName = placement.getName();
				productRate = placement.getRate();
				unit = placement.getUnit();
				pType = placement.getSubscribeType();
				investDeadLine = placement.getInvestDeadline();
				break;
			case 7:
				productId = String.valueOf(insurance.getId());
				productName = insurance.getName();
				unit = insurance.getUnit();
				break;
			case 8:
			case 9:
				productId = String.valueOf(trust.getId());
				productName = trust.getName();
				productRate = trust.getRate();
				unit = trust.getUnit();
				break;
			}

			r = mProductManage.subscribeProduct(pType, productId,
					investManagerId, money, name, contact, productName,
					productRate, investDeadLine, unit);
			break;
		default:
			r = null;
			break;
		}
		return r;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result r = (Result) obj;
		switch (r.getType()) {
		case INVESTMENT_MANAGER:
			// Stored so that a later subscription sends this manager's id and the success screen
			// receives the manager.
			mInvestManager = (InvestmentManager) r.getData();
			handleInvestmentManager(mInvestManager);
			break;

		case SUBSCRIBE_INVESTMENT_MANAGER_PRODUCT:
			// Stays null for a kind outside the listed cases, so no screen opens and this activity
			// stays open.
			Intent intent = null;

			switch (subscribeType) {
			case 1:
			case 2:// 私募基金
				intent = new Intent(this,
						ManagerOrderProductSuccActivity.class);
				intent.putExtra("product", mProduct);
				break;
			case 3:// 阳光私募
				intent = new Intent(this,
						SunPrivatePlacementSuccActivity.class);
				intent.putExtra("product", sun);
				break;
			case 4:
				intent = new Intent(this, PlacementSuccActivity.class);
				intent.putExtra("product", placement);
				break;
			case 7:
				intent = new Intent(this,
						InsuranceFinancingSuccActivity.class);
				intent.putExtra("product", insurance);
				break;
			case 8:
			case 9:
				intent = new Intent(this, TrustSuccActivity.class);
				intent.putExtra("product", trust);
				break;
			}
			if (intent != null) {
				// Every success screen receives the manager, which is null if it was never loaded.
				intent.putExtra("investManager", mInvestManager);
				startActivity(intent);
				finish();
			}
			break;
		}

	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subscribeButton:
			if (checkInput()) {
				showLoading();
				doConnection(SUBSCRIBE_INVESTMENT_MANAGER_PRODUCT);
			}
			break;
		}
	}

	/**
	 * 加载投资经理信息
	 * 
	 * @param mInvestmentManager
	 */
	private void handleInvestmentManager(InvestmentManager mInvestmentManager) {
		// A null manager leaves the panel untouched.
		if (mInvestmentManager != null) {
			EditText mInvestManagerNameEditText = (EditText) findViewById(R.id.investmentNametEditText);
			mInvestManagerNameEditText.setText(mInvestmentManager.getName());

			// The same default head icon is used for all three image states the loader accepts.
			IImageLoader mImageLoder = ImageBase.getInstance(this)
					.createImageLoader(R.drawable.default_head_icon,
							R.drawable.default_head_icon,
							R.drawable.default_head_icon, null);
			ImageView mImageView = (ImageView) findViewById(R.id.imageview);
			mImageLoder.showImageView(mInvestmentManager.getIconUrl(),
					mImageView, true);

			TextView mDeptTextView = (TextView) findViewById(R.id.deptTextView);
			mDeptTextView.setText(getString(R.string.department_prefix)
					+ mInvestmentManager.getDepartment());

			TextView mAreaTextView = (TextView) findViewById(R.id.areaTextView);
			mAreaTextView.setText(getString(R.string.region_prefix)
					+ mInvestmentManager.getArea());

			TextView mIntroTextView = (TextView) findViewById(R.id.introTextView);
			mIntroTextView.setText(mInvestmentManager.getIntro());
			// The panel becomes visible only after a non-null manager has filled it.
			findViewById(R.id.investmentManagerLayout).setVisibility(
					View.VISIBLE);
		}
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is missing, and 0 matches no case in this switch or
			// any other.
			subscribeType = bundle.getInt("subscribeProductType");
			ILog.e("subscribeType", "---subscribeType=" + subscribeType);
			switch (subscribeType) {
			case 1:
			case 2:// 私募基金
				// Kinds 1 and 2 arrive as a Serializable Product; all other kinds arrive as
				// Parcelables.
				mProduct = (Product) getIntent().getSerializableExtra("product");
				break;
			case 3:// 阳光私募
				sun = bundle.getParcelable("product");
				break;
			case 4:
				placement = bundle.getParcelable("product");
				break;
			case 7:
				insurance = bundle.getParcelable("product");
				break;
			case 8:
			case 9:
				trust = bundle.getParcelable("product");
				break;
			}
		}
	}

	/**
	 * Validates in this order: name, contact present, phone format, amount present, amount parses
	 * as an int, amount at least the product's minimum. Only the first failure is toasted.
	 * Example: with a minimum of 100, input 50 shows the minimum message and returns false. Input
	 * "abc", or a number beyond int range, throws NumberFormatException and shows the format
	 * error.
	 */
	private boolean checkInput() {
		boolean isPass = false;
		if (TextUtils.isEmpty(mNameEditText.getText())) {
			switch (subscribeType) {
			// For a placement with subscribe type 2, the company-name message is shown and break
			// leaves the switch. Otherwise control falls through to the default name message.
			case 4:
				if (placement.getSubscribeType() == 2) {
					Toast.makeText(this, R.string.please_input_company_name,
							Toast.LENGTH_SHORT).show();
					break;
				}
			default:
				Toast.makeText(this, R.string.please_input_your_name,
						Toast.LENGTH_SHORT).show();
			}
		} else if (TextUtils.isEmpty(mContactEditText.getText())) {
			Toast.makeText(this, R.string.please_input_your_contact,
					Toast.LENGTH_SHORT).show();
		} else {
			String contact = mContactEditText.getText().toString();
			if (!Commom.checkPhoneNumber(contact)) {
				Toast.makeText(this, R.string.reg_phone_malformed,
						Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(mMoneyEditText.getText())) {
					Toast.makeText(this,
							R.string.please_input_subscribe_money,
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						int money = Integer.parseInt(mMoneyEditText.getText()
								.toString());
						// A kind outside the listed cases has no minimum check and passes.
						switch (subscribeType) {
						case 1:
						case 2:// 私募基金
							if (mProduct.getBeginMoney() > money) {
								Toast.makeText(
										this,
										getString(
												R.string.input_money_greater,
												mProduct.getBeginMoney()),
										Toast.LENGTH_SHORT).show();
								// isPass is still false here, so this returns false.
								return isPass;
							}
							break;
						case 3:// 阳光私募
							if (sun.getStartMoney() > money) {
								Toast.makeText(
										this,
										getString(
												R.string.input_money_greater,
												sun.getStartMoney()),
										Toast.LENGTH_SHORT).show();
								return isPass;
							}
							break;
						case 4:
							if (placement.getStartMoney() > money) {
								Toast.makeText(
										this,
										getString(
												R.string.input_money_greater,
												placement.getStartMoney()),
										Toast.LENGTH_SHORT).show();
								return isPass;
							}
							break;
						case 7:
							if (insurance.getStartMoney() > money) {
								Toast.makeText(
										this,
										getString(
												R.string.input_money_greater,
												insurance.getStartMoney()),
										Toast.LENGTH_SHORT).show();
								return isPass;
							}
							break;
						case 8:
						case 9:
							if (trust.getStartMoney() > money) {
								Toast.makeText(
										this,
										getString(
												R.string.input_money_greater,
												trust.getStartMoney()),
										Toast.LENGTH_SHORT).show();
								return isPass;
							}
							break;
						}

						isPass = true;
					} catch (NumberFormatException e) {
						Toast.makeText(this, R.string.input_money_format_error,
								Toast.LENGTH_SHORT).show();
					}

				}
			}

		}
		return isPass;
	}

	@Override
	protected void initUI() {
		// Found before the switch because case 4 may change its hint.
		mNameEditText = (EditText) findViewById(R.id.nameEditText);
		String productName = "";
		String unit = "";
		// Stays 0, with the title and unit left blank, for a kind outside the listed cases.
		int beginMoney = 0;
		switch (subscribeType) {
		case 1:
		case 2:// 私募基金
			productName = mProduct.getName();
			beginMoney = mProduct.getBeginMoney();
			break;
		case 3:// 阳光私募
			productName = sun.getName();
			unit = sun.getUnit();
			beginMoney = sun.getStartMoney();
			break;
		case 4:
			productName = placement.getName();
			unit = placement.getUnit();
			beginMoney = placement.getStartMoney();
			if (placement.getSubscribeType() == 2) {
				mNameEditText.setHint(R.string.company_name);
			}
			break;
		case 7:
			productName = insurance.getName();
			unit = insurance.getUnit();
			beginMoney = insurance.getStartMoney();
			break;
		case 8:
		case 9:
			productName = trust.getName();
			unit = trust.getUnit();
			beginMoney = trust.getStartMoney();
			break;
		}
		// The title is the product name followed by the subscribe string.
		setCommonTitle(productName + getString(R.string.subscribe));
		mContactEditText = (EditText) findViewById(R.id.contactEditText);
		mMoneyEditText = (EditText) findViewById(R.id.moneyEditText);
		// The minimum is shown as the starting amount, e.g. "100" for a minimum of 100.
		mMoneyEditText.setText(String.valueOf(beginMoney));
		mMoneyEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focusing the field clears it, pre-filled minimum included, so the user
						// must type an amount. If the field is left empty, checkInput reports the
						// amount as missing.
						if (hasFocus) {
							mMoneyEditText.setText("");
						}
					}
				});

		Button mSubscribeButton = (Button) findViewById(R.id.subscribeButton);
		mSubscribeButton.setOnClickListener(this);

		mUnitTextView = (TextView) findViewById(R.id.unitTextView);
		mUnitTextView.setText(unit);

		// Runs last, after every field it writes to has been found.
		onLoginAutoFill();
	}

	/**
	 * 登录后，查询理财经理；如果用户有实名，则使用实名自动填写，并自动填写手机号
	 */
	private void onLoginAutoFill() {
		if (UserManage.isLogin()) {
			// The manager lookup starts only for logged-in users, and its result is handled in
			// doProcessData.
			doConnection(INVESTMENT_MANAGER);
			MyApplication mApp = (MyApplication) getApplication();
			User u = mApp.getUser_2();
			if (u != null) {
				String name = u.getRealName();
				// Skips an empty real name and the literal text "null".
				if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
					mNameEditText.setText(name);
				}
				mContactEditText.setText(u.getPhoneNew());
			}
		}
	}
}
