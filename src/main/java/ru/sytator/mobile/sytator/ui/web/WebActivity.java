/*
 * Shows one web page in a WebView under a title bar with a back button; the title and the link
 * both come from the launching intent. onCreate turns on JavaScript, storage, file access and
 * cookies before loading, then loads the link with Authorization and Licenseversion headers when
 * the user is signed in. Back first walks the page history, and onDestroy tears the WebView down.
 */
package ru.sytator.mobile.sytator.ui.web;

import app.player.PlayerClickHandler;

import android.webkit.WebViewClient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import prefs.PreferenceStore;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends AppCompatActivity {
    public WebView webView;
    /**
     * Raw map reused for the signed-in request headers; it is cleared before each fill.
     */
    public final HashMap requestHeaders = new HashMap();

    //Обрабатываем кнопку "НАЗАД"
    @Override
    public final void onBackPressed() {
        // Back moves through the page history first and leaves the screen only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Either extra may be missing; a missing title only leaves the header empty, while a
        // missing link ends the screen below.
        final String title = getIntent().getStringExtra("TITLE_KEY");
        final String link = getIntent().getStringExtra("LINK_KEY");

        //Текст с названием страници
        final TextView textView = findViewById(R.id.title_no_device);
        textView.setSelected(true);
        textView.setText(title);

        //Кнопка с назад
        final ImageView backButton = findViewById(R.id.back_bt);
        backButton.setOnClickListener(new PlayerClickHandler(13,this));

        //Включаем все что можно в вебвью
        webView = findViewById(R.id.license_web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // An HTTPS page will not load plain-HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, separately from the global accept flag
        // above.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        //Если нам передали кривую ссылку выходим с ошибкой
        if (link == null || link.isEmpty()) {
            Toast.makeText(this, "URL is empty", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //Если юзер авторизован то передаем ему токен
        if (MobileRetrofitService.getInstance().isAuth()) {
            requestHeaders.clear();
            // These headers go only with this first request; pages reached by later navigation do
            // not carry them. Licenseversion falls back to 1.0.0 when no license is stored.
            requestHeaders.put("Authorization", "Token " + MobileRetrofitService.getInstance().getAuthToken());
            requestHeaders.put("Licenseversion", PreferenceStore.getInstance().preferences.getString("license", "1.0.0"));
            webView.loadUrl(link, requestHeaders);
        } else {
            webView.loadUrl(link);
        }
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            //Уничтожаем то что было загружено
            webView.stopLoading();
            // Switching to a blank page before destroy stops the current page's content from
            // continuing to run.
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Cleared so no later call reaches the destroyed WebView; the null check above also
            // stops a second teardown.
            webView = null;
        }
        super.onDestroy();
    }
}
