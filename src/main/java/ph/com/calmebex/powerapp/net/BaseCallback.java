package ph.com.calmebex.powerapp.net;

import android.content.Context;
import android.content.Intent;

import a.a.a.a.f;

import ph.com.calmebex.powerapp.data.AppSettings;

public class BaseCallback extends f{

    protected Context context;
    protected AppSettings prefs;

	public BaseCallback(Context context) {
		this.context = context;
		prefs = AppSettings.getInstance(context);
	}
	
	protected void showAlert(String text) {
		Intent i = new Intent();
		i.setAction("ph.com.calmebex.powerapp-e-alert");
		i.putExtra("ph.com.calmebex.powerapp-e-d-message", text);
		context.sendOrderedBroadcast(i, null);
	}
}
