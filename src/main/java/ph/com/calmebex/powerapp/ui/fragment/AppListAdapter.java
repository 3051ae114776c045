/*
 * Binds app rows from a cursor into list items that show a title and an icon. newView inflates the
 * row and attaches an AppViewHolder as its plain tag. bindView reuses that holder, loads the icon
 * through the owning fragment's image loader and options, and stores the package name under a
 * keyed tag for AppItemClickListener.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ph.com.calmebex.powerapp.R;

class AppListAdapter extends CursorAdapter {

    final PackDetailFragment fragment;
    private Context context;
    private LayoutInflater inflater;

    public AppListAdapter(PackDetailFragment fragment, Context context) {
        // Starts without a cursor, so rows appear only after a cursor is swapped in.
        super(context, null, true);

        this.fragment = fragment;
        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_application, null);
        view.setTag(new AppViewHolder(this, view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AppViewHolder holder = (AppViewHolder) view.getTag();

        String title = cursor.getString(cursor.getColumnIndex("title"));
        String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
        String packageName = cursor.getString(cursor.getColumnIndex("package_name"));

        holder.titleView.setText(title);
        fragment.imageLoader.displayImage(iconUrl, holder.iconView, fragment.imageOptions);

        // The keyed tag does not replace the holder that newView stored with setTag(Object).
        view.setTag(R.id.key_application, packageName);
    }
}
