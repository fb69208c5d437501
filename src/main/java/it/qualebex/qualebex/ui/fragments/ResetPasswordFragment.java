/*
 * Final step of a password reset: it collects the new password to be sent with the login and the
 * verified code. getInstance packs the login, code and sign-up type into the arguments, and
 * onCreate reads them back into fields under the same keys. onCreateView puts two watchers on the
 * password input. This fragment records the text in password, and a ButtonStyleTextWatcher
 * restyles the confirm button. A tap on the confirm text goes to a ViewClickListener built with
 * this fragment and the code 25.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.ButtonStyleTextWatcher;

/**
 * Last step of the password reset: after the code was verified the user types the new password,
 * which is sent with the login and the code. It watches its own password field, so password
 * always holds what is typed.
 */
public class ResetPasswordFragment extends CoreFragment implements TextWatcher {

    /**
     * Stays null when the host context does not implement ResetPasswordEventListener, so code
     * using it must check for null.
     */
    public ResetPasswordEventListener listener;
    public UserController userController;

    /**
     * The login being reset, email or phone digits ("data.key").
     */
    public String login;
    /**
     * The verified reset code ("pin.key").
     */
    public String userCode;
    /**
     * Starts as an empty string rather than null, so it has a value before anything is typed.
     */
    public String password = "";
    public SignActivity.SignUpType signUpType;

    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * The three keys must match those read in onCreate. The type is stored by enum name so that
     * valueOf can restore it, and a null signUpType throws NullPointerException at name().
     */
    public static ResetPasswordFragment getInstance(String dataKey, String code, SignActivity.SignUpType signUpType) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("data.key", dataKey);
        args.putString("pin.key", code);
        args.putString("data.type.key", signUpType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface makes the cast fail; the catch leaves
            // listener null instead of failing the attach.
            listener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            login = getArguments().getString("data.key");
            userCode = getArguments().getString("pin.key");
            // Arguments built by getInstance hold a valid enum name. Arguments without that key
            // make valueOf throw. With no arguments at all, login, userCode and signUpType stay
            // null.
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
        }
        userController = new UserController(this);

        AppCompatEditText passwordInput = view.findViewById(R.id.reset_password_input);
        QualeBexTextView confirmText = view.findViewById(R.id.reset_password_confirm_btn);
        LinearLayout confirmButton = view.findViewById(R.id.reset_password_confirm_btn_container);

        // Both watchers run on every edit: this fragment keeps password current, and the other
        // changes how the button looks.
        passwordInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(new ButtonStyleTextWatcher(confirmText, view, confirmButton));
        // The click listener sits on the text view, not on the surrounding LinearLayout.
        confirmText.setOnClickListener(new ViewClickListener(this, 25));
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is kept as typed, with no trimming.
        password = s.toString();
    }
}
