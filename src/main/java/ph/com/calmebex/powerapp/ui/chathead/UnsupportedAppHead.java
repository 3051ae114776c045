/*
 * Window offering a package when an app is not supported. Its body is the HTML from
 * AppSettings.getPbContent. Cancel hides it and returns to next, and Buy starts the fixed-package
 * flow through BuyClickListener, which runs its denomination query on this head's executor.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;

public class UnsupportedAppHead extends ChatHead {
	
	ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * This initializer runs after super(context) has set context and before the constructor body,
	 * so config is ready when the body reads it.
	 */
	AppSettings config = AppSettings.prefs(context.getApplicationContext());
	
	public UnsupportedAppHead(Context context) {
		super(context);

		// inflate chat head layout
		int layoutId = "PH_TNT".equals(AppSettings.prefs(context).getCarrier()) 
				? R.layout.chat_head_unsupported_application_tnt
				: R.layout.chat_head_unsupported_application_default;
		view = View.inflate(context, layoutId, null);		
		
		// setup view contents
		TextView body = (TextView)view.findViewById(R.id.tv_body);
		body.setText(Html.fromHtml(config.getPbContent()));
		
		// handle the cancel button
		Button cancel = (Button)view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
		
		// handle the buy button
		Button buy = (Button)view.findViewById(R.id.btn_buy);
		buy.setOnClickListener(new BuyClickListener(this));
	}
	
}
