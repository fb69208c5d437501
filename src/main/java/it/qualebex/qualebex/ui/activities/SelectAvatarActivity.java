/*
 * Lets the user pick an avatar from a three-column grid, opened for a result by start. onCreate
 * builds the UserCtrl, the toolbar and the AvatarAdapter, and every onStart asks UserCtrl for the
 * avatars with a SelectAvatarResponse bound to this activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

public class SelectAvatarActivity extends CoreActivity {
    public static final String AVATAR_LINK = "AVATAR_LINK";
    public static final String AVATAR_ID = "AVATAR_ID";

    public UserCtrl userCtrl;
    public AvatarAdapter avatarAdapter;

    /**
     * The result reaches the caller's onActivityResult with the given request code.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity.getBaseContext(), SelectAvatarActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avatar);

        userCtrl = new UserCtrl(this);
        RecyclerView avatarsRv = findViewById(R.id.avatars_rv);

        CNToolbar.build(this)
                .setTitle(R.string.select_avatar, CNToolbar.GRAVITY_CENTER)
                .showBack();

        avatarsRv.setLayoutManager(new GridLayoutManager(this, 3));
        avatarsRv.setAdapter(avatarAdapter = new AvatarAdapter(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, not only on creation, so coming back to the screen fetches the list
        // again.
        userCtrl.getAvatars(new SelectAvatarResponse(this));
    }
}
