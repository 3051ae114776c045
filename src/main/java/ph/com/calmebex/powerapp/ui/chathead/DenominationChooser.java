/*
 * Shows a package's denominations so the user can pick one before confirming. An ArrayAdapter
 * backs the list, a tap stores the row position in selected, and DenominationBuyListener reads
 * that index back on Buy. Cancel returns to the next head in the chain.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

public class DenominationChooser extends ChatHead {

	PackageRecord pack;
	/**
	 * Raw List handed to the adapter, and DenominationBuyListener casts its items back to
	 * Denomination.
	 */
	List denominations;
	/**
	 * Index into denominations, updated only by DenominationItemListener.
	 */
	int selected = 0;
	private ListView list;
	
	public DenominationChooser(Context context, PackageRecord pack, List denominations) {
		super(context);
		this.pack = pack;
		this.denominations = denominations;

		int layoutId = "PH_TNT".equals(AppSettings.prefs(context).getCarrier()) 
				? R.layout.chat_head_choose_denomination_tnt
				: R.layout.chat_head_choose_denomination_default;
		
		view = View.inflate(context, layoutId, null);
		
		// setup list of denominations
		ArrayAdapter<Denomination> adapter = new ArrayAdapter<>(context, R.layout.item_single_choice, denominations);
		list = (ListView)view.findViewById(android.R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new DenominationItemListener(this));
		// Row 0 is checked up front to match selected's starting value of 0.
		list.setSelection(0);
		list.setItemChecked(0, true);
		
		// setup captions
		TextView title = (TextView)view.findViewById(R.id.tv_title);
		title.setText(context.getString(R.string.buy) + " " + pack.title);
		
		Button cancel = (Button)view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new DenominationCancelListener(this));
		
		Button buy = (Button)view.findViewById(R.id.btn_buy);
		buy.setOnClickListener(new DenominationBuyListener(this));
		
	}

}
