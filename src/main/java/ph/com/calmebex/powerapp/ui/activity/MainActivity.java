/*
 * Hosts a three-tab pager (home, bundles, deals) in the action bar and routes the tabs' pack
 * actions to dialogs, to PackDetailActivity or to work on a single background executor. Each
 * background task is paired with a Handler created here on the main thread, so its results arrive
 * in a callback class that is given this activity. Dialog fragments are added under string tags
 * with listener objects held in fields. After re-creation the same tags are looked up and those
 * listeners set again. A broadcast receiver registered in onCreate and removed in onDestroy gets
 * SMS, opt-out and related result actions.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.fragment.BaseRefreshFragment;
import ph.com.calmebex.powerapp.ui.fragment.DealsFragment;
import ph.com.calmebex.powerapp.ui.fragment.HomeFragment;
import ph.com.calmebex.powerapp.ui.fragment.PackActionListener;
import ph.com.calmebex.powerapp.ui.fragment.PackageFragment;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.AlertListener;
import ph.com.calmebex.powerapp.ui.dialog.CommentDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.CommentListener;
import ph.com.calmebex.powerapp.ui.dialog.ComposeListener;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackDialog;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackListener;
import ph.com.calmebex.powerapp.ui.dialog.ContactPickerDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.ContactPickerListener;
import ph.com.calmebex.powerapp.ui.dialog.DenominationDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.DenominationListener;
import ph.com.calmebex.powerapp.ui.dialog.PurchaseDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.PurchaseListener;
import ph.com.calmebex.powerapp.ui.dialog.RatingDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.RatingListener;

/**
 * Two interfaces share the simple name PackActionListener; the ui.listeners one is written in full
 * because the ui.fragment one is imported.
 */
