/*
 * Shows the six-box verification code screen for a contact passed in the arguments, which may be
 * an email address or a phone number. On the first view creation of a fragment instance, it asks
 * UserController to start the auth flow, and SignUpStartResponse handles the answer. The boxes are
 * chained with text watchers so typing moves through them. The last box has an indexed watcher
 * that calls back into this fragment.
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

import app.listeners.OtpTextWatcher;
import app.listeners.SignUpStartResponse;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

public class SignUpUserCodeFragment extends CoreFragment {

    public SignEventListener signListener;

    /**
     * One input box per code digit, in display order from first to last.
     */
    public AppCompatEditText codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6;

    public KeyboardUtil keyboardUtil;

    public String contact;

    public SignActivity.SignUpType signUpType;

    public UserController userController;

    public String pendingCode;

    /**
     * Kept in the fragment instance rather than the view, so it survives a view rebuilt from the
     * back stack and stops a second start call.
     */
    public boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_code, container, false);

        CNToolbar cnToolbar = CNToolbar.build(getActivity(), view);
        if (cnToolbar != null) {
            cnToolbar.showBack();
        }

        if (getArguments() != null) {
            this.contact = getArguments().getString("data.key");
            // valueOf throws if "data.type.key" is missing or unknown; without arguments,
            // signUpType stays null and the description below fails.
            this.signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }

        userController = new UserController(this);

        if (getActivity() != null) {
            this.keyboardUtil = new KeyboardUtil(getActivity());
        }

        // Call start, once: a view made again (back from the back stack) sends no new code.
        if (!started) {
            started = true;
            userController.start(userController.getSignUpType(signUpType), UserController.EndPoint.AUTH, this.contact, new SignUpStartResponse(this, true));
        }


        QualeBexTextView userCodeDesc = view.findViewById(R.id.user_code_desc);
        // For EMAIL, the contact follows the number description after a space. Any other type
        // shows the contact after "+", so a stored number without its plus sign is shown as an
        // international number.
        userCodeDesc.setText(signUpType.equals(SignActivity.SignUpType.EMAIL) ?
                String.format("%s %s", getString(R.string.user_code_number_desc), this.contact) :
                String.format("%s +%s", getString(R.string.user_code_number_text), this.contact));

        // Click
        QualeBexTextView userCodeResendBtn = view.findViewById(R.id.user_code_resend_btn);
        // Index 29 selects the resend action in ViewClickListener.
        userCodeResendBtn.setOnClickListener(new ViewClickListener(this, 29));

        codeInput1 = view.findViewById(R.id.user_code_number_1);
        codeInput2 = view.findViewById(R.id.user_code_number_2);
        codeInput3 = view.findViewById(R.id.user_code_number_3);
        codeInput4 = view.findViewById(R.id.user_code_number_4);
        codeInput5 = view.findViewById(R.id.user_code_number_5);
        codeInput6 = view.findViewById(R.id.user_code_number_6);

        // Each of the first five boxes gets a watcher holding the next box and itself, so input
        // moves forward; the sixth instead gets IndexedTextWatcher with index 8, which reports
        // back to this fragment.
        codeInput1.addTextChangedListener(new UserCodeTextWatcher(codeInput2, codeInput1));
        codeInput2.addTextChangedListener(new UserCodeTextWatcher(codeInput3, codeInput2));
        codeInput3.addTextChangedListener(new UserCodeTextWatcher(codeInput4, codeInput3));
        codeInput4.addTextChangedListener(new UserCodeTextWatcher(codeInput5, codeInput4));
        codeInput5.addTextChangedListener(new UserCodeTextWatcher(codeInput6, codeInput5));
        codeInput6.addTextChangedListener(new IndexedTextWatcher(this, 8));

        AppCompatEditText[] codeViews = new AppCompatEditText[]{codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6};
        for (int i = 0; i < codeViews.length; i++) {
            // Each box also gets an OtpTextWatcher with its position (0 to 5), the whole array,
            // and 1, so a box knows its neighbours in both directions.
            codeViews[i].addTextChangedListener(new OtpTextWatcher(i, codeViews, 1));
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement SignEventListener leaves the listener null instead of
            // crashing attach.
            signListener = (SignEventListener) context;
        } catch (Exception ex) {
            signListener = null;
        }
    }
}
