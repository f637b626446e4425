/*
 * Runs the password reset in two server calls: the code button checks the number and asks for a
 * code, and the submit button checks the number, the code and the password length and sends all
 * three. Both go through call, which shows the server's message on refusal and a fixed network
 * notice on failure; only the reset closes the screen.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: a code is sent to the account's mobile number; with it the user sets a new password.
 */
public class FindPswActivity extends BaseBackActivity {

    /**
     * Set in onCreate; checkPhone and params read them, so neither may run before that.
     */
    EditText phone;
    EditText code;
    EditText password;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_findpsw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.findpsw);
        phone = findViewById(R.id.findpsw_phone);
        code = findViewById(R.id.findpsw_code);
        password = findViewById(R.id.findpsw_password);
        findViewById(R.id.findpsw_get_code).setOnClickListener(v -> {
            if (checkPhone()) {
                // close is false here, so the user stays on the screen to type the code.
                call("api/user/sms_code", params(), R.string.code_sent, false);
            }
        });
        findViewById(R.id.findpsw_submit).setOnClickListener(v -> {
            if (!checkPhone()) {
                return;
            }
            // The checks run in order and stop at the first failure, so only one notice shows at a
            // time.
            if (TextUtils.isEmpty(code.getText())) {
                Utility.showToast(this, R.string.code_empty_notice);
                return;
            }
            // length is the character count of the field: with a minimum of 6, a 5-character
            // password is refused.
            if (password.length() < getResources().getInteger(R.integer.min_password_len)) {
                Utility.showToast(this, R.string.login_pass_error_notice);
                return;
            }
            Map<String, String> params = params();
            params.put("code", code.getText().toString());
            params.put("password", password.getText().toString());
            call("api/user/find_password", params, R.string.findpsw_success, true);
        });
    }

    /**
     * Shows the phone notice itself, so callers only return on false.
     */
    boolean checkPhone() {
        if (Utility.isMobileNO(phone.getText().toString())) {
            return true;
        }
        Utility.showToast(this, R.string.phone_error_notice);
        return false;
    }

    /**
     * A fresh map each time, so the submit handler can add code and password without touching the
     * code request.
     */
    Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone.getText().toString());
        return params;
    }

    /** Shows done on success (and closes when close is set), the server's message otherwise. */
    void call(String path, Map<String, String> params, int done, boolean close) {
        DataInvokeUtil.invoke("POST", path, params, new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver t) {
                if (!t.state) {
                    Utility.showToast(FindPswActivity.this, t.message);
                    return;
                }
                Utility.showToast(FindPswActivity.this, done);
                if (close) {
                    finish();
                }
            }

            @Override
            public void fault(Object data) {
                // Any failure, whatever data holds, shows the same network notice.
                Utility.showToast(FindPswActivity.this, R.string.network_error);
            }
        });
    }
}
