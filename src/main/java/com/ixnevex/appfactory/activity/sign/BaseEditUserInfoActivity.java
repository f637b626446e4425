package com.ixnevex.appfactory.activity.sign;

import com.ixnevex.model.activity.BaseBackActivity;

/**
 * Base of the screens that edit the logged-in user's account: the same as BaseBackActivity.
 */
public abstract class BaseEditUserInfoActivity extends BaseBackActivity {
}
