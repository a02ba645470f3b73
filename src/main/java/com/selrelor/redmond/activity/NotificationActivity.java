/*
 * A plain Activity rather than a BaseActivity, so it sets no layout and runs no shared screen
 * setup.
 */
package com.selrelor.redmond.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 创建后立即结束自身
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}
