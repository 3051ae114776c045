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
        frag.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_progress, container);


        TextView titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText(getArguments().getString("title"));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate also restores the tag from saved state.
        super.onCreate(savedInstanceState);
        // frameless dialog
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }

    // Uses the progress background instead of the default dialog background.
    @Override
    public void onStart() {
        // super.onStart() sets the default background first. Setting this one afterwards is what makes
        // it take effect.
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_progress);
        }
    }
}
