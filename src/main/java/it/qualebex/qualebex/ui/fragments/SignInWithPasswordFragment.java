/*
 * Shows the password step of sign-in: a back button, a password field in the app font and a
 * confirm button, plus the value stored under "data.key" in the arguments. onCreateView reads that
 * value, creates the session, controller and keyboard helpers, and then gives the password field
 * to the click listener and text watcher that drive the confirm button.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import listeners.ActionClickListener;

import app.listeners.ButtonStyleTextWatcher;

public class SignInWithPasswordFragment extends CoreFragment {
    public SignEventListener listener;
    public UserController userController;

    public String dataKey;
    public QualeBexSession session;
    public View progressContainer;
    public KeyboardUtil keyboardUtil;

    public SignInWithPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement SignEventListener leaves listener null instead of failing
        // the attach.
        try {
            listener = (SignEventListener)context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_with_password,  container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
        }
        // The arguments are read here rather than in onCreate, and without them dataKey stays
        // null.
        if (getArguments() != null) {
            dataKey = getArguments().getString("data.key");
        }
        progressContainer = view.findViewById(R.id.progress_container);
        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);
        if (getActivity() != null) {
            keyboardUtil = new KeyboardUtil(getActivity());
        }
        LinearLayout buttonContainer = view.findViewById(R.id.sign_in_password_confirm_btn_container);
        view.findViewById(R.id.sign_in_password_forgot_btn)
                .setOnClickListener(new ViewClickListener(this, 28));

        AppCompatEditText password = view.findViewById(R.id.sign_in_password);

        // Loaded from assets on every view creation. createFromAsset throws if the font file is
        // not among the assets.
        Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Figtree-Regular.ttf");
        password.setTypeface(typeface);

        QualeBexTextView showPass = view.findViewById(R.id.sign_in_password_confirm_btn);
        // The click listener gets this fragment and the password field. The watcher gets the
        // confirm button, the root view and the button container.
        showPass.setOnClickListener(new ActionClickListener(8, this, password));
        password.addTextChangedListener(new ButtonStyleTextWatcher(showPass, view, buttonContainer));

        return view;
    }
}
