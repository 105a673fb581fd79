/*
 * Holds one shared menu configuration and registers the update, Mixpanel and Sentry items only in
 * builds where BuildConfigUtils allows the debug menu.
 */
package com.syravan.androidclient.tools;

import android.content.Context;

import com.syravan.androidclient.core.utils.BuildConfigUtils;

/**
 * Configures the Hyperion debug menu.
 */
public final class HyperionConfig extends BaseHyperionConfig {

    private static HyperionConfig mInstance;

    private HyperionConfig(final Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static HyperionConfig getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new HyperionConfig(context);
        }

        return mInstance;
    }

    @Override
    public void init() {
        // When this check is false, no items are registered and the menu gets nothing from this
        // class.
        if (BuildConfigUtils.canUseDebugMenu()) {
            initForceUpdateMenu();
            initTestMixpanelMenu();
            initTestSentryMenu();
        }
    }
}
