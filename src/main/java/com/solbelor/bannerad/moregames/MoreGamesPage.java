/*
 * Shows the more-games HTML from MoreGamesConstant.PRE+SDCARD+PATH in a WebView, with a start
 * button leading to the subclass's first page. SDCARD comes from DefaultPage.checkDir, so this
 * page depends on that having run in the same process.
 */
package com.solbelor.bannerad.moregames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solbelor.bannerad.R;
import com.solbelor.bannerad.moregames.util.MoreGamesConstant;

public abstract class MoreGamesPage extends Activity {

    protected Bitmap _start;

    private ImageView _startButton;

    private WebView _webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.moregames);

        // Subclasses must set _start here, before it is handed to the button.
        initButtonBitmap();

        _startButton = (ImageView) findViewById(R.id.start);
        _startButton.setImageBitmap(_start);
        _startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoFirstPage();
            }
        });

        initWebview();
    }

    private void initWebview() {
        _webView = (WebView) findViewById(R.id.webview);
        _webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call MoreItemClick's methods through the JavaScript object named
        // "bannerAd".
        _webView.addJavascriptInterface(new MoreItemClick(getApplicationContext()),
                "bannerAd");
        _webView.setVerticalScrollbarOverlay(true);
        _webView.getSettings().setSupportZoom(false);

        String url = MoreGamesConstant.PRE + MoreGamesConstant.SDCARD
                + MoreGamesConstant.PATH;

        System.err.println("[ZIP]webview url= " + url);

        _webView.loadUrl(url);

        _webView.requestFocus();
    }

    public abstract void initButtonBitmap();

    public abstract void gotoFirstPage();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles only a bitmap that is present and not yet recycled, since recycling twice or a
        // null reference would fail.
        if (_start != null && !_start.isRecycled()) {
            _start.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this page instead of moving back through the WebView's history.
        finish();
    }
}
