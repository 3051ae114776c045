/*
 * Supplies the contact adapter's filter results. A null constraint, or one equal to the empty
 * string, keeps the adapter's current cursor; any other text runs a contact search for it through
 * ContactsDao.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.database.Cursor;
import android.widget.FilterQueryProvider;
import ph.com.calmebex.powerapp.data.ContactsDao;

class ContactFilterQueryProvider implements FilterQueryProvider {
    final ContactPickerDialogFragment owner;




    ContactFilterQueryProvider( ContactPickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        return (constraint == null || constraint.equals("")) ? owner.contactAdapter.getCursor() : ContactsDao.searchContacts(owner.getActivity(), constraint.toString());
    }
}
