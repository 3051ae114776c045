package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;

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
		bar.selectTab(bar.getTabAt(2));
		Stands.waitFor(() -> pager.getCurrentItem() == 2);
		pager.setCurrentItem(1);
		Stands.waitFor(() -> bar.getSelectedNavigationIndex() == 1);
		assertSame(activity.bundlesFragment, activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
	}
}
