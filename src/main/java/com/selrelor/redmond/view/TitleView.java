/*
 * Builds a title bar by inflating R.layout.view_title into this RelativeLayout. Setters cover a
 * left back/text/image area, a centred title with an optional image and small subtitle, a right
 * text or image button, a bottom line and a top status-bar spacer. Setters that add left or right
 * text call updateCenterPadding, which pads both sides of the centre area by the wider side's
 * width so the title stays centred. The titleHeight and titlePadding dimensions live in static
 * fields that are loaded while they are still 0.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;

/**
 * title 视图
 */
public class TitleView extends RelativeLayout {

    /**
     * Static, so every TitleView shares the values read by the first initViews; 0 means not loaded
     * yet.
     */
    private static float titleHeight;
    private static float titlePadding;
    Context context;
    private View rootView;
    private ImageView titleImage;
    private TextView centerText;
    private TextView centerSmallText;
    private View centerSmallSpace;
    private View centerLayout;
    private View topPaddingView;
    private View leftLayout;
    private TextView leftText;
    private ImageView leftImage;
    private View rightLayout;
    private TextView rightText;
    private ImageView rightImage;
    private IndicatorView indicatorView;
    private View lineView;

    public IndicatorView getIndicatorView() {
        return indicatorView;
    }

    /**
     * Returns the right TextView, not the rightLayout that receives clicks.
     */
    public View getRightView() {
        return rightText;
    }

    /**
     * 显示默认的返回左按钮
     */
    public void setBackBtn(CharSequence crs) {
        showDefaultBack();
    }

    /**
     * 显示默认的返回左按钮
     */
    public void setBackBtn(@StringRes int rid) {
        showDefaultBack();
    }

    public void setBackBtnImg(@DrawableRes int resId) {
        // Puts the drawable on leftText's left side at its intrinsic size; 0 for the other sides
        // clears them.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setClose(OnClickListener listener) {
        leftImage.setVisibility(VISIBLE);
        leftImage.setOnClickListener(listener);
        // A visible leftImage now counts toward the left padding, so the centre area is padded
        // again.
        updateCenterPadding();
    }

    public void setImageTitle(@DrawableRes int image) {
        titleImage.setImageResource(image);
        titleImage.setVisibility(VISIBLE);
        // The image and the text title are alternatives; the text is GONE, not just hidden, so it
        // takes no space.
        centerText.setVisibility(GONE);
    }

    /**
     * 自定义左按钮
     */
    public void setLeftBtn(OnClickListener listener) {
        showDefaultBack();
        // Replaces the default back listener set by showDefaultBack; calling showDefaultBack
        // afterwards would restore it.
        leftText.setOnClickListener(listener);
    }

    public void setLeftBtnVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setLeftImgRes(@DrawableRes int imageRes) {
        leftImage.setImageResource(imageRes);
    }

    public void setLeftTxtColor(@ColorInt int res) {
        leftText.setTextColor(res);
    }

    public void setLineColor(@ColorInt int colorRes) {
        lineView.setBackgroundColor(colorRes);
    }

    /**
     * 设置右侧的可用状态
     */
    public void setMyRightBtnEnable(boolean enable) {
        // Both views are toggled because rightLayout holds the click listener while rightText
        // holds the text.
        rightLayout.setEnabled(enable);
        rightText.setEnabled(enable);
        if (enable) {
            // The enabled state uses R.color.black and the disabled state uses the fixed ARGB
            // value below.
            rightText.setTextColor(getResources().getColor(R.color.black));
        } else {
            rightText.setTextColor(0x2E333333);
        }
    }

    /**
     * 设置右侧按钮文字颜色
     */
    public void setRightBtnColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    public void setRightBtnEnable(boolean enable) {
        rightLayout.setEnabled(enable);
        rightText.setEnabled(enable);
    }

    public void setRightBtnVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setSmallTitle(@StringRes int rid) {
        // Resolves the string and goes through setSmallTitle(CharSequence), which also makes the
        // subtitle and its spacer visible.
        setSmallTitle(getResources().getString(rid));
    }

    public void setSmallTitleColor(@ColorRes int rid) {
        centerSmallText.setTextColor(getResources().getColor(rid));
    }

    /**
     * 设置小字标题显示隐藏
     */
    public void setSmallTitleVisibility(int visibility) {
        centerSmallText.setVisibility(visibility);
        // The spacer follows the subtitle, so both appear or vanish together.
        centerSmallSpace.setVisibility(visibility);
    }

    /**
     * @param text 标题字符串
     *             设置中间的标题
     */
    public void setTitle(CharSequence text) {
        centerText.setText(text);
    }

    /**
     * 设置中间的标题
     */
    public void setTitle(@StringRes int rid) {
        centerText.setText(rid);
    }

    public void setTitleColor(@ColorRes int res) {
        centerText.setTextColor(getResources().getColor(res));
    }

    /**
     * 设置居中标题隐藏显示
     */
    public void setTitleVisibility(int visibility) {
        centerText.setVisibility(visibility);
    }

    /**
     * Every constructor runs this before any setter can be called; all setters use the child views
     * found here.
     */
    private void initViews(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.view_title, null);
        // Inflated with a null parent, so the root's XML layout params are not applied, and
        // addView gives it default params.
        this.addView(rootView);

