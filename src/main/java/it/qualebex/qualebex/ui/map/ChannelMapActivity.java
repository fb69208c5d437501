/*
 * Hosts ChannelMapFragment in the map container, under a toolbar with a back button, titled from
 * the TITLE_KEY extra that start puts in.
 */
package it.qualebex.qualebex.ui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * A map channel: the items near the user as pins (ChannelMapFragment), under the channel's title.
 */
public class ChannelMapActivity extends CoreActivity {

	public static final String TITLE_KEY = "channel.map.title";

	public static void start(Context context, String title) {
		Intent intent = new Intent(context, ChannelMapActivity.class).putExtra(TITLE_KEY, title);
		// Android requires the new-task flag when an activity is started from a context that is
		// not an activity.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		CNToolbar.build(this).showBack().titleView.setText(getIntent().getStringExtra(TITLE_KEY));
		// Only on a first creation; after recreation the fragment manager restores the existing
		// fragment, so none is added twice.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.map_container, new ChannelMapFragment()).commitNow();
	}
}
