package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A web ad block: its markup is shown only when it holds a link (LinkCheckCallback).
 */
public class AdvHolder extends RecyclerView.ViewHolder {

	public View advView;

	public AdvHolder(View itemView) {
		super(itemView);
		advView = itemView;
	}

	public static class AdvItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<AdvItem> CREATOR = new AdvItemCreator();

		public final String html;

		public AdvItem(String html) {
			this.html = html;
		}

		public AdvItem(Parcel in) {
			html = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(html);
		}
	}
}
