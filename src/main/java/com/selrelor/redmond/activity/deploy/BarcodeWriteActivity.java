/*
 * Lets the user type a robot number, with a history list that shows only while the keyboard is
 * visible. The title's confirm button, through BarcodeWriteClickListener, calls onConfirm, which
 * checks the number with isKnownRobotModel and either opens DeployActivity or shows a hint dialog.
 * History is loaded on the BackgroundExecutor through BarcodeWriteListCallback, and the adapter is
 * built on historyItems; tapping an entry copies it into the field. KeyboardWatcher is registered
 * in init and unregistered in onDestroy with the listener it returned.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.adapter.BaseListAdapter;
import app.robot.core.task.BackgroundExecutor;
import app.util.ActivityNavigator;
import app.util.CommonUtils;
import app.util.RobotUtils;
import lib.ui.widget.keyboard.KeyboardWatcher;

import java.util.ArrayList;

public class BarcodeWriteActivity extends CloseActivity implements BaseListAdapter.OnItemClickListener<String>,
        KeyboardWatcher.OnKeyboardChangeListener {
    EditText numberEdit;
    ListView historyList;
    private String numberText = "";
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The list the history adapter is built on.
     */
    ArrayList<String> historyItems = new ArrayList<>();
    /**
     * Sent as "intent_type"; this class only reads it.
     */
    private int deployType = 0;
    private boolean intentFlag = false;

    /**
     * Reads the field's current text at the moment of confirming. Unknown numbers get a new hint
     * dialog each time, and the screen stays open.
     */
    final void onConfirm() {
        this.numberText = this.numberEdit.getText().toString();
        if (RobotUtils.isKnownRobotModel(this.numberText)) {
            this.openDeploy(this.numberText, "");
        } else {
            new CustomDialog(this.context)
                    .setMessageRes(R.string.barcodeWrite_hint3)
                    .setSingleButton()
                    .show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch-down outside both the field and the history list, the keyboard closes. The
        // event is still passed on to super, so the touched view gets it too.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && !CommonUtils.isTouchInside(event, new View[]{this.numberEdit, this.historyList})) {
            this.closeKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void findViews() {
        this.numberEdit = this.findViewById(R.id.barcodeWrite_edit_num);
        this.historyList = this.findViewById(R.id.history_list);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_barcode_write;
    }

    @Override
    protected void init() {
        this.intentFlag = this.getIntent().getBooleanExtra("intent_bl", false);
        this.titleView.setTitle(R.string.title_barcodeWrite);
        this.titleView.setBackBtn(R.string.back);
        this.titleView.setRightBtn(getString(R.string.confirm), new BarcodeWriteClickListener(this));
        // The confirm button starts enabled only if the field already has text.
        this.titleView.setRightBtnEnable(!TextUtils.isEmpty(this.numberEdit.getText().toString()));
        this.historyList.setAdapter(new BarcodeWriteHistoryAdapter(this,
                this.context, this.historyItems, R.layout.item_history, this));
        // The returned listener is kept because unregister needs that same instance.
        this.layoutListener = KeyboardWatcher.register(this, null, this);
        this.loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardWatcher.unregister(this, layoutListener);
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected boolean isHandKeyboard() {
        return false;
    }

    @Override
    protected void setListener() {
        this.numberEdit.addTextChangedListener(new NumberTextWatcher(this));
    }

    /**
     * Queues the save and then a reload on the shared executor, so the list can refresh with the
     * new entry.
     */
    private void saveHistory(String number) {
        BackgroundExecutor.getInstance().execute(new BarcodeWriteSaveTask(this, number));
        this.loadHistory();
    }

    private void loadHistory() {
        BackgroundExecutor.getInstance().execute(new BarcodeWriteListCallback(this));
    }

    /**
     * The parameter is sent as "intent_str3", and the deployType field as "intent_type". Unlike
     * the scanner, this screen does not finish, so Back returns to it.
     */
    private void openDeploy(String jid, String deployType) {
        this.saveHistory(jid);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", this.deployType);
        bundle.putString("intent_str", jid);
        bundle.putString("intent_str3", deployType);
        ActivityNavigator.startActivity(context, DeployActivity.class, bundle);
    }

    @Override
    public void onItemClick(int position, String item, View view) {
        // Fills the field, clears focus and closes the keyboard; onKeyboardChanged then hides the
        // list.
        this.numberEdit.setText(item);
        this.numberEdit.clearFocus();
        this.closeKeyboard();
    }

    @Override
    public void onKeyboardChanged(boolean isVisible) {
        if (isVisible) {
            this.historyList.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the list's layout space, so the screen does not jump when the
            // keyboard closes.
            this.historyList.setVisibility(View.INVISIBLE);
            this.numberEdit.clearFocus();
        }
    }
}
