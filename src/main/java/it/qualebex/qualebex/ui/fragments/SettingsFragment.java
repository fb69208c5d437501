/*
 * Builds the settings menu: account rows, content and app rows, and a header that shows either a
 * sign-in button or the signed-in user's name and avatar. onCreateView looks up the views and
 * keeps the ones that change with login state in fields. It gives each clickable view a
 * SettingsClickListener that carries this fragment and a different integer. onResume calls
 * updateVisibility, which reads QualeBexSession, switches sections by their view tags, sets the
 * area titles and fills in either the avatar or a name placeholder. updateVisibility also uses the
 * CityHelper that onAttach creates.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.DialogClickListener;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreFragment;

import listeners.ActionClickListener;

import app.listeners.SettingsClickListener;
import app.listeners.AuthorImageListener;

public class SettingsFragment extends CoreFragment {
    public static final int SIGN_OUT_ACTION_RESULT = 1023;
    /**
     * updateVisibility shows and hides these views, so onCreateView must assign them, and it
     * always runs before onResume.
     */
    public View loggedOutSection, loggedUserSection, sectionLogged, logoutSection, followSection, progressContainer, rootView;
    public AppCompatImageView avatarImage;
    public QualeBexTextView usernameText, placeholderNameText;
    public QualeBexSession session;
    public CityHelper cityHelper;
    public UserRowView accountRow, changePasswordRow, disabledRow, followUsersRow, newsFromRow, usersFromRow;
    public GuestSessionCtrl guestSessionCtrl;

    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created here because updateVisibility calls getProvinceForCity on it.
        cityHelper = CityHelper.newInstance(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        QualeBexTextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.menu);
        // Kept in a field because updateVisibility reads the login state and the user from it.
        session = QualeBexSession.getInstance(getContext());
        placeholderNameText = rootView.findViewById(R.id.user_placeholder_name);

        // findRowView searches rootView, so these lookups work only once rootView has been
        // assigned above.
        accountRow = findRowView(R.id.row_account);
        loggedUserSection = rootView.findViewById(R.id.user_logged);
        changePasswordRow = findRowView(R.id.row_change_password);
        loggedOutSection  = rootView.findViewById(R.id.user_logged_out);

        followSection  = rootView.findViewById(R.id.section_user_follow);
        sectionLogged  = rootView.findViewById(R.id.section_logged);
        logoutSection  = rootView.findViewById(R.id.section_logout);
        usernameText = rootView.findViewById(R.id.username);
        avatarImage = rootView.findViewById(R.id.user_avatar);
        // newsFromRow and usersFromRow get titles built from the user's zone in updateVisibility.
        newsFromRow = rootView.findViewById(R.id.news_from);
        usersFromRow = rootView.findViewById(R.id.users_from);
        followUsersRow = findRowView(R.id.row_follow_users);
        disabledRow = findRowView(R.id.row_disabled);
        progressContainer = rootView.findViewById(R.id.progress_container);
        guestSessionCtrl = new GuestSessionCtrl(this);

        RelativeLayout btnLogin = rootView.findViewById(R.id.signIn_button);
        QualeBexTextView showProfile = rootView.findViewById(R.id.show_profile);

        QualeBexTextView appVersion = rootView.findViewById(R.id.app_version);
        appVersion.setText(String.format("%s v%s", "ExampleApp", "7.4"));
        UserRowView savedContentRow = findRowView(R.id.row_saved_contents);
        UserRowView notificationRow = findRowView(R.id.row_notification);
        UserRowView uiRow = findRowView(R.id.row_ui_options);
        UserRowView privacyRow = findRowView(R.id.row_privacy_row);
        UserRowView contactUsRow = findRowView(R.id.row_contact_us);
        UserRowView supportRow = findRowView(R.id.row_support);
        UserRowView searchCitiesRow = findRowView(R.id.row_cities);

        // Every clickable row, the header views and the sign-in button get a SettingsClickListener
        // with this fragment and an integer of their own.
        findRowView(R.id.row_logout).setOnSectionClickListener(new SettingsClickListener(this, 0));

        avatarImage.setOnClickListener(new SettingsClickListener(this, 9));
        usernameText.setOnClickListener(new SettingsClickListener(this, 10));
        usersFromRow.setOnSectionClickListener(new SettingsClickListener(this, 11));
        newsFromRow.setOnSectionClickListener(new SettingsClickListener(this, 12));
        btnLogin.setOnClickListener(new SettingsClickListener(this, 13));

        savedContentRow.setOnSectionClickListener(new SettingsClickListener(this, 14));
        uiRow.setOnSectionClickListener(new SettingsClickListener(this, 15));
        contactUsRow.setOnSectionClickListener(new SettingsClickListener(this, 16));
        privacyRow.setOnSectionClickListener(new SettingsClickListener(this, 17));
        supportRow.setOnSectionClickListener(new SettingsClickListener(this, 1));
        disabledRow.setOnSectionClickListener(new SettingsClickListener(this, 2));
        followUsersRow.setOnSectionClickListener(new SettingsClickListener(this, 3));
        accountRow.setOnSectionClickListener(new SettingsClickListener(this, 4));
        changePasswordRow.setOnSectionClickListener(new SettingsClickListener(this, 5));
        notificationRow.setOnSectionClickListener(new SettingsClickListener(this, 6));
        searchCitiesRow.setOnSectionClickListener(new SettingsClickListener(this, 7));
        showProfile.setOnClickListener(new SettingsClickListener(this, 8));

        ((MainAppLauncher)rootView.getContext().getApplicationContext()).getAnalytics().trackScreen("SETTINGS");

        return rootView;
    }

    /**
     * Static, so it takes the fragment explicitly. show() comes first so that the AlertDialog has
     * built its window, and setContentView then replaces that window's content with
     * view_profile_dialog. The dismiss button goes to a DialogClickListener; the confirm button
     * passes the fragment and the dialog to an ActionClickListener.
     */
    public static void showProfileDialog(SettingsFragment fragment) {
        AlertDialog alertDialog = new AlertDialog.Builder(fragment.getContext()).create();
        alertDialog.show();

        View dialogView = fragment.getLayoutInflater().inflate(R.layout.view_profile_dialog, null);
        alertDialog.getWindow().setContentView(dialogView);

        dialogView.findViewById(R.id.user_dialog_dismiss_btn).setOnClickListener(new DialogClickListener(alertDialog, 1));
        dialogView.findViewById(R.id.user_dialog_confirm_btn).setOnClickListener(new ActionClickListener(7, fragment, alertDialog));
    }

    /**
     * Needs rootView, which onCreateView assigns, and returns null for an id that is not in
     * fragment_settings.
     */
    public final UserRowView findRowView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so sign-in state that changed while the screen was hidden is
        // reflected when it returns.
        updateVisibility();

        if (getActivity() != null) {
            QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), "Private profile");
        }
    }

    public final void updateVisibility() {
        boolean isLoggedIn = session.isLoggedIn();
        // Each view here must carry a String tag or no tag at all. A tag of any other type would
        // fail the cast below, and views with no tag keep their current visibility.
        View[] sectionViews = new View[] {accountRow, changePasswordRow, disabledRow, followSection, followUsersRow, loggedUserSection, loggedOutSection, logoutSection};

        for (View section : sectionViews) {
            String tag = (String)section.getTag();
            Log.d("UserProfile", String.valueOf(tag));
            if (tag != null) {
                // A view is visible exactly when "is one of the five logged-in tags" equals
                // isLoggedIn. For example, "ACCOUNT" while logged out gives true == false, so the
                // view becomes GONE, and a view with any other tag while logged out gives false ==
                // false, so it becomes VISIBLE.
                section.setVisibility((tag.equals("LOGGED")
                        || tag.equals("ACCOUNT")
                        || tag.equals("CHANGE_PASSWORD")
                        || tag.equals("EDIT_FOLLOW_USER")
                        || tag.equals("DISABLED_CONTENT"))
                        == isLoggedIn
                        ? View.VISIBLE : View.GONE);
            }
        }
        if (session.isLoggedIn()) {
            UserModel user = session.getUser();
            // sectionLogged is hidden only when the user's city is null or empty and the province
            // found for that city differs from the province of "NAPOLI". The province lookup is
            // evaluated first because of the left-to-right &&.
            if (!cityHelper.getProvinceForCity("NAPOLI").equalsIgnoreCase(cityHelper.getProvinceForCity(user.getCity()))
                    && (user.getCity() == null || user.getCity().isEmpty())) {
                sectionLogged.setVisibility(View.GONE);
            } else if (user.getZone() != null) {
                newsFromRow.setTitle(getString(R.string.new_from_area) + user.getZone());
                usersFromRow.setTitle(getString(R.string.users_from) + user.getZone());
                sectionLogged.setVisibility(View.VISIBLE);
            }

            if (session != null) {
                // A user with an image gets it loaded into the masked avatar view. Otherwise the
                // placeholder text made from the display name is shown and the avatar view is
                // hidden.
                if (session.getUser() != null && session.getUser().isHasImage()) {
                    ImageLoader.loadUrlWithMask(session.getUser().getImage(), R.drawable.placeholder_mask_50, (ImageViewWithMask) avatarImage, new AuthorImageListener(this));
                } else {
                    UserModel sessionUser = session.getUser();
                    if (sessionUser != null) {
                        String placeholder = UserUtils.getAuthorPlaceholder(sessionUser.getDisplayName());
                        placeholderNameText.setText(placeholder);
                        placeholderNameText.setVisibility(View.VISIBLE);
                    }
                    avatarImage.setVisibility(View.GONE);
                }
                // The display name is read from the session user again here for the username text.
                usernameText.setText(session.getUser().getDisplayName());
                avatarImage.setImageURI(null);
            }
        }
    }

}
