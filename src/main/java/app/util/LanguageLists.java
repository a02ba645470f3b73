package app.util;

import com.selrelor.redmond.R;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.line.Line;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;

/**
 * The share targets. The arrays are parallel: index i of each describes platform
 * PLATFORMS[i] (its app's package, the hint when that app is missing, its icon and its name).
 * An empty package name means no app has to be installed.
 */
public class LanguageLists {

    public static final String[] PLATFORMS = {
            QQ.NAME, QZone.NAME, Facebook.NAME, Twitter.NAME, Line.NAME};

    public static final String[] packageNames = {
            "com.tencent.mobileqq", "com.tencent.mobileqq", "com.facebook.katana",
            "com.twitter.android", "jp.naver.line.android"};

    public static final int[] installHintRes = {
            R.string.share_install_qq, R.string.share_install_qzone, R.string.share_install_facebook,
            R.string.share_install_twitter, R.string.share_install_line};

    public static final int[] shareIconRes = {
            R.drawable.ic_share_qq, R.drawable.ic_share_qzone, R.drawable.ic_share_facebook,
            R.drawable.ic_share_twitter, R.drawable.ic_share_line};

    public static final int[] shareNameRes = {
            R.string.share_name_qq, R.string.share_name_qzone, R.string.share_name_facebook,
            R.string.share_name_twitter, R.string.share_name_line};

    /**
     * Order shown for Chinese: the domestic platforms first.
     */
    public static final ArrayList<String> platformOrderDefaultList = new ArrayList<>(Arrays.asList(
            QQ.NAME, QZone.NAME, Facebook.NAME, Twitter.NAME, Line.NAME));

    /**
     * Order shown for every other language.
     */
    public static final ArrayList<String> platformOrderAltList = new ArrayList<>(Arrays.asList(
            Facebook.NAME, Twitter.NAME, Line.NAME, QQ.NAME, QZone.NAME));

    private LanguageLists() {
    }

    /**
     * Index of the platform name in the arrays above; an unknown name throws
     * IllegalArgumentException.
     */
    public static int indexOfPlatform(String name) {
        for (int i = 0; i < PLATFORMS.length; i++) {
            if (PLATFORMS[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown share platform " + name);
    }
}
