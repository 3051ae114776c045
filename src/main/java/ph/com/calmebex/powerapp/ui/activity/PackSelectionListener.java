package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.fragment.dialog.PackActionListener;

class PackSelectionListener implements PackActionListener {

  final MainActivity activity;

  PackSelectionListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBuy(PackageRecord pack) {
    activity.selectPack(pack);
  }

  @Override
  public void onCancel(PackageRecord pack) {

  }
}
