package ph.com.calmebex.powerapp.ui.activity;

import android.support.v4.a.r;

import ph.com.calmebex.powerapp.ui.dialog.CommentDialogFragment;
import ph.com.calmebex.powerapp.ui.fragment.dialog.RatingDialogListener;

class RatingListener implements RatingDialogListener {

  final MainActivity activity;

  RatingListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onRated(float score) {
    r fm = activity.e();
    CommentDialogFragment fr = CommentDialogFragment.newInstance(score);

    fr.setListener(activity.commentListener);
    fr.setTag("comment");

    fm.a().a(fr, "comment").c();
  }
}
