/*
 * Gives list screens a settings store and a refresh hook driven by the lifecycle and a broadcast.
 * onActivityCreated loads the store, onResume registers the UpdateReceiver and calls refresh(),
 * and onPause unregisters it. Because onActivityCreated runs before onResume, subclasses can rely
 * on store being set inside refresh().
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import ph.com.calmebex.powerapp.data.AppSettings;

/**
 * Base for screens that redraw on the update broadcast. The receiver is registered in onResume() and
 * removed in onPause(), so broadcasts arrive only between those calls.
 */
public abstract class BaseRefreshFragment extends ListFragment {

    protected AppSettings store;
    /**
     * One receiver instance per fragment, so the object unregistered in onPause is the same one
     * registered in onResume.
     */
    private BroadcastReceiver receiver = new UpdateReceiver(this);

    private void registerUpdateReceiver(Activity activity) {
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ph.com.calmebex.powerapp-e-update");
            activity.registerReceiver(receiver, filter);
        }
    }

    private void unregisterUpdateReceiver(Activity activity) {
        if (activity != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * Called on the main thread, from onResume and from UpdateReceiver on each update broadcast.
     */
    protected abstract void refresh();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        store = AppSettings.prefs(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        registerUpdateReceiver(getActivity());
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterUpdateReceiver(getActivity());
    }
}
