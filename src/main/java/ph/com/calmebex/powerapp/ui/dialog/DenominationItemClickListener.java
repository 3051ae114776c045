/*
 * Records the clicked row index as the dialog's selected position; the buy listener reads it and
 * onSaveInstanceState keeps it.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class DenominationItemClickListener implements AdapterView.OnItemClickListener {
    final DenominationDialogFragment owner;



    DenominationItemClickListener( DenominationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedPosition = position;
    }
}
