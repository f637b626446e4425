/*
 * Handles the outcome of a sign-in attempt for a host Activity. On success it either sends a
 * social-login user with no mobile number to a phone-binding screen, or saves the user and looks
 * in the server config for a "login" interaction item. If one exists, the presenter loads its
 * detail and the flow resumes in showInteractData or noInteract; otherwise loginSuccess finishes
 * the flow itself. Completion sets RESULT_OK and then picks one follow-up: the sub-panel for the
 * tenant_benxi tenant, the interest-label page, or finishing the login activity. Subclasses
 * override the empty hooks, and dispose must come last because it clears the Activity that every
 * method uses.
 */
package com.ixnevex.model.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvarex.collect.AcquisitionManager;
import com.pelrelia.app.user.interfaces.ISignInStateResult;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import java.util.List;

public class BaseLoginStateResultImpl implements ISignInStateResult<UserInfo>, InteractDataIView{
	/**
	 * Set by the constructor; a social login with an empty mobile number, when the server requires
	 * binding, routes to the phone-binding screen.
	 */
	public boolean isSocialLogin=false;
	public String openid;


	public String platform;
	protected Activity mContext;

	/**
	 * Defaults to a non-social login with an empty openid, so the phone-binding branch is never
	 * taken.
	 */
	public BaseLoginStateResultImpl(Activity mContext) {
		this(mContext,false,"");
	}

	public BaseLoginStateResultImpl(Activity mContext, boolean isSocialLogin, String openid) {
		this.mContext=mContext;
		// Read from a string resource and passed to the binding screen alongside openid.
		platform = mContext.getResources().getString(R.string.platform_appfactory);
		this.isSocialLogin=isSocialLogin;
		this.openid=openid;
		// The presenter gets this object as its view, so loaded interaction data comes back
		// through showInteractData or noInteract.
		interactDataPresenter=new InteractDataPresenter(this,mContext);
	}