        topPaddingView = rootView.findViewById(R.id.title_view_top_padding);

        leftLayout = rootView.findViewById(R.id.title_left_ll);
        rightLayout = rootView.findViewById(R.id.title_right_ll);
        centerLayout = rootView.findViewById(R.id.title_center_ll);

        leftText = (TextView) rootView.findViewById(R.id.title_left_txt);
        leftImage = (ImageView) rootView.findViewById(R.id.title_left_img);
        rightText = (TextView) rootView.findViewById(R.id.title_right_txt);
        rightImage = (ImageView) rootView.findViewById(R.id.title_right_img);
        centerText = (TextView) rootView.findViewById(R.id.title_center_txt);
        titleImage = (ImageView) rootView.findViewById(R.id.img_view_title);
        centerSmallText = (TextView) rootView.findViewById(R.id.title_center_small_txt);
        centerSmallSpace = (View) rootView.findViewById(R.id.title_center_small_space);
        indicatorView = (IndicatorView) rootView.findViewById(R.id.title_indicatorView);
        lineView = rootView.findViewById(R.id.title_line);

        // getDimension returns pixels for the current display, and later instances reuse the first
        // instance's values.
        if (titleHeight == 0) {
            titleHeight = getResources().getDimension(R.dimen.title_height);
        }
        if (titlePadding == 0) {
            titlePadding = getResources().getDimension(R.dimen.title_txt_padding);
        }

    }

    public void setSmallTitle(CharSequence text) {
        centerSmallText.setVisibility(VISIBLE);
        centerSmallSpace.setVisibility(VISIBLE);
        centerSmallText.setText(text);
    }

    /**
     * 设置右按钮
     */
    public void setRightBtn(CharSequence text, OnClickListener listener) {
        // Showing the text changes the width of the right side, so the centre padding is
        // recomputed.
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightLayout.setOnClickListener(listener);

        updateCenterPadding();
    }

    /**
     * 设置右按钮
     */
    public void setRightImage(@DrawableRes int image, OnClickListener listener) {
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(image);
        // Same listener slot as setRightBtn; whichever is called last wins.
        rightLayout.setOnClickListener(listener);
    }

    /**
     * 设置带颜色的文字
     */
    public void setRightTextWithColor(CharSequence text, OnClickListener listener, @ColorInt int color) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightText.setTextColor(color);
        rightLayout.setOnClickListener(listener);
        updateCenterPadding();
    }

    /**
     * 设置背景颜色
     */
    public void setTitleBackground(@ColorRes int color, boolean showLine) {
        // Takes a colour resource id and applies it as a background resource; INVISIBLE hides the
        // line but keeps its space.
        rootView.setBackgroundResource(color);
        lineView.setVisibility(showLine ? VISIBLE : INVISIBLE);
    }

    /**
     * 沉浸式状态栏，增加状态栏区域高度
     *
     * @param height 高度
     * @param colorRes colorRes
     */
    public void setTopPaddingHeight(int height, @ColorRes int colorRes) {
        // Applies only on API 19 and up; below that the spacer keeps its layout height and
        // background.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = topPaddingView.getLayoutParams();
            params.height = height;
            topPaddingView.setLayoutParams(params);
            topPaddingView.setBackgroundResource(colorRes);
        }
    }

    private void updateCenterPadding() {
        //计算中间的padding (wrap标题)
        float leftPadding = leftImage.getVisibility() == VISIBLE ? titleHeight : 0;

        // Each visible left icon or text reserves titleHeight; with both visible and titleHeight
        // 48 px this gives 96.
        leftPadding += leftText.getVisibility() == VISIBLE ? titleHeight : 0;

        // When leftText has text, its measured width plus titlePadding replaces that estimate,
        // e.g. text measuring 60 px with padding 20 gives 80.
        float lp = TextUtils.isEmpty(leftText.getText().toString()) ? leftPadding : leftText.getPaint().measureText(leftText.getText().toString()) + titlePadding;
        // rp is measured even when rightText is empty, and then it equals titlePadding alone.
        float rp = rightText.getPaint().measureText(rightText.getText().toString()) + titlePadding;
        // The larger side pads both ends so the title stays centred: lp 80 and rp 20 give 80 px on
        // the left and on the right.
        int padding = (int) Math.max(lp, rp);

        centerLayout.setPadding(padding, 0, padding, 0);
    }

    private void showDefaultBack() {
        leftText.setVisibility(VISIBLE);
        // Creates a new TitleViewBackListener bound to this view on each call; setBackBtn and
        // setLeftBtn both go through here.
        leftText.setOnClickListener(new TitleViewBackListener(this));
    }

    public void setLeftText(CharSequence text, OnClickListener listener) {
        leftText.setVisibility(VISIBLE);
        leftText.setText(text);
        leftText.setOnClickListener(listener);
        // Clears any icon set by setBackBtnImg, so only the text shows.
        leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        updateCenterPadding();
    }

    /**
     * 设置
     * 左按钮
     */
    public void setLeftImage(@DrawableRes int image, OnClickListener listener) {
        leftImage.setVisibility(VISIBLE);
        leftImage.setImageResource(image);
        // The listener goes on leftLayout, whereas setClose puts its listener on leftImage itself.
        leftLayout.setOnClickListener(listener);
    }

    public TitleView(Context context) {
        super(context);
        initViews(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
}
