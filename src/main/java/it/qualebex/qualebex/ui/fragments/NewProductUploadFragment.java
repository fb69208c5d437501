/*
 * Extends the content upload form into a product form with a price entry and product-specific
 * listeners. buildContents adds a switch-type price entry to the list the superclass filled.
 * createAdapter hands that list to a NewProductAdapter that reports back to this fragment. The
 * inherited radio rows and text watchers are swapped for product variants bound to this fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.TextWatcher;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.views.UserRowView;

import app.listeners.ProductContentTextWatcher;
import app.listeners.ProductRadioRowClickListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The new product (ad) form: the content form with a price (a switch makes it free).
 */
public class NewProductUploadFragment extends NewContentUploadFragment implements NewProductAdapter.NewProductFormListener {

	/**
	 * Holds the same AtomicInteger object that the inherited selectedIndex refers to when this
	 * field is initialized, so changes made through either name are seen by both.
	 */
	public AtomicInteger selectedOption = selectedIndex;
	public UserRowView firstOptionRow;
	public UserRowView secondOptionRow;

	@Override
	public UploadType getUploadType() {
		return UploadType.PRODUCT;
	}

	@Override
	public void buildContents() {
		super.buildContents();
		NewContent price = new NewContent(NewContent.ContentId.PRICE, NewContent.ContentType.SWITCH, getString(R.string.new_content_price), true);
		price.setDescription(getString(R.string.new_content_free));
		// The price goes in at position 2 of the list that super.buildContents filled, so super
		// must run first; with fewer than two entries already present, List.add at index 2 throws
		// IndexOutOfBoundsException.
		contents.add(2, price);
	}

	@Override
	public RecyclerView.Adapter<?> createAdapter() {
		NewProductAdapter adapter = new NewProductAdapter(contents, this, setNewContentMediaAdapter(false));
		// The adapter is kept in the parent through setNewProductAdapter and also returned for the
		// recycler.
		setNewProductAdapter(adapter);
		return adapter;
	}

	@Override
	public void createRadioRows(LinearLayout container) {
		super.createRadioRows(container);
		firstOptionRow = firstRow;
		secondOptionRow = secondRow;
		// The rows come from firstRow and secondRow, which super.createRadioRows sets, so the
		// super call must come first; each listener carries its row's index, 0 or 1.
		firstOptionRow.setOnSectionClickListener(new ProductRadioRowClickListener(this, 0));
		secondOptionRow.setOnSectionClickListener(new ProductRadioRowClickListener(this, 1));
	}

	@Override
	public TextWatcher createWatcher(NewContent content) {
		// Each watcher is keyed by the content id, so one product watcher class can serve every
		// text entry.
		return new ProductContentTextWatcher(this, content.getContentId());
	}
}
