/*
 * Fills the sign-up form reached from Login and checks each outcome against the server's tables. A
 * complete bank-transfer sign-up with a discount creates the user, leaves the discount row's
 * counters as checked and logs "registered". Validation errors, a taken e-mail and a country
 * picker closed without a choice all keep the form open. Card payments open Main either
 * unconfirmed or, after PaidFortSdk.install(true), confirmed. tearDown sets the payment SDK back
 * to false, so a paid setting does not carry into the next test.
 */
package com.nordabex.android.shs.activities;

import com.nordabex.android.shs.host.Host;
import com.payfort.fort.android.sdk.base.PaidFortSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private BackendlessServer server;
    private Host host;

    @Before
    public void setUp() {
        server = Host.startServer();
        host = new Host();
        host.launch();
        host.tap("Sign up");
        host.current(SignUpActivity.class);
    }

    @After
    public void tearDown() {
        PaidFortSdk.install(false);
    }

    /**
     * Fills every field except gender and payment method, which each test picks itself; the code
     * and country come from their pickers, and the birth date is taken by confirming its picker
     * with OK.
     */
    private void fill(String email, String phone) {
        host.type("Name", "Lina Saad");
        host.type("E-mail", email);
        host.type("Password", "pass123");
        host.tap("Code");
        // Saudi Arabia stores phoneCountry "966", and the Egypt choice below stores country "EG",
        // as the bank-transfer test checks.
        host.tap("Saudi Arabia");
        host.type("Phone", phone);
        host.tap("Country");
        host.tap("Egypt");
        host.tap("Birth date");
        host.tap("OK");
    }

    /**
     * Returns the first row of the table whose key equals value, or null if no row matches; value
     * must not be null, because equals is called on it.
     */
    private Map<String, Object> row(String table, String key, Object value) {
        for (Map<String, Object> row : server.rows(table)) {
            if (value.equals(row.get(key))) return row;
        }
        return null;
    }

    @Test
    public void bankTransferSignUpWithDiscountRegistersAndOpensMain() {
        fill("lina@example.com", "512345678");
        host.tap("Female");
        host.tap("Bank transfer");
        // Choosing bank transfer shows the bank's details on the form.
        assertTrue(host.screen().contains("Bank: Example Bank"));
        host.type("Discount code", "SPRING");
        host.tap("Apply discount code");
        // With SPRING applied, the price falls from 500 SAR (the price still shown after a refused
        // code, below) to 400 SAR.
        assertTrue(host.screen().contains("Price: 400 SAR"));
        host.tap("Sign up");

        host.current(MainActivity.class);
        Map<String, Object> user = row("Users", "email", "lina@example.com");
        assertEquals("Lina Saad", user.get("name"));
        assertEquals("966", user.get("phoneCountry"));
        assertEquals("EG", user.get("country"));
        assertEquals(false, user.get("male"));
        assertTrue(user.get("dateOfBirth") instanceof java.util.Date);
        Map<String, Object> discount = row("Discount", "code", "SPRING");
        // After the sign-up the discount row stays active, with quantity 4 and usedCount 3.
        assertEquals(4, ((Number) discount.get("quantity")).intValue());
        assertEquals(3, ((Number) discount.get("usedCount")).intValue());
        assertEquals(true, discount.get("active"));
        // The registration log row is found by the new user's objectId, and its activity name is
        // read from the nested map.
        assertEquals("registered", ((Map<?, ?>) row("log_activity", "owner", user.get("objectId")).get("activity")).get("name"));
    }

    @Test
    public void discountCodeBranches() {
        // The branches run in order: an empty code, an unknown code, an expired code, then a valid
        // code applied twice.
        host.tap("Apply discount code");
        assertEquals("Discount code is empty", ShadowToast.getTextOfLatestToast());

        host.type("Discount code", "NOPE");
        host.tap("Apply discount code");
        assertEquals("Wrong discount code", ShadowToast.getTextOfLatestToast());

        host.type("Discount code", "OLD");
        host.tap("Apply discount code");
        assertEquals("Discount expired", ShadowToast.getTextOfLatestToast());
        // An expired code leaves the price at 500 SAR.
        assertTrue(host.screen().contains("Price: 500 SAR"));

        host.type("Discount code", "SPRING");
        host.tap("Apply discount code");
        // The second tap on the applied SPRING code is refused, and the price stays at the single
        // discount of 400 SAR.
        host.tap("Apply discount code");
        assertEquals("Discount already applied", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen().contains("Price: 400 SAR"));
    }

    @Test
    public void validationErrorsKeepTheFormOpen() {
        host.tap("Sign up");
        SignUpActivity signUp = host.current(SignUpActivity.class);
        assertEquals("Invalid name", String.valueOf(signUp.etName.getError()));
        assertEquals("Invalid e-mail", String.valueOf(signUp.etEmail.getError()));
        host.current(SignUpActivity.class);

        host.waitFor(4000);
        // A phone starting with 7 is refused; it differs from the valid 512345678 used next only
        // in its first digit.
        fill("lina@example.com", "712345678");
        host.tap("Sign up");
        assertTrue(host.screen().contains("The phone number should start with 5"));

        host.waitFor(4000);
        host.type("Phone", "512345678");
        host.tap("Sign up");
        // Once the phone passes, the form asks for gender and then for a payment method, one
        // message per attempt.
        assertTrue(host.screen().contains("Select your gender"));

        host.waitFor(4000);
        host.tap("Male");
        host.tap("Sign up");
        assertTrue(host.screen().contains("Select a payment method"));
        // No Users row exists, because none of these attempts reached registration.
        assertNull(row("Users", "email", "lina@example.com"));
    }

    @Test
    public void countryPickerClosedWithoutChoiceSaysSo() {
        host.tap("Country");
        // Back closes the country picker with nothing chosen.
        host.back();

        host.current(SignUpActivity.class);
        assertEquals("Country not selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenEmailShowsTheServersFault() {
        fill("sara@example.com", "512345678");
        host.tap("Female");
        host.tap("Bank transfer");
        host.tap("Sign up");

        host.current(SignUpActivity.class);
        assertTrue(host.screen().contains("User already exists."));
    }

    @Test
    public void unpaidCardPaymentOpensMainUnconfirmed() {
        fill("lina@example.com", "512345678");
        host.tap("Female");
        host.tap("Credit card");
        host.tap("Sign up");

        host.current(MainActivity.class);
        // Without install(true) the card payment fails, yet the sign-up still finishes on Main
        // with paymentConfirmed false.
        assertTrue(ShadowToast.showedToast("Payment failed"));
        assertTrue(ShadowToast.showedToast("Payment not confirmed"));
        assertEquals(false, row("Users", "email", "lina@example.com").get("paymentConfirmed"));
    }

    @Test
    public void paidCardPaymentIsConfirmedInTheProfile() {
        // install(true) makes the card payment succeed, so the saved profile has paymentConfirmed
        // true.
        PaidFortSdk.install(true);
        fill("lina@example.com", "512345678");
        host.tap("Female");
        host.tap("Credit card");
        host.tap("Sign up");

        host.current(MainActivity.class);
        assertEquals(true, row("Users", "email", "lina@example.com").get("paymentConfirmed"));
    }
}
