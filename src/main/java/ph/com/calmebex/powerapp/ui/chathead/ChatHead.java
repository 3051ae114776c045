/*
 * Base for full-screen overlay windows that WindowManager adds above other apps, each holding one
 * inflated view. The next field names the head that hide(true) reshows, so cancelling a later step
 * returns to an earlier one, and shown tracks whether the view is attached.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class ChatHead {
	
	protected android.content.Context context;
	protected View view;
	protected ChatHead root = null;
	protected ChatHead next = null;
	protected boolean shown = false;
	
	public ChatHead(Context context) {
		this.context = context;
		// A new head is its own root, so passing head.root to setNext makes that head the one
		// reshown.
		this.root = this;
	}
	
	public void show() {
		
		// Removing first keeps addView from being called on a view that is already attached.
		if(shown) {
			hide(false);
		}
		
		if (context != null && view != null) {		
			WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 
					WindowManager.LayoutParams.TYPE_PHONE,
					0,
					PixelFormat.TRANSLUCENT);		
			params.gravity = Gravity.CENTER;
			wm.addView(view, params);
			shown = true;
		}
		
	}
	
	public void setNext(ChatHead next) {
		this.next = next;
	}
	
	public void hide(boolean showParent) {
		// Only a shown view is removed, since removing a detached view from the WindowManager throws.
		if (shown && context != null && view != null) {
			WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(view);
		}
		this.shown = false;
		if (showParent && next != null) {
			this.next.show();
		}
	}
	
	/**
	 * Walks the next chain recursively and clears each link, so a later hide(true) on any of these
	 * heads reshows nothing.
	 */
	public void destroy() {
		if(next != null)
			this.next.destroy();
		this.next = null;		
	}
	
}
