/*
 * Logs in again with the stored login name, place number and password. When the response status
 * equals "1", ignoring case, it saves the returned identity and rebuilds the IoT client; any other
 * status changes nothing.
 */
package app.robot.cloud;

import com.selrelor.redmond.configs.ApiUrls;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.net.AccountApi;
import app.util.AccountManager;
import app.util.Logger;
import app.util.PlaceManager;

final class LoginTask implements Runnable {
	@Override
	public void run() {
		Logger.debug("---------------------，", "Runnable获取token");
		String account = PlaceManager.joinPlaceAndNumber(AccountManager.getInstance().getString("loginName", ""), AccountManager.getInstance().getString("place_num", null));
		ResponseBean<IdentityInfo> doLogin = new AccountApi().login(ApiUrls.regionOverride, account, AccountManager.getInstance().getString("password", ""));
		if (doLogin.getStatus().equalsIgnoreCase("1")) {
			IdentityInfo object = doLogin.getObject();
			AccountManager.getInstance().saveIdentity(object);
			// Release runs after saveIdentity and before getInstance, so the next instance is
			// obtained only once the new identity is stored.
			IotClientManager.release(false);
			IotClientManager.getInstance();
		}
	}
}
