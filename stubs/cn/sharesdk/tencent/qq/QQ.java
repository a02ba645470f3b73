// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ); the ShareSDK is served by no
// registry.
package cn.sharesdk.tencent.qq;

/**
 * Names the QQ platform for ShareSDK.getPlatform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
