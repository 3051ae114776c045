/*
 * Sends the search field's current text as a web search intent when the search button is tapped.
 * An empty field still sends an empty query, and SearchEditorActionListener builds the same
 * intent.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    SearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String searchQuery = fragment.searchField.getText().toString();
        Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
        searchIntent.putExtra(SearchManager.QUERY, searchQuery);
        fragment.startActivity(searchIntent);
    }
}
