/*
 * Shows a sign-in screen that checks an account and password and signs in through
 * ISignInController. It also offers sign-in through social platforms via SocialLoginControl, which
 * either logs in directly or hands off to a mobile-bind flow. LoginCallBack and LoginStateImpl
 * both close the activity's progressDialog and toggle submitbtn, so these two views are shared
 * state. login() and getSocialUserInfoComplete set loginState's platform fields before each
 * controller call. Every call to finish() goes through the override, which syncs cached user info,
 * reports RESULT_OK with resultData, disposes the helpers and posts a sticky login event.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.pelrelia.app.user.controller.SignInController;
import com.pelrelia.app.user.interfaces.ISignInController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.pelrelia.nav2.ToolBarIconUtilsKt;
import com.pelrelia.sb.live.sdk.HqyLiveModule;
import com.pelrelia.sdk.model.sdk_activity.SDKUserTransfer;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.albumsh.InteractActivity;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.LoginStateReresh;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.login.BaseLoginCallback;
import com.ixnevex.model.login.BaseLoginStateResultImpl;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.OtherFunctionBean;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.ixnevex.umeng_social_sdk_res_lib.SocialLoginControl;
import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanmelor.event.LanmeLorNoteLogin;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseBackActivity4NoDetail implements
		TextWatcher, View.OnClickListener, SocialLoginControl.SocialLoginListener {

	/**
	 * 手机号输入框
	 */
	protected EditText phoneNum;

	/**
	 * 密码输入框
	 */
	protected EditText password;

	/**
	 * 提交按钮
	 */
	protected EffButton submitbtn;

	/**
	 * 忘记密码
	 */
	protected View forgetPsw;

	/**
	 * 第三方社会化登录：名称
	 */
	protected View socialLoginTitle;

	/**
	 * Looked up only in initView when at least one social platform is enabled; otherwise these
	 * stay null.
	 */
	protected View socialWeiXinLogin;
	protected View socialQQLogin;
	protected View socialSinaLogin;
	protected View socialLoginPlatform;

	protected View pswgap;
	protected View phoneNumgap;

	/**
	 * 登录回调
	 */
	LoginCallBack loginCallBack;


	/**
	 * 第三方社会化登录：微信，QQ，新浪微博
	 */
	SocialloginInvoker socialloginInvoker;

	/**
	 * Created in onCreate after initView, so initView must not call it; login() is reached only
	 * from a click, after setup.
	 */
	ISignInController loginController;
	SimpleDialog progressDialog;

	String openid;

	/**
	 * Shared by account and social sign-in, so each path overwrites isSocialLogin and platform
	 * before use; disposed in finish().
	 */
	LoginStateImpl loginState;

	ScrollView scrollView;
	View scrollContent;

	protected LoginDataInvoker loginDataInvoker;

	ImageView showPswView;
	ImageView mAccountImg;
	TextView mAccountTitle;
	// The data that finish() hands back with RESULT_OK: the sign-up result or the interaction intent.
	Intent resultData;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_signin;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before initView, which hands it to LoginDataInvoker and uses it for
		// validation notices in the submit click handler.
		loginCallBack = new LoginCallBack(this);
		initView();
		loginState = new LoginStateImpl(this);
		loginController = new SignInController();
		// Given the same loginCallBack, whose callDismiss and setClickEnable act on this screen's
		// dialog and submit button.
		socialloginInvoker = new SocialloginInvoker(loginCallBack);
		scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
		scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);
		//输入框获得焦点时延时滚动到内容底部
		View.OnFocusChangeListener focusChangedListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					// Heights are read 500 ms later, after the layout has had time to change; the
					// target is content height minus viewport height, i.e. the bottom. For
					// example, 1600 px of content in a 1000 px view scrolls to 600.
					scrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
						}
					}, 500);
				}
			}
		};
		phoneNum.setOnFocusChangeListener(focusChangedListener);
		password.setOnFocusChangeListener(focusChangedListener);

		// Repeats the scroll on a tap, because tapping a field that already has focus fires no
		// focus change.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
					}
				}, 500);


			}
		};

		phoneNum.setOnClickListener(onClickListener);
		password.setOnClickListener(onClickListener);


	}


	/**
	 * 初始化视图
	 */
	protected void initView() {
		setTitle(R.string.signin);
		SocialLoginControl.addSocialLoginListener(this);//添加第三方登录监听

		progressDialog = new SimpleDialog(this);
		progressDialog.setCancelable(true);
		mAccountImg = (ImageView) findViewById(R.id.account_img);
		mAccountTitle = (TextView) findViewById(R.id.account_title);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		submitbtn = (EffButton) findViewById(R.id.submitbtn);
		// For the tenant_kunming tenant, the field takes any text and the button starts enabled,
		// because afterTextChanged skips its 11-character rule for that tenant.
		if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_kunming))) {
			mAccountImg.setImageResource(R.drawable.account);
			mAccountTitle.setText(R.string.km_account);
			phoneNum.setInputType(InputType.TYPE_CLASS_TEXT);
			submitbtn.setEnabled(true);
		} else {
			// Other tenants start disabled until afterTextChanged sees an 11-character account and
			// a non-empty password.
			submitbtn.setEnabled(false);
		}

		mMoreText.setVisibility(View.VISIBLE);
		setMoreText(R.string.signup);
		password = (EditText) findViewById(R.id.password);
		showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
		phoneNumgap = findViewById(R.id.phoneNumgap);
		pswgap = findViewById(R.id.pswgap);
		forgetPsw = findViewById(R.id.forgetPsw);

		int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        /*适配主色*/
		Utility.setViewBackGroundColor(color, phoneNumgap, pswgap);
		// One drawable serves both normal and pressed states, and both are tinted with the
		// server's main color, so the button looks the same in each state.
		Drawable drawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        /*适配主色调*/
		submitbtn.normalDrawable = drawable;
		submitbtn.pressDrawable = drawable;
		submitbtn.updateEffDrawable();
		submitbtn.setTint(color, color);
			/*设置字体的样式为粗体*/
		TextPaint tp = submitbtn.getPaint();
        tp.setFakeBoldText(true);

		password.addTextChangedListener(new TextWatcherImpl());
		showPswView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the whole input type against TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so
				// the first tap always switches to visible; the next tap restores class text plus
				// password variation.
				if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPswView.setImageResource(R.drawable.psw_right_icon);
				} else {
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showPswView.setImageResource(R.drawable.show_psw_eye);
				}
				// Changing the input type can move the cursor, so it is put back at the end of the
				// text.
				password.setSelection(password.getText().length());

			}
		});

		submitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tenant_kunming tenant only requires both fields to be non-empty; other
				// tenants get the phone-number and length checks below.
				if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_kunming))) {
					if (TextUtils.isEmpty(phoneNum.getText())) {
						Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if (TextUtils.isEmpty(password.getText())) {
						Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					login();
				} else {
					// The account must pass Utility.isMobileNO; on failure a notice is shown with
					// a null message, and the callback decides the text.
					if (!Utility.isMobileNO(phoneNum.getText().toString())) {
						loginCallBack.showNoticePopupWindow(null);
						return;
					}
					// Passwords shorter than min_password_len are rejected before any request; for
					// example, with a minimum of 6, five characters show login_pass_error_notice.
					int minpsw = getResources().getInteger(R.integer.min_password_len);
					if (password.getText().length() < minpsw) {
						String error = getResources().getString(R.string.login_pass_error_notice);
						loginCallBack.showNoticePopupWindow(error);
						return;
					}
					login();
				}


			}
		});
		forgetPsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, FindPswActivity.class);
				startActivity(intent);

			}
		});
		loginDataInvoker = new LoginDataInvoker(loginCallBack);

		// The activity itself watches both fields, so editing either one re-runs the submit-button
		// check in afterTextChanged.
		phoneNum.addTextChangedListener(this);
		password.addTextChangedListener(this);

		socialLoginTitle = findViewById(R.id.socialLoginTitle);
		socialLoginPlatform = findViewById(R.id.socialLoginPlatform);

		/*
		初始化第三方登录：微信，QQ，新浪微博
		 */
		OtherFunctionBean otherFunction = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
		// Social sign-in is offered only when the server config has an other-function login
		// section.
		boolean isSocialLogin = otherFunction != null && otherFunction.getLogin() != null;
		boolean isWX = false;
		boolean isQQ = false;
		boolean isSina = false;
		if (isSocialLogin) {
			// Each platform counts as enabled when its flag is above zero; for example, wechat 1,
			// qq 0 and weibo 0 shows the title, the platform row and only the WEIXIN button.
			int wechat = otherFunction.getLogin().getWechat();
			int qq = otherFunction.getLogin().getQq();
			int weibo = otherFunction.getLogin().getWeibo();

			isQQ = qq > 0;

			isWX = wechat > 0;

			isSina = weibo > 0;

		}

		if (isSocialLogin && (isQQ || isSina || isWX)) {
			socialLoginTitle.setVisibility(View.VISIBLE);
			socialLoginPlatform.setVisibility(View.VISIBLE);
			socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
			socialWeiXinLogin.setVisibility(isWX ? View.VISIBLE : View.GONE);
			
			socialQQLogin = findViewById(R.id.socialQQLogin);
			socialQQLogin.setVisibility(isQQ ? View.VISIBLE : View.GONE);
			
			socialSinaLogin = findViewById(R.id.socialSinaLogin);
			socialSinaLogin.setVisibility(isSina ? View.VISIBLE : View.GONE);

			// All three buttons route to the activity's onClick, which dispatches on view id;
			// hidden buttons get the listener too but cannot be tapped.
			socialWeiXinLogin.setOnClickListener(this);
			socialQQLogin.setOnClickListener(this);
			socialSinaLogin.setOnClickListener(this);
		} else {
			socialLoginTitle.setVisibility(View.GONE);
			socialLoginPlatform.setVisibility(View.GONE);
		}


	}

	/**
	 * 登录
	 */
	protected void login() {
		// Blocks repeat submits while the request runs; the result callbacks restore it through
		// setClickEnable, as userExpired does.
		submitbtn.setClickable(false);

		progressDialog.updateText(R.string.islogin_wait);
		progressDialog.show();
		String platform = getResources().getString(R.string.platform_appfactory);
		// Clears the social flag, which an earlier social attempt may have left true on the shared
		// loginState.
		loginState.isSocialLogin = false;
		loginState.platform = platform;
		loginController.login(phoneNum.getText().toString(),
				platform,
				password.getText().toString(),
				null, null, loginState);

	}

	/**
	 * Runs on every call to finish, whether or not sign-in succeeded. The user-info sync comes
	 * first so the broadcasts, LoginStateReresh and the sticky event below all see the current
	 * login state.
	 */
	@Override
	public void finish() {
		//刷新登录用户登录信息
		refreshJHUserInfo();
		// Every exit reports RESULT_OK to the caller, with the data set before it, if any.
		this.setResult(Activity.RESULT_OK, resultData);
		if (loginCallBack != null) loginCallBack.dispose();
		if (loginDataInvoker != null) loginDataInvoker.destory();
		if (loginController != null) loginController.destory();
		if (loginState != null) loginState.dispose();
		// progressDialog is created in initView, so it is non-null once onCreate has run.
		progressDialog.dismiss();
		SocialLoginControl.deleteSocialLoginSession(LoginActivity.this);
		SocialLoginControl.removeSocialLoginListener(this);
		LoginStateReresh.refresh(UserInfo.getUserInfo(HqyUserSDK.application), HqyUserSDK.application);
		//发送登录成功消息
		EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
		super.finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when the screen is destroyed without finish().
		SocialLoginControl.removeSocialLoginListener(this);
		// Refreshes the shared SDK user when the screen is torn down, after the listener is
		// removed.
		SDKUserTransfer.refreshMorefunUser();
	}

	/**
	 * 刷新登录用户登录信息
	 */
	private void refreshJHUserInfo() {
		// When logged in, copies the stored UserInfo fields into a JHUserInfoBean for
		// JHUserInfoManger, re-logs the live module and refreshes the toolbar. Otherwise it clears
		// that cache, shows the logged-out toolbar and broadcasts the logout_receiver action.
		UserInfo userinfo = UserInfo.getUserInfo(this);
		if (userinfo.isLogin()) {
			UserInfo userInfo = UserInfo.getUserInfo(this);
			JHUserInfoBean jhUserInfoBean = new JHUserInfoBean();
			jhUserInfoBean.setAvatar(userInfo.getAvatar());
			jhUserInfoBean.setCmsAccessToken(userInfo.getCmsAccessToken());
			jhUserInfoBean.setMobile(userInfo.getMobile());
			jhUserInfoBean.setNickname(userInfo.getNickname());
			jhUserInfoBean.setPlatform(userInfo.getPlatform());
			jhUserInfoBean.setRedites(userInfo.getRedites());
			jhUserInfoBean.setToken(userInfo.getToken());
			jhUserInfoBean.setUserid(userInfo.getUserid());
			jhUserInfoBean.setUsername(userInfo.getUsername());
			JHUserInfoManger.cacheUserInfo(this, jhUserInfoBean);
			HqyLiveModule.loginOutReLogin(userinfo, null);
			ToolBarIconUtilsKt.refreshLoginUI(userinfo);
		} else {
			ToolBarIconUtilsKt.noLoginUI();
			JHUserInfoManger.clearUserInfo(this);
			//发送退出登录消息
			Intent intent = new Intent("logout_receiver");
			BroadCastManager.getInstance().sendBroadCast(this, intent);
		}
	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
		// super.moreClicked still runs before the double-click guard; only the sign-up launch is
		// suppressed on a repeat tap.
		if (NoDoubleClickUtils.isDoubleClick()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, SignUpActivity.class);
		// Request code 1 is what onActivityResult matches to close this screen after a successful
		// sign-up.
		startActivityForResult(intent, 1);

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
		// For tenants other than tenant_kunming, the button is enabled only for exactly 11 account
		// characters and a non-empty password. For example, 10 digits disables it; the minimum
		// password length is checked later, at submit.
		if (!getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_kunming))) {
			if (phoneNum.getText().length() == 11 && password.getText().length() > 0) {
				submitbtn.setEnabled(true);
			} else {
				submitbtn.setEnabled(false);
			}
		}

	}


	/**
	 * Inner class, so it reaches the activity's progressDialog and submitbtn; each override
	 * null-checks them before use.
	 */
	class LoginCallBack extends BaseLoginCallback {

		public LoginCallBack(Activity ac) {
			super(ac);
		}

		public LoginCallBack(Activity ac, boolean isSocialLogin, String openid) {
			super(ac, isSocialLogin, openid);
		}

		@Override
		public void callDismiss() {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}

		@Override
		public void setClickEnable(boolean enable) {
			if (submitbtn != null) submitbtn.setClickable(enable);

		}

	}



	/**
	 * 第三方社会化登录(微信，QQ，新浪微博)点击事件
	 * @param v
     */
	@Override
	public void onClick(View v) {

		// Starts OAuth for the platform that matches the tapped view's id; results come back
		// through the SocialLoginListener methods registered in initView, and unknown ids do
		// nothing.
		switch (v.getId()) {
			case R.id.socialWeiXinLogin:

				SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
				break;

			case R.id.socialQQLogin:
				SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
				break;


			case R.id.socialSinaLogin:
				SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
				break;


		}


	}


	/**
	 * 第三方社会化登录(微信，QQ，新浪微博)权限登录获取用户信息
	 * @param data
	 * @param platform
     */
	@Override
	public void loginComplete(Map<String, String> data, SHARE_MEDIA platform) {

	}

	/**
	 * 第三方社会化登录(微信，QQ，新浪微博)权限登录获取用户信息失败
	 * @param msg
	 * @param platform
     */
	@Override
	public void loginError(String msg, SHARE_MEDIA platform) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every result is first passed to SocialLoginControl, since social authorization returns
		// through this activity.
		super.onActivityResult(requestCode, resultCode, intent);
		//要接收注册成功的信息以  intent形式接收
		SocialLoginControl.onActivityResult(requestCode, resultCode, intent);
		//注册成功后直接关闭登录页
		 if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			 // Storing the sign-up intent in resultData makes the overridden finish() repeat it,
			 // rather than replace it with null data.
			 LoginActivity.this.setResult(Activity.RESULT_OK, resultData = intent);
			LoginActivity.this.finish();
		}

	}

	/**
	 * 获取第三方社会化登录(微信，QQ，新浪微博)用户信息成功
	 * @param info
	 */
	@Override
	public void getSocialUserInfoComplete(SocialUserInfo info) {
        /* 第三方登录成功后的回调 */
		progressDialog.updateText(R.string.islogin_wait);
		// Fills the same platform and openid on both loginCallBack and loginState, using the
		// platform prefixed with appfactory_; loginController.socialLogin itself gets the
		// unprefixed platform.
		progressDialog.show();
		loginCallBack.isSocialLogin = true;
		loginCallBack.platform = "appfactory_" + info.getPlatform();
		loginCallBack.openid = info.getUID();

		loginState.isSocialLogin = true;
		loginState.platform = "appfactory_" + info.getPlatform();
		loginState.openid = info.getUID();
		// When bind_mobile is above zero, the user goes to socialloginInvoker.signUpBind instead
		// of a direct social login; a missing other-function section counts as no binding.
		boolean mobileAutho = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null
				&& AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getBind_mobile() > 0;
		if (!mobileAutho) {
			loginController.socialLogin(info.getHeadURL(),
					info.getPlatform(),
					info.getUID(), info.getNickName(), loginState);

		} else {
			socialloginInvoker.signUpBind(info.getHeadURL(), info.getPlatform(),
					info.getUID(), info.getNickName());

		}


	}


	/**
	 * 获取第三方社会化登录(微信，QQ，新浪微博)用户失败
	 */
	@Override
	public void getSocialuserInfoError() {

	}


	/**
	 * 登录监听
	 */
	class LoginStateImpl extends BaseLoginStateResultImpl {

		public LoginStateImpl(Activity ac) {
			super(ac);
		}

		public LoginStateImpl(Activity ac, boolean isSocialLogin, String openid) {
			super(ac, isSocialLogin, openid);
		}

		@Override
		public void showInteractData(AmbushDetail mAmbushDetail) {
			// Marks the user logged in and attaches the ambush detail to the activity's own
			// intent, which becomes both the result and resultData. It finishes only when the
			// runtime class name equals ModuleReferenceConfig.LoginActivity, then opens
			// InteractActivity.
			loginState(true);
			Utility.showToast(mContext, R.string.login_success);
			mContext.getIntent().putExtra("ambushData", mAmbushDetail);
			mContext.setResult(Activity.RESULT_OK, resultData = mContext.getIntent());
			if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {
				mContext.finish();
			}

			Intent intent = new Intent();
			intent.setClass(
					HqyUserSDK.application,
					InteractActivity.class);
			// The start uses the application context, which is not an activity, so the new-task
			// flag is needed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", mAmbushDetail);
			HqyUserSDK.application.startActivity(intent);

		}

		@Override
		public void callDismiss() {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}

		@Override
		public void setClickEnable(boolean enable) {
			if (submitbtn != null) submitbtn.setClickable(enable);
		}

		@Override
		public void userExpired(String message) {
			// Marks the user logged out, restores the submit button, closes the dialog and shows
			// the server's message.
			loginState(false);
			setClickEnable(true);
			callDismiss();
			Utility.showToast(mContext, message);
		}


	}

}
