package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import com.fenralia.app.model.news.ArticleItem;
import com.ixnevex.model.activity.BaseBackActivity;

/**
 * Base of the content detail screens: the BaseBackActivity title bar and layout, the article the
 * page shows, and the status bar's colour.
 */
public abstract class HandleDataCollectActivity extends BaseBackActivity {

    public ArticleItem articleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!showTitleBar() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        refreshStatusBarColor();
    }

    protected int getStatusBarColor() {
        return 0;
    }

    protected boolean getBarTextColorIsDefault() {
        return true;
    }

    protected void refreshStatusBarColor() {
        getWindow().setStatusBarColor(getStatusBarColor());
    }

    /** The page starts loading its data. */
    protected void onPageStart() {
    }

    /** The page's opening transition. */
    protected void showPageTransition() {
    }
}
