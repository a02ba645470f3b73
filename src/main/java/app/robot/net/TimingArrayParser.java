/*
 * Converts the reply's resultData array into TimingBean objects in array order, one per element.
 * Each element must have all four integer keys. The first two entries are then swapped when the
 * first is not of type 3.
 */
package app.robot.net;

import app.robot.net.RobotRequest.JsonResponseParser;
import com.selrelor.redmond.model.TimingBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimingArrayParser implements JsonResponseParser<TimingBean[]> {

	
	TimingArrayParser(RobotApi api) {
		owner = api;
	}

	final RobotApi owner;
	
	@Override
	public TimingBean[] parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		JSONArray jsons = root.getJSONArray("resultData");
		TimingBean[] bean = new TimingBean[jsons.length()];
		for (int i = 0; i < jsons.length(); i++) {
			bean[i] = new TimingBean();
			JSONObject obj = jsons.getJSONObject(i);
			bean[i].setAppointment_type(obj.getInt("appointment_type"));
			bean[i].setAppointment_h(obj.getInt("appointment_h"));
			bean[i].setAppointment_m(obj.getInt("appointment_m"));
			bean[i].setOn_off(obj.getInt("on_off"));
		}
		// keep the entry of type 3 first
		if (bean.length > 1 && bean[0].getAppointment_type() != 3) {
			TimingBean tem = bean[0];
			bean[0] = bean[1];
			bean[1] = tem;
		}
		
		return bean;
	}
}