public class MainActivity extends SplashActivity implements
		ph.com.calmebex.powerapp.ui.listeners.PackActionListener,
		PackActionListener
{
	protected static final String tag = MainActivity.class.getSimpleName();
	private MainPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	HomeFragment homeFragment;
	PackageFragment bundlesFragment;
	DealsFragment dealsFragment;
	private TextView freeTextCountView;
	private ActionBar actionBar;
	/**
	 * One executor thread means pack queries, sends and loads run one at a time, in the order they
	 * are submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Listener objects are created once per activity instance and given both to new dialogs and to
	 * dialogs found again after re-creation, so callbacks reach the current activity.
	 */
	DenominationListener denominationListener = new ConfirmPackCallback(this);
	/**
	 * The activity-package PurchaseListener is written in full because the simple name refers to
	 * the imported dialog interface that types packSpielListener.
	 */
	ConfirmPackListener confirmPackListener = new ph.com.calmebex.powerapp.ui.activity.PurchaseListener(this);
	private RatingListener ratingListener = new ph.com.calmebex.powerapp.ui.activity.RatingListener(this);
	CommentListener commentListener = new FeedbackListener(this);

	private PurchaseListener packSpielListener = new PackSelectionListener(
			this);
	private AlertListener optOutListener = new OptOutListener(this);
	ContactPickerListener contactPickerListener = new ComposeMessageListener(this);
	ComposeListener composeListener = new SmsListener(this);
	private BroadcastReceiver updateReceiver = new SmsResultReceiver(this);


	/**
	 * Adds the purchase dialog under "pack_spiel", the same tag onCreate searches for to set
	 * packSpielListener again after re-creation.
	 */
	void showPackSpiel(PackageRecord packRecord)
	{
		FragmentManager fm = getSupportFragmentManager();
		PurchaseDialogFragment dialog = PurchaseDialogFragment
				.newInstance(packRecord);
		dialog.setPurchaseListener(packSpielListener);
		dialog.setTag("pack_spiel");
		// commit throws IllegalStateException once the activity state has been saved, so this must
		// run while the activity is active.
		fm.beginTransaction().add(dialog, "pack_spiel").commit();
	}

	@Override
	public void onPackSelected(PackageRecord record)
	{
		// Only the id goes to PackQueryTask; the full record travels with PackSelectHandler, which
		// receives the task's messages on the main thread.
		int packId = record.id;
		Handler handler = new Handler(
				new PackSelectHandler(this, record));
		executor.submit(new PackQueryTask(this, packId, handler));
	}

	@Override
	public void onPackBuy(PackageRecord record, Denomination denomination)
	{
		Intent confirmIntent = new Intent(this, PackDetailActivity.class);
		confirmIntent.putExtra("pack", record);
		confirmIntent.putExtra("denomination", denomination);
		startActivity(confirmIntent);
	}

	@Override
	public void onPackDetails(PackageRecord record)
	{
		// Only a non-null record of type 0 with a non-empty appPackage starts a send; every other
		// record does nothing.
		if (record != null && record.type == 0
				&& !TextUtils.isEmpty(record.appPackage))
		{
			Handler handler = new Handler(new SmsMessageHandler(this));
			executor.submit(new PackSendTask(this, record, handler));
		}
	}

	/**
	 * Reads the count from appSettings on each call; before onCreate finds the view, only the log
	 * line runs.
	 */
	public void refreshFreeTexts()
	{
		Log.d(tag,
				"refresh free text count: " + appSettings.getFreeTextCount());
		if (freeTextCountView != null)
		{
			freeTextCountView
					.setText(String.valueOf(appSettings.getFreeTextCount()));
		}
	}

	public void hideProgressOnPause()
	{
		hideProgress();
	}

	public void onPageChanged()
	{
		// The order must match the order tabs are added in onCreate, because the pager index picks
		// the entry; for example, index 1 restarts bundlesFragment.
		BaseRefreshFragment[] pages = { homeFragment, bundlesFragment, dealsFragment };
		BaseRefreshFragment page = pages[viewPager.getCurrentItem()];
		// A page that is null or not yet resumed is skipped.
		if (page != null && page.isResumed())
		{
			// Restarting loader 0 drops its old data and loads again; the cast requires each page
			// to implement LoaderManager.LoaderCallbacks, or it throws ClassCastException.
			page.getLoaderManager().restartLoader(0, null, (LoaderManager.LoaderCallbacks) page);
		}
	}

	// from home fragment
	@Override
	public void onPackBuy()
	{
		// The record uses the fixed id 123456 and fixed names rather than a stored pack; only the
		// spiel comes from appSettings.
		PackageRecord record = new PackageRecord();
		record.id = 123456;
		record.name = "SPEEDBOOST";
		record.title = "BOOST";
		record.spiel = appSettings.getPbContent();
		showPackSpiel(record);
	}

	// from home fragment
	@Override
	public void onPackReload()
	{
		// Uses PackLoadAltTask with PackDetailRetryHandler, while onPackDetails below uses
		// PackLoadTask with PackDetailHandler.
		Handler handler = new Handler(new PackDetailRetryHandler(this));
		executor.submit(new PackLoadAltTask(this, handler));
	}

	// from home fragment
	@Override
	public void onPackDetails()
	{
		Handler handler = new Handler(new PackDetailHandler(this));
		executor.submit(new PackLoadTask(this, handler));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// appSettings, read below by refreshFreeTexts and the header, is inherited from
		// SplashActivity.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		viewPager = (ViewPager) findViewById(R.id.pager);
		freeTextCountView = (TextView) findViewById(R.id.tv_free_text_count);
		// Runs right after the view is found, so the stored count shows at once.
		refreshFreeTexts();

		// setup actionbar
		actionBar = getSupportActionBar();
		// getSupportActionBar is used without a null check, so the theme must supply an action
		// bar.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.blank_pixel);
		actionBar.setDisplayShowCustomEnabled(true);

		TextView actionLogo = (TextView) View.inflate(this, R.layout.view_header, null);
		actionLogo.setText("+" + appSettings.getPhone());
		actionBar.setCustomView(actionLogo);

		// Tabs are added in the order home, bundles, deals, which fixes their pager indices 0, 1
		// and 2 used by makeFragmentName and onPageChanged.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		pagerAdapter = new MainPagerAdapter(this, this, viewPager);
		pagerAdapter.addTab(actionBar.newTab().setText(R.string.tab_home),
				HomeFragment.class, null);
		pagerAdapter.addTab(actionBar.newTab()
				.setText(R.string.tab_bundles), PackageFragment.class,
				null);
		pagerAdapter.addTab(actionBar.newTab().setText(R.string.tab_deals),
				DealsFragment.class, null);

		// Only on re-creation does the FragmentManager hold restored fragments; each is found by
		// tag and given this instance's listeners, and a null lookup means that fragment was not
		// open.
		if (savedInstanceState != null)
		{
			CommentDialogFragment commentFragment = null;

			// makeFragmentName(0) to (2) give the tags the adapter's pages are stored under, in
			// tab order.
			homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(
					pagerAdapter.makeFragmentName(0));
			if (homeFragment != null)
			{
				homeFragment
						.setActions(this);

				homeFragment.setListener(this);
			}
			bundlesFragment = (PackageFragment) getSupportFragmentManager().findFragmentByTag(
					pagerAdapter.makeFragmentName(1));
			if (bundlesFragment != null)
			{
				bundlesFragment.setListener(this);
			}
			dealsFragment = (DealsFragment) getSupportFragmentManager().findFragmentByTag(
					pagerAdapter.makeFragmentName(2));
			if (dealsFragment != null)
			{
				dealsFragment.setListener(this);
			}

			// Each tag looked up here must equal the tag its dialog was added under, or that
			// dialog keeps no listener from this activity.
			DenominationDialogFragment selectDialog = (DenominationDialogFragment) getSupportFragmentManager().findFragmentByTag(
					"choose_denomination");
			if (selectDialog != null)
			{
				selectDialog.setListener(denominationListener);
			}

			ConfirmPackDialog confirmDialog = (ConfirmPackDialog) getSupportFragmentManager().findFragmentByTag(
					"confirm_pack");
			if (confirmDialog != null)
			{
				confirmDialog.setListener(confirmPackListener);
			}

			RatingDialogFragment ratingFragment = (RatingDialogFragment) getSupportFragmentManager().findFragmentByTag(
					"rating");
			if (ratingFragment != null)
			{
				ratingFragment.setListener(ratingListener);
			}

			commentFragment = (CommentDialogFragment) getSupportFragmentManager().findFragmentByTag(
					"comment");
			if (commentFragment != null)
			{
				commentFragment.setListener(commentListener);
			}

			PurchaseDialogFragment packFragment = (PurchaseDialogFragment) getSupportFragmentManager().findFragmentByTag(
					"pack_spiel");
			if (packFragment != null)
			{
				packFragment.setPurchaseListener(packSpielListener);
			}

			AlertDialogFragment optOutFragment = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(
					"optout");
			if (optOutFragment != null)
			{
				optOutFragment.setListener(optOutListener);
			}
		}

		// check for cause of launch
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{

			boolean boostRequested = extras.getBoolean("boost", false);
			boolean alertRequested = extras.getBoolean("alert", false);
			// A boost request wins when both flags are true. The handled extra is removed from the
			// current intent, while the local extras Bundle already holds the message.
			if (boostRequested)
			{
				onPackBuy();
				getIntent().removeExtra("boost");
			}
			else if (alertRequested)
			{
				showAlert(
						extras.getString("ph.com.calmebex.powerapp-e-d-message"));
				getIntent().removeExtra("alert");
			}
		}

		// SmsResultReceiver gets these eight actions only between this registration and the
		// unregister call in onDestroy.
		IntentFilter filter = new IntentFilter();

		filter.addAction("ph.com.calmebex.powerapp-e-f-ok");
		filter.addAction("ph.com.calmebex.powerapp-e-f-failed");
		filter.addAction("ph.com.calmebex.powerapp-e-oo-ok");
		filter.addAction("ph.com.calmebex.powerapp-e-oo-failed");
		filter.addAction("ph.com.calmebex.powerapp-e-sms-ok");
		filter.addAction("ph.com.calmebex.powerapp-e-sms-failed");
		filter.addAction("ph.com.calmebex.powerapp-e-sms-update");
		filter.addAction("ph.com.calmebex.powerapp-cachefront-start");
		registerReceiver(updateReceiver, filter);

		// Sent after the receiver is registered; this action is not in this activity's own filter.
		sendBroadcast(
				new Intent("ph.com.calmebex.powerapp-e-contact-update"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering pairs with onCreate's registration, and shutdown refuses new tasks while
		// those already submitted still run.
		unregisterReceiver(updateReceiver);
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item, including unknown ids, returns true, so none is passed on to default
		// handling.
		boolean result = true;
		int itemId = item.getItemId();
		FragmentManager fm = getSupportFragmentManager();
		switch (itemId)
		{
		// The "optout" tag is the one onCreate looks up to set optOutListener again.
		case R.id.menu_opt_out:
		{
			AlertDialogFragment alertFragment = AlertDialogFragment
					.newInstance(getString(R.string.app_name),
							getString(R.string.spiel_dialog_opt_out));
			alertFragment.setPositiveText(getString(R.string.yes));
			alertFragment.setNegativeText(getString(R.string.no));
			alertFragment.setListener(optOutListener);
			alertFragment.setTag("optout");
			fm.beginTransaction().add(alertFragment, "optout").commit();
		}
			break;
		case R.id.menu_feedback:
		{
			// Shown under "rating", which onCreate also looks up after re-creation.
			RatingDialogFragment ratingFragment = RatingDialogFragment
					.newInstance();
			ratingFragment.setListener(ratingListener);
			ratingFragment.setTag("rating");
			fm.beginTransaction().add(ratingFragment, "rating").commit();
		}
			break;
		case R.id.menu_faq:
			Intent faqIntent = new Intent(Intent.ACTION_VIEW);
			faqIntent.setData(Uri.parse(
					"http://help.example/faq?brand=carrier"));
			startActivity(faqIntent);
			break;
		case R.id.menu_free_text:
		{
			// Both arguments to newInstance are null; contactPickerListener is set as the picker's
			// listener.
			ContactPickerDialogFragment pickerFragment = ContactPickerDialogFragment
					.newInstance(null, null);
			pickerFragment.setListener(contactPickerListener);
			pickerFragment.setTag("select_contact");
			fm.beginTransaction().add(pickerFragment, "select_contact").commit();
		}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Progress shown by the superclass is hidden whenever the activity leaves the foreground.
		hideProgressOnPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume only logs the stored cache-front flag.
		Log.d(tag, "should launch cache front = " + appSettings.isCacheFront());
	}
}
