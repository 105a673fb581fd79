/*
 * Subclasses the RecyclerView LinearLayoutManager and adds nothing; its one constructor hands the
 * context to the default vertical layout.
 */
package com.syravan.androidclient.recommendations.main.utils;

import android.content.Context;

/**
 * A vertical list layout for the recommendation and goal lists.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
