/*
 * Connects the service's MQTT client with its connect options and subscribes at QoS 0 to the "m/"
 * and "e/" topics built from devicePath, then registers the service as the message callback. Once
 * connected it marks the service started and no longer connecting, announces devicePath on the
 * matching "c/" topic, clears service.topic, sends a ping and schedules the keepalive. Any
 * exception from the connect or subscribe steps is printed and only resets the connecting flag.
 */
package ph.com.calmebex.powerapp.service;

import java.util.Locale;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

class ConnectMqttTask implements Runnable {

    final MqttService service;

    ConnectMqttTask(MqttService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.client.connect(service.connectOptions);

            String topicName = "m/" + service.devicePath;
            service.client.subscribe(topicName, 0);

            topicName = "e/" + service.devicePath;
            service.client.subscribe(topicName, 0);
            service.client.setCallback(service);

            service.started = true;
            service.connecting = false;

            MqttTopic topic = service.client.getTopic(String.format(Locale.US, "c/"
                            + service.devicePath,
                    service.clientId));
            MqttMessage message = new MqttMessage(service.devicePath.getBytes());
            message.setQos(0);
            // A failed announce is caught here, so the ping and keepalive still run after it.
            try {
                topic.publish(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            service.topic = null;

            service.sendPing();
            service.scheduleKeepalive();
        } catch (Exception e) {
            // The connecting flag is cleared on any failure; started keeps whatever value it
            // already had.
            service.connecting = false;
            e.printStackTrace();
        }
    }
}
