/*
 * Page with two coloured indicator views, each driven by a pair of buttons (image and text). A
 * click stops both indicators, then plays the success or fail sound. The matching indicator starts
 * blinking only if the player reports that playback started. The page subscribes to the event bus
 * and stops both indicators when an event with code 2021 arrives on the main thread.
 */
package com.selrelor.redmond.fragment;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.view.DcrpView;

import app.util.AlarmPlayer;

public class DcrpTwoFragment extends TitledFragment implements View.OnClickListener {
    private DcrpView dcrpView1;
    private DcrpView dcrpView2;

    @Override
    protected void initViews() {
        dcrpView1 = (DcrpView) findView(R.id.dcrp_view1);
        dcrpView2 = (DcrpView) findView(R.id.dcrp_view2);
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.f_dcrp2, null);
    }

    @Override
    protected void initData() {
        TextView textView = (TextView) findView(R.id.dcrp_txt_hint);
        // The hint string is parsed as HTML so markup in the string resource is rendered.
        textView.setText(Html.fromHtml(getString(R.string.deployOver_hint4)));

        dcrpView1.setColor(0xFF55DA59);
        dcrpView2.setColor(0xFFFE4824);
    }

    @Override
    protected void initListeners() {
        findView(R.id.dcrp_img_btn1).setOnClickListener(this);
        findView(R.id.dcrp_txt_btn1).setOnClickListener(this);
        findView(R.id.dcrp_img_btn2).setOnClickListener(this);
        findView(R.id.dcrp_txt_btn2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stopping both first keeps at most one indicator blinking at a time, even when the same
        // button is tapped again.
        dcrpView1.stopBlinking();
        dcrpView2.stopBlinking();

        switch (view.getId()) {
            case R.id.dcrp_img_btn1:
            case R.id.dcrp_txt_btn1:
                if (AlarmPlayer.getInstance().play(context, R.raw.success)) {
                    dcrpView1.startBlinking();
                }
                break;

            case R.id.dcrp_img_btn2:
            case R.id.dcrp_txt_btn2:
                if (AlarmPlayer.getInstance().play(context, R.raw.fail)) {
                    dcrpView2.startBlinking();
                }
                break;

            default:
                break;
        }
    }

    public void onEventMainThread(EventBean event) {
        switch (event.getWhat()) {
            case 2021:
                dcrpView1.stopBlinking();
                dcrpView2.stopBlinking();
                break;

            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected boolean needEventBus() {
        // Needed for onEventMainThread to receive events, since BaseFragment registers with the
        // bus based on this flag.
        return true;
    }
}