	@Override
	public void loginSuccess(UserInfo info) {
		// Re-enables input and dismisses progress before branching, so the UI recovers on every
		// path, including a null info.
		this.setClickEnable(true);

		callDismiss();
		if (info!=null) {
			String mobile = info.getMobile();


			boolean needBindTel = false;
			// Binding is required only when the other-function settings exist and bind_mobile is
			// positive: 1 requires it, 0 does not.
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction()!=null){
                if (  AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction().getBind_mobile()>0){
                    needBindTel=true;
                }
            }


			if (isSocialLogin&&needBindTel&& TextUtils.isEmpty(mobile)) {
				//当前帐号的手机号码为空,前往绑定手机号码
				Intent intent = new Intent();

				intent.setClassName(mContext, "com.ixnevex.appfactory.activity.sign.TelNumberBindActivity");
				intent.putExtra("openid", openid);
				intent.putExtra("platform", platform);

				mContext.startActivity(intent);

				// Only the login activity itself is closed; any other host stays open.
				if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {
					mContext.finish();
				}

				// Returns before the user is saved or reported, so this path leaves it to the
				// binding screen.
				return;

			} else {
				//登陆成功
				Utility.showToast(mContext, R.string.login_success);
				info.saveUserInfo(mContext);

				AcquisitionManager.getInstance().login(info);

				//判断是否有互动数据
				Ambush ambush=havaAmbush();
				// When a login interaction exists, loginState, the result and the follow-up are
				// deferred to the presenter callback, hence the early return.
				if (ambush!=null){
					//加载互动问题
					interactDataPresenter.loadAmbushDetailData(ambush.getId());

					return;
				}else{
					loginState(true);

				}

				// Passes the activity's own intent back so the caller receives its original
				// extras.
				mContext.setResult(mContext.RESULT_OK, mContext.getIntent());


				// The tenant check comes first, so the tenant_benxi tenant goes to the sub-panel
				// even when interest labels are enabled.
				if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))
						) {
					//本溪
					setSubPanelActivity();
				}else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels){
					setFollowActivity();
				}else if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {

					mContext.finish();
				}
			}
		} else {
			//登录失败
			loginFailed("login error");
		}

	}

	/**
	 * No-op hook: called with true when a login completes and false from loginFailed.
	 */
	protected void loginState(boolean isLogin){

    }

	@Override
	public void loginFailed(String error) {
		loginState(false);
		this.setClickEnable(true);

		callDismiss();


		// The concatenation with "" writes "null" rather than failing when error is null.
		FileUtil.saveTextFile(FileUtil.CACHE + "normal_login_info_failed.txt", "" + error);

		mContext.setResult(mContext.RESULT_CANCELED, mContext.getIntent());
		Utility.showToast(mContext, error);
	}

	@Override
	public void userExpired(String reason) {

	}
	public  void setClickEnable(boolean clickEnable){

    }
	public  void callDismiss(){

    }

	/**
	 * Touching outside does not close the dialog; only the OK button does. A null message keeps
	 * the layout's own text.
	 */
	public void showNoticePopupWindow(String message) {

		View view = View.inflate(mContext, R.layout.login_notice, null);
		TextView loginNoticeMsg = (TextView) view.findViewById(R.id.loginNoticeMsg);
		TextView loginNoticeOk = (TextView) view.findViewById(R.id.loginNoticeOk);

		final Dialog dialog = new Dialog(mContext, R.style.loadingDialogStyle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		if (message != null) {
			loginNoticeMsg.setText(message);
		}
		loginNoticeOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}



	/**
	 * Returns the first member item whose type is "login", or null when the list is null, empty or
	 * has no match.
	 */
	protected final Ambush havaAmbush(){
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMemberAmbush()==null||AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMemberAmbush().size()==0){
            return null;
        }
		List<Ambush> ambushes = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMemberAmbush();
		Ambush ambush=null;
		for (Ambush t : ambushes) {
			if ("login".equals(t.getType())) {
				ambush=t;
				break;
			}
		}

		return ambush;

	}

	public void setSubPanelActivity() {
		//先判断是否为登录用户
		//登录用户如果未设置则前往设置
		if (UserInfo.isLogin(mContext)) {
			UserInfo userInfo = UserInfo.getUserInfo(mContext);
			//判断是否展示过
			ConfiguRation configuRation = new ConfiguRation(mContext);
			// The flag is keyed per user, e.g. "SUB_42", and defaults to false when it was never
			// stored.
			boolean shown = configuRation.getShardBoolean("SUB_" + userInfo.getUserid(), false);
			if (!shown) {
				//前往分栏
				SubUserDataInvokeCallBack subUserDataInvokeCallBack = new SubUserDataInvokeCallBack(mContext);
				SubUserInvoker subUserInvoker = new SubUserInvoker(subUserDataInvokeCallBack);
				// Requests page 1 and returns before the finish check below, so the login activity
				// stays open while the request runs.
				subUserInvoker.getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
				return;
			}
		}
		if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {
			mContext.finish();
		}
	}

	public void setFollowActivity(){
		//先判断是否为登录用户
		//登录用户如果未设置则前往设置
		if (UserInfo.isLogin(mContext)) {
			UserInfo userInfo = UserInfo.getUserInfo(mContext);
			//判断是否展示过
			ConfiguRation configuRation = new ConfiguRation(mContext);
			boolean shown = configuRation.getShardBoolean("FOLLOW_" + userInfo.getUserid(), false);
			if (!shown) {
				//前往设置标签
				//开启页面 FollowActivity AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels
				Intent intent = new Intent();
				//包名+类名
				intent.setClassName(mContext.getApplicationContext(), "com.ixnevex.newsmodule.activity.FollowActivity");
				// Android requires NEW_TASK when starting an activity from the application context
				// rather than from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.getApplicationContext().startActivity(intent);
			}
		}
		// Unlike setSubPanelActivity, this finishes the login activity even after opening the
		// follow page.
		if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {
			mContext.finish();
		}
	}



	InteractDataPresenter interactDataPresenter;

	@Override
	public void showInteractData(AmbushDetail data) {
		loginState(true);

		//登陆成功
		Utility.showToast(mContext, R.string.login_success);

		// Stored on the intent before setResult so the caller receives the detail under
		// "ambushData".
		mContext.getIntent().putExtra("ambushData", data);

		mContext.setResult(mContext.RESULT_OK, mContext.getIntent());

		if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))
				) {
			//本溪
			setSubPanelActivity();
		}else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels){
			setFollowActivity();
		}else if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {

			mContext.finish();
		}

	}

	@Override
	public void noInteract() {

		loginState(true);

		//登陆成功
		Utility.showToast(mContext, R.string.login_success);

		// Sets RESULT_OK with no data intent, unlike the other success paths.
		mContext.setResult(mContext.RESULT_OK);

		if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))
				) {
			//本溪
			setSubPanelActivity();
		}else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels){
			setFollowActivity();
		}else if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {

			mContext.finish();
		}
	}

	public void dispose(){


		// The null check lets dispose run twice; afterwards mContext is null.
		if (interactDataPresenter!=null){
			interactDataPresenter.destory();
			interactDataPresenter = null;
		}

		mContext=null;
    }
}
