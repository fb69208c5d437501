/*
 * Hosts a ProfileFeedFragment as a child in profile_feed_container and swaps it for a notice while
 * the user is blocked. getProfileFeedFragment creates the child when first asked. onViewCreated
 * reuses a child already held under the tag, or commits the new one. setIsBlock records the state,
 * applyBlock applies it once views exist, and a change from blocked to unblocked reloads the
 * child.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The lower part of a public profile: the user's published contents (ProfileFeedFragment), or a
 * notice instead of them while the user is blocked.
 */
public class PublicProfileFragment extends CoreFragment {

    /**
     * Also used by ProfileFeedFragment.newInstance, so both fragments read the same argument
     * names.
     */
    public static final String AUTHOR_ID_KEY = "author_id";
    public static final String PERSONAL_KEY = "personal";

    public String authorId;
    public boolean personal;
    /**
     * Kept so onViewCreated can apply a state set before the view existed.
     */
    public boolean isBlocked;

    public ProfileFeedFragment profileFeedFragment;
    public View feedContainer;
    public View blockedView;

    public static PublicProfileFragment newInstance(String authorId, boolean personal) {
        PublicProfileFragment fragment = new PublicProfileFragment();
        Bundle args = new Bundle();
        args.putString(AUTHOR_ID_KEY, authorId);
        args.putBoolean(PERSONAL_KEY, personal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            authorId = getArguments().getString(AUTHOR_ID_KEY);
            personal = getArguments().getBoolean(PERSONAL_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_public_profile, container, false);
        feedContainer = rootView.findViewById(R.id.profile_feed_container);
        blockedView = rootView.findViewById(R.id.profile_blocked);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the child manager restores the child under this tag; reusing it keeps a
        // second list from being added and sends events to the list on screen.
        Fragment existing = getChildFragmentManager().findFragmentByTag("ProfileFeedFragment");
        if (existing instanceof ProfileFeedFragment) {
            profileFeedFragment = (ProfileFeedFragment) existing;
        } else {
            // replace leaves only this child in the container.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.profile_feed_container, getProfileFeedFragment(), "ProfileFeedFragment")
                    .commit();
        }

        // Applies a block state that setIsBlock recorded while there was no view yet.
        applyBlock();
    }

    /**
     * The list of the user's contents. It exists from the first call on, even before this fragment
     * has a view, so like, comment and removal events are never lost.
     */
    public ProfileFeedFragment getProfileFeedFragment() {
        if (profileFeedFragment == null) {
            // Arguments come first because the fields are filled only in onCreate, which may not
            // have run when this is called early.
            Bundle args = getArguments();
            profileFeedFragment = ProfileFeedFragment.newInstance(
                    args != null ? args.getString(AUTHOR_ID_KEY) : authorId,
                    args != null ? args.getBoolean(PERSONAL_KEY) : personal);
        }
        return profileFeedFragment;
    }

    /**
     * A blocked user's contents are hidden behind a notice; unblocking shows them again, reloaded.
     */
    public void setIsBlock(boolean isBlocked) {
        // The previous value limits reloading to a change from blocked to unblocked; blocking, or
        // setting the same value again, reloads nothing.
        boolean wasBlocked = this.isBlocked;
        this.isBlocked = isBlocked;
        applyBlock();

        // load itself returns when the child has no view yet.
        if (wasBlocked && !isBlocked && profileFeedFragment != null)
            profileFeedFragment.load();
    }

    private void applyBlock() {
        // Before onCreateView there is nothing to change, and isBlocked keeps the state for later.
        if (feedContainer == null)
            return;

        feedContainer.setVisibility(isBlocked ? View.GONE : View.VISIBLE);
        blockedView.setVisibility(isBlocked ? View.VISIBLE : View.GONE);
    }
}
