/*
 * Builds the confirmation window for buying one denomination of a package. The constructor picks a
 * layout, fills the title and a spiel template whose placeholders take the package title and the
 * denomination's text, and wires No to hide and return and Yes to start the purchase.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

public class ConfirmPackHead extends ChatHead {

	PackageRecord pack;
	Denomination denomination;
	
	public ConfirmPackHead(Context context, PackageRecord pack, Denomination denomination) {
		super(context);

		this.pack = pack;
		this.denomination = denomination;
		// The carrier stored in AppSettings selects between the two layouts, and any other value,
		// null included, takes the default.
		int layoutId = "PH_TNT".equals(AppSettings.prefs(context).getCarrier()) 
				? R.layout.chat_head_confirm_pack_tnt
				: R.layout.chat_head_confirm_pack_default;

		// inflate layout
		view = View.inflate(context, layoutId, null);

		// setup title
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
		tvTitle.setText(context.getString(R.string.buy) + " " + this.pack.title);
		
		// setup spiel
		TextView tvSpiel = (TextView)view.findViewById(R.id.tv_spiel);
		// Each placeholder is replaced everywhere it occurs in the template.
		String spiel = context.getString(R.string.spiel_buy_pack)
		                      .replace("[PACKAGE]", this.pack.title)
		                      .replace("[DENOM]", this.denomination.toString());
		tvSpiel.setText(spiel);
		
		// setup buttons
		Button btnNo = (Button)view.findViewById(R.id.btn_no);
		btnNo.setOnClickListener(new ConfirmNoListener(this));
		
		Button btnYes = (Button)view.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new ConfirmYesListener(this));
		
	}

		
}
