/*
 * Receives the comment dialog outcome: cancellation, or the rating with the typed comment.
 */
package ph.com.calmebex.powerapp.ui.dialog;

public interface CommentListener {
    void onCancel();
    void onSubmit(float rating, String comment);
}
