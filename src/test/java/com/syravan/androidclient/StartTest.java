/*
 * With the statics reset by the rule, nobody is signed in, so the first screen the splash starts
 * must be login; next fails after its timeout if no screen starts.
 */
package com.syravan.androidclient;

import static org.junit.Assert.assertEquals;

import com.syravan.androidclient.authentication.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void launcherShowsLoginWhenNobodyIsSignedIn() {
        app.launch();

        assertEquals(LoginActivity.class, app.next().getClass());
    }
}
