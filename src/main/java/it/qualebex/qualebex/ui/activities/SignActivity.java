/*
 * Runs sign-in and sign-up in one container. Each step fragment replaces the last in
 * sign_container and goes on the back stack, while Google and Facebook sign-in go through their
 * own launcher and callback. Fragments report through the SignEventListener methods. The Google
 * result passes the account's e-mail to UserController, and a RESULT_OK from the profile step
 * finishes the activity. Both launchers are registered in onCreate, since
 * registerForActivityResult has to be called before the activity starts. onComplete sets RESULT_OK
 * and then goes through onSkipButton, which opens MainActivity only when the navigation extra was
 * true.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The sign-in and sign-up screen: SignUpFragment first, then the step fragments, each on the back
 * stack. Opened from the app's start (navigation) it leads on to the main screen.
 */
public class SignActivity extends CoreActivity implements SignEventListener {

	/**
	 * How the user identifies at sign-up and sign-in.
	 */
	public enum SignUpType {
		/**
		 * arguments stores type.name() under "data.type.key", so these constant names are the
		 * stored values, and renaming one changes what is written.
		 */
		EMAIL,
		MSISDN,
		FACEBOOK,
		GOOGLE
	}

	/**
	 * Created for each activity. It sends the Google sign-in, and SignFacebookResponseHandler also
	 * reads it for the tracked sign-up type.
	 */
	public UserController userController;
	public QualeBexSession sessionController;
	public View progressContainer;
	public View loadingView;
	/**
	 * Registered with LoginManager in onCreate, so Facebook login results reach
	 * SignFacebookCallback through it.
	 */
	public CallbackManager callbackManager;
	/**
	 * The Google account picker; its answer signs in with the account's e-mail, then its id token.
	 */
	public ActivityResultLauncher<Intent> googleSignIn;
	/**
	 * Read from the intent with a default of false. It decides in onSkipButton whether
	 * MainActivity opens, and signUp hands it on to the new SignUpFragment.
	 */
	public boolean navigation;
	/**
	 * The profile step of a sign-up; its RESULT_OK (account created) ends the sign flow.
	 */
	public ActivityResultLauncher<Intent> profileRequest;

	/**
	 * Opens the sign screen; navigation: opened from the app's start; login: sign-in rather than
	 * sign-up.
	 */
	public static void openSign(Context context, boolean navigation, boolean login) {
		Intent intent = new Intent(context, SignActivity.class);
		intent.putExtra("navigation_key", navigation);
		intent.putExtra("login_key", login);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		userController = new UserController(this);
		sessionController = QualeBexSession.getInstance(this);
		progressContainer = findViewById(R.id.progress_container);
		loadingView = findViewById(R.id.progress);
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new SignFacebookCallback(this));
		// A cancelled or failed picker gives an unsuccessful task, so only the overlay shown by
		// signUpWithGoogle is hidden.
		googleSignIn = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
			if (task.isSuccessful()) {
				// The whole account goes to the retry callback, so it still has the id token if
				// the e-mail sign-in has to be retried.
				userController.signInWithGoogle(task.getResult().getEmail(), new GoogleSignInRetryCallback(this, task.getResult()));
			} else {
				// cancelled
				progressContainer.setVisibility(View.GONE);
			}
		});
		navigation = getIntent().getBooleanExtra("navigation_key", false);
		profileRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == RESULT_OK) {
				finish();
			}
		});
		// Only on first creation; a restored activity gets its fragments back from the fragment
		// manager, so a second SignUpFragment is not stacked on top. The intent extras
		// (navigation_key, login_key) become its arguments.
		if (savedInstanceState == null) {
			SignUpFragment fragment = new SignUpFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.sign_container, fragment).commitNow();
		}
	}

	/**
	 * The commit is asynchronous and goes on the back stack, so back returns to the previous step.
	 * arguments may be null, as signIn passes.
	 */
	public void show(Fragment fragment, Bundle arguments) {
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.sign_container, fragment)
				.addToBackStack(null).commit();
	}

	/**
	 * A null type leaves "data.type.key" out, as signInWithPassword does.
	 */
	public static Bundle arguments(String data, SignUpType type) {
		Bundle bundle = new Bundle();
		bundle.putString("data.key", data);
		if (type != null) {
			bundle.putString("data.type.key", type.name());
		}
		return bundle;
	}

	/**
	 * Leaves the sign flow: from the app's start the main screen follows.
	 */
	@Override
	public void onSkipButton() {
		if (navigation) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public void signIn() {
		show(new SignInWithEmailFragment(), null);
	}

	@Override
	public void signUp() {
		// login_key false is the sign-up choice of openSign, and navigation is carried on so a
		// later skip still knows where the flow began.
		Bundle bundle = new Bundle();
		bundle.putBoolean("navigation_key", navigation);
		bundle.putBoolean("login_key", false);
		show(new SignUpFragment(), bundle);
	}

	@Override
	public void signUpWithEmail() {
		show(new SignUpWithEmailFragment(), null);
	}

	@Override
	public void signUpWithGoogle() {
		// The overlay is shown before the picker opens; the launcher callback hides it on failure.
		progressContainer.setVisibility(View.VISIBLE);
		// The id token is requested with the server client id, and requestEmail makes getEmail
		// available to the launcher callback.
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(GCloudApp.getServerClientId(this)).requestEmail().build();
		googleSignIn.launch(GoogleSignIn.getClient(this, options).getSignInIntent());
	}

	@Override
	public void signUpWithFacebook() {
		progressContainer.setVisibility(View.VISIBLE);
		// The answer goes through callbackManager to SignFacebookCallback, and
		// SignFacebookResponseHandler hides the overlay once the backend replies.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
	}

	@Override
	public void forgotEmailPassword(String email) {
		// The reset is a separate activity, outside this back stack; an empty or null login makes
		// it ask for the e-mail first.
		ResetPasswordActivity.start(this, ResetPasswordActivity.ResetType.EMAIL, email);
	}

	@Override
	public void forgotPhoneNumberPassword(String phoneNumber) {
		ResetPasswordActivity.start(this, ResetPasswordActivity.ResetType.MSISDN, phoneNumber);
	}

	@Override
	public void signInWithPassword(String phoneNumber) {
		show(new SignInWithPasswordFragment(), arguments(phoneNumber, null));
	}

	@Override
	public void userGeneratedCode(String contact, SignUpType signUpType) {
		show(new SignUpUserCodeFragment(), arguments(contact, signUpType));
	}

	@Override
	public void createPassword(String contact, String code, SignUpType signUpType) {
		// Built through getInstance rather than arguments, but it still goes on the back stack
		// like show.
		CreatePasswordFragment fragment = CreatePasswordFragment.getInstance(contact, code, signUpType);
		getSupportFragmentManager().beginTransaction().replace(R.id.sign_container, fragment)
				.addToBackStack(null).commit();
	}

	@Override
	public void editProfile(String contact, String code, String password, SignUpType signUpType) {
		// Launched through profileRequest, so the profile step's RESULT_OK finishes this activity.
		ProfileActivity.openProfile(this, contact, code, password, signUpType, profileRequest);
	}

	@Override
	public void onSignInTracking(String type, String token) {
		// Only the type is tracked; the token is not used.
		QualeBexAnalytics.getInstance(this).trackSubscribedProperties("sign_in", type);
	}

	/**
	 * Signed in (the session is stored by the response): the sign flow ends.
	 */
	@Override
	public void onComplete() {
		// The result is set before onSkipButton calls finish, so the caller receives RESULT_OK
		// even when MainActivity is started as well.
		setResult(RESULT_OK);
		onSkipButton();
	}
}
