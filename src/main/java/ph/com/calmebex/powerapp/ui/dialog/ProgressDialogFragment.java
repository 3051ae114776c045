package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import ph.com.calmebex.powerapp.R;

/**
 * Title-only dialog with a progress layout and its own window background.
 */
public class ProgressDialogFragment extends BaseDialogFragment {
    private String title = null;


    public static ProgressDialogFragment newInstance(String title) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        frag.b(false);
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.g(args);
        return frag;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_progress, container);


        TextView titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText(j().getString("title"));
        return v;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        // super.a also restores the tag from saved state.
        super.a(savedInstanceState);
        // style 2: frameless dialog
        a(2, android.R.style.Theme_Dialog);
    }

    // Uses the progress background instead of the default dialog background.
    @Override
    public void f() {
        // super.f() sets the default background first. Setting this one afterwards is what makes
        // it take effect.
        super.f();
        if (c() != null) {
            c().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_progress);
        }
    }
}
