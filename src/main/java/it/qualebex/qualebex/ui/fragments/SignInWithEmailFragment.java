/*
 * Runs the sign-in screen as two swipeable pages: one for email and password, and one for a phone
 * number with a country prefix. onCreateView sets up the toolbar, a bottom-sheet dialog filled
 * with the prefix list, the pager and its tabs, and the controller, session, analytics and
 * keyboard helpers. SignInWithEmailAdapter builds each page when the pager asks for it. It
 * restores the last user from the session when that user's type matches the page, and wires the
 * fields and buttons to listeners that receive the adapter. A prefix picked in the dialog comes
 * back through onSearchResult and is written into the phone page's prefix field.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.activities.MultiActionClickListener;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

import app.listeners.SignInEmailClickListener;
import app.listeners.SignInEditorActionListener;

public class SignInWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {
    public SignEventListener listener;

    /**
     * Assigned only when the phone page is built, so it stays null until then.
     */
    public QualeBexTextView prefixText;
    public BottomSearchSheetDialog prefixDialog;
    public UserController userController;
    public View progressContainer;
    public String pendingUser;
    public QualeBexSession session;
    public QualeBexAnalytics analytics;
    public KeyboardUtil keyboardUtil;

    public SignInWithEmailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_with_email, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_in_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }
        progressContainer = view.findViewById(R.id.progress_container);
        // The dialog is given this fragment as its BottomSearchSheetListener, the interface that
        // declares onSearchResult.
        prefixDialog = new BottomSearchSheetDialog(getActivity(), view.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, view.findViewById(R.id.container), this);
        if (getContext() != null) {
            try {
                ArrayList<String> result = CityHelper.getPrefixList(getContext());
                prefixDialog.setData(result);
            } catch (IOException e) {
                // the prefix list could not be read; the dialog stays empty
            }
        }

        view.findViewById(R.id.toolbar_skip_btn).setOnClickListener(new ViewClickListener(this, 27));
        ViewPager emailViewPager = view.findViewById(R.id.signup_with_email_pager);
        emailViewPager.setAdapter(new SignInWithEmailAdapter());
        TabLayout emailTabLayout = view.findViewById(R.id.signup_with_email_tabs);
        // Passing true makes the tabs rebuild their titles from the adapter whenever the adapter's
        // data changes.
        emailTabLayout.setupWithViewPager(emailViewPager, true);
        // instantiateItem reads session and analytics, so both must be set before the pager builds
        // its pages.
        userController = new UserController(this);
        session = QualeBexSession.getInstance(getContext());
        analytics = QualeBexAnalytics.getInstance(getContext());
        if (getActivity() != null) {
            keyboardUtil = new KeyboardUtil(getActivity());
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement SignEventListener leaves listener null instead of
            // failing the attach.
            listener = (SignEventListener)context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public void onSearchResult(String result) {
        prefixText.setText(result);
    }

    public class SignInWithEmailAdapter extends PagerAdapter {
        /**
         * Gives the listeners access to the enclosing fragment; they receive the adapter as this,
         * not the fragment.
         */
        public final SignInWithEmailFragment fragment = SignInWithEmailFragment.this;
        /**
         * The order must match instantiateItem: position 0 is the email page and position 1 is the
         * phone page, so sign_up_email_tab_2 labels the email page. getString needs an attached
         * fragment, and that holds because the adapter is created in onCreateView.
         */
        public final String[] tabTitles = new String[] {getString(R.string.sign_up_email_tab_2), getString(R.string.sign_up_email_tab_1)};
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // The adapter has two pages, and any position other than 0 builds the phone page.
            if (position == 0) {
                // Inflated without a parent; container.addView below attaches it.
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_email, null);

                LinearLayout emailConfirmContainer = view.findViewById(R.id.sign_in_email_confirm_btn_container);
                QualeBexTextView emailShowPass = view.findViewById(R.id.sign_in_email_confirm_btn);
                AppCompatEditText emailText = view.findViewById(R.id.sign_in_email);
                AppCompatEditText passwordText = view.findViewById(R.id.sign_in_password);
                QualeBexTextView emailForgotPassword = view.findViewById(R.id.sign_in_forgot_password_btn);
                emailForgotPassword.setOnClickListener((new SignInEmailClickListener(this, 0)));
                // The email and password fields each watch their own text and are given the other
                // field, the confirm button, the page and the button container.
                emailText.addTextChangedListener(new EmailTextWatcher(passwordText, emailShowPass, view, emailConfirmContainer));
                passwordText.addTextChangedListener(new PasswordTextWatcher(emailText, emailShowPass, view, emailConfirmContainer));
                passwordText.setOnEditorActionListener(new SignInEditorActionListener(this, emailText, passwordText));

                if (getContext() != null) {
                    // The font is loaded from assets again each time this page is built.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Figtree-Regular.ttf");
                    emailText.setTypeface(typeface);
                    emailText.setTypeface(typeface);
                    passwordText.setTypeface(typeface);
                }

                if (getActivity() != null) {
                    analytics.trackScreen(getActivity(),"Login - UserPass");
                }

                // The last sign-in type is compared without case, and only "e_mail" copies the
                // stored user into the email field; otherwise the field starts empty.
                if (session.getLastType(emailText.getContext()).equalsIgnoreCase("e_mail")) {
                    emailText.setText(session.getLastUser(getContext()));
                }
                emailShowPass.setOnClickListener(new MultiActionClickListener(4, this, emailText, passwordText));
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_phone_number, null);
                QualeBexTextView phoneShowPass = view.findViewById(R.id.sign_in_phone_confirm_btn);
                phoneShowPass.setOnClickListener(new SignInEmailClickListener(this, 1));

                prefixText = view.findViewById(R.id.sign_in_prefix);
                AppCompatEditText phoneText = view.findViewById(R.id.sign_in_phone_number);
                // Only a last sign-in type of "msisdn" copies the stored user into the phone
                // field.
                if (session.getLastType(phoneText.getContext()).equalsIgnoreCase("msisdn")) {
                    phoneText.setText(session.getLastUser(phoneText.getContext()));
                }
                LinearLayout phoneConfirmContainer = view.findViewById(R.id.sign_in_phone_confirm_btn_container);

                // The prefix is reset to "+39" each time this page is built, even if another
                // prefix was picked before.
                prefixText.setText("+39");
                prefixText.setOnClickListener(new SignInEmailClickListener(this, 2));
                phoneText.addTextChangedListener(new PhoneTextWatcher(this, phoneShowPass, view, phoneConfirmContainer));
            }
            // The page is attached here and removed in destroyItem, so the container holds a
            // position's view only while the pager keeps that page.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }
    }
}
