package ph.com.calmebex.powerapp.ui.activity;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.PackagesRefreshHandler;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;

/** A phone registered with the carrier stand-in and the catalogue stored as RefreshPacksActivity stores it. */
final class Subscriber {

	private Subscriber() {
	}

	private static JSONObject get(String path) throws Exception {
		try (InputStream in = new URL(Stands.server() + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers a fresh number and stores its token, phone and the catalogue; returns the settings. */
	static AppSettings register() throws Exception {
		Stands.freshProcess();
		String phone = "63917" + (1000000 + (long) (Math.random() * 8999999));
		get("/phone/submit?phone=" + phone + "&request_id=r" + phone);
		String token = get("/phone/verify?phone=" + phone + "&request_id=r" + phone + "&pin=" + Stands.pinFor(phone))
				.getString("token");
		Application app = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.prefs(app);
		settings.setRegHash(token);
		settings.setPhone(phone);
		ApiClient.refreshPackages(settings.appVersionCode(), null, phone, new PackagesRefreshHandler(app));
		Stands.waitFor(() -> settings.getBuildNumber() != null);
		return settings;
	}

	static MainActivity main() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Stands.waitFor(() -> activity.homeFragment != null && activity.homeFragment.getView() != null
				&& activity.homeFragment.getListView().getCount() > 3);
		return activity;
	}

	/** The view of the dialog shown under the tag, once it is there. */
	static View dialog(FragmentActivity activity, String tag) throws Exception {
		return Ui.dialog(activity, tag).getView();
	}

	/** Whether an alert showing the text is on screen. */
	static boolean alerted(FragmentActivity activity, String text) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof AlertDialogFragment && f.isAdded() && text.equals(f.getArguments().getString("message"))) {
				return true;
			}
		}
		return false;
	}

	/** The row of the list that shows the pack titled so, as its adapter builds it. */
	static View row(ListView list, String title) throws Exception {
		Stands.waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = list.getAdapter().getView(i, null, list);
			PackageRecord pack = (PackageRecord) view.getTag(R.id.key_pack);
			if (pack != null && title.equals(pack.title)) {
				return view;
			}
		}
		return null;
	}
}
