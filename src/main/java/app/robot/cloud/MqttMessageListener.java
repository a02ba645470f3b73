/*
 * MQTT message callback that hands each topic and payload unchanged to its owner's
 * dispatchMessage.
 */
package app.robot.cloud;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;

class MqttMessageListener implements AWSIotMqttNewMessageCallback {
	final IotClientManager owner;
	
	MqttMessageListener(IotClientManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onMessageArrived(String topic, byte[] bytes) {
		owner.dispatchMessage(topic, bytes);
	}
}
