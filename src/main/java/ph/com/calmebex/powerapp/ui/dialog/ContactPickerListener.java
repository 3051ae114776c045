/*
 * Receives the picker outcome: cancellation, or the chosen name and number.
 */
package ph.com.calmebex.powerapp.ui.dialog;

public interface ContactPickerListener {
    void onCancel();
    void onContactSelected(String name, String number);
}
