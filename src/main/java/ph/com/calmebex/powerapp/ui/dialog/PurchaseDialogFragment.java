/*
 * Confirms a package purchase as an alert with Buy and Cancel buttons, using the package title and
 * spiel as its text. It binds its own AlertListenerAdapter as the alert listener, which turns
 * button clicks into PurchaseListener calls carrying pack.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import ph.com.calmebex.powerapp.data.PackageRecord;

public class PurchaseDialogFragment extends AlertDialogFragment {
    /**
     * Created together with the fragment, so it already exists when onCreateView binds it.
     */
    private AlertListener alertListener = new AlertListenerAdapter(this);

    PackageRecord pack;
    PurchaseListener purchaseListener = null;


    private void bindListener() {
        super.setListener(alertListener);
    }

    public static PurchaseDialogFragment newInstance(PackageRecord pack) {
        PurchaseDialogFragment frag = new PurchaseDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", pack.title);
        args.putString("message", pack.spiel);
        args.putSerializable("pack", pack);
        frag.setArguments(args);
        // Both labels are kept by the parent's onSaveInstanceState, so a recreated dialog keeps
        // two buttons.
        frag.setPositiveText("Buy");
        frag.setNegativeText("Cancel");

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pack = (PackageRecord) getArguments().getSerializable("pack");
        // Binding runs on each view creation and replaces any listener set through setListener, so
        // purchase callbacks go only through purchaseListener.
        bindListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void setPurchaseListener(PurchaseListener listener) {
        this.purchaseListener = listener;
    }

}
