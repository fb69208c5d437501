/*
 * Shows the screen where a user enters a six-field recovery code sent to an email address or a
 * phone number, and requests that code as soon as the view is built. The reset type and the
 * address arrive in the argument bundle that getInstance writes and onCreate reads, and
 * onCreateView relies on both being set by then. sendCode passes the request to UserController
 * together with a ResetUserCodeResponse callback; it is public, so it can also be called after the
 * view exists. The six input fields are chained with text watchers, and the last field also gets a
 * watcher that holds this fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.IndexedTextWatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.OtpTextWatcher;
import app.listeners.ResetUserCodeResponse;

public class ResetUserCodeFragment extends CoreFragment {
    public ResetPasswordEventListener listener;
    public UserController userController;

    public AppCompatEditText codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5, codeDigit6;
    /**
     * Every sendCode call sets this to true, and nothing in this class sets it back to false.
     */
    public boolean codeRequested;
    public KeyboardUtil keyboardUtil;
    /**
     * resetType holds a ResetType constant name. Comparing it with EMAIL.name() picks the email
     * wording and sign-up type, and any other value is treated as a phone number.
     */
    public String resetType, dataKey, code;

    public ResetUserCodeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the enum as its name string under RESET_TYPE and the address under "data.key".
     * onCreate reads both keys back, so the two key strings must stay in step.
     */
    public static ResetUserCodeFragment getInstance(ResetPasswordActivity.ResetType type, String data) {
        ResetUserCodeFragment fragment = new ResetUserCodeFragment();
        Bundle args = new Bundle();
        args.putString(ResetPasswordActivity.RESET_TYPE, type.name());
        args.putString("data.key", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_code,  container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
        }
        QualeBexTextView desc = view.findViewById(R.id.user_code_desc);
        // For EMAIL the text is the number description, a space and then dataKey. For any other
        // type a plus sign goes before dataKey, so "39123" is shown as "+39123".
        desc.setText(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name())
                ? String.format("%s %s", getString(R.string.user_code_number_desc), dataKey)
                : String.format("%s +%s", getString(R.string.user_code_number_text), dataKey));
        // The controller must exist before sendCode runs a few lines down, because sendCode calls
        // it directly.
        userController = new UserController(this);
        if (getActivity() != null) {
            keyboardUtil = new KeyboardUtil(getActivity());
        }
        // Passing true requests the code right away, before the input fields are looked up.
        sendCode(true);
        QualeBexTextView requestButton = view.findViewById(R.id.user_code_resend_btn);
        requestButton.setOnClickListener(new ViewClickListener(this, 26));
        codeDigit1 = view.findViewById(R.id.user_code_number_1);
        codeDigit2 = view.findViewById(R.id.user_code_number_2);
        codeDigit3 = view.findViewById(R.id.user_code_number_3);
        codeDigit4 = view.findViewById(R.id.user_code_number_4);
        codeDigit5 = view.findViewById(R.id.user_code_number_5);
        codeDigit6 = view.findViewById(R.id.user_code_number_6);

        // Each of fields one to five gets a UserCodeTextWatcher built with the next field and with
        // the field itself.
        codeDigit1.addTextChangedListener(new UserCodeTextWatcher(codeDigit2, codeDigit1));
        codeDigit2.addTextChangedListener(new UserCodeTextWatcher(codeDigit3, codeDigit2));
        codeDigit3.addTextChangedListener(new UserCodeTextWatcher(codeDigit4, codeDigit3));
        codeDigit4.addTextChangedListener(new UserCodeTextWatcher(codeDigit5, codeDigit4));
        codeDigit5.addTextChangedListener(new UserCodeTextWatcher(codeDigit6, codeDigit5));
        // The sixth field has no next field, so it gets an IndexedTextWatcher that holds this
        // fragment instead.
        codeDigit6.addTextChangedListener(new IndexedTextWatcher(this, 7));
        view.findViewById(R.id.user_code_sign_in_with_password_btn).setVisibility(View.GONE);

        // Every field also gets an OtpTextWatcher with its index from 0 to 5 and the whole array,
        // so each of the six fields ends up with two watchers.
        AppCompatEditText[] codeDigits = {codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5, codeDigit6};
        for (int i = 0; i < codeDigits.length; i++) {
            codeDigits[i].addTextChangedListener(new OtpTextWatcher(i, codeDigits, 0));
        }
        return view;
    }

    public final void sendCode(boolean showDescription) {
        codeRequested = true;
        // EMAIL maps to the email sign-up type and any other reset type maps to MSISDN. The
        // RECOVER endpoint is called with dataKey, and the response object receives this fragment
        // and the showDescription flag.
        userController.start(userController.getSignUpType(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name())
                        ? SignActivity.SignUpType.EMAIL : SignActivity.SignUpType.MSISDN),
                UserController.EndPoint.RECOVER,
                dataKey,
                new ResetUserCodeResponse(this, showDescription));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement ResetPasswordEventListener, the cast throws and listener
        // is left null instead of failing the attach.
        try {
            listener = (ResetPasswordEventListener)context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, resetType and dataKey both stay null.
        if (getArguments() != null) {
            resetType = getArguments().getString(ResetPasswordActivity.RESET_TYPE);
            dataKey = getArguments().getString("data.key");
        }
    }
}
