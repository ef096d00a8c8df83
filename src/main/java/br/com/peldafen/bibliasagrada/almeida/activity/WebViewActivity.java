/*
 * Shows a web page whose title and URL come from the WEBVIEW_TITLE and WEBVIEW_URL intent extras,
 * under an action bar in the theme color. When offline it shows an alert and loads nothing. When
 * online it shows a loading dialog, configures the WebView, loads the URL, and dismisses the
 * dialog when the page finishes loading. The menu shares the URL, and Back returns to the
 * dashboard as a new task.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AlertUtils;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.ShareUtils;

import dmax.dialog.SpotsDialog;

public class WebViewActivity extends BaseActivity2 {

  private String title;
  private String webUrl;

  private AlertDialog loadingDialog;

  /**
   * After default back handling, the dashboard is started as a new task, the slide-out animation
   * is applied and this activity is finished.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    IntentLauncher.startNewTask(this, DashboardActivity.class);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    finish();
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_web_view);

    if (getIntent().getExtras() != null) {
      title = getIntent().getExtras().getString("WEBVIEW_TITLE");
      webUrl = getIntent().getExtras().getString("WEBVIEW_URL");
    }

    // Show the Up button in the action bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Show the Up button in the action bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    int color = getThemeColor();
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
    // A missing title becomes an empty string so the formatted action bar title can still be
    // built.
    if (title == null) { title = ""; }
    String text = HtmlUtils.formatTitle(getString(
          R.color.action_bar_title_color), title);
    getSupportActionBar().setTitle(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));

    if (!NetworkUtils.isConnectedActivity(this)) {
      String message = getString(R.string.attention);
      // On this path loadingDialog is never created, so it stays null.
      AlertUtils.showAlert(this, getThemeColor(), message, true);
    } else {
      loadingDialog =
            new SpotsDialog.Builder().setContext(this)
                  .setMessage(getString(R.string.loading))
                  .setCancelable(true)
                  .build();

      loadingDialog.show();
      WebView myWebView = findViewById(R.id.web_view_content);
      // Pages are requested with the fixed USER_AGENT below instead of the WebView's default.
      myWebView.getSettings().setUserAgentString(USER_AGENT);
      myWebView.getSettings().setSupportMultipleWindows(true);
      myWebView.setWebViewClient(new WebViewClient());
      myWebView.getSettings().setBuiltInZoomControls(true);
      myWebView.getSettings().setJavaScriptEnabled(true);
      myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      myWebView.getSettings().setDomStorageEnabled(true);
      // The field is initialized to true, so the page is always fitted in wide-viewport overview
      // mode.
      if (useWideViewPort) {
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
      }
      myWebView.loadUrl(webUrl);

      WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          // Called when the page is finished loading
          // Dismiss the loading dialog here
          dismissDialog(WebViewActivity.this);
        }
      };
      // This client replaces the plain one set earlier and is the one whose page-finished callback
      // closes the loading dialog.
      myWebView.setWebViewClient(webViewClient);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu items for use in the action bar
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_menu_item, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_favorite:
        String publisher = getString(R.string.publisher_name);
        String app = getString(R.string.app_name);
        String shareMessage = getString(R.string.share_via);
        // The page URL is shared as text together with the app info and the "share via" label.
        ShareUtils.showTextShareDialog(this, getAppInfo(), webUrl, shareMessage);
        return true;
      default:
        // If we got here, the user's action was not recognized.
        // Invoke the superclass to handle it.
        return super.onOptionsItemSelected(item);
    }
  }

  public static final String USER_AGENT = "Mozilla/6.0 (Windows NT 6.2; WOW64; rv:16.0.1) Gecko"
        + "/20121011 Firefox/16.0.1";

  private boolean useWideViewPort = true;

  static void dismissDialog(WebViewActivity webViewActivity) {
    webViewActivity.dismissLoadingDialog();
  }

  /**
   * Clearing the reference makes later calls, such as another page-finished callback, do nothing.
   */
  private void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }
}
