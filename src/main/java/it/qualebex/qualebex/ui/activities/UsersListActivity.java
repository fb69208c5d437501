/*
 * Lists users in a RecyclerView. onCreate sets up the toolbar and the adapter, shows the progress
 * view and asks UserCtrl for the area's users. The reply goes to a UsersListResponseHandler that
 * is given this activity. onDestroy cancels pending requests, so a late reply does not reach a
 * destroyed screen.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The users of the signed-in user's area (UserCtrl.getUsersFromArea). A tap on a row opens that
 * user's public profile.
 */
public class UsersListActivity extends CoreActivity {

    /**
     * Intent extra holding an optional toolbar title, set by start.
     */
    public static final String TITLE_KEY = "title";

    public UserCtrl userCtrl;
    public UsersListAdapter usersAdapter;
    public View progressBar;
    public View loadingFooter;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, UsersListActivity.class);
        intent.putExtra(TITLE_KEY, title);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);

        userCtrl = new UserCtrl(this);
        progressBar = findViewById(R.id.progress);
        loadingFooter = findViewById(R.id.loading_footer);

        CNToolbar toolbar = CNToolbar.build(this)
                .showBack()
                .setTitle(R.string.users_list, CNToolbar.GRAVITY_CENTER);

        // The caller's title ("Utenti da <zona>") replaces the generic one.
        String title = getIntent().getStringExtra(TITLE_KEY);
        // Without the extra the toolbar keeps the users_list string set just above.
        if (title != null)
            toolbar.titleView.setText(title);

        RecyclerView usersRv = findViewById(R.id.users_rv);
        usersRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field, so code given this activity can reach it once users
        // arrive.
        usersRv.setAdapter(usersAdapter = new UsersListAdapter(this));

        // Progress is shown before the request starts.
        progressBar.setVisibility(View.VISIBLE);
        userCtrl.getUsersFromArea(new UsersListResponseHandler(this));
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before super.onDestroy, while the activity still owns them.
        cancelAllRequests();
        super.onDestroy();
    }
}
