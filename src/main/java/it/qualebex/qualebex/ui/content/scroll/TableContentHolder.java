/*
 * Row holder that shows a table in a nested RecyclerView driven by a TableViewController.
 * TableContentItem carries the table as a map from integer keys to string lists and can write that
 * map to a Parcel and read it back.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.TableViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableContentHolder extends ItemHolder {
  public final TableViewController tableController;

  public TableContentHolder(ViewGroup parent) {
    super(parent, R.layout.item_header_table);

    RecyclerView tableRecyclerView = itemView.findViewById(R.id.header_table);
    tableRecyclerView.setHorizontalScrollBarEnabled(false);
    tableController = new TableViewController(tableRecyclerView);
  }

  public void bind(TableContentItem item) {
    // A null item leaves the table showing whatever data it was last given.
    if (item == null) return;
    tableController.setData(item.data);
  }

  public static class TableContentItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public static final Creator<TableContentItem> CREATOR = new TableContentItemCreator();

    public final Map data;

    public TableContentItem(Map<Integer, List<String>> data) {
      this.data = data;
    }

    public TableContentItem(Parcel in) {
      // Reading from a Parcel fills a new HashMap with the entries that writeMap stored; a map
      // passed to the other constructor is kept as passed, not copied.
      data = new HashMap();
      in.readMap(data, Map.class.getClassLoader());
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeMap(data);
    }
  }

  /**
   * Type id assigned by newType once, when the class is initialized.
   */
  public static int TABLE_TEXT_TYPE = newType();
}
