package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreActivity;

import app.listeners.EmptyFieldWatcher;

/**
 * Password reset: the code sent to the email or phone (ResetUserCodeFragment), then the new
 * password (ResetPasswordFragment). Started without a login (forgot password on the email page),
 * it first asks for the email.
 */
public class ResetPasswordActivity extends CoreActivity implements ResetPasswordEventListener,
        View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Key of the reset type's name, in the intent of this activity and in the arguments of
     * ResetUserCodeFragment.
     */
    public static final String RESET_TYPE = "reset.type.key";

    /**
     * Where the reset code is sent.
     */
    public enum ResetType {
        EMAIL,
        MSISDN
    }

    public View emailStep;
    public AppCompatEditText emailInput;
    public KeyboardUtil keyboardUtil;

    /**
     * Opens the reset for the login (email, or phone digits with the prefix); an empty or null
     * login makes the screen ask for the email.
     */
    public static void start(Context context, ResetType type, String data) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra(RESET_TYPE, type.name());
        intent.putExtra("data.key", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        keyboardUtil = new KeyboardUtil(this);

        emailStep = findViewById(R.id.reset_email_step);
        CNToolbar toolbar = CNToolbar.build(this, emailStep);
        if (toolbar != null) {
            toolbar.setTitle(R.string.reset_password_title, CNToolbar.GRAVITY_CENTER).showBack();
        }
        emailInput = findViewById(R.id.reset_email_input);
        QualeBexTextView confirmText = findViewById(R.id.reset_email_confirm_btn);
        LinearLayout confirmButton = findViewById(R.id.reset_email_confirm_btn_container);
        emailInput.addTextChangedListener(new EmptyFieldWatcher(confirmText, emailStep, confirmButton));
        confirmText.setOnClickListener(this);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        String type = getIntent().getStringExtra(RESET_TYPE);
        ResetType resetType = type != null ? ResetType.valueOf(type) : ResetType.EMAIL;
        String data = getIntent().getStringExtra("data.key");
        if (savedInstanceState == null && data != null && !data.isEmpty()) {
            // The login is known: the code step is the first screen and back leaves the reset.
            showUserCode(resetType, data, false);
        }
        onBackStackChanged();
    }

    /**
     * Confirm of the email step.
     */
    @Override
    public void onClick(View v) {
        String email = emailInput.getText() != null ? emailInput.getText().toString().trim() : "";
        if (email.isEmpty()) {
            return;
        }
        keyboardUtil.hideKeyboard();
        // Back from the code step returns to the email step, to correct the address.
        showUserCode(ResetType.EMAIL, email, true);
    }

    public void showUserCode(ResetType type, String data, boolean addToBackStack) {
        ResetUserCodeFragment fragment = ResetUserCodeFragment.getInstance(type, data);
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.reset_password_container, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.reset_password_container, fragment)
                    .commitNow();
        }
    }

    @Override
    public void resetPassword(String dataKey, String code, SignActivity.SignUpType signUpType) {
        // The verified code cannot be entered again, so the earlier steps leave the back stack:
        // back from the new password leaves the reset.
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(R.id.reset_password_container, ResetPasswordFragment.getInstance(dataKey, code, signUpType))
                .commitNow();
        onBackStackChanged();
    }

    /**
     * The password was changed: back to the sign-in screen that opened the reset.
     */
    @Override
    public void signIn() {
        Toast.makeText(this, R.string.reset_password_done, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The email step shows only while no step fragment is on screen.
     */
    @Override
    public void onBackStackChanged() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.reset_password_container);
        emailStep.setVisibility(current == null ? View.VISIBLE : View.GONE);
    }
}
