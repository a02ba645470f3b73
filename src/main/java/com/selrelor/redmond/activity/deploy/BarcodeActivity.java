/*
 * Offers a choice between scanning a barcode and typing its number. The layout is picked from the
 * "intent_type" extra that BarcodeSelectActivity sets, and the two buttons delegate to
 * BarcodeToReadClick and BarcodeToWriteClick.
 */
package com.selrelor.redmond.activity.deploy;

import android.widget.Button;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;

public class BarcodeActivity extends CloseActivity {
    private Button scanButton, writeButton;
    int type;

    @Override
    protected void findViews() {
        scanButton = findViewById(R.id.barcode_btn_scan);
        writeButton = findViewById(R.id.barcode_btn_write);
    }

    @Override
    protected int getContentViewId() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The type is read here because it decides which layout is returned. Without extras,
            // the activity finishes and type stays 0.
            type = getIntent().getExtras().getInt("intent_type");
        } else {
            finishNoAnim();
        }

        // Type 1 gives a_barcode9, type 2 gives a_barcode8, and any other value, including 0,
        // gives a_barcode.
        if (1 == type) {
            return R.layout.a_barcode9;
        } else if (2 == type) {
            return R.layout.a_barcode8;
        } else {
            return R.layout.a_barcode;
        }
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_barcode);
        titleView.setBackBtn(R.string.back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the backPressed flag inherited from CloseActivity.
        backPressed = false;
    }

    @Override
    protected void setListener() {
        scanButton.setOnClickListener(new BarcodeToReadClick(this));
        writeButton.setOnClickListener(new BarcodeToWriteClick(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
