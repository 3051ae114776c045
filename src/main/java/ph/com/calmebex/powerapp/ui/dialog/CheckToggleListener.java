package ph.com.calmebex.powerapp.ui.dialog;

/**
 * Callback pair for a checkbox toggle; ToggleClickListener calls only onChecked.
 */
public interface CheckToggleListener {
    void onChecked(boolean checked);
    void onUnchecked(boolean checked);
}
