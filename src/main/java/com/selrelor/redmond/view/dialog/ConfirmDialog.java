package com.selrelor.redmond.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * 底部确认弹窗：一行确认操作（id commDel_txt_select2，点击交给 listener，由调用方关闭）加取消行
 */
public class ConfirmDialog extends CommDelDialog {

    /**
     * @param cancelable whether back and taps outside close it
     */
    public ConfirmDialog(Context context, String text, boolean cancelable, View.OnClickListener listener) {
        super(context, text, listener);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
