/*
 * Plain holder for one package's remaining time, filled by AppSettings.putCountdown.
 */
package ph.com.calmebex.powerapp.data;

public class Countdown {
	
	public int totalTime;
	public int packageId;
	public float progress;
	public String packageName;
	public String remainingText;
	public String title;
	public int remainingTime;
}
