// Stand-in for ShareSDK's Facebook platform (cn.sharesdk.facebook.Facebook); the ShareSDK is served by no
// registry.
package cn.sharesdk.facebook;

/**
 * Names the Facebook platform for ShareSDK.getPlatform.
 */
public class Facebook {
    public static final String NAME = "Facebook";
}
