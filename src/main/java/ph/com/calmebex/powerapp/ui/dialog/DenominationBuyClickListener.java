/*
 * Buys the pack with the denomination at the dialog's selected position, passing both to the
 * listener when one is set; the dialog is dismissed in either case.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;
import ph.com.calmebex.powerapp.data.Denomination;

class DenominationBuyClickListener implements View.OnClickListener {
    final DenominationDialogFragment owner;




    DenominationBuyClickListener( DenominationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            Denomination denomination = (Denomination) owner.denominations.get(owner.selectedPosition);
            owner.listener.onBuy(owner.pack, denomination);
        }
        owner.dismiss();
    }
}
