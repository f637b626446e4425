/*
 * Fills the interaction screen from the AmbushDetail passed as the Serializable extra data,
 * setting the title and the content text; with no extra the screen keeps its layout defaults.
 */
package com.ixnevex.appfactory.activity.albumsh;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.model.activity.BaseBackActivity;

/**
 * Shows an interaction (extra "data", an AmbushDetail): its title and text.
 */
public class InteractActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_interact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra of another Serializable type fails this cast with a ClassCastException.
        AmbushDetail detail = (AmbushDetail) getIntent().getSerializableExtra("data");
        if (detail != null) {
            setTitle(detail.getTitle());
            ((TextView) findViewById(R.id.interact_content)).setText(detail.getContent());
        }
    }
}
