/*
 * Checked exception with no message that carries the MqttService it concerns.
 */
package ph.com.calmebex.powerapp.service;

class ServiceException extends Exception {

    final MqttService service;

    ServiceException(MqttService service) {
        this.service = service;
    }
}
