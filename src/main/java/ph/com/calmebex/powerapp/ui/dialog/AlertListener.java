/*
 * Receives the alert button clicks, each given the dialog's tag.
 */
package ph.com.calmebex.powerapp.ui.dialog;

public interface AlertListener {
    void onPositive(String tag);
    void onNegative(String tag);
}
