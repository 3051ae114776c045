package ph.com.calmebex.powerapp.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the picker's Next button while the search field holds text; the selection is left as it is.
 */
class SearchTextWatcher implements TextWatcher {
    final ContactPickerDialogFragment owner;

    SearchTextWatcher(ContactPickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.nextButton.setEnabled(s.length() > 0);
    }
}
