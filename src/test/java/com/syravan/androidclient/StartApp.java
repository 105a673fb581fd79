/*
 * Launches the app, follows every screen it starts until no more follow, and prints the last
 * screen's class with the visible texts of its window. It then prints the latest dialog's texts if
 * that dialog is still showing. It asserts nothing, so it passes whatever screen is reached.
 */
package com.syravan.androidclient;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's start command runs it. It starts the backend stand-in, launches the app
 * from the launcher and prints the screen the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() {
        Activity screen = app.settle(app.launch());
        StringBuilder out = new StringBuilder("\n== Screen reached: ")
                .append(screen.getClass().getName()).append('\n');
        for (String text : AppRule.texts(screen.getWindow().getDecorView())) {
            out.append("   ").append(text).append('\n');
        }
        // getLatestDialog may return a dialog that was already dismissed, so isShowing guards the
        // extra section.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== Dialog:\n");
            for (String text : AppRule.texts(dialog.getWindow().getDecorView())) {
                out.append("   ").append(text).append('\n');
            }
        }
        System.out.println(out);
    }
}
