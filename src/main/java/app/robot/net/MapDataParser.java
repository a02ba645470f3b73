/*
 * Decodes a reply into a GyroBean when resultCode is 1, using the base64 mapData bytes, the robot
 * position and the total time. Any other code yields null.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import android.graphics.Point;

import com.selrelor.redmond.model.GyroBean;

import app.util.CommonUtils;

import org.jivesoftware.smack.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

class MapDataParser implements JsonResponseParser<GyroBean> {

	
	MapDataParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public GyroBean parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		int code = obj.getInt("resultCode");
		if (code == 1) {
			GyroBean bean = new GyroBean();
			JSONObject object = obj.getJSONObject("resultData");
			byte[] data = Base64.decode(object.getString("mapData"));
			// A payload of exactly 40000 bytes is stored as is; any other non-null length is
			// gunzipped first.
			if(data != null && data.length == 40000) {
				bean.setDatas(data);
			}
			else if(data != null) {
				bean.setDatas(CommonUtils.gunzip(data));
			}
			int robot_y = object.getInt("robot_y");
			int robot_x = object.getInt("robot_x");
			// robot_y is passed as the Point's x and robot_x as its y.
			bean.setRobot(new Point(robot_y, robot_x));
			// totalTime is divided by 1000 with truncation, e.g. 125999 becomes 125.
			bean.setTime((int) (object.getLong("totalTime") / 1000));
			return bean;
		}
		return null;
	}
}
