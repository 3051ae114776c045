/*
 * Shows a yes/no dialog asking the user to confirm buying a package at a chosen denomination.
 * newInstance stores the package and denomination in the fragment arguments. onCreateView reads
 * them back into package-private fields, fills the title and the spiel template, and wires the
 * buttons to NoClickListener and YesClickListener, which read those fields and the listener. If
 * setListener was never called, either button only dismisses the dialog.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

public class ConfirmPackDialog extends BaseDialogFragment {
	ConfirmPackListener listener = null;
	PackageRecord pack = null;
	Denomination denomination = null;
	private TextView titleView;
	private TextView spielView;
	private Button noButton;
	private Button yesButton;

	/**
	 * Both objects go into the arguments bundle as Serializable, and onCreateView reads them back
	 * under the same keys.
	 */
	public static ConfirmPackDialog newInstance(PackageRecord pack, Denomination denomination) {
		ConfirmPackDialog frag = new ConfirmPackDialog();
		Bundle args = new Bundle();
		args.putSerializable("pack", pack);
		args.putSerializable("denomination", denomination);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirm_pack, container);

		// Both arguments must be present: a null pack or denomination throws when its text is read
		// below.
		pack = (PackageRecord) getArguments().getSerializable("pack");
		denomination = (Denomination) getArguments().getSerializable("denomination");

		titleView = (TextView) view.findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.buy) + " " + pack.title);

		spielView = (TextView) view.findViewById(R.id.tv_spiel);
		// The string resource is a template in which every [PACKAGE] becomes the package title and
		// every [DENOM] becomes the denomination's toString.
		String spiel = getString(R.string.spiel_buy_pack);
		spiel = spiel.replace("[PACKAGE]", pack.title).replace("[DENOM]",
				denomination.toString());
		spielView.setText(spiel);

		noButton = (Button) view.findViewById(R.id.btn_no);
		noButton.setOnClickListener(new NoClickListener(this));

		yesButton = (Button) view.findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(new YesClickListener(this));

		return view;
	}

	public void setListener(ConfirmPackListener listener) {
		this.listener = listener;
	}
}
