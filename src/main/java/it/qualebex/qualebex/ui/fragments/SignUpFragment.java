/*
 * Builds the first sign-up screen, which serves both sign-up and sign-in. Two argument flags
 * choose the texts and which skip button shows: loginMode switches the title, description and
 * bottom link, and fromNavigation decides which of the two skip buttons is visible. Every
 * clickable view gets a listener built with this fragment and an index, so the listener classes
 * call back into the fragment. The three provider tabs (email and password, Google, Facebook) each
 * get the views of all three tabs.
 */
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

import app.listeners.SignUpClickListener;
import app.listeners.SignUpTabClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class SignUpFragment extends CoreFragment {

    public final static int DEFAULT_VALUE = 0;

    /**
     * Set in onAttach and left null when the host context does not implement SignEventListener, so
     * any use must check for null first.
     */
    public SignEventListener signListener;

    /**
     * Both flags default to false and are read from the arguments on each view creation; without
     * arguments they keep their last values.
     */
    public boolean fromNavigation;
    public boolean loginMode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that is not a SignEventListener throws ClassCastException here; the catch
            // turns that into a null listener.
            signListener = (SignEventListener) context;
        } catch (Exception ex) {
            signListener = null;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container.
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        if (getArguments() != null) {
            fromNavigation = getArguments().getBoolean("navigation_key", false);
            loginMode = getArguments().getBoolean("login_key", false);
        }


        // Toolbar
        QualeBexTextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        // For example, loginMode true gives the sign-in toolbar title and false gives the sign-up
        // toolbar title.
        toolbarTitle.setText(loginMode ? R.string.sign_in_toolbar_title : R.string.sign_up_toolbar_title);

        LinearLayout toolbarSkipBtn = view.findViewById(R.id.toolbar_skip_btn);
        // The two skip buttons are exclusive: fromNavigation true hides this toolbar skip button
        // and shows the bottom skip button, and false does the reverse.
        toolbarSkipBtn.setVisibility(fromNavigation ? View.GONE : View.VISIBLE);
        toolbarSkipBtn.setOnClickListener(new SignUpClickListener(this, 0));

        // Text
        QualeBexTextView signTitle = view.findViewById(R.id.sign_title);
        QualeBexTextView signDesc = view.findViewById(R.id.sign_desc);
        QualeBexTextView signSkipText = view.findViewById(R.id.sign_skip_text);
        QualeBexTextView signSignInBtn = view.findViewById(R.id.signup_sign_in_btn);

        if (loginMode) {
            // The format joins the localized title and a fixed name with one space.
            signTitle.setText(String.format("%s %s",getString(R.string.sign_in_title), "NapoliToday"));
            signDesc.setText(getString(R.string.sign_in_desc));
            signSkipText.setText(getString(R.string.sign_in_sign_up_text));
            signSignInBtn.setText(getString(R.string.sign_up_toolbar_title));
            // The bottom link gets index 1 in login mode and index 2 in sign-up mode, so the
            // listener can tell which screen the user is switching to.
            signSignInBtn.setOnClickListener(new SignUpClickListener(this, 1));
        } else {
            signTitle.setText(String.format("%s %s",getString(R.string.sign_up_title), "NapoliToday"));
            signDesc.setText(getString(R.string.sign_up_desc));
            signSkipText.setText(getString(R.string.sign_up_sign_in_text));
            signSignInBtn.setText(getString(R.string.sign_up_sign_in_btn));
            signSignInBtn.setOnClickListener(new SignUpClickListener(this, 2));
        }

        // Button
        View emailPasswordBtn = view.findViewById(R.id.signup_email_password_btn);
        QualeBexTextView emailPasswordText = view.findViewById(R.id.signup_email_password);
        ImageView emailPasswordIcon = view.findViewById(R.id.signup_email_icon);

        View googleBtn = view.findViewById(R.id.signup_google_btn);
        QualeBexTextView googleText = view.findViewById(R.id.signup_google);

        View facebookBtn = view.findViewById(R.id.signup_facebook_btn);
        QualeBexTextView facebookText = view.findViewById(R.id.signup_facebook);
        ImageView facebookIcon = view.findViewById(R.id.signup_facebook_icon);

        QualeBexTextView skipBtn = view.findViewById(R.id.signup_skip_btn);
        skipBtn.setVisibility(fromNavigation ? View.VISIBLE : View.GONE);
        // Index 3 is the bottom skip button; index 0 is the toolbar skip button, so both skip
        // actions stay distinct.
        skipBtn.setOnClickListener(new SignUpClickListener(this, 3));

        // The clicked tab's text and container are passed first, then the other two tabs' pairs,
        // then both icons, then the tab index (0 email, 1 Google, 2 Facebook).
        emailPasswordBtn.setOnClickListener(new SignUpTabClickListener(this, emailPasswordText, view, emailPasswordBtn, googleText, googleBtn, facebookText, facebookBtn, emailPasswordIcon, facebookIcon, 0));
        googleBtn.setOnClickListener(new SignUpTabClickListener(this, googleText, view, googleBtn, emailPasswordText, emailPasswordBtn, facebookText, facebookBtn, emailPasswordIcon, facebookIcon, 1));
        facebookBtn.setOnClickListener(new SignUpTabClickListener(this, facebookText, view, facebookBtn, googleText, googleBtn, emailPasswordText, emailPasswordBtn, emailPasswordIcon, facebookIcon, 2));

        return view;
    }


}
