/*
 * Lists the packages named by the caller so the user can choose one to buy. show() does not attach
 * the window itself. It submits LoadPackagesTask to the executor, which fills the adapter and then
 * signals WindowShowCallback to add the view. Buy hands the selected row to
 * PackageBuyClickListener, and Cancel hides the list and returns.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.util.DisplayUtils;

public class PackageListChooser extends ChatHead {

	/**
	 * Shared loader that the adapter's bindView uses with displayOptions to load each row's icon.
	 */
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	PackageCursorAdapter adapter;
	String[] packageNames;
	/**
	 * Row index that the Buy button acts on, starting at 0 to match the row checked below.
	 */
	int selected = 0;
	DisplayImageOptions displayOptions;
	/**
	 * One worker runs the package load and later denomination loads in the order they are
	 * submitted.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	private ListView list;
	
	public PackageListChooser(Context context, String message, String[] packageNames) {
		super(context);
		this.packageNames = packageNames;

		// create display option
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.blank_pixel)
		.cacheOnDisk(true)
		.bitmapConfig(android.graphics.Bitmap.Config.RGB_565) // use less memory
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DisplayUtils.scale(3)))
		.build();
		
		int layoutId = "PH_TNT".equals(AppSettings.prefs(context).getCarrier()) 
				? R.layout.chat_head_unsupported_application_tnt
				: R.layout.chat_head_unsupported_application_default;
		
		view = View.inflate(context, layoutId, null);
		
		list = (ListView)view.findViewById(android.R.id.list);
		
		// setup adapter
		adapter = new PackageCursorAdapter(this, context);
		list.setAdapter(adapter);
		list.setFocusable(true);
		list.setOnItemClickListener(new PackageItemClickListener(this));
		list.setSelection(0);
		list.setItemChecked(0, true);

		// display message as body
		TextView body = (TextView)view.findViewById(R.id.tv_body);
		body.setText(Html.fromHtml(message));
		
		// cancel button
		Button cancel = (Button)view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new PackageCancelListener(this));
		
		// buy button
		Button buy = (Button)view.findViewById(R.id.btn_buy);
		buy.setOnClickListener(new PackageBuyClickListener(this));
		
	}
	
	
	
	/**
	 * Display the window. List of packages will be loaded asynchronously.
	 */
	@Override 
	public void show() {
		// An attached view is removed first because WindowShowCallback adds it again.
		if(shown) {
			hide(false);
		}
		// executor gets package names and loads the data
		
		Handler handler = new Handler(new WindowShowCallback(this));
		// The handler is created on the calling thread, so WindowShowCallback runs on that
		// thread's looper.
		executor.submit(new LoadPackagesTask(this, handler));		
	}

}
