/*
 * Routes taps from the channels list. A block channel opens its content page in ContentActivity,
 * using a URL built from a fixed base address and the channel id. Any other channel is opened by
 * the hosting MainActivity.
 */
package app.listeners;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

public final class ChannelClickListener implements ChannelsAdapter.OnChannelClickListener {

    public final ChannelsFragment fragment;

    public ChannelClickListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBlockChannelClick(Channel channel) {
        // A detached fragment has no context, so the tap opens nothing.
        if (fragment.getContext() != null && fragment.getContext() != null) {
            String url = ContentCtrl.getContentUrl("https://www.portal.example/~shared/do/api/mobile-app/", channel.getId());

            ContentActivity.openUrl(url, 0, fragment.getContext());
        }
    }

    @Override
    public final void onChannelClick(Channel channel) {
        // Hosts other than MainActivity ignore the tap.
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).openChannel(channel);
        }
    }
}
