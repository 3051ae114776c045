/*
 * Copies the name and number of a clicked suggestion into the picker and shows the number in plus
 * format in the search field.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import ph.com.calmebex.powerapp.data.ContactsDao;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactPickerDialogFragment owner;



    ContactItemClickListener( ContactPickerDialogFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("item clicked!!! view: " + view);
        Cursor cursor = owner.contactAdapter.getCursor();
        // Positions the adapter's cursor on the clicked row so the columns below are read from it.
        cursor.moveToPosition(position);

        if (cursor != null) {
            // Columns are looked up by name on each click; selectedName and selectedNumber then
            // hold the last clicked contact.
            owner.selectedName = cursor.getString(cursor.getColumnIndex("name"));
            owner.selectedNumber = cursor.getString(cursor.getColumnIndex("number"));
            owner.searchField.setText(ContactsDao.toPlusFormat(owner.selectedNumber));
        }
    }
}
