/*
 * Hides the ShareSDK logo when the authorization page is created.
 */
package cn.sharesdk;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAuthPageAdapter extends AuthorizeAdapter {
    public MyAuthPageAdapter() {
    }
    @Override
    public void onCreate() {
        //hide the logos
        hideShareSDKLogo();
    }
}
