/*
 * Binds package rows from the cursor that LoadPackagesTask swaps in. newView inflates a row and
 * caches its child views in a PackageViewHolder tag. bindView rebuilds a PackageRecord and a
 * minimum-price Denomination from the current row, fills title, subtitle and icon, and stores both
 * objects as keyed tags on the row.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

class PackageCursorAdapter extends android.support.v4.widget.CursorAdapter {

	final PackageListChooser owner;
	
	public PackageCursorAdapter(PackageListChooser owner, Context context) {
		// Starts with no cursor; with autoRequery true, the adapter requeries the cursor when its
		// content changes.
		super(context, null, true);
		this.owner = owner;
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Context context;
	private LayoutInflater inflater;
	
	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_package_alert, null);
		PackageViewHolder item = new PackageViewHolder(this, view);
		// The holder lives in the unkeyed tag, and bindView's keyed tags are separate slots that
		// don't overwrite it.
		view.setTag(item);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		PackageViewHolder item = (PackageViewHolder)view.getTag();
		
		PackageRecord pack = new PackageRecord();
		pack.id = c.getInt(0);
		pack.name = c.getString(c.getColumnIndex("name"));
		pack.title = c.getString(c.getColumnIndex("title"));
		pack.icon = c.getString(c.getColumnIndex("icon"));
		pack.appPackage = c.getString(c.getColumnIndex("app_package"));
		pack.spiel = c.getString(c.getColumnIndex("spiel"));
		pack.type = c.getInt(c.getColumnIndex("type"));
		
		// use only the minimum price as denomination
		Denomination denom = new Denomination();
		denom.price = c.getInt(c.getColumnIndex("min_price"));
		denom.durationSeconds = c.getInt(c.getColumnIndex("min_validity"));
		
		// populate the item
		item.title.setText(pack.title);		
		// The denomination text is parsed as HTML, so any markup in it is rendered.
		item.subtitle.setText(Html.fromHtml(denom.toString()));
		
		// reset background
		item.icon.setBackgroundDrawable(null);
		
		if(pack.type == 2) {
			item.icon.setBackgroundResource(R.drawable.default_bg_btn_generic);
		}
				
		// display image
		owner.imageLoader.displayImage(pack.icon, item.icon, owner.displayOptions);
		
		// store tags
		view.setTag(R.id.key_pack, pack);
		view.setTag(R.id.key_denomination, denom);
		
	}

}
