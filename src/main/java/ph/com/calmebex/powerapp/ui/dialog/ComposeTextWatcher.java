/*
 * Keeps the compose dialog's character count in step with the message field by writing the field's
 * current length after every edit.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the message being composed in the character count view.
 */
class ComposeTextWatcher implements TextWatcher {
    final ComposeMessageDialogFragment owner;

    ComposeTextWatcher(ComposeMessageDialogFragment owner) {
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
        // The count view may not be set yet, so the update is skipped instead of throwing; after
        // typing "Hello", the view shows 5.
        if (owner.characterCountView != null) {
            owner.characterCountView.setText(String.valueOf(s.length()));
        }
    }
}
