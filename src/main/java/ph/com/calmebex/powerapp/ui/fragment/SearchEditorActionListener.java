/*
 * Starts the same web search as the search button when the keyboard's search action fires.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.app.SearchManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final HomeFragment fragment;

    SearchEditorActionListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true only for the search action consumes it; every other action returns false,
        // so the editor's default handling still runs.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchQuery = fragment.searchField.getText().toString();
            Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
            searchIntent.putExtra(SearchManager.QUERY, searchQuery);
            fragment.startActivity(searchIntent);
            handled = true;
        }
        return handled;
    }
}
