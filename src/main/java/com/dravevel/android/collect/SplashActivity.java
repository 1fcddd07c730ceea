/*
 * Starts list requests for all five categories with no callback and shows a bundled HTML page as
 * the splash. After 3000 ms it opens the home screen and finishes itself, so back never returns
 * here.
 */
package com.dravevel.android.collect;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.dravevel.android.collect.common.Http;

import demo.daqsoft.com.vediotest.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewInject(R.id.wv_splash)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Http.getResourceList("dining", null);
        Http.getResourceList("travel", null);
        Http.getResourceList("shopping", null);
        Http.getResourceList("scenery", null);
        Http.getResourceList("hotel", null);
        mWebView.loadUrl("file:///android_asset/web/well.html");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToOtherClass(HomeActivity.class);
                finish();
            }
        }, 3000);
    }
}
