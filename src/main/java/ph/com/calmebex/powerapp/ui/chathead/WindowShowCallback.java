/*
 * Attaches PackageListChooser's view once LoadPackagesTask has filled its adapter. It uses the
 * same full-screen layout parameters as ChatHead.show and marks the chooser shown.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

class WindowShowCallback implements Handler.Callback {

	final PackageListChooser chooser;
	
	WindowShowCallback(PackageListChooser chooser) {
		this.chooser = chooser;
	}
	
	/**
	 * Runs in the UI thread
	 */
	@Override
	public boolean handleMessage(Message msg) {

		if (chooser.context != null && chooser.view != null) {		
			WindowManager wm = (WindowManager)chooser.context.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 
					WindowManager.LayoutParams.TYPE_PHONE,
					0,
					PixelFormat.TRANSLUCENT);		
			params.gravity = Gravity.CENTER;
			wm.addView(chooser.view, params);
			// Setting shown here lets a later hide call removeView, since hide skips removal while
			// shown is false.
			chooser.shown = true;
		}

		return true;
	}

	
}
