/*
 * Serves as a fullscreen entry screen: it applies a theme and layout, records the screen's density
 * scale and dpi, and copies optional "boost", "alert" and message extras from the launching intent
 * into package-private fields. It then hands work to a single background thread. LauncherTask runs
 * on that executor and reports back through a Handler built on LauncherCallback, and both are
 * given this activity.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.util.DisplayUtils;

public class LauncherActivity extends Activity
{

    AppSettings appSettings;
    boolean boostRequested = false;
    boolean alertRequested = false;
    String alertMessage = null;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The Handler is created here on the main thread, so LauncherCallback handles its messages on
     * the main thread while LauncherTask runs on the executor.
     */
    private void loadInBackground()
    {
        Handler handler = new Handler(new LauncherCallback(this));
        executor.submit(new LauncherTask(this, handler));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before setContentView, which is why this call and the
        // fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appSettings = AppSettings.prefs(getApplicationContext());

        // setTheme runs before super.onCreate and setContentView so that the launcher theme
        // applies to the inflated layout.
        setTheme(R.style.Theme_Launcher_Default);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // set app density to screen

        float dens = getResources().getDisplayMetrics().density;
        DisplayUtils.setDensity(dens);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int density = dm.densityDpi;

        appSettings.setScreenDensity(density);

        // reset extra parameters
        boostRequested = false;
        alertRequested = false;

        // check for cause of launch
        Bundle extras = getIntent().getExtras();
        // Without extras the flags stay false and alertMessage keeps its previous value.
        if (extras != null)
        {

            boostRequested = extras.getBoolean("boost", false);
            alertRequested = extras.getBoolean("alert", false);
            alertMessage = extras.getString("ph.com.calmebex.powerapp-e-d-message");
        }
        // launch data init
        loadInBackground();
    }

    @Override
    protected void onDestroy()
    {
        // shutdown refuses new tasks but does not interrupt a load that has already been
        // submitted.
        executor.shutdown();
        super.onDestroy();
    }
}
