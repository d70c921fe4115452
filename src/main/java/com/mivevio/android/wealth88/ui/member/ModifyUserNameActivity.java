/*
 * Lets a signed-in user change their user name. onCreate reads the current name (userName) and a
 * suggested value (modifyUserName) from the extras and builds a form with clear and submit
 * buttons. modifyUserName checks the text locally and calls doConnection(2003); doFetchData
 * matches type 2003 and calls UserManage.modifyUserName, and doProcessData, on that type, updates
 * the stored name, returns result code 1 and finishes.
 */
package com.mivevio.android.wealth88.ui.member;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DBUtils;

public class ModifyUserNameActivity extends BaseActivity {

	private EditText mUserNameEditText;
	private User user;
	private UserManage userManager;
	private String oldUserName;
	private String modifyUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_username);
		userManager = new UserManage(this);
		// initData must run first because initUI puts modifyUserName into the field.
		initData();
		initUI();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			oldUserName = bundle.getString("userName");
			modifyUserName = bundle.getString("modifyUserName");
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.modify_username_title);
		final ImageView mDeleteButton = (ImageView) findViewById(R.id.deleteButton);
		mDeleteButton.setOnClickListener(this);
		mUserNameEditText = (EditText) findViewById(R.id.userNameEditText);
		mUserNameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any character, even a space, shows the delete icon; GONE also removes it from
				// the layout.
				if (s.length() > 0) {
					mDeleteButton.setVisibility(View.VISIBLE);
				} else {
					mDeleteButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mUserNameEditText.setText(modifyUserName);
		Button mSubmitButton = (Button) findViewById(R.id.submitButton);
		mSubmitButton.setOnClickListener(this);
	}

	/**
	 * 修改用户名
	 */
	private void modifyUserName() {
		// The text is not trimmed, so spaces count toward the 4–30 length and are passed to
		// verifyUserName; "abc" fails the length check and "abcd" passes it.
		String userName = mUserNameEditText.getText().toString();
		if (AndroidUtils.isTextEmpty(userName)) {
			Toast.makeText(this, R.string.user_not_null, Toast.LENGTH_SHORT)
					.show();
		} else if (!(userName.length() >= 4 && userName.length() <= 30)) {
			Toast.makeText(this, R.string.username_length_inconformity, Toast.LENGTH_SHORT).show();
		} else if (!Commom.verifyUserName(userName)) {
			Toast.makeText(this, R.string.username_support_char, Toast.LENGTH_SHORT).show();
		} else {
			user = new User();
			user.setUsername(userName);
			showLoading();
			doConnection(2003);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitButton:
			modifyUserName();
			break;
		case R.id.deleteButton:
			mUserNameEditText.setText("");
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		// Only type 2003 triggers a network call; any other Result is returned unchanged.
		switch (result.getType()) {
		case 2003:
			result = userManager.modifyUserName(user);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 2003:
			hideLoading();
			Toast.makeText(this, R.string.username_modify_success, Toast.LENGTH_SHORT)
					.show();
			updateSaveUserName();
			// Result code 1 tells the caller that the name changed; no data intent is attached.
			setResult(1, null);
			finish();
			break;
		}
	}

	/**
	 * The saved userName is replaced only when it still equals the old name, so a different stored
	 * account is left alone; DBUtils.modifyUserName is called in either case.
	 */
	private void updateSaveUserName() {
		String tempUserName = AndroidUtils.getSharedPreferencesString(this,
				"userName");
		if (!AndroidUtils.isTextEmpty(tempUserName)
				&& tempUserName.equals(oldUserName)) {
			AndroidUtils.writeSharedPreferencesString(this,
					"userName", user.getUsername());
		}
		DBUtils db = new DBUtils(this);
		db.modifyUserName(oldUserName, user.getUsername());
	}
	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
	}

}
