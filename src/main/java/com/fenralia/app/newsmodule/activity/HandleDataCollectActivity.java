package com.fenralia.app.newsmodule.activity;

import com.ixnevex.model.activity.BaseBackActivity;

/**
 * Base of the content detail screens: the BaseBackActivity title bar and layout.
 */
public abstract class HandleDataCollectActivity extends BaseBackActivity {
}
