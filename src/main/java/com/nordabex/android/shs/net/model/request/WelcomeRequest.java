package com.nordabex.android.shs.net.model.request;

/**
 * The body of the welcome call: whom to welcome.
 */
public class WelcomeRequest {
    private String name;
    private String email;

    public WelcomeRequest(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
