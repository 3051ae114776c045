/*
 * Cursor adapter that inflates item_contact rows and fills them from the cursor's "name" and
 * "number" columns. ContactsDao puts the number into plus format before it is shown.
 */
package ph.com.calmebex.powerapp.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.ContactsDao;

/**
 * A simple adapter for contacts.
 * 
 *
 */
public class ContactAdapter extends CursorAdapter {

	private LayoutInflater inflater;

	public ContactAdapter(Context context, Cursor c) {
		super(context, c);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// Inflating with a null parent means the parent's layout params are not applied to the
		// row's root element.
		return inflater.inflate(R.layout.item_contact, null);
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		TextView nameText = (TextView) view.findViewById(R.id.tv_name);
		TextView numberText = (TextView) view.findViewById(R.id.tv_number);

		// The cursor must have both columns: getColumnIndex returns -1 for a missing one, and
		// getString(-1) then fails.
		final String name = cursor.getString(cursor.getColumnIndex("name"));
		final String number = cursor.getString(cursor.getColumnIndex("number"));

		// A null or empty name falls back to the formatted number, so in that case the row shows
		// the number on both lines.
		nameText.setText((name == null || name.length() == 0) ? ContactsDao.toPlusFormat(number)
				: name);
		numberText.setText(ContactsDao.toPlusFormat(number));
	}
}
