/*
 * Moves from the rating dialog to the comment dialog, passing the chosen score on; a cancelled
 * rating opens nothing.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.support.v4.app.FragmentManager;

import ph.com.calmebex.powerapp.ui.dialog.CommentDialogFragment;

/**
 * The interface is written with its full package name because this class has the same simple name.
 */
class RatingListener implements ph.com.calmebex.powerapp.ui.dialog.RatingListener {

  final MainActivity activity;

  RatingListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onRated(float score) {
    FragmentManager fm = activity.getSupportFragmentManager();
    CommentDialogFragment fr = CommentDialogFragment.newInstance(score);

    fr.setListener(activity.commentListener);
    fr.setTag("comment");

    fm.beginTransaction().add(fr, "comment").commit();
  }
}
