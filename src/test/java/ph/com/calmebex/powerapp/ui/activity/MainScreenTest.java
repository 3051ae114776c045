/*
 * Tests the main screen. It covers the three tabs, the home list's footer with pending-pack icons,
 * the web search row, the bundles and deals lists, and the pack detail screen opened from a
 * bundle. setUp only registers a subscriber, and each test opens MainActivity itself, so pending
 * flags can be set in settings before the screen first reads them. Lists are checked by building
 * row views straight from their adapters, and waits cover content that loads after the screen
 * opens.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.db.DbManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	AppSettings settings;

	@Before
	public void setUp() throws Exception {
		settings = Subscriber.register();
	}

	@Test
	public void tabsAndPagerFollowEachOther() throws Exception {
		MainActivity activity = Subscriber.main();
		ActionBar bar = activity.getSupportActionBar();
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(3, bar.getTabCount());
		assertEquals("Home", bar.getTabAt(0).getText().toString());
		assertEquals("Bundles", bar.getTabAt(1).getText().toString());
		assertEquals("Deals", bar.getTabAt(2).getText().toString());
		// Both directions are checked: selecting a tab must move the pager, and moving the pager
		// must select the tab.
		bar.selectTab(bar.getTabAt(2));
		Stands.waitFor(() -> pager.getCurrentItem() == 2);
		pager.setCurrentItem(1);
		Stands.waitFor(() -> bar.getSelectedNavigationIndex() == 1);
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// fragments. This checks that the bundlesFragment field is the very fragment the pager
		// holds at position 1.
		assertSame(activity.bundlesFragment, activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
	}

	/**
	 * Builds "title;" for each row that has a tv_title view. Rows without one add nothing, so two
	 * titled rows plus a footer give "SOCIAL PACK;UNLI SURF;".
	 */
	private static String titles(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
			titles.append(title == null ? "" : title.getText() + ";");
		}
		return titles.toString();
	}

	@Test
	public void homeShowsPendingButtonsOpensTheirPacksAndSearchesTheWeb() throws Exception {
		// Both flags are set before the screen opens, so the footer reads them on its first load.
		settings.setPending("SPEEDBOOST", true);
		settings.setPending("SURFSPECIAL", true);
		MainActivity activity = Subscriber.main();
		ListAdapter home = activity.homeFragment.getListView().getAdapter();
		// The footer is taken as the adapter's last row.
		View footer = home.getView(home.getCount() - 1, null, null);
		Stands.waitFor(() -> "Surf Special".equals(((TextView) footer.findViewById(R.id.tv_special)).getText().toString()));
		footer.findViewById(R.id.btn_all_access).performClick();
		assertEquals("All Access", ((TextView) Subscriber.dialog(activity, "pack_spiel").findViewById(R.id.tv_title)).getText().toString());
		Fragment spiel = activity.getSupportFragmentManager().findFragmentByTag("pack_spiel");
		// Marks whichever pack the spiel dialog was given in its "pack" argument as pending. After
		// the dialog is removed, refreshPurchases must make the footer show all three pending
		// icons.
		settings.setPending(((PackageRecord) spiel.getArguments().getSerializable("pack")).name, true);
		activity.getSupportFragmentManager().beginTransaction().remove(spiel).commitNow();
		settings.refreshPurchases();
		Stands.waitFor(() -> footer.findViewById(R.id.view_icon_special_pending).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.view_icon_boost_pending).getVisibility());
		// A pending boost replaces the plain boost icon rather than showing beside it.
		assertEquals(View.GONE, footer.findViewById(R.id.view_icon_boost).getVisibility());
		assertEquals(View.VISIBLE, footer.findViewById(R.id.view_icon_all_access_pending).getVisibility());
		footer.findViewById(R.id.btn_special).performClick();
		assertEquals("Surf Special", ((TextView) Subscriber.dialog(activity, "pack_spiel").findViewById(R.id.tv_title)).getText().toString());

		// Row 0 is the search row. Typing into it must hide the hint, and the button must start a
		// web search with the typed text as the query.
		View search = home.getView(0, null, null);
		((EditText) search.findViewById(R.id.et_google)).setText("weather manila");
		assertEquals(View.GONE, search.findViewById(R.id.iv_google_hint).getVisibility());
		search.findViewById(R.id.btn_search).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
		assertEquals("weather manila", web.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void bundlesDealsAndPackDetailWithItsApps() throws Exception {
		MainActivity activity = Subscriber.main();
		ListView bundles = activity.bundlesFragment.getListView();
		Stands.waitFor(() -> bundles.getCount() == 2);
		assertEquals("SOCIAL PACK;UNLI SURF;", titles(bundles));
		// The deals fragment is created only once its tab is selected, so the wait checks the
		// field, its view and the row count in turn.
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(2));
		Stands.waitFor(() -> activity.dealsFragment != null && activity.dealsFragment.getView() != null
				&& activity.dealsFragment.getListView().getCount() == 2);
		ListView deals = activity.dealsFragment.getListView();
		assertEquals("FREE CHAT;SURF SPECIAL;", titles(deals));
		// The free button filters the deals down to the single free entry.
		activity.dealsFragment.getView().findViewById(R.id.btn_free).performClick();
		Stands.waitFor(() -> deals.getCount() == 1);
		assertEquals("FREE CHAT;", titles(deals));

		View social = Subscriber.row(bundles, "Social Pack");
		bundles.performItemClick(social, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(PackDetailActivity.class.getName(), detail.getComponent().getClassName());
		PackDetailActivity screen = Robolectric.buildActivity(PackDetailActivity.class, detail).setup().get();
		ListView apps = screen.findViewById(android.R.id.list);
		Stands.waitFor(() -> apps.getCount() == 2);
		assertEquals("Social Pack", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.tv_title)).getText().toString());
		View facebook = apps.getAdapter().getView(1, null, apps);
		assertEquals("Facebook", ((TextView) facebook.findViewById(R.id.tv_title)).getText().toString());

		// With Wi-Fi connected and no launcher resolving for the app's package, tapping the app
		// row opens its store page.
		ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		apps.performItemClick(facebook, 1, 1);
		assertEquals("market://details?id=com.facebook.katana", shadowOf(screen).getNextStartedActivity().getDataString());

		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.facebook.katana";
		launcher.activityInfo.name = "com.facebook.katana.Main";
		// Once a launcher activity resolves for that package, the same tap starts the app itself
		// instead of the store.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.facebook.katana"), launcher);
		apps.performItemClick(facebook, 1, 1);
		assertEquals("com.facebook.katana", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());

		// the icon of a running deal opens the deal's app, here through the store
		ContentValues chat = new ContentValues();
		chat.put("package_name", "FREECHAT");
		chat.put("start", System.currentTimeMillis());
		chat.put("end", System.currentTimeMillis() + 86400000);
		// The Purchase row is written straight to the database, ending 86,400,000 ms after its
		// start. refreshPurchases must then make the deal's icon act on it.
		DbManager.getInstance(activity).getDatabase().insert("Purchase", null, chat);
		settings.refreshPurchases();
		Subscriber.row(deals, "Free Chat").findViewById(R.id.iv_icon).performClick();
		assertEquals("market://details?id=com.viber.voip", Ui.nextScreen(activity).getDataString());
	}
}
