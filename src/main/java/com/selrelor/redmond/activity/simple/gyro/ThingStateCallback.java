/*
 * Loads a thing's weekly schedule from its shadow into a holder. sendRequest fetches the shadow
 * JSON for the holder's robot through RobotCloudService and wraps it in a response marked OK.
 * onSuccess reads state.reported, parses each weekday string with holder.parseEntries, refills
 * holder.schedule starting from Sunday, shows a temperature in textView, and posts an event
 * carrying the thing name on the default EventBus. onFail does nothing.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.widget.TextView;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

class ThingStateCallback extends ResponseCallback<String> {
    final TemperatureScheduleController holder;
    final TextView textView;

    ThingStateCallback(TemperatureScheduleController holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> resp = new ResponseBean<String>();
        String shadow = RobotCloudService.getThingShadow(holder.robotInfo.getThing_Name(),
                IotClientManager.getInstance().getIotDataClient());
        resp.setObject(shadow);
        // The response is marked OK whatever getThingShadow returned.
        resp.setStatusOK();
        return resp;
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        String resp = response.getObject();

        try {

            // A null or non-JSON shadow makes this constructor throw. The throw is caught below,
            // so the schedule is left untouched.
            JSONObject rootJSONObject = new JSONObject(resp);
            // optJSONObject returns null when the key is missing, which makes the next lookup
            // throw into the same catch.
            JSONObject stateJSONObject = rootJSONObject.optJSONObject("state");
            JSONObject reportedJSONObject = stateJSONObject.optJSONObject("reported");
            // The keys are Mon, Tues, Wed, Thur, Fri, Sat and Sun; a missing day yields "" and is
            // still passed to parseEntries.
            String mon = reportedJSONObject.optString("Mon", "");
            String tue = reportedJSONObject.optString("Tues", "");
            String wed = reportedJSONObject.optString("Wed", "");
            String thu = reportedJSONObject.optString("Thur", "");
            String fri = reportedJSONObject.optString("Fri", "");
            String sat = reportedJSONObject.optString("Sat", "");
            String sun = reportedJSONObject.optString("Sun", "");


            ArrayList<String> mondayTemperList;
            ArrayList<String> tuesdayTemperList;
            ArrayList<String> wednesdayTemperList;
            ArrayList<String> thursdayTemperList;
            ArrayList<String> fridayTemperList;
            ArrayList<String> saturdayTemperList;
            ArrayList<String> sundayTemperList;


            mondayTemperList = holder.parseEntries(mon);
            tuesdayTemperList = holder.parseEntries(tue);
            wednesdayTemperList = holder.parseEntries(wed);
            thursdayTemperList = holder.parseEntries(thu);
            fridayTemperList = holder.parseEntries(fri);
            saturdayTemperList = holder.parseEntries(sat);
            sundayTemperList = holder.parseEntries(sun);

            // The schedule is cleared only after all seven days have parsed, so a failure partway
            // through leaves the old schedule in place. Index 0 is Sunday and index 6 is Saturday.
            holder.schedule.clear();
            holder.schedule.add(sundayTemperList);
            holder.schedule.add(mondayTemperList);
            holder.schedule.add(tuesdayTemperList);
            holder.schedule.add(wednesdayTemperList);
            holder.schedule.add(thursdayTemperList);
            holder.schedule.add(fridayTemperList);
            holder.schedule.add(saturdayTemperList);


            holder.displayTemperature(textView);


            // Posted only when every step above has succeeded.
            EventBus.getDefault().post(new EventBean(
                    8124,
                    holder.robotInfo.getThing_Name()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> response) {
    }
}
