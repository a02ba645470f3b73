/*
 * Reads the reply into a RobotUpgradeCheckBean and always records resultCode. The file size,
 * latest version and robot account are filled only for code 2.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import com.selrelor.redmond.model.RobotUpgradeCheckBean;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeCheckParser implements JsonResponseParser<RobotUpgradeCheckBean> {


	
	UpgradeCheckParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public RobotUpgradeCheckBean parse(String json) throws JSONException {
		RobotUpgradeCheckBean info = new RobotUpgradeCheckBean();
		JSONObject root = new JSONObject(json);
		info.setRequest_result(root.getInt("resultCode"));
		// result code 2: an update is available
		if (info.getRequest_result() == 2){
			JSONObject ret = root.getJSONObject("resultData");
			// fileSize defaults to 0 when absent, but a missing latestVersion or robotAccount
			// throws JSONException.
			info.setFileSize(ret.optInt("fileSize"));
			info.setLatestVersion(ret.getString("latestVersion"));
			info.setRobotAccount(ret.getString("robotAccount"));
		}
		
		return info;
	}
}
