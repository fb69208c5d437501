package it.qualebex.qualebex.ui.map;

import androidx.fragment.app.Fragment;

/** Only what SwitchClickListener reads; its screen is not in the app yet. */
public class MapFragment extends Fragment {
	public PositionListener positionListener;

	public interface PositionListener {
		void onGpsPosition();
	}
}
