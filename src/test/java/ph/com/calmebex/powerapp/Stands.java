package ph.com.calmebex.powerapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.db.DbManager;
import ph.com.calmebex.powerapp.util.Preferences;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-ins once per JVM (the carrier server of stubs/ and a mosquitto broker on loopback) and
 * points the app at them through the one setting, -Dpowerapp.server. State lives in system properties, so
 * every Robolectric sandbox sees the same processes.
 */
public final class Stands {

	private Stands() {
	}

	public static synchronized String server() throws Exception {
		String url = System.getProperty("powerapp.server");
		if (url != null) {
			return url;
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File log = new File("target/carrier-stub.log");
		Process stub = new ProcessBuilder("python3", "stubs/carrier_server.py", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		long deadline = System.currentTimeMillis() + 10000;
		while (!Files.readString(log.toPath()).contains("listening")) {
			if (System.currentTimeMillis() > deadline || !stub.isAlive()) {
				throw new IllegalStateException("carrier stand-in did not start: " + Files.readString(log.toPath()));
			}
			Thread.sleep(50);
		}
		System.setProperty("powerapp.stub.log", log.getAbsolutePath());
		url = "http://127.0.0.1:" + port;
		System.setProperty("powerapp.server", url);
		return url;
	}

	/** The lines the carrier stand-in printed so far (PINs sent "by SMS", free texts). */
	public static List<String> stubOutput() throws Exception {
		return Files.readAllLines(new File(System.getProperty("powerapp.stub.log")).toPath(), StandardCharsets.UTF_8);
	}

	/** The last PIN the stand-in sent to the phone, as the SMS from 5555 would carry it. */
	public static String pinFor(String phone) throws Exception {
		String pin = null;
		Pattern p = Pattern.compile("SMS from 5555 to " + phone + ": Your PowerApp code is: (\\d{4})");
		for (String line : stubOutput()) {
			Matcher m = p.matcher(line);
			if (m.find()) {
				pin = m.group(1);
			}
		}
		return pin;
	}

	/** Starts mosquitto on 127.0.0.1:10000, the port MqttService connects to. */
	public static synchronized void broker() throws Exception {
		if (System.getProperty("powerapp.broker") != null) {
			return;
		}
		File conf = File.createTempFile("mosquitto", ".conf");
		Files.writeString(conf.toPath(), "listener 10000 127.0.0.1\nallow_anonymous true\n");
		Process broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File("target/mosquitto.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
		Thread.sleep(500);
		System.setProperty("powerapp.broker", "127.0.0.1:10000");
	}

	/** Forgets the app's process-wide singletons, which Robolectric keeps from one test to the next. */
	public static void freshProcess() throws Exception {
		for (Class<?> c : new Class<?>[] {AppSettings.class, Preferences.class, DbManager.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		server();
	}

	/** Runs the main looper (paused under Robolectric) until the condition holds, for at most 60 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
