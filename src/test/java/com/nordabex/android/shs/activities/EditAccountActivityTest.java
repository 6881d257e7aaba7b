/*
 * Drives the account screen and profile editing of a signed-in user through Host against the local
 * Backendless server, then checks both the screen text and the Users rows the server holds. setUp
 * signs Noor in, dismisses the first-time wizard with "Later" and opens the Account tab, so each
 * test starts on the account page. noor() reads her row back from the server, so the assertions
 * see what the app saved rather than what it shows.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nordabex.android.shs.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditAccountActivityTest {

    /**
     * Application context; its files directory holds the photo that the gallery result points at.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendlessServer server;
    private Host host;

    @Before
    public void setUp() {
        // startServer returns the server whose tables the tests read through rows().
        server = Host.startServer();
        host = new Host();
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");
        host.tap("Later");
        host.tap("Account");
    }

    /**
     * Scans the Users table for the row whose objectId is USER-NEW, the row the edits act on, and
     * returns null if no row matches.
     */
    private Map<String, Object> noor() {
        for (Map<String, Object> user : server.rows("Users")) {
            if ("USER-NEW".equals(user.get("objectId"))) return user;
        }
        return null;
    }

    @Test
    public void accountShowsTheUserHerBadgesAndThePaymentRule() {
        // a confirmed payment: no button to confirm it
        assertTrue(host.screen().contains("Noor Hassan"));
        assertTrue(!host.screen().contains("Confirm payment"));

        // A second Host carries Sara's session, and Noor is logged out on the first host before
        // Sara signs in.
        Host sara = new Host();
        host.tap("Log out");
        LoginActivityTest.signIn(sara, "sara@example.com", "secret1");
        // Sara's sign-in brings up two approval dialogs (rejected, then approved, as
        // MainActivityTest checks), and each is closed with OK.
        sara.tap("OK");
        sara.tap("OK");
        sara.tap("Account");
        // level 2 (the second session), two badges of eleven, a payment to confirm
        String screen = sara.screen();
        // Matching the whole run of lines at once pins both the order of these values on the
        // screen and that nothing appears between them.
        assertTrue(screen, screen.contains("Sara Ali\n120\n2\n2 من 11\nConfirm payment"));
    }

    @Test
    public void editedFieldsAndGalleryAvatarAreSavedToTheUser() throws Exception {
        // A 40x40 JPEG written to the files directory gives the picked Uri a real file to upload.
        File photo = new File(context.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Stages the result that another app returns for ACTION_GET_CONTENT, so tapping Gallery
        // later receives this photo's file Uri.
        host.otherApp(Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(photo)));

        host.tap("Edit profile");
        host.current(EditAccountActivity.class);
        host.type("Name", "Noor H. Hassan");
        host.type("Phone", "598765400");
        host.tap("Change avatar");
        host.tap("Gallery");
        host.tap("Done");

        host.current(MainActivity.class);
        assertTrue(host.screen().contains("Noor H. Hassan"));
        Map<String, Object> user = noor();
        assertEquals("Noor H. Hassan", user.get("name"));
        assertEquals("598765400", user.get("mobile"));
        // The avatar URL must point into the server's media files under the picked file's own
        // name; startsWith allows anything appended after that name.
        assertTrue(String.valueOf(user), String.valueOf(user.get("avatarUrl")).startsWith("http://localhost:8089/api/files/media/photo.jpg"));
    }

    @Test
    public void cameraAvatarIsSavedAsAFileAndUploaded() {
        // The camera result carries a bitmap in the "data" extra rather than a file; the JPEG_
        // name checked below shows that the app writes the bitmap to a file before uploading it.
        Intent shot = new Intent();
        shot.putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        host.otherApp(MediaStore.ACTION_IMAGE_CAPTURE, shot);

        host.tap("Edit profile");
        host.tap("Change avatar");
        host.tap("Camera");
        host.tap("Done");

        assertTrue(String.valueOf(noor()), String.valueOf(noor().get("avatarUrl")).contains("/files/media/JPEG_"));
    }

    @Test
    public void passwordIsChangedAndSignsInAfterward() {
        host.tap("Edit profile");
        host.tap("Change password");
        // The same label now names the submit button on ChangePasswordActivity, which is tapped
        // with empty fields to get the validator's error.
        host.tap("Change password");
        ChangePasswordActivity change = host.current(ChangePasswordActivity.class);
        // getError returns a CharSequence, so String.valueOf turns it into a String before the
        // comparison.
        assertEquals("Invalid password", String.valueOf(change.etPassword.getError()));

        host.type("New password", "newpass1");
        host.type("Repeat the new password", "other");
        host.tap("Change password");
        assertEquals("The passwords do not match", String.valueOf(change.etConfirmPassword.getError()));

        host.type("Repeat the new password", "newpass1");
        host.tap("Change password");
        host.current(EditAccountActivity.class);
        assertTrue(host.screen().contains("Your password has been changed"));
        // The server row holds the new password exactly as it was typed.
        assertEquals("newpass1", noor().get("password"));
    }
}
