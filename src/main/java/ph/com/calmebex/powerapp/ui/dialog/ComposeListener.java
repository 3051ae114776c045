/*
 * Receives the compose dialog outcome: cancel, send, or back with the recipient's name and number.
 */
package ph.com.calmebex.powerapp.ui.dialog;

public interface ComposeListener {
    void onCancel();
    void onSend(String number, String message);
    void onBack(String name, String number);

}
