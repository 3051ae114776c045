/*
 * Each run builds a new PackageListChooser from the MqttService, the title and the pack names and
 * shows it. The caller picks the title, whereas ShowBuyPromptTask always uses its own fixed
 * prompt.
 */
package ph.com.calmebex.powerapp.service;

import ph.com.calmebex.powerapp.ui.chathead.PackageListChooser;

/**
 * Display the pack selection dialog.
 *
 */
class ShowDialogTask implements Runnable {

    final MqttService service;
    final String title;
    final String[] packs;

    ShowDialogTask(MqttService service, String title, String[] packs) {
        this.service = service;
        this.title = title;
        this.packs = packs;
    }

    @Override
    public void run() {
        new PackageListChooser(service, title, packs).show();
    }
}
