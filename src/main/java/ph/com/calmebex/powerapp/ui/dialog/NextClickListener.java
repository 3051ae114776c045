/*
 * Checks the typed recipient when the picker's next button is pressed and reports it. The picker
 * is dismissed only on success or when no listener is set.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.util.Log;
import android.view.View;
import ph.com.calmebex.powerapp.data.ContactsDao;

class NextClickListener implements View.OnClickListener {
    final ContactPickerDialogFragment owner;



    NextClickListener( ContactPickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            // The field text is converted first, and it replaces any number chosen earlier from a
            // suggestion or the arguments.
            owner.selectedNumber = ContactsDao.toInternationalFormat(owner.searchField.getText().toString());

            Log.d(ContactPickerDialogFragment.TAG, "selected number = "+owner.selectedNumber);

            // Both checks must pass: the converted number is non-empty, and ContactsDao accepts it
            // as Philippine mobile.
            if (owner.selectedNumber.length() > 0 && ContactsDao.isPhilippineMobile(owner.selectedNumber)) {
                owner.listener.onContactSelected(owner.selectedName, owner.selectedNumber);
                owner.dismiss();
            } else {

                // An invalid number reports onCancel without calling owner.dismiss().
                owner.listener.onCancel();
            }
        } else {
            owner.dismiss();
        }
    }
}
