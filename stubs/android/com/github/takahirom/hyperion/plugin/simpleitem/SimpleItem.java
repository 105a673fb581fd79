// Stand-in for the unserved Hyperion simple-item plugin: only the members this app calls.
package com.github.takahirom.hyperion.plugin.simpleitem;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** One entry of the debug menu: a title, a line of text and what a tap on it does. */
public class SimpleItem {

    private final String mTitle;
    private final String mText;
    private final View.OnClickListener mClickListener;

    private SimpleItem(String title, String text, View.OnClickListener clickListener) {
        mTitle = title;
        mText = text;
        mClickListener = clickListener;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getText() {
        return mText;
    }

    /** Run with the tapped entry's view. */
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public static class Builder {

        private String mTitle;
        private String mText;
        private View.OnClickListener mClickListener;

        @NonNull
        public Builder title(@NonNull String title) {
            mTitle = title;
            return this;
        }

        @NonNull
        public Builder text(@NonNull String text) {
            mText = text;
            return this;
        }

        @NonNull
        public Builder clickListener(@NonNull View.OnClickListener clickListener) {
            mClickListener = clickListener;
            return this;
        }

        @NonNull
        public SimpleItem build() {
            return new SimpleItem(mTitle, mText, mClickListener);
        }
    }
}
