/*
 * Runs on HomeFragment's executor: it fetches the special pack by a fixed id, stores it in the
 * fragment's activePack, then signals the fragment's handler with an empty message 0.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.os.Handler;

import ph.com.calmebex.powerapp.data.PackageRecord;

class PackLoadTask implements Runnable {

    final HomeFragment fragment;
    final Handler handler;

    PackLoadTask(HomeFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // id of the special pack shown on the home screen
        fragment.activePack = PackageRecord
                .findById(fragment.getActivity(),
                        234567);
        handler.sendEmptyMessage(0);
    }
}
