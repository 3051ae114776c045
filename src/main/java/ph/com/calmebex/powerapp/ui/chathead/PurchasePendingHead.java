/*
 * Window shown while a purchase is pending. Its OK button goes to PurchasePendingOkListener, which
 * clears the chain's next links and then hides this head, so nothing is reshown after it.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;

public class PurchasePendingHead extends ChatHead {
	
	public PurchasePendingHead(Context context) {
		super(context);

		int layoutId = "PH_TNT".equals(AppSettings.prefs(context).getCarrier()) 
				? R.layout.chat_head_purchase_pending_tnt
				: R.layout.chat_head_purchase_pending_default;

		// inflate layout
		view = View.inflate(context, layoutId, null);		
		
		// ok button
		Button btOk = (Button)view.findViewById(R.id.btn_positive);
		btOk.setOnClickListener(new PurchasePendingOkListener(this));
	}

}
