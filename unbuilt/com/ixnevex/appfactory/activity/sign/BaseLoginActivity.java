/*
 * A base login screen that subclasses extend with their own fields and credential logic; it
 * handles the login button state, the agreement links and the social login buttons. A social
 * profile, from the SDK or from a 0x11 activity result, goes to getSocialUserInfoComplete, which
 * either logs in through SignInController or starts a phone-binding flow, depending on server
 * config. Every outcome comes back through LoginCallBack, which re-enables the button, dismisses
 * the dialog and calls the subclass hooks. finish() then tears down the helpers, syncs the
 * aggregated user cache and posts a sticky login event.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.pelrelia.app.user.controller.SignInController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.pelrelia.nav2.ToolBarIconUtilsKt;
import com.pelrelia.sb.live.sdk.HqyLiveModule;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.albumsh.InteractActivity;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.LoginStateReresh;
import com.ixnevex.appfactory.utils.SDPackageUtil;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.model.login.AbsLoginCallBack;
import com.ixnevex.model.login.BaseLoginStateResultImpl;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.utils.ToastUtil;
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
import org.json.JSONObject;

/**
 * 登陆页面基类
 */
public abstract class BaseLoginActivity extends BaseSignActivity implements View.OnClickListener, SocialLoginControl.SocialLoginListener, TextWatcher {
    /**
     * Shared result sink: both invokers and the social login call report here, and
     * getSocialUserInfoComplete stores the social flag, platform and openid on it before a social
     * login starts.
     */
    protected AbsLoginCallBack loginCallBack;
    protected SignInController loginController;
    protected SimpleDialog progressDialog;
    protected Button loginButton;
    protected LoginDataInvoker loginDataInvoker;
    protected SocialloginInvoker socialloginInvoker;
    /**
     * These two views may be absent from a subclass layout, in which case findViewById leaves them
     * null; initSocialView checks for that.
     */
    protected View thirdLoginLayout;//第三方登录入口
    protected ImageView thirdLoginIcon;//第三方登录入口icon
    protected TextView tvUserAgreement;
    protected TextView tvPrivacyPolicy;
    protected View socialWeiXinLogin;
    protected View socialQQLogin;
    protected View socialSinaLogin;
    // The data that finish() hands back with RESULT_OK: the forwarded result or the ambush intent.
    protected Intent resultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thirdLoginLayout = findViewById(R.id.zczczczc);
        thirdLoginIcon = findViewById(R.id.zczczc);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        // The callback must exist before the two invokers below, because each is constructed
        // around it.
        loginCallBack = new LoginCallBack(this);
        loginController = new SignInController();
        loginDataInvoker = new LoginDataInvoker(loginCallBack);
        socialloginInvoker = new SocialloginInvoker(loginCallBack);
        // SocialLoginControl holds this listener until finish() or onDestroy() removes it, so every
        // registration here must be paired with that removal.
        SocialLoginControl.addSocialLoginListener(this);
        // initView assigns loginButton, which resetLoginButtonState and every callback path later
        // depend on.
        initView();
        initSocialView();
    }

    private void initView() {
        //登陆
        loginButton = findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClick(view);
            }
        });
        // The button starts pale and unclickable; it is enabled only when loginButtonCanClick() is
        // re-evaluated after a text change or a login callback.
        resetLoginButtonState(false);
        // 用户服务协议
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        // With an empty configured statement_name, the default title is shown; otherwise the name
        // is wrapped in book-title brackets, e.g. "服务条款" becomes "《服务条款》".
        tvUserAgreement.setText(TextUtils.isEmpty(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name) ? "《用户服务协议》" : String.format("《%s》", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name));
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Single dispatcher for every view that registers this activity as its listener in initView
     * and initSocialView; ids not listed here do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                //用户服务协议
                UserAgreementDetailActivity.startActivity(this, 0, UserAgreementDetailActivity.class);
                break;
            case R.id.tv_privacy_policy:
                //隐私协议
                UserAgreementDetailActivity.startActivity(this, 1, UserAgreementDetailActivity.class);
                break;
            case R.id.socialWeiXinLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.socialQQLogin:
                // Only QQ checks that its app is installed; WeChat and Sina go straight to OAuth.
                if (SDPackageUtil.isQQInstalled(this)) {
                    SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
                } else {
                    Utility.showToast(this, "您未安装QQ,请先安装在进行尝试！");
                }
                break;
            case R.id.socialSinaLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
                break;
            case R.id.zczczczc:
                // Opens the server-configured third_login link in a web page with an empty title.
                WebViewPageActivity.startSimpleLite("", AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getLogin().third_login.link, this);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing happens here; this class only acts once a social user profile arrives in
     * getSocialUserInfoComplete.
     */
    @Override
    public void loginComplete(Map<String, String> data, SHARE_MEDIA shareMedia) {

    }

    @Override
    public void loginError(String msg, SHARE_MEDIA shareMedia) {

    }

    @Override
    public void getSocialUserInfoComplete(SocialUserInfo info) {
        // The dialog stays up until a LoginCallBack outcome or finish() dismisses it.
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        loginCallBack.setSocialLogin(true);
        // The platform is stored with a fixed prefix, e.g. "qq" becomes "appfactory_qq".
        loginCallBack.setPlatform("appfactory_" + info.getPlatform());
        loginCallBack.setOpenid(info.getUID());
        // Binding is off (0) when the other-function config is missing or bind_mobile is 0 or
        // negative; e.g. bind_mobile 2 gives 1, so the bind flow runs.
        int state = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() == null || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getBind_mobile() <= 0 ? 0 : 1;//默认不开启绑定手机号
        if (state == 0) {//未开启绑定手机号
            // The direct login sends the prefixed platform from the callback, while the bind flow
            // below gets the raw platform from the profile.
            loginController.socialLogin(info.getHeadURL(), loginCallBack.getPlatform(), info.getUID(), info.getNickName(), loginCallBack);
        } else {
            socialloginInvoker.signUpBind(info.getHeadURL(), info.getPlatform(), info.getUID(), info.getNickName());
        }
    }

    @Override
    public void getSocialuserInfoError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first handed to the social SDK so its OAuth replies arrive regardless of
        // request code.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
        // Request 0x1 forwards the child's data unchanged; storing it in resultData keeps
        // finish(), which calls setResult again, from replacing it.
        if (requestCode == 0x1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, resultData = data);
            finish();
        }

        // Request 0x11 carries a social profile as JSON in the ACTION_ATTACH_DATA extra and
        // rebuilds a SocialUserInfo from it.
        if (requestCode == 0x11 && resultCode == Activity.RESULT_OK) {
            try {
                JSONObject jsonObject = new JSONObject(data.getStringExtra(Intent.ACTION_ATTACH_DATA));
                SocialUserInfo socialUserInfo = new SocialUserInfo();
                // The prefix is stripped because getSocialUserInfoComplete adds it again, e.g.
                // "appfactory_weixin" becomes "weixin" and then "appfactory_weixin" again.
                socialUserInfo.platform = jsonObject.optString("platform").replace("appfactory_", "");
                socialUserInfo.headURL = jsonObject.optString("avatar");
                socialUserInfo.nickName = jsonObject.optString("nickname");
                socialUserInfo.sex = jsonObject.optString("sex");
                socialUserInfo.uid = jsonObject.optString("openid");
                getSocialUserInfoComplete(socialUserInfo);
            } catch (Exception e) {
                // A missing extra or malformed JSON ends here with the exception message as a
                // toast, and no login is started.
                ToastUtil.showCustomView(this, e.getMessage());
            }
        }
    }

    /**
     * Decides whether the button is enabled; it is re-evaluated on each text change and after each
     * login callback.
     */
    protected abstract boolean loginButtonCanClick();

    protected abstract void onLoginButtonClick(View v);

    protected abstract void login();

    protected abstract boolean canLogin();

    /**
     * Enabled uses opaque 0xFFEE4147 and disabled the paler 0xFFF2989B; clickability follows the
     * same flag. The cast requires login_button_bg to be a GradientDrawable.
     */
    protected void resetLoginButtonState(boolean enable) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg);
        if (!enable) {
            drawable.setColor(0xFFF2989B);
        } else {
            drawable.setColor(0xFFEE4147);
        }
        loginButton.setBackground(drawable);
        loginButton.setClickable(enable);
    }

    /**
     * Empty hooks for subclasses; LoginCallBack calls them after the dialog has been dismissed.
     */
    protected void onLoginSuccess() {

    }

    protected void onLoginFailed() {

    }

    @Override
    public void finish() {
        // The aggregated cache is synced first, so its logged-in or logged-out branch reflects the
        // state at the moment the page closes.
        refreshJHUserInfo();//更新聚合用户信息
        // RESULT_OK is always set; resultData may still be null when no result was forwarded.
        setResult(Activity.RESULT_OK, resultData);
        if (loginCallBack != null) {
            loginCallBack.dispose();
        }
        if (loginDataInvoker != null) {
            loginDataInvoker.destory();
        }
        if (loginController != null) {
            loginController.destory();
        }
        progressDialog.dismiss();
        // The listener added in onCreate is removed here, together with the SDK's session for this
        // activity.
        SocialLoginControl.deleteSocialLoginSession(this);
        SocialLoginControl.removeSocialLoginListener(this);
        LoginStateReresh.refresh(UserInfo.getUserInfo(HqyUserSDK.application), HqyUserSDK.application);
        // A sticky post lets subscribers that register after this page closes still receive the
        // login notice.
        EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when the page is destroyed without finish().
        SocialLoginControl.removeSocialLoginListener(this);
    }

    /**
     * 刷新聚合用户信息
     */
    private void refreshJHUserInfo() {
        // Runs from every finish(), so closing the page without logging in clears the cache and
        // sends the "logout_receiver" broadcast; a logged-in user is copied field by field into a
        // JHUserInfoBean and cached.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            UserInfo userInfo1 = UserInfo.getUserInfo(this);
            JHUserInfoBean userInfoBean = new JHUserInfoBean();
            userInfoBean.setAvatar(userInfo1.getAvatar());
            userInfoBean.setCmsAccessToken(userInfo1.getCmsAccessToken());
            userInfoBean.setMobile(userInfo1.getMobile());
            userInfoBean.setNickname(userInfo1.getNickname());
            userInfoBean.setPlatform(userInfo1.getPlatform());
            userInfoBean.setRedites(userInfo1.getRedites());
            userInfoBean.setToken(userInfo1.getToken());
            userInfoBean.setUserid(userInfo1.getUserid());
            userInfoBean.setUsername(userInfo1.getUsername());
            JHUserInfoManger.cacheUserInfo(this, userInfoBean);
            // Besides the cache, a logged-in user also refreshes the live module's session and the
            // toolbar login UI.
            HqyLiveModule.loginOutReLogin(userInfo, null);
            ToolBarIconUtilsKt.refreshLoginUI(userInfo);

        } else {
            ToolBarIconUtilsKt.noLoginUI();
            JHUserInfoManger.clearUserInfo(this);
            //发送退出登录广播
            Intent intent = new Intent("logout_receiver");
            BroadCastManager.getInstance().sendBroadCast(this, intent);
        }
    }

    protected void initSocialView() {
        // Each social button is visible only when a login config exists and its flag is above 0;
        // e.g. wechat 1 with qq 0 shows only WeChat. Listeners are attached even to hidden
        // buttons.
        OtherFunctionBean functionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        boolean hasLoginConfig = functionBean != null && functionBean.getLogin() != null;// 是否有登录配置
        boolean isQQ = hasLoginConfig && functionBean.getLogin().getQq() > 0;
        boolean isWeixin = hasLoginConfig && functionBean.getLogin().getWechat() > 0;
        boolean isSina = hasLoginConfig && functionBean.getLogin().getWeibo() > 0;
        //微信
        socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
        socialWeiXinLogin.setVisibility(isWeixin ? View.VISIBLE : View.GONE);
        socialWeiXinLogin.setOnClickListener(this);
        //QQ
        socialQQLogin = findViewById(R.id.socialQQLogin);
        socialQQLogin.setVisibility(isQQ ? View.VISIBLE : View.GONE);
        socialQQLogin.setOnClickListener(this);
        //新浪
        socialSinaLogin = findViewById(R.id.socialSinaLogin);
        socialSinaLogin.setVisibility(isSina ? View.VISIBLE : View.GONE);
        socialSinaLogin.setOnClickListener(this);
        // The third-login entry appears only when third_login exists with is_open above 0 and the
        // layout has the view; its icon is loaded from the configured URL.
        if (functionBean != null && functionBean.getLogin() != null && functionBean.getLogin().third_login != null && functionBean.getLogin().third_login.is_open > 0) {
            if (thirdLoginLayout != null) {
                thirdLoginLayout.setVisibility(View.VISIBLE);
                thirdLoginLayout.setOnClickListener(this);
                GlideUtils.loadUrl(functionBean.getLogin().third_login.icon, thirdLoginIcon);
            }
        } else {
            if (thirdLoginLayout != null) {
                thirdLoginLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Login-state handler bound to a host Activity (mContext, from the base class); it maps button
     * enabling and dialog dismissal back onto this page's views.
     */
    class LoginStateImpl extends BaseLoginStateResultImpl {

        public LoginStateImpl(Activity act) {
            super(act);
        }

        public LoginStateImpl(Activity act, boolean isSocialLogin, String openid) {
            super(act, isSocialLogin, openid);
        }

        @Override
        public void setClickEnable(boolean enable) {
            if (loginButton != null) {
                resetLoginButtonState(enable);
            }
        }

        @Override
        public void callDismiss() {
            if (BaseLoginActivity.this.progressDialog != null && BaseLoginActivity.this.progressDialog.isShowing()) {
                BaseLoginActivity.this.progressDialog.dismiss();
            }
        }

        @Override
        public void userExpired(String msg) {
            // An expired user is marked logged out, and the button is made clickable again so they
            // can retry.
            loginState(false);
            setClickEnable(true);
            callDismiss();
            Utility.showToast(mContext, msg);
        }

        @Override
        public void showInteractData(AmbushDetail ambush) {
            loginState(true);
            Utility.showToast(mContext, R.string.login_success);
            // The ambush detail rides on the host's own intent, and resultData points to that
            // intent so finish() returns it with ambushData still attached.
            mContext.getIntent().putExtra("ambushData", ambush);
            mContext.setResult(RESULT_OK, resultData = mContext.getIntent());
            // The host is closed here only when its class is the configured login activity; this
            // page is always finished at the end.
            if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {
                mContext.finish();
            }
            Intent intent = new Intent();
            intent.setClass(HqyUserSDK.application, InteractActivity.class);
            // NEW_TASK is needed because the interact page is started from the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data", ambush);
            HqyUserSDK.application.startActivity(intent);
            BaseLoginActivity.this.finish();
        }

    }

    /**
     * Every outcome re-evaluates the button and dismisses the dialog. Success paths then check the
     * user's nickname, the failure paths call onLoginFailed, and fault shows a generic
     * login-failed toast.
     */
    class LoginCallBack extends AbsLoginCallBack {

        public LoginCallBack(Activity act) {
            super(act);
        }

        @Override
        protected void finishCurrentPage() {
            BaseLoginActivity.this.finish();
        }

        @Override
        public void loginSuccess(UserInfo userInfo) {
            super.loginSuccess(userInfo);
            resetLoginButtonState(loginButtonCanClick());
            BaseLoginActivity.this.progressDialog.dismiss();
            onLoginSuccess();
            // The nickname is checked against the freshly stored user info, read after the success
            // handler has run.
            checkUserNickName(UserInfo.getUserInfo(BaseLoginActivity.this));
        }

        @Override
        public void loginFailed(String msg) {
            super.loginFailed(msg);
            resetLoginButtonState(loginButtonCanClick());
            BaseLoginActivity.this.progressDialog.dismiss();
            onLoginFailed();
        }

        @Override
        public void userExpired(String msg) {
            super.userExpired(msg);
            resetLoginButtonState(loginButtonCanClick());
            BaseLoginActivity.this.progressDialog.dismiss();
            onLoginFailed();
        }

        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            super.success(baseMessageReciver);
            resetLoginButtonState(loginButtonCanClick());
            BaseLoginActivity.this.progressDialog.dismiss();
            checkUserNickName(UserInfo.getUserInfo(BaseLoginActivity.this));
        }

        @Override
        public void fault(Object throwable) {
            super.fault(throwable);
            resetLoginButtonState(loginButtonCanClick());
            BaseLoginActivity.this.progressDialog.dismiss();
            ToastUtil.show(BaseLoginActivity.this, BaseLoginActivity.this.getResources().getString(R.string.login_faield));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        resetLoginButtonState(loginButtonCanClick());
    }
}
