/*
 * signUp validates the form and posts the mobile number, the password and the platform string; the
 * reply's data.description is what gets stored for the user.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面: a new account from a mobile number and a password; on success the user is logged in
 * and the screen closes with RESULT_OK.
 */
public class SignUpActivity extends BaseBackActivity {

    EditText phone;
    EditText password;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_signup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.signup);
        phone = findViewById(R.id.signup_phone);
        password = findViewById(R.id.signup_password);
        findViewById(R.id.signup_submit).setOnClickListener(v -> signUp());
    }

    void signUp() {
        String mobile = phone.getText().toString();
        // Number and length are checked locally first; the first failure shows its notice and
        // nothing is sent.
        if (!Utility.isMobileNO(mobile)) {
            Utility.showToast(this, R.string.phone_error_notice);
            return;
        }
        if (password.length() < getResources().getInteger(R.integer.min_password_len)) {
            Utility.showToast(this, R.string.login_pass_error_notice);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password.getText().toString());
        // platform is read from a string resource, not typed by the user.
        params.put("platform", getString(R.string.platform_appfactory));
        DataInvokeUtil.invoke("POST", "api/user/signup", params, new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver t) {
                JSONObject data = t.orginData.optJSONObject("data");
                // Acceptance needs both state true and a data object; if either is missing, the
                // server's message shows and the screen stays open.
                if (!t.state || data == null) {
                    Utility.showToast(SignUpActivity.this, t.message);
                    return;
                }
                // An absent description key gives null here, which is passed on as is.
                UserInfo.saveUserInfo(data.optJSONObject("description"), SignUpActivity.this);
                Utility.showToast(SignUpActivity.this, R.string.signup_success);
                // RESULT_OK must be set before finish; leaving by back instead gives the caller
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fault(Object data) {
                // Every failure shows the network notice, whatever data holds.
                Utility.showToast(SignUpActivity.this, R.string.network_error);
            }
        });
    }
}
