/*
 * Places every subclass screen under a shared toolbar: setContentView inflates a container layout
 * holding the toolbar, nests the subclass's layout in that container's frame, then installs the
 * toolbar as the support action bar with a blank title. mToolbar is only set once a subclass has
 * called setContentView.
 */
package com.syravan.androidclient.core.base.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.shared.network.handlers.SaveCurrentProfileHandler;

public abstract class ToolbarActivity extends BaseActivity {
    protected SaveCurrentProfileHandler mSaveCurrentProfileHandler;

    protected Toolbar mToolbar;
    protected int mCurrentProfileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Wraps the given layout in the toolbar container layout
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout toolbarContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_toolbar, null);
        FrameLayout childActivity = (FrameLayout) toolbarContainer.findViewById(R.id.frame);
        getLayoutInflater().inflate(layoutResID, childActivity, true);
        // The toolbar lookup below needs this call first, since findViewById searches the
        // activity's installed content.
        super.setContentView(toolbarContainer);

        // Start with an empty toolbar title
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }
}
