/*
 * Closes the text head on cancel, and hide(true) reshows its next head if one was set.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;

class TextCancelListener implements View.OnClickListener {

	final TextUnsupportedAppHead head;
	
	TextCancelListener(TextUnsupportedAppHead head) {
		this.head = head;
	}
	
	@Override
	public void onClick(View v) {
		// close window
		this.head.hide(true);
	}
	
}
