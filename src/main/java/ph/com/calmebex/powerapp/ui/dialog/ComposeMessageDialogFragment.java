/*
 * Lets the user write a text message to one recipient, showing the recipient and the credit count
 * passed in the arguments. onCreateView stores number on the fragment and wires the helpers.
 * ComposeTextWatcher watches the input, and ComposeBackClickListener receives the name. The send
 * and cancel listeners read listener, messageInput and number from this fragment before dismissing
 * it. Nothing is kept in instance state; every value is read back from the arguments each time the
 * view is created.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.ContactsDao;

public class ComposeMessageDialogFragment extends BaseDialogFragment {
    ComposeListener listener;

    EditText messageInput;

    /**
     * Copied from the arguments in onCreateView and read by the send and back listeners.
     */
    String number;

    private TextView recipientView;
    private TextView creditsView;

    TextView characterCountView;

    private ImageButton backButton;


    public static ComposeMessageDialogFragment newInstance(String name, String number, int creditCount) {
        ComposeMessageDialogFragment frag = new ComposeMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("number", number);
        args.putInt("credit_count", creditCount);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String name = getArguments().getString("name");
        int creditCount = getArguments().getInt("credit_count");
        number = getArguments().getString("number");
        View v = inflater.inflate(R.layout.dialog_compose_message, container);



        messageInput = (EditText) v.findViewById(R.id.et_message);
        messageInput.addTextChangedListener(new ComposeTextWatcher(this));

        backButton = (ImageButton) v.findViewById(R.id.btn_back);
        // The name is captured here rather than stored on the fragment, so only the back button
        // receives it.
        backButton.setOnClickListener(new ComposeBackClickListener(this, name));

        recipientView = (TextView) v.findViewById(R.id.tv_recipient);

        // A non-empty name shows as "name <number>" with the number in plus format; a null or
        // empty name shows only the plus-format number.
        String recipient = (name != null && name.length() > 0) ?
                name+" <"+ContactsDao.toPlusFormat(number)+">" :
                ContactsDao.toPlusFormat(number);
        recipientView.setText(recipient);

        creditsView = (TextView) v.findViewById(R.id.tv_credits_count);
        // creditCount is 0 when the key is absent from the arguments.
        creditsView.setText("Credits: "+creditCount);

        characterCountView = (TextView) v.findViewById(R.id.tv_character_count);

        Button positive = (Button) v.findViewById(R.id.btn_positive);
        Button negative = (Button) v.findViewById(R.id.btn_negative);

        positive.setOnClickListener(new ComposeSendClickListener(this));
        negative.setOnClickListener(new ComposeCancelClickListener(this));
        return v;
    }

    public void setListener(ComposeListener listener) {
        this.listener = listener;
    }
}
