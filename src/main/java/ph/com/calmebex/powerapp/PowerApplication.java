/*
 * Sets up the shared image loader once, when the application process is created, using its default
 * configuration built from the application context.
 */
package ph.com.calmebex.powerapp;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.Application;

public class PowerApplication extends Application {

	@Override public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
		ImageLoader.getInstance().init(config);
	}
}
