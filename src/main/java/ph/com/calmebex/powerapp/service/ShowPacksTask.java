/*
 * Each run builds a new UnsupportedAppHead for the AppService and shows it. The task keeps no
 * other state.
 */
package ph.com.calmebex.powerapp.service;

import ph.com.calmebex.powerapp.ui.chathead.UnsupportedAppHead;

class ShowPacksTask implements Runnable {

    final AppService service;

    ShowPacksTask(AppService service) {
        this.service = service;
    }

    @Override
    public void run() {
        UnsupportedAppHead unsupported = new UnsupportedAppHead(service);
        unsupported.show();
    }
}
