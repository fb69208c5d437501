package it.qualebex.qualebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import standin.StandInServer;

/**
 * Runs the app's controllers on a screen under Robolectric against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected StandInServer server;
	protected CoreActivity ui;

	@Before
	public void startServer() {
		System.setProperty("standin.quiet", "true");
		// a fresh connection each request: no kept-alive socket of an earlier test's server is reused
		System.setProperty("http.keepAlive", "false");
		server = StandInServer.start().useForApp();
		ui = Robolectric.buildActivity(CoreActivity.class).setup().get();
		// the phone's id, sent when a guest token is asked for
		Settings.Secure.putString(ui.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("qualebex.api");
	}

	/** Runs the main looper until the condition holds (Volley answers on the main thread). */
	public static void await(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 15000;
		boolean answered;
		while (!(answered = done.getAsBoolean()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("no answer in time", answered);
	}

	/** Signs in with e-mail and password as the sign-in screen does, and keeps the session. */
	protected UserModel signIn(String email, String password) throws Exception {
		Answer<UserModel> user = new Answer<>();
		new UserController(ui).signInWithEmailAndPassword("email", email, password, user);
		UserModel model = user.get();
		String json = new JSONObject().put("id", model.getId()).put("token", model.getToken())
				.put("email", model.getEmail()).toString();
		ui.getSharedPreferences(QualeBexSession.PREFERENCES_NAME, 0).edit()
				.putString(QualeBexSession.USER_KEY, json).commit();
		return model;
	}

	protected UserModel signIn() throws Exception {
		return signIn("mario.rossi@example.com", "Password1");
	}

	/** A model's private field, for models whose values no screen reads yet. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** What a controller hands to its ParsedResponse. */
	public static class Answer<T> implements CoreController.ParsedResponse<T> {
		public T value;
		public String error;
		public int calls;

		@Override
		public void onSuccess(T response) {
			value = response;
			calls++;
		}

		@Override
		public void onError(String error) {
			this.error = error;
			calls++;
		}

		/** The value, after waiting for the answer; fails on an error. */
		public T get() {
			await(() -> calls > 0);
			if (error != null) {
				throw new AssertionError("error: " + error);
			}
			return value;
		}

		/** The error text, after waiting for the answer; fails on a value. */
		public String error() {
			await(() -> calls > 0);
			if (error == null) {
				throw new AssertionError("no error, value: " + value);
			}
			return error;
		}
	}

	/** What a controller hands to its CoreResponseListener. */
	public static class Heard<T> extends CoreResponseListener<T> {
		public T value;
		public VolleyError error;
		public int calls;

		@Override
		public void onSuccess(T response) {
			value = response;
			calls++;
		}

		@Override
		public void onError(VolleyError e) {
			error = e;
			calls++;
		}

		/** The value, after waiting for the answer; fails on an error. */
		public T get() {
			await(() -> calls > 0);
			if (error != null) {
				throw new AssertionError("error: " + error.getMessage());
			}
			return value;
		}

		/** The error, after waiting for the answer; fails on a value. */
		public VolleyError error() {
			await(() -> calls > 0);
			if (error == null) {
				throw new AssertionError("no error, value: " + value);
			}
			return error;
		}
	}
}
