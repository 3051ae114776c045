package ph.com.calmebex.powerapp.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * Handler callback run on the main thread. Shows the special promo banner on
 * the home screen when there is an active pack, and hides it otherwise.
 * 
 */
class BannerUpdateHandler implements Handler.Callback {

	/** Reference to owner Home Fragment instance */
	final HomeFragment owner;

	/** Constructor */
	BannerUpdateHandler(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Does nothing while the banner button is null.
		if (owner.specialButton != null) {
			// With no active pack, the banner is hidden rather than left showing a stale title.
			if (owner.activePack != null) {
				owner.specialButton.setVisibility(View.VISIBLE);
				owner.specialText.setText(owner.activePack.title);
				owner.imageLoader.displayImage(owner.activePack.icon,
						(ImageView) owner.specialIcon, owner.imageOptions);
			} else {
				owner.specialButton.setVisibility(View.GONE);
			}
		}
		// Returning true marks the message as handled, so the Handler's own handleMessage is not
		// called.
		return true;
	}
}
