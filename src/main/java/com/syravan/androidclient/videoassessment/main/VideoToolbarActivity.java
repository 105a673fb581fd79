/*
 * Activity base that, whenever a layout is set, calls super.setContentView and then sets the
 * inherited toolbar's title to the video toolbar string.
 */
package com.syravan.androidclient.videoassessment.main;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;

public class VideoToolbarActivity extends ToolbarActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.mToolbar.setTitle(this.getString(R.string.video_toolbar_title));
    }

}
