package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.uielements.CoreFragment;

/**
 * This fragment shows scroll items in a RecyclerView without comments.
 */
public class ScrollContentFragment extends CoreFragment {

    public RecyclerView recyclerView;
    public RecyclerContentAdapter recyclerAdapter;
    public ScrollPresenter.ScrollItems scrollItems;

    public static ScrollContentFragment getInstance(ScrollPresenter.ScrollItems scrollItems) {
        ScrollContentFragment fragment = new ScrollContentFragment();
        Bundle args = new Bundle();
        args.putParcelable("ITEMS_KEY", scrollItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty ScrollItems is used only when the fragment has no arguments at all.
        scrollItems = getArguments() != null ? getArguments().getParcelable("ITEMS_KEY") : new ScrollPresenter.ScrollItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scroll_content, container, false);

        recyclerView = v.findViewById(R.id.recycler);
        // This layout manager makes smoothScrollToPosition use ScrollSpeedScroller instead of the
        // default scroller.
        recyclerView.setLayoutManager(new VariableScrollSpeedLinearLayoutManager(getActivity()));

        // Outside a ContentActivity no adapter is created, and recyclerAdapter stays null.
        if (getActivity() instanceof ContentActivity) {
            recyclerAdapter = new RecyclerContentAdapter((ContentActivity) getActivity(), scrollItems, recyclerView);
        }

        recyclerView.addOnScrollListener(new AdScrollListener(this));

        return v;
    }

    /**
     * Extension of {@link LinearLayoutManager} that smooth-scrolls with a custom {@link ScrollSpeedScroller}
     */
    public static class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {

        public VariableScrollSpeedLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * Perform smooth scroll to the item being displayed at {@code position},
         * using a {@link ScrollSpeedScroller} instead of the default smooth scroller.
         *
         * @param recyclerView The RecyclerView to which this layout manager is attached
         * @param state        Current State of RecyclerView
         * @param position     Position of child to which to scroll
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new ScrollSpeedScroller(recyclerView.getContext(), recyclerView);
            // The target position must be set before the scroller is started.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
