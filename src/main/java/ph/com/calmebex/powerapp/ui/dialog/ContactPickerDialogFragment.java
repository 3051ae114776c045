/*
 * Lets the user pick a recipient by typing into an auto-complete field backed by contact
 * suggestions. onCreateView builds the view and prefills it from an optional name and number in
 * the arguments; onActivityCreated attaches the adapter later. ContactItemClickListener fills
 * selectedName and selectedNumber when a suggestion is clicked. The next button goes through
 * NextClickListener, which checks the typed number and reports to listener.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.ContactsDao;
import ph.com.calmebex.powerapp.ui.adapter.ContactAdapter;

public class ContactPickerDialogFragment extends BaseDialogFragment {
    /**
     * Log tag used by NextClickListener.
     */
    static final String TAG = ContactPickerDialogFragment.class.getName();

    AutoCompleteTextView searchField;
    ContactAdapter contactAdapter;
    Button nextButton;

    ContactPickerListener listener;

    /**
     * Set from the arguments or a suggestion click, and passed along with the number on selection.
     */
    String selectedName;
    String selectedNumber;

    public static ContactPickerDialogFragment newInstance(String name, String number) {
        ContactPickerDialogFragment frag = new ContactPickerDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("number", number);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select_contact, container);

        nextButton = (Button) v.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        searchField = (AutoCompleteTextView) v.findViewById(R.id.actv_select_contact);
        searchField.addTextChangedListener(new SearchTextWatcher(this));

        // getArguments() is null when the fragment is created without newInstance; the field then
        // starts empty.
        if (getArguments() != null) {
            selectedName = getArguments().getString("name");
            selectedNumber = getArguments().getString("number");

            searchField.setText(ContactsDao.toPlusFormat(selectedNumber));
        }

        return v;
    }

    public void setListener(ContactPickerListener listener) {
        this.listener = listener;
    }

    // Wires the contact suggestions into the search field once the view exists.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor; filtering supplies cursors through
        // ContactFilterQueryProvider.
        contactAdapter = new ContactAdapter(getActivity(), null);
        contactAdapter.setFilterQueryProvider(new ContactFilterQueryProvider(this));
        searchField.setAdapter(contactAdapter);
        // Suggestions start from the first typed character.
        searchField.setThreshold(1);
        searchField.setOnItemClickListener(new ContactItemClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
