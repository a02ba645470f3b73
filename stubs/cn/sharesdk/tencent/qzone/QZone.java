// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone); the ShareSDK is served by no
// registry.
package cn.sharesdk.tencent.qzone;

/**
 * Names the QZone platform for ShareSDK.getPlatform.
 */
public class QZone {
    public static final String NAME = "QZone";
}
