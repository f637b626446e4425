/*
 * Lets a signed-in user change their password. tvSave is enabled once both the current and new
 * password lengths fall within the configured range. login() RSA-encrypts both values and sends
 * them through RestPswDate, whose outcome arrives in RestPswDataCallback. On success the returned
 * user data is saved, then the user is signed out and sent to the login screen; on failure the
 * server's error description or a default message is shown.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.RestPswDate;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.utils.Log;
import com.utils.RSAUtils;

import org.json.JSONObject;

/**
 * 重置密码界面
 */
public class RestPswActivity extends BaseEditUserInfoActivity implements
		TextWatcher {

	/**
	 * 当前密码输入框
	 */
	protected EditText currentpsw;

	/**
	 * 新密码
	 */
	protected EditText password;

	/**
	 * 提交按钮
	 */
	protected EffButton submitbtn;

	protected View pswgap;
	protected View validataegap;

	RestPswDate restPswDate;
	RestPswDataCallback restPswDataCallback;
	SimpleDialog progressDialog;
	private TextView tvSave;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_resetpsw;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化视图
	 */
	protected void initView() {
		setTitle(R.string.resetpsw);
		// The title bar is hidden; tvSave from the layout acts as the submit control.
		mTitileBar.setVisibility(View.GONE);
		progressDialog = new SimpleDialog(this);
		restPswDataCallback = new RestPswDataCallback();
		restPswDate = new RestPswDate(restPswDataCallback);
		currentpsw = (EditText) Utility.findViewById(mRootView,
				R.id.currentpsw);
		password = (EditText) Utility.findViewById(mRootView,
				R.id.password);
		pswgap = findViewById(R.id.pswgap);
		validataegap = Utility.findViewById(mRootView, R.id.validataegap);

		//申请重置密码回调
		restPswDataCallback = new RestPswDataCallback();
		//重置密码
		restPswDate = new RestPswDate(restPswDataCallback);

		/*
		为分隔线适配主题色
		 */
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
		Utility.setViewBackGroundColor(color, pswgap, validataegap);

		password.addTextChangedListener(new TextWatcherImpl());
		// Edits to either password run afterTextChanged, which checks both.
		password.addTextChangedListener(this);
		currentpsw.addTextChangedListener(this);
		tvSave = (TextView) findViewById(R.id.tv_save);

		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

	}


	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int minpsw = getResources().getInteger(R.integer.min_password_len);
		int maxpsw = getResources().getInteger(R.integer.max_password_len);
		// Both lengths must lie in [min_password_len, max_password_len], inclusive; for example,
		// with 6 and 16, a current password of 8 characters and a new one of 5 disables the
		// button.
		if ((password.getText().length() >= minpsw && password.getText().length() <= maxpsw)
				&& (currentpsw.getText().length() >= minpsw && currentpsw.getText().length() <= maxpsw)
				) {
			tvSave.setEnabled(true);
		} else {
			tvSave.setEnabled(false);
		}
	}

	/**
	 * 提交重置密码
	 */
	protected void login() {
		// Stays unclickable until success or fault sets it clickable again.
		tvSave.setClickable(false);
		progressDialog.updateText(R.string.resetpsw);
		progressDialog.show();
		UserInfo userInfo = UserInfo.getUserInfo(this);
		Log.i("msg", "sdasdsadsa =++     " + userInfo.getUserid());

		String currentPswText = currentpsw.getText().toString();
		String newPswText = password.getText().toString();
		try {
			currentPswText = RSAUtils.encrypt(currentPswText, getResources().getString(R.string.rsa_public_key));
			newPswText = RSAUtils.encrypt(newPswText, getResources().getString(R.string.rsa_public_key));
		} catch (Exception e) {
			e.printStackTrace();
		}

		restPswDate.restpsw(userInfo.getUserid(), "put", currentPswText,
				userInfo.getToken(), newPswText, newPswText, this);

	}

	/**
	 * 重置密码提交回调
	 */
	class RestPswDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver result) {
			progressDialog.dismiss();
			Log.i("msg", "=================================");
			Log.i("msg", result.message);
			tvSave.setClickable(true);
			// Success is decided here from whether the raw response has a data object, overwriting
			// result.state.
			JSONObject data = result.orginData.optJSONObject("data");
			result.state = data != null;
			if (result.state) {
				// The description object holds the user fields; tokens are stored before the
				// profile is saved.
				JSONObject description = data.optJSONObject("description");
				UserInfo.putRongYunToken(data, description);
				UserInfo.putYouZanToken(data, description);

				UserInfo.saveUserInfo(description,
						RestPswActivity.this);

				Utility.showToast(RestPswActivity.this,
						R.string.modify_success);
				// After saving, intoLogin clears the login, shows the re-login notice and opens
				// the login screen.
				RestPswActivity.this.setResult(RESULT_OK);
				RestPswActivity.this.finish();
				intoLogin();
				return;
			}


			// The error object's description replaces the default modify_faield text when present.
			JSONObject errorJson = result.orginData.optJSONObject("error");
			String error = getString(R.string.modify_faield);
			if (errorJson != null) {
				error = errorJson.optString("description", error);
			}


			Utility.showToast(RestPswActivity.this, error);
		}

		@Override
		public void fault(Object data) {
			// Any transport failure restores the button and shows the generic failure message.
			tvSave.setClickable(true);
			progressDialog.dismiss();
			Utility.showToast(RestPswActivity.this, R.string.modify_faield);
		}

	}

	protected void intoLogin() {
		// Clears the stored login so the user has to sign in again with the new password.
		UserInfo.loginOut(this);
		ToastUtil.show(this, R.string.update_userinfo_relogin);
		LoginUtils.invokeLogin(this);
		finish();
	}
}
