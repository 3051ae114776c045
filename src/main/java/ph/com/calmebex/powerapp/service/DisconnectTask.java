package ph.com.calmebex.powerapp.service;

import org.eclipse.paho.client.mqttv3.MqttMessage;

class DisconnectTask implements Runnable {

    final MqttService service;

    DisconnectTask(MqttService service) {
        this.service = service;
    }

    /**
     * Publishes "0" at QoS 0 before disconnecting. A failed publish, or a failed disconnect (also
     * one whose client a lost connection has already cleared), is only printed, and the client is
     * still cleared and the keepalive cancelled.
     */
    @Override
    public void run() {
        MqttMessage message = new MqttMessage("0".getBytes());
        message.setQos(0);
        try {
            service.topic.publish(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            service.client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        service.client = null;
        service.cancelKeepalive();
    }
}
