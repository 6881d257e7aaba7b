package com.nordabex.android.shs.activities;

import android.view.View;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    @Test
    public void startWithoutStoredUserOpensLogin() {
        Host host = new Host();
        LoginActivity login = (LoginActivity) host.launch();

        for (int id : new int[]{R.id.et_activity_login_email, R.id.et_activity_login_password,
                R.id.btn_activity_login_sign_in, R.id.btn_activity_login_forgot_password,
                R.id.btn_activity_login_sign_up}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertTrue(host.screen().contains("Sign in"));
    }
}
