package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;

/**
 * Unsupported-app head whose body and package name come from the caller. Buy looks up the package
 * named by packageName.
 */
public class TextUnsupportedAppHead extends ChatHead {

	String packageName = null;
	ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public TextUnsupportedAppHead(Context context, String body, String packageName) {
		super(context);
		this.packageName = packageName;

		// With a null or empty packageName no view is inflated. show() then adds no window, and the
		// buttons never exist.
		if (!TextUtils.isEmpty(this.packageName)) {
			// inflate chat head layout
			int layoutId = "PH_TNT".equals(AppSettings.prefs(context).getCarrier()) 
					? R.layout.chat_head_unsupported_application_tnt
					: R.layout.chat_head_unsupported_application_default;
			view = View.inflate(context, layoutId, null);		
			
			// setup view contents
			TextView textBody = (TextView)view.findViewById(R.id.tv_body);
			// body is rendered as HTML.
			textBody.setText(Html.fromHtml(body));
			
			// handle the cancel button
			Button cancel = (Button)view.findViewById(R.id.btn_cancel);
			cancel.setOnClickListener(new TextCancelListener(this));
			
			// handle the buy button
			Button buy = (Button)view.findViewById(R.id.btn_buy);
			buy.setOnClickListener(new TextBuyClickListener(this));		
		}
	}


}
