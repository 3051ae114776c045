/*
 * Each run builds a new PackageListChooser on the AppService and shows it, with a fixed prompt
 * asking the user to buy one of the given packs.
 */
package ph.com.calmebex.powerapp.service;

import ph.com.calmebex.powerapp.ui.chathead.PackageListChooser;

class ShowBuyPromptTask implements Runnable {

    final AppService service;
    final String[] packs;

    ShowBuyPromptTask(AppService service, String[] packs) {
        this.service = service;
        this.packs = packs;
    }

    @Override
    public void run() {
        new PackageListChooser(service, "To continue using this app, please buy one of the packs below.", packs).show();
    }
}
