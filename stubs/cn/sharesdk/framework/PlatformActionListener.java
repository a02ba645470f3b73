// Stand-in for ShareSDK's action listener (cn.sharesdk.framework.PlatformActionListener); the
// ShareSDK is served by no registry.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how an action on a platform ended. The action code is one of Platform's ACTION_ values.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
