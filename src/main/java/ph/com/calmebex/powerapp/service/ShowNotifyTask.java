package ph.com.calmebex.powerapp.service;

import ph.com.calmebex.powerapp.ui.chathead.TextUnsupportedAppHead;

/**
 * Shows a TextUnsupportedAppHead built from the title and message, a new one each time run is
 * called.
 */
class ShowNotifyTask implements Runnable {

    final MqttService service;
    final String title;
    final String message;

    ShowNotifyTask(MqttService service, String title, String message) {
        this.service = service;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        TextUnsupportedAppHead notifier = new TextUnsupportedAppHead(service, title, message);
        notifier.show();
    }
}
