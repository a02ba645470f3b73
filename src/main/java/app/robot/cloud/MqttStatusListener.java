/*
 * Reacts to MQTT client status changes. On Connected it posts EventBean 2004 and asks the owner to
 * resubscribe its topics. On ConnectionLost it posts 8130, but only while the owner's mqttManager
 * is non-null; every status is logged.
 */
package app.robot.cloud;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.selrelor.redmond.model.EventBean;

import app.util.Logger;

import de.greenrobot.event.EventBus;

class MqttStatusListener implements AWSIotMqttClientStatusCallback {
	final IotClientManager owner;
	
	MqttStatusListener(IotClientManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable) {
		if (AWSIotMqttClientStatus.Connected == status) {
			EventBus.getDefault().post(new EventBean(2004));
			owner.resubscribeTopics();
		} else if (AWSIotMqttClientStatus.ConnectionLost == status && owner.mqttManager != null) {
			EventBus.getDefault().post(new EventBean(8130));
		}
		Logger.debug("look------", "MqttClientStatus：" + status);
	}
}
