/*
 * Shows one content page chosen by a key passed in the starting Intent. onCreate sets the toolbar
 * title from that key, then asks the Backendless page_content table for the row whose name equals
 * the key, behind a non-cancelable progress dialog. The callback dismisses the dialog and puts the
 * row's value either into the text view or, for the examples key, into a web view that opens it as
 * a document address. The key is read from the Intent again at each step, so each step expects
 * ITEM_KEY to be present.
 */
package com.nordabex.android.shs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;

import java.util.List;
import java.util.Map;

public class InfoPageActivity extends AActivity {

    /**
     * Intent extra name under which the page key travels; the page keys below are the values
     * matched against the name column.
     */
    public static final String ITEM_KEY = "more_item";

    public static final String ABOUT_US_PAGE_KEY = "about_us";
    public static final String TERM_OF_USE_PAGE_KEY = "terms_of_use";
    public static final String SCIENCE_PAGE_KEY = "science";
    public static final String CONTACT_US_PAGE_KEY = "contact_us";
    public static final String OUR_TEAM_KEY = "our_team";
    /**
     * The only key shown in the web view (see the check in handleResponse).
     */
    public static final String GOLDEN_CARD_PAGE_KEY = "examples";
    public static final String INSTRUCTIONS_PAGE_KEY = "instructions";
    public static final String POLICY_US_PAGE_KEY = "policy";


    @Bind(R.id.tv_info)
    TextView tvContent;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.info_webview)
    WebView webView;

    private ProgressDialog mProgressDialog;



    /**
     * The key should be one of the *_KEY constants, since it is matched both against row names in
     * the backend and against the title cases.
     */
    public static Intent getIntent(Context context, String itemKey) {
        Intent intent = new Intent(context, InfoPageActivity.class);
        intent.putExtra(ITEM_KEY, itemKey);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
        ButterKnife.bind(this);

        initToolbar();
        getBackendString();

    }

    @Override
    protected void onDestroy() {
        // A request still pending as the screen goes takes its dialog down with the screen; the
        // late dismiss of the answer then does nothing.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // Setup toolbar
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Set navigational arrow
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        // 70% opacity
        upArrow.setAlpha(178);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        String key = getIntent().getStringExtra(ITEM_KEY);
        String title = getTitleString(key);
        getSupportActionBar().setTitle(title);
    }

    private String getTitleString(String itemKey) {
        String[] moreItems = getResources().getStringArray(R.array.more_items_names);
        String title;
        // Only four keys get a title; any other key leaves the title empty. The indexes depend on
        // the order of more_items_names: 2 about, 3 science, 6 terms, 13 contact.
        switch (itemKey) {
            case ABOUT_US_PAGE_KEY:
                title = moreItems[2];
                break;
            case SCIENCE_PAGE_KEY:
                title = moreItems[3];
                break;
            case TERM_OF_USE_PAGE_KEY:
                title = moreItems[6];
                break;
            case CONTACT_US_PAGE_KEY:
                title = moreItems[13];
                break;
            default:
                title = "";
                break;
        }

        return title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;


            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Sends an async request to Backendless for the page content
     */
    public void getBackendString() {

        // The dialog is shown before the request and is closed only by one of the two callbacks,
        // since setCancelable(false) keeps back presses from dismissing it.
        initAndShowProgressDialog();

        String whereClause = getWhereClause();
        BackendlessDataQuery query = new BackendlessDataQuery(whereClause);
        // The find runs asynchronously, and BackendlessAsyncRequest receives the first page of
        // matching rows.
        Backendless.Data.of("page_content").find(query, new BackendlessAsyncRequest());
    }

    /**
     * Get WhereClause for fetching text according to item that corresponds for activity
     *
     * @return where clause matching the item name
     */
    private String getWhereClause() {
        // For key about_us the clause is name = 'about_us'; a key such as o'k becomes name =
        // 'o''k'.
        String key = getIntent().getStringExtra(ITEM_KEY);
        // Escape single quotes so the key cannot alter the clause
        return String.format("name = '%s'", key.replace("'", "''"));
    }

    /**
     * Init and show progress dialog
     */
    private void initAndShowProgressDialog() {
        // Each call replaces the field with a new dialog, so after repeated calls only the latest
        // one can still be dismissed.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }


    /**
     * Handles the page_content query result; both callbacks close the progress dialog before
     * touching the views.
     */
    private class BackendlessAsyncRequest implements AsyncCallback<BackendlessCollection<Map>> {


        @Override
        public void handleResponse(BackendlessCollection<Map> mapBackendlessCollection) {

            // Fallback shown when no row matches the key; only the first row's value column is
            // used, even if several rows match.
            String message = "Some error";

            List<Map> response = mapBackendlessCollection.getCurrentPage();

            if (response.size() > 0) {
                message = (String) response.get(0).get("value");
            }
            mProgressDialog.dismiss();
            // Only the examples key goes to the web view; its value is treated as a document
            // address, URL-encoded and handed to the Google Docs viewer with JavaScript enabled so
            // the embedded viewer can render.
            if (getIntent().getStringExtra(ITEM_KEY).equals(GOLDEN_CARD_PAGE_KEY)) {
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(message));
            } else {
                // A value containing @ is parsed as HTML and its tags rendered; any other value is
                // set as plain text, so any tags in it would show literally.
                if (message.contains("@"))
                    tvContent.setText(Html.fromHtml(message));
                else {
                    tvContent.setText(message);
                }
            }
        }

        @Override
        public void handleFault(BackendlessFault backendlessFault) {
            // On failure the text view gets a fixed message and the web view keeps its layout
            // visibility.
            mProgressDialog.dismiss();
            tvContent.setText("some error");

        }
    }

}
