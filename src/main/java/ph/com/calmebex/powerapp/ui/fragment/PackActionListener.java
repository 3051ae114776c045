package ph.com.calmebex.powerapp.ui.fragment;

/**
 * Interface class for instances which listen to package actions.
 * 
 */
public interface PackActionListener {

	/**
	 * Callbacks for the buy, reload and details actions on a package.
	 */
	void onPackBuy();

	void onPackReload();

	void onPackDetails();
}
