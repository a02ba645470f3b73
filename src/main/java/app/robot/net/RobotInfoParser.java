/*
 * Turns the getRobotInfo reply into a RobotInfo. Rights and online state always come from
 * resultData, but a RobotStatus is built only for an online robot.
 */
package app.robot.net;

import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;

import app.robot.core.control.RobotCtrlMode;

import org.json.JSONException;
import org.json.JSONObject;

class RobotInfoParser implements RobotRequest.JsonResponseParser<RobotInfo> {
    final RobotApi owner;

    RobotInfoParser(RobotApi owner) {
        this.owner = owner;
    }

    @Override
    public RobotInfo parse(String body) throws JSONException {
        // A reply without resultData, rights, online or robotAccount throws JSONException, which
        // RobotRequest reports as a data error.
        JSONObject data = new JSONObject(body).getJSONObject("resultData");
        RobotInfo robotInfo = new RobotInfo(true);
        robotInfo.setUserRight(data.getInt("rights"));
        int online = data.getInt("online");
        String robotID = data.getString("robotAccount");
        Contact contact = new Contact(robotID);
        // online 0 maps to contact status 200, and any other value maps to 500.
        contact.setStatus(online == 0 ? 200 : 500);
        robotInfo.setContact(contact);
        // Only online equal to 1 fills a RobotStatus; other nonzero values give status 500 without
        // one. optInt yields 0 for any missing field.
        if (online == 1) {
            RobotStatus rs = new RobotStatus();
            rs.setRobotStatus(data.optInt("robot_status"));
            rs.setRobotPower(data.optInt("robot_power"));
            rs.setRobotSpeedStatus(data.optInt("robot_speed_status"));
            rs.setRobotError(data.optInt("robot_fault"));
            rs.setRobotPathStatus(data.optInt("robot_working_path"));
            int fanStatus = data.optInt("robot_fan_information");
            rs.setRobotFanStatus(fanStatus);
            int yan = data.optInt("yanbian_switch");
            // Each switch flag is true only when the value equals the ON code of its RobotCtrlMode
            // pair; any other value reads as off.
            rs.setYanSwitch(yan == RobotCtrlMode.ROBOT_CTRL_MODE_YAN_ON.code);
            int jing = data.optInt("jingsao_switch");
            rs.setJingSwitch(jing == RobotCtrlMode.ROBOT_CTRL_MODE_JING_ON.code);
            int shuang = data.optInt("shuangsao_switch");
            rs.setShuangSwitch(shuang == RobotCtrlMode.ROBOT_CTRL_MODE_SHUANG_ON.code);
            robotInfo.setmRobotStatus(rs);
        }
        return robotInfo;
    }
}
