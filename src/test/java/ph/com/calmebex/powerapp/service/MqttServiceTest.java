package ph.com.calmebex.powerapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.ui.chathead.ChatHeadTest;

@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {

	private Application app;
	private AppSettings settings;
	private AppService appService;
	/**
	 * The phone is built per run as 63918 followed by digits from the clock; a nanoTime ending in
	 * 1234567 gives 6391811234567, keeping topics and registrations apart between runs.
	 */
	private final String phone = "63918" + (System.nanoTime() % 10000000 + 10000000);

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
		Stands.broker();
		app = RuntimeEnvironment.getApplication();
		AppServiceTest.phoneContacts();
		settings = AppServiceTest.register(app, phone);
		appService = AppServiceTest.startService(app, false);
	}

	@After
	public void tearDown() {
		// Ends the AppService started in setUp so its work does not carry into the next test.
		appService.onDestroy();
	}

	private View head() {
		List<View> views = ChatHeadTest.heads(app);
		// Exactly one head must be showing whenever a test inspects it.
		assertEquals(1, views.size());
		return views.get(0);
	}

	@Test
	public void offerForTheAppInFrontOpensChooserExpiryOpensNoticeHeadAndStopDisconnects() throws Exception {
		List<String> seen = Collections.synchronizedList(new ArrayList<>());
		MqttClient carrier = new MqttClient("tcp://127.0.0.1:10000", "carrier" + phone, new MemoryPersistence());
		carrier.connect();
		IMqttMessageListener record = (topic, m) -> seen.add(topic + " " + new String(m.getPayload()));
		// Subscribes to this phone's c/ and p/ topics at QoS 0 to observe what MqttService
		// publishes.
		carrier.subscribe(new String[] {"c/" + phone, "p/" + phone}, new int[] {0, 0}, new IMqttMessageListener[] {record, record});

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("start", start.getAction());
		// Built from the queued start intent, with start id 1.
		MqttService mqtt = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1).get();
		// The service is taken as connected once the phone number appears on c/ and 1 on p/.
		Stands.waitFor(() -> seen.contains("c/" + phone + " " + phone) && seen.contains("p/" + phone + " 1"));

		// Sets which app is in front; of the two offers that follow, only the one for that app is
		// expected to open a head.
		ChatHeadTest.inFront(mqtt, "com.facebook.katana");
		carrier.publish("m/" + phone, "{\"app\":\"youtube\",\"msg\":\"Videos\",\"pack\":[\"ALLACCESS\"]}".getBytes(), 0, false);
		carrier.publish("m/" + phone, "{\"app\":\"Facebook\",\"msg\":\"Facebook on <b>Social Pack</b>\",\"pack\":[\"SOCIAL\"]}".getBytes(), 0, false);
		Stands.waitFor(() -> ChatHeadTest.heads(app).size() == 1);
		View chooser = head();
		// The body shows msg with its HTML tags removed, and the list holds the one pack named in
		// the offer.
		assertEquals("Facebook on Social Pack", ChatHeadTest.text(chooser, R.id.tv_body));
		assertEquals(1, chooser.<android.widget.ListView>findViewById(android.R.id.list).getCount());
		chooser.findViewById(R.id.btn_cancel).performClick();
		assertTrue(ChatHeadTest.heads(app).isEmpty());

		long now = System.currentTimeMillis() / 1000;
		// expiry is in epoch seconds: one pack ends in an hour, the other in 120 s, and only the
		// nearer one is expected to open the notice head.
		carrier.publish("e/" + phone, ("{\"msg\":\"Later\",\"package\":\"UNLI\",\"expiry\":" + (now + 3600) + "}").getBytes(), 0, false);
		carrier.publish("e/" + phone, ("{\"msg\":\"Social Pack ends soon\",\"package\":\"SOCIAL\",\"expiry\":" + (now + 120) + "}").getBytes(), 0, false);
		Stands.waitFor(() -> ChatHeadTest.heads(app).size() == 1);
		View notice = head();
		assertEquals("Social Pack ends soon", ChatHeadTest.text(notice, R.id.tv_body));
		notice.findViewById(R.id.btn_cancel).performClick();
		assertTrue(ChatHeadTest.heads(app).isEmpty());

		// A stop intent with start id 2; the test then waits for 0 on p/ and for client to be
		// cleared.
		mqtt.onStartCommand(new Intent(app, MqttService.class).setAction("stop"), 0, 2);
		Stands.waitFor(() -> seen.contains("p/" + phone + " 0") && mqtt.client == null);
		carrier.disconnect();
	}

	@Test
	public void settingAndNetworkStartAndStopIt() throws Exception {
		// Clears the intents queued during setUp, so each getNextStartedService below sees only
		// what its own broadcast caused.
		shadowOf(app).clearStartedServices();
		settings.setMqttEnabled(false);
		// The same action PackagesRefreshHandler sends after storing is_mqtt_enabled.
		app.sendBroadcast(new Intent("ph.com.calmebex.powerapp-e-mqtt-enable"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("stop", shadowOf(app).getNextStartedService().getAction());

		settings.setMqttEnabled(true);
		app.sendBroadcast(new Intent("ph.com.calmebex.powerapp-e-mqtt-enable"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("start", shadowOf(app).getNextStartedService().getAction());

		// Losing the active network and then receiving a connectivity change must send stop.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("stop", shadowOf(app).getNextStartedService().getAction());
	}
}
