// Stand-in for ShareSDK's sign-in page adapter (cn.sharesdk.framework.authorize.AuthorizeAdapter);
// the ShareSDK is served by no registry.
package cn.sharesdk.framework.authorize;

/**
 * Lets the app adjust the sign-in page when it is created.
 */
public class AuthorizeAdapter {

    private boolean logoHidden;

    /**
     * Called when the sign-in page is created; subclasses adjust the page here.
     */
    public void onCreate() {
    }

    /**
     * Leaves the SDK's logo off the sign-in page.
     */
    protected void hideShareSDKLogo() {
        logoHidden = true;
    }
}
