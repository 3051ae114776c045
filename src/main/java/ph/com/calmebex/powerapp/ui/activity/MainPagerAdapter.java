package ph.com.calmebex.powerapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.ui.fragment.DealsFragment;
import ph.com.calmebex.powerapp.ui.fragment.HomeFragment;
import ph.com.calmebex.powerapp.ui.fragment.PackageFragment;

/**
 * Pager adapter that keeps the action bar tabs and the view pager of the
 * main screen in step.
 */
public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements OnPageChangeListener, android.support.v7.app.ActionBar.TabListener {

  /**
   * TabInfo entries in tab order. An entry's index is both its pager page and its tab position.
   */
  private final ArrayList items = new ArrayList();
  private final Context mContext;
  private final android.support.v7.app.ActionBar actionBar;
  private final ViewPager mViewPager;
  final MainActivity activity;



  public MainPagerAdapter(MainActivity activity, android.support.v7.app.AppCompatActivity hostActivity,
      ViewPager pager) {
    super(hostActivity.getSupportFragmentManager());
    this.activity = activity;
    mContext = hostActivity;
    actionBar = hostActivity.getSupportActionBar();
    mViewPager = pager;
    mViewPager.setAdapter(this);
    mViewPager.setOnPageChangeListener(this);
  }

  /**
   * Builds the fragment for page i from its TabInfo, stores it on the matching MainActivity field
   * and sets the activity as its listener. Other fragment classes get no stored reference.
   */
  @Override
  public android.support.v4.app.Fragment getItem(int i) {
    TabInfo info = (TabInfo) items.get(i);
    android.support.v4.app.Fragment fragment = android.support.v4.app.Fragment
        .instantiate(mContext, info.clazz.getName(), info.args);
    String name = info.clazz.getName();

    // holds references
    if (name.equals(HomeFragment.class.getName())) {
      activity.homeFragment = (HomeFragment) fragment;
      activity.homeFragment
          .setActions(activity);
      activity.homeFragment
          .setListener(activity);
    } else if (name.equals(PackageFragment.class.getName())) {
      activity.bundlesFragment = (PackageFragment) fragment;
      activity.bundlesFragment
          .setListener(activity);
    } else if (name.equals(DealsFragment.class.getName())) {
      activity.dealsFragment = (DealsFragment) fragment;
      activity.dealsFragment
          .setListener(activity);
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  /**
   * Example: pager id 7 and index 2 give "android:switcher:7:2".
   */
  public String makeFragmentName(int index) {
    return "android:switcher:" + mViewPager.getId() + ":" + index;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // The page position is passed on unchanged, which is correct only while tabs and items share
    // the same order.
    actionBar.setSelectedNavigationItem(position);
    activity.onPageChanged();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
    // Compared by identity, so only the TabInfo object handed to the tab in addTab matches. An
    // unknown tag changes nothing.
    Object tag = tab.getTag();
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) == tag) {
        mViewPager.setCurrentItem(i);
        activity.onPageChanged();
      }
    }
  }

  @Override
  public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
  }

  @Override
  public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
  }

  /**
   * The TabInfo is appended to items before the tab reaches the action bar, which keeps the
   * indices aligned. notifyDataSetChanged() runs last, after the count has grown.
   */
  public void addTab(android.support.v7.app.ActionBar.Tab tab, Class clazz, Bundle args) {
    TabInfo info = new TabInfo(this, clazz, args);
    tab.setTag(info);
    tab.setTabListener(this);
    items.add(info);
    actionBar.addTab(tab);
    notifyDataSetChanged();
  }

}
