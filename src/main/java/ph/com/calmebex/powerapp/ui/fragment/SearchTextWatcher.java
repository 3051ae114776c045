/*
 * Toggles the home search field's hint icon after each edit: it is visible while the field is
 * empty and gone once the field holds any character.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the home search field's hint icon while the field is empty. */
class SearchTextWatcher implements TextWatcher {

    final HomeFragment fragment;

    SearchTextWatcher(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the icon gives up its space while text is shown.
        fragment.googleHintIcon.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
