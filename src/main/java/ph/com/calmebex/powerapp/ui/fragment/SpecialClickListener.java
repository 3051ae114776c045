package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;

class SpecialClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    SpecialClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignored while no PackActionListener has been set through setActions().
        if (fragment.actions != null) {
            fragment.actions.onPackReload();
        }
    }
}
