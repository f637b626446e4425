package com.ixnevex.model.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnevex.model.R;

/**
 * Base of the app's screens: a title bar (back, title and a "more" text) above the layout that
 * getLayoutResID() names, inflated as mRootView before the subclass's onCreate goes on.
 */
public abstract class BaseBackActivity extends AppCompatActivity {

    protected View mRootView;
    protected View mTitileBar;
    protected TextView mTitleText;
    protected TextView mMoreText;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_back_activity);
        mTitileBar = findViewById(R.id.base_title_bar);
        mTitleText = findViewById(R.id.base_title);
        mMoreText = findViewById(R.id.base_more);
        findViewById(R.id.base_back).setOnClickListener(v -> onBackPressed());
        mMoreText.setOnClickListener(v -> moreClicked());
        mTitileBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        mTitleText.setText(getTitle());
        ViewGroup content = findViewById(R.id.base_content);
        mRootView = getLayoutInflater().inflate(getLayoutResID(), content, false);
        content.addView(mRootView);
    }

    /** setTitle(int) and setTitle(CharSequence) both end here: the title bar shows the title. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleText != null) {
            mTitleText.setText(title);
        }
    }

    public void setMoreText(int resId) {
        mMoreText.setText(resId);
    }

    /** The title bar's "more" text was tapped. */
    protected void moreClicked() {
    }

    protected boolean showTitleBar() {
        return true;
    }
}
