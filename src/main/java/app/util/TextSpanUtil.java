package app.util;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Puts a tappable link into a text view.
 */
public class TextSpanUtil {

    private TextSpanUtil() {
    }

    /**
     * Shows text with the part between the first open mark and the next close mark turned into
     * the link span; the marks themselves are dropped. "Share (gallery)" with "(" and ")" shows
     * "Share gallery" with "gallery" tappable. Without both marks the text is shown plain.
     */
    public static void setBracketedText(TextView textView, String text, String open, String close,
                                        ClickableSpan span) {
        int start = text.indexOf(open);
        int end = start < 0 ? -1 : text.indexOf(close, start + open.length());
        if (start < 0 || end < 0) {
            textView.setText(text);
            return;
        }
        String shown = text.substring(0, start) + text.substring(start + open.length(), end)
                + text.substring(end + close.length());
        int linkEnd = end - open.length();
        SpannableString spannable = new SpannableString(shown);
        spannable.setSpan(span, start, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * A link drawn in one colour that hands taps to a click listener, optionally underlined.
     */
    public static class AnimationEndListener extends ClickableSpan {

        private final View.OnClickListener listener;
        private int color;
        private boolean underline;
        private float underlineThickness;

        public AnimationEndListener(View.OnClickListener listener, int color) {
            this.listener = listener;
            this.color = color;
        }

        /**
         * Underlines the link. Android draws the underline in the text colour, so the link takes
         * this colour; the thickness (pixels) applies from Android 10 on.
         */
        public AnimationEndListener setUnderline(int color, float thickness) {
            this.color = color;
            this.underline = true;
            this.underlineThickness = thickness;
            return this;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
            if (underline && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ds.underlineThickness = underlineThickness;
            }
        }
    }
}
