package com.dravevel.android.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravevel.android.collect.common.Http;

import org.xutils.x;

/**
 * Every screen's base: injects the layout, views and click handlers that the subclass declares
 * with xUtils' annotations, and tells Http which screen its loading dialog goes over.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Http.current = this;
        x.view().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Http.current = this;
    }

    public void exit() {
        finish();
    }

    public void goToOtherClass(Class<?> cla) {
        goToOtherClass(new Intent(this, cla));
    }

    public void goToOtherClass(Intent intent) {
        startActivity(intent);
    }
}
