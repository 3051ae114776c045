/*
 * Receives the rating dialog outcome: cancellation, or the chosen rating.
 */
package ph.com.calmebex.powerapp.ui.dialog;

public interface RatingListener {
    public void onCancel();
    public void onRated(float rating);
}
