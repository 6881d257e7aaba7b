package com.nordabex.android.shs.net;

import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.net.model.request.WelcomeRequest;
import com.nordabex.android.shs.net.model.response.BaseNetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welcome.standin.WelcomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RestApiWrapperTest {

    private WelcomeServer server;
    private BaseNetResponse success;
    private BaseNetResponse error;

    @Before
    public void setUp() throws Exception {
        server = WelcomeServer.start();
        // The URL is set before any request is built and is cleared in tearDown, so this server's
        // address does not carry into other tests.
        System.setProperty(RetrofitClient.API_URL_SETTING, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RetrofitClient.API_URL_SETTING);
    }

    private void welcome(String name) {
        // Both fields are cleared first, so each call is judged only by its own answer and not by
        // the one before it.
        success = null;
        error = null;
        new RestApiWrapper().welcome(new WelcomeRequest(name, "noor@example.com"), new BaseResponseListener<BaseNetResponse>() {
            @Override
            public void onError(BaseNetResponse response) {
                error = response;
            }

            @Override
            public void onSuccess(BaseNetResponse response) {
                success = response;
            }
        });
        Host host = new Host();
        // Idles for at most 10 seconds. If neither callback fires, both fields stay null and the
        // assertions that follow fail.
        long end = System.currentTimeMillis() + 10000;
        while (success == null && error == null && System.currentTimeMillis() < end) host.idle();
    }

    @Test
    public void welcomeAnswersReachSuccessOrErrorAndNoConnectionGivesTheFixedMessage() {
        welcome("Noor");
        assertEquals("Welcome, Noor!", success.getMessage());
        assertNull(error);

        welcome(" ");
        assertEquals("A name is needed to welcome someone", error.getErrorMessage());
        assertNull(success);

        server.stop();
        welcome("Noor");
        assertEquals("يرجى التحقق من اتصال الأنترنت", error.getErrorMessage());
    }
}
