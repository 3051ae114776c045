/*
 * On Buy in the denomination chooser, hides it and opens a ConfirmPackHead for the denomination at
 * the chosen index, chained to the same root.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;

import ph.com.calmebex.powerapp.data.Denomination;

class DenominationBuyListener implements View.OnClickListener {

	final DenominationChooser chooser;
	
	DenominationBuyListener(DenominationChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(View v) {

		// hide chooser, then show the confirm head
		this.chooser.hide(false);
		
		// selected starts at 0, so pressing Buy without tapping a row takes the first item.
		Denomination denom = (Denomination)chooser.denominations.get(chooser.selected);
		ConfirmPackHead confirm = new ConfirmPackHead(chooser.context, chooser.pack, denom);
		confirm.setNext(chooser.root);
		confirm.show();
	}

}
