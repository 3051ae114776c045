/*
 * Shows one pack with a chosen denomination, both read as Serializable extras; if either is
 * missing the activity finishes at once. A detail fragment in the content area gets the selection
 * and this activity as its listener, and after re-creation it is found by tag instead of added
 * again. Selecting a pack runs PackLoader with the pack id on a single-thread executor, and
 * PackMessageCallback handles its messages on the main thread with the record. A clicked package
 * name is passed to AppSettings.launchApp.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.fragment.PackDetailFragment;
import ph.com.calmebex.powerapp.ui.fragment.SelectionListener;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackListener;
import ph.com.calmebex.powerapp.ui.dialog.DenominationDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.DenominationListener;

public class PackDetailActivity extends SplashActivity
		implements SelectionListener
{
	private PackageRecord pack;
	private Denomination denomination;
	private PackDetailFragment detailFragment;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Set again on a restored denomination dialog in onCreate so its callbacks reach this
	 * instance.
	 */
	DenominationListener denominationListener = new PackDetailDialogListener(
			this);
	ConfirmPackListener confirmPackListener = new PackPurchaseListener(this);

	@Override
	public void onPackSelected(PackageRecord record)
	{
		int packId = record.id;
		Handler handler = new Handler(
				new PackMessageCallback(this, record));
		executor.submit(new PackLoader(this, packId, handler));
	}

	@Override
	public void onPackageClicked(String packageName)
	{
		// A null or empty package name is ignored.
		if (!TextUtils.isEmpty(packageName))
		{
			AppSettings.prefs(getApplicationContext()).launchApp(this,
					getSupportFragmentManager(), packageName);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{

			pack = (PackageRecord) extras.getSerializable("pack");
			denomination = (Denomination) extras
					.getSerializable("denomination");
		}

		// When either extra is missing, all setup is skipped and detailFragment stays null.
		if (pack == null || denomination == null)
		{
			finish();
		}
		else
		{
			// On first creation a new fragment replaces the content under tag "fragment"; after
			// re-creation the FragmentManager has restored it, so it is looked up by that tag
			// rather than added twice.
			if (savedInstanceState == null)
			{
				detailFragment = PackDetailFragment.newInstance();
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(android.R.id.content, detailFragment, "fragment");
				ft.commit();
			}
			else
			{
				detailFragment = (PackDetailFragment) getSupportFragmentManager()
						.findFragmentByTag("fragment");
				DenominationDialogFragment denomFragment = (DenominationDialogFragment) getSupportFragmentManager()
						.findFragmentByTag("choose_denomination_dialog");
				if (denomFragment != null)
				{
					denomFragment.setListener(denominationListener);
				}
			}
			// Runs on both paths, so a restored fragment also gets this instance's selection and
			// listener.
			detailFragment.setSelection(pack, denomination);
			detailFragment.setListener(this);

			// get actionbar
			ActionBar actionBar = getSupportActionBar();

			// enable backarrow and title
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			// The title and up arrow show, but the home icon does not.
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setTitle(pack.title);

		}
	}

	@Override
	protected void onDestroy()
	{
		// Refuses new PackLoader tasks; one already submitted still runs.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Handle item selection
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}
}
