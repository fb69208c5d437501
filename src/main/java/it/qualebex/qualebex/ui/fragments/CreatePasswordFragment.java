package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.PasswordTextWatcher;

/**
 * Sign-up step after the code check: the user chooses a password (at least 8 characters, letters
 * and digits). Submit hands the contact, the verified code, the password and the sign-up type to
 * the host, which opens the profile step.
 */
public class CreatePasswordFragment extends CoreFragment {

    public SignEventListener listener;

    /**
     * The contact being signed up, email or phone digits ("data.key").
     */
    public String contact;
    /**
     * The verified sign-up code ("pin.key").
     */
    public String code;
    /**
     * How the user signs up ("data.type.key").
     */
    public SignActivity.SignUpType signUpType;
    /**
     * Set by PasswordTextWatcher while the typed password meets both rules, null otherwise.
     */
    public String password;

    public CreatePasswordFragment() {
        // Required empty public constructor
    }

    public static CreatePasswordFragment getInstance(String contact, String code, SignActivity.SignUpType signUpType) {
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        Bundle args = new Bundle();
        args.putString("data.key", contact);
        args.putString("pin.key", code);
        args.putString("data.type.key", signUpType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (SignEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contact = getArguments().getString("data.key");
            code = getArguments().getString("pin.key");
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_password, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
        }

        AppCompatEditText passwordInput = view.findViewById(R.id.create_password_input);
        ImageView lengthIcon = view.findViewById(R.id.create_password_length_icon);
        ImageView validIcon = view.findViewById(R.id.create_password_valid_icon);
        QualeBexTextView submitText = view.findViewById(R.id.create_password_confirm_btn);
        LinearLayout submitButton = view.findViewById(R.id.create_password_confirm_btn_container);

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this, lengthIcon, view, validIcon, submitText, submitButton));
        submitText.setOnClickListener(new ViewClickListener(this, 24));
        return view;
    }
}
