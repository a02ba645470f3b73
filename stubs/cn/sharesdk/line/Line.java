// Stand-in for ShareSDK's Line platform (cn.sharesdk.line.Line); the ShareSDK is served by no
// registry.
package cn.sharesdk.line;

/**
 * Names the Line platform for ShareSDK.getPlatform.
 */
public class Line {
    public static final String NAME = "Line";
}
