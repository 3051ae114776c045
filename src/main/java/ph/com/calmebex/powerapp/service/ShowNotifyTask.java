package ph.com.calmebex.powerapp.service;

import ph.com.calmebex.powerapp.ui.chathead.TextUnsupportedAppHead;

/**
 * Shows a TextUnsupportedAppHead built from the body and package name, a new one each time run is
 * called.
 */
class ShowNotifyTask implements Runnable {

    final MqttService service;
    final String body;
    final String packageName;

    ShowNotifyTask(MqttService service, String body, String packageName) {
        this.service = service;
        this.body = body;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        TextUnsupportedAppHead notifier = new TextUnsupportedAppHead(service, body, packageName);
        notifier.show();
    }
}
