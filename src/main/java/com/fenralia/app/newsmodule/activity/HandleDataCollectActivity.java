// minimal; the account part owns this class
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;

/**
 * Base of the article detail pages: sets the page's layout, keeps its root view and the article
 * it shows, and styles the status bar.
 */
public abstract class HandleDataCollectActivity extends AppCompatActivity {

    public ArticleItem articleItem;
    protected View mRootView;

    protected abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (!showTitleBar() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        refreshStatusBarColor();
    }

    protected boolean showTitleBar() {
        return true;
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

    /** The title bar's "more" button. */
    protected void moreClicked() {
    }

    /** The page starts loading its data. */
    protected void onPageStart() {
    }

    /** The page's opening transition. */
    protected void showPageTransition() {
    }
}
