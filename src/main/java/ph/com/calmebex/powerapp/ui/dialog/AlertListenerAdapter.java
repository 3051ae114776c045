/*
 * Turns PurchaseDialogFragment's alert button callbacks into PurchaseListener calls that carry the
 * fragment's pack. The tag argument is ignored, and nothing happens while purchaseListener is
 * null.
 */
package ph.com.calmebex.powerapp.ui.dialog;

class AlertListenerAdapter implements AlertListener {

    final PurchaseDialogFragment owner;



    AlertListenerAdapter( PurchaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(String tag) {
        if (owner.purchaseListener != null) {
            owner.purchaseListener.onBuy(owner.pack);
        }
    }

    @Override
    public void onNegative(String tag) {
        if (owner.purchaseListener != null) {
            owner.purchaseListener.onCancel(owner.pack);
        }
    }
}
