/*
 * Shows the license agreement page in a WebView, with a title, a close icon and a confirm button.
 * Clicks are handed to ActionClickListener and PlayerClickHandler, built with 1 and 6 and this
 * activity.
 */
package ru.sytator.mobile.sytator.ui;

import app.player.ActionClickListener;
import app.player.PlayerClickHandler;

import android.webkit.WebViewClient;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import config.ServerConfig;

import ru.sytator.mobile.sytator.R;

public class ConfirmLicenseActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation_license_activity);
        getIntent().getBooleanExtra("firstRefreshLicense", false);
        TextView title = (TextView) findViewById(R.id.my_archive_text);
        title.setSelected(true);
        title.setText(R.string.license_agreement);
        ImageView iconClose = (ImageView) findViewById(R.id.close_btn_my_archive);
        iconClose.setOnClickListener(new ActionClickListener(1,ConfirmLicenseActivity.this));
        WebViewClient webViewClient = new WebViewClient();
        String URL = ServerConfig.baseUrl;
        WebView web = (WebView) findViewById(R.id.web_view_content_lice);
        // With a WebViewClient set, links followed inside the page load in this WebView rather
        // than in an external browser.
        web.setWebViewClient(webViewClient);
        web.loadUrl("https://vidora.example/vidora_service/lib/license.php");
        Button connect = (Button) findViewById(R.id.confirm_btn_license);
        connect.setOnClickListener(new PlayerClickHandler(6, ConfirmLicenseActivity.this));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
