/*
 * Shows a titled alert whose message is rendered from HTML with clickable links, with one or two
 * buttons chosen by whether a negative label is set. Title and message travel in the arguments
 * bundle. Button labels come from setters called before showing, and onSaveInstanceState keeps
 * them so a recreated fragment picks the same layout. AlertPositiveListener and
 * AlertNegativeListener handle clicks: each reads listener and the inherited tag, then dismisses
 * the dialog.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import ph.com.calmebex.powerapp.R;

public class AlertDialogFragment extends BaseDialogFragment {
    /**
     * A null or empty value keeps the layout's own positive label.
     */
    private String positiveText = null;
    /**
     * A null or empty value selects the single-button layout; otherwise its text labels the second
     * button.
     */
    private String negativeText = null;
    /**
     * Package-private so the click listeners can read it. It is not saved, so after recreation it
     * is null until setListener is called again.
     */
    AlertListener listener = null;

    /**
     * Stores title and message under the keys that onCreateView(LayoutInflater, ...) reads back.
     */
    public static AlertDialogFragment newInstance(String title, String message) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }

    // Builds the view; the dual-button layout is used only when a negative label is set.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The restore has to come before the layout choice below; otherwise a recreated dialog
        // with a negative label would inflate the single-button layout.
        if (savedInstanceState != null) {
            positiveText = savedInstanceState.getString("positive");
            negativeText = savedInstanceState.getString("negative");
        }

        View v = null;
        if (TextUtils.isEmpty(negativeText)) {
            v = inflater.inflate(R.layout.dialog_alert_single_btn, container);
        } else {
            v = inflater.inflate(R.layout.dialog_alert_dual_btn, container);
        }


        TextView title = (TextView) v.findViewById(R.id.tv_title);
        TextView message = (TextView) v.findViewById(R.id.tv_message);

        title.setText(getArguments().getString("title"));
        // A missing message key gives "" rather than null to Html.fromHtml.
        message.setText(Html.fromHtml(getArguments().getString("message", "")));
        message.setMovementMethod(LinkMovementMethod.getInstance());


        Button ok = (Button) v.findViewById(R.id.btn_positive);
        if (!TextUtils.isEmpty(positiveText))
            ok.setText(positiveText);


        ok.setOnClickListener(new AlertPositiveListener(this));

        Button cancel = (Button) v.findViewById(R.id.btn_negative);
        // findViewById returns null when the inflated layout has no btn_negative, so the second
        // button is wired only when it exists.
        if (cancel != null) {
            cancel.setText(negativeText);
            cancel.setOnClickListener(new AlertNegativeListener(this));
        }
        return v;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setListener(AlertListener listener) {
        this.listener = listener;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }


    // Saves the button labels.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("positive", positiveText);
        outState.putString("negative", negativeText);
        super.onSaveInstanceState(outState);
    }
}
