// Stand-in for ShareSDK's Twitter platform (cn.sharesdk.twitter.Twitter); the ShareSDK is served by no
// registry.
package cn.sharesdk.twitter;

/**
 * Names the Twitter platform for ShareSDK.getPlatform.
 */
public class Twitter {
    public static final String NAME = "Twitter";
}
