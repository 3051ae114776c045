package ph.com.calmebex.powerapp.ui.dialog;

/**
 * Callback pair for the update dialog's buttons, each given whether to show the dialog again;
 * ToggleClickListener calls only onNegative.
 */
public interface CheckToggleListener {
    void onNegative(boolean showAgain);
    void onPositive(boolean showAgain);
}
