/*
 * Static help screen whose content comes entirely from string and drawable resources. init sets
 * the title bar and fills three text views. The first two each get a message followed by a
 * colored, underlined link that carries a RegisterEmailSpan and responds to taps. The third gets a
 * small icon, a message and a colored, underlined value in angle brackets that can be selected.
 * The service connection callbacks and setListener do nothing.
 */
package com.selrelor.redmond.activity.login;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import app.util.CommonUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

public class CanNotGetVerifyActivity extends BaseActivity {

    /**
     * Looked up in findViews and filled in by init, so init needs them to be found first.
     */
    private TextView textOne, textTwo, textThree;

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void findViews() {
        textOne = (TextView) findViewById(R.id.text_edit_one);
        textTwo = (TextView) findViewById(R.id.text_edit_two);
        textThree = (TextView) findViewById(R.id.text_edit_three);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.can_not_get_verify_title);
        titleView.setBackBtn(null);
        titleView.setBackBtnImg(R.drawable.img_title_back3);
        // Each call pairs one message resource with one link resource for the same text view.
        setLinkText(textOne,
                R.string.text_2_can_not_get_verify, R.string.text_2_end);
        setLinkText(textTwo,
                R.string.text_4_can_not_get_verify, R.string.text_4_end);
        // Unlike the two calls above, the third view gets an icon and selectable text instead of a
        // tappable link.
        setImageLinkText(textThree, R.drawable.img_mark,
                R.string.text_5_can_not_get_verify, R.string.email_address);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_can_not_get_verify;
    }

    @Override
    protected void setListener() {

    }

    /**
     * Builds "message + link": the link part carries three spans over its full length
     * (RegisterEmailSpan, a fixed color and an underline), while the message part stays plain.
     */
    private void setLinkText(TextView textView, @StringRes int textI, @StringRes int linkI) {
        String text = getString(textI);
        String linkStr = getString(linkI);
        SpannableString linkSpan = new SpannableString(linkStr);
        // A TextView passes taps to clickable spans only through LinkMovementMethod, which is set
        // at the end of this method.
        RegisterEmailSpan emailSpan = new RegisterEmailSpan(this);
        // The range 0 to length covers the whole link, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
        // from spreading onto text inserted at either edge.
        linkSpan.setSpan(emailSpan, 0, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF476EC2);
        linkSpan.setSpan(blueSpan, 0, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        linkSpan.setSpan(underlineSpan, 0, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Appending the plain message before the spanned link keeps the spans on the link's
        // characters only, because SpannableStringBuilder carries over the spans of appended
        // Spanned text.
        spannableStringBuilder.append(text);
        spannableStringBuilder.append(linkSpan);
        textView.setText(spannableStringBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds "icon + message + <link>": the icon is an ImageSpan placed over a single space, and
     * the link has a color and underline but no click span. The text is made selectable rather
     * than tappable.
     */
    private void setImageLinkText(TextView textView, @DrawableRes int markI,
                                  @StringRes int textI, @StringRes int linkI) {
        // The icon is 14dp square. At a density of 2.0 that rounds to 28, giving bounds of 0,0 to
        // 28,28 pixels; without bounds the ImageSpan would draw nothing.
        String text = getString(textI);
        String linkStr = getString(linkI);
        /** 创建一个空格拼接符为图片占位(使用ImageSpan只是显示图片而已，不会占有位置。) */
        SpannableString noteSpan = new SpannableString(" ");
        /** 获取图片资源 */
        Drawable d = getResources().getDrawable(markI);
        /** 设置图片的原始坐标,如果不设置setSpan 将不会显示图片( * ) */
        d.setBounds(0, 0,
                CommonUtils.dpToPxRounded(context, 14.0F),
                CommonUtils.dpToPxRounded(context, 14.0F));
        /** 创建图片span */
        ImageSpan imgSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        /** 使用这个空格拼接符替代图片占位字符（空格），并用ImageSpan替换之(**) */
        noteSpan.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The link value gets the same fixed color and underline as in setLinkText, but no
        // RegisterEmailSpan.
        SpannableString linkSpan = new SpannableString(linkStr);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF476EC2);
        linkSpan.setSpan(blueSpan, 0, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        linkSpan.setSpan(underlineSpan, 0, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        /** 设置要插入的位置空格占位,并设置ImageSpan（****） */
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The one-space noteSpan comes first, so the icon sits at index 0, before the message.
        spannableStringBuilder.append(noteSpan);
        spannableStringBuilder.append(text);
        // The angle brackets are plain text outside linkSpan, so they are neither colored nor
        // underlined.
        spannableStringBuilder.append("<");
        spannableStringBuilder.append(linkSpan);
        spannableStringBuilder.append(">");
        textView.setText(spannableStringBuilder);
        // No movement method is set here; the value can be selected and copied, but taps on it are
        // not handled.
        textView.setTextIsSelectable(true);
    }
}
