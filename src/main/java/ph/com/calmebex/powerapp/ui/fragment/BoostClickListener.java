package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;

class BoostClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    BoostClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignored while no PackActionListener has been set through setActions().
        if (fragment.actions != null) {
            fragment.actions.onPackBuy();
        }
    }
}
