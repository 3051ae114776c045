/*
 * Runs the startup steps in order: refresh purchases from the settings, start the MQTT service,
 * then queue PostStartupTask on the service's worker.
 */
package ph.com.calmebex.powerapp.service;

class StartupTask implements Runnable {

    final AppService service;

    StartupTask(AppService service) {
        this.service = service;

    }

    @Override
    public void run() {
        service.settings.refreshPurchases();

        // Start MQTT daemon
        MqttService.start(service);

        // Post start on the worker
        service.worker.submit(new PostStartupTask(this));
    }
}
