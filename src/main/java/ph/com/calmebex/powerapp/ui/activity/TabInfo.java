/*
 * Holds the fragment class and arguments for one main-screen tab, and is stored as the tab's tag
 * so MainPagerAdapter can match a tab to its page.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Bundle;

final class TabInfo {
  final MainPagerAdapter owner;
  final Class clazz;
  final Bundle args;
  
  TabInfo(MainPagerAdapter owner, Class clazz, Bundle args) {
    this.owner = owner;
    this.clazz = clazz;
    this.args = args;
  }
}
