package ph.com.calmebex.powerapp;

import a.b.a.b.g;
import a.b.a.b.h;

import android.app.Application;

public class PowerApplication extends Application {

	@Override public void onCreate() {
		super.onCreate();
		h config = h.a(getApplicationContext());
		g.a().a(config);
	}
}
