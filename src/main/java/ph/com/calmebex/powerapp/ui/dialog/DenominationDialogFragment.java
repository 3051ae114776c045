/*
 * Shows a single-choice list of denominations for one package and reports the chosen one when the
 * user buys. The package and the list travel in the arguments as serializable values and are read
 * back in onCreateView; only the selected position is kept in instance state.
 * DenominationItemClickListener updates selectedPosition. The buy and cancel listeners read it,
 * together with pack, denominations and listener, from this fragment.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;
import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

public class DenominationDialogFragment extends BaseDialogFragment {

    PackageRecord pack = null;
    List denominations = null;
    DenominationListener listener = null;
    /**
     * Defaults to the first item, so buying without a click picks index 0.
     */
    int selectedPosition = 0;

    private ListView listView;
    private TextView titleView;
    private Button cancelButton;
    private Button buyButton;


    public static DenominationDialogFragment newInstance(PackageRecord record, List denominationList) {
        DenominationDialogFragment f = new DenominationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("pack", record);
        // The cast requires the list passed in to be Serializable, such as an ArrayList; any other
        // list throws ClassCastException here.
        args.putSerializable("denominations", (Serializable) denominationList);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_choose_denomination, container);

        pack = (PackageRecord) getArguments().getSerializable("pack");
        denominations = (List) getArguments().getSerializable("denominations");
        // ArrayAdapter shows each element through its toString().
        ArrayAdapter<Denomination> adapter = new ArrayAdapter<Denomination>(getActivity(), R.layout.item_single_choice, denominations);
        listView = (ListView) v.findViewById(android.R.id.list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new DenominationItemClickListener(this));

        // Restored before the list is checked, so a recreated dialog shows the earlier choice. For
        // example, a saved 2 scrolls to and checks the third item.
        if (savedInstanceState != null)
            selectedPosition = savedInstanceState.getInt("selected_position", 0);
        listView.setSelection(selectedPosition);
        listView.setItemChecked(selectedPosition, true);

        titleView = (TextView) v.findViewById(R.id.tv_title);
        // The title is the buy string, a space, then the pack title, so pack must be present in
        // the arguments.
        titleView.setText(getString(R.string.buy) + " " + pack.title);

        cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new DenominationCancelClickListener(this));
        buyButton = (Button) v.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(new DenominationBuyClickListener(this));

        return v;
    }

    public void setListener(DenominationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("selected_position", selectedPosition);
        super.onSaveInstanceState(outState);
    }
}
