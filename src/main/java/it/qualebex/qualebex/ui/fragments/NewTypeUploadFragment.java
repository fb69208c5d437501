/*
 * Lists the upload types of the user's city whose kind matches the "TYPE_KEY" argument, and hands
 * a tapped type to the host activity. onAttach takes the host as NewTypeUploadEventListener.
 * onCreateView builds a recycler whose adapter reads the shared types list, then asks
 * ContentController for the city's types. onSuccess appends the matching ones and refreshes the
 * adapter, so the list shows nothing until that answer arrives.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import app.feed.holders.UploadTypeHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The first step of an upload: the types of the user's city whose kind is the "TYPE_KEY" argument
 * (an UploadFragment.UploadType name). A tap on one opens its form (NewTypeUploadEventListener).
 */
public class NewTypeUploadFragment extends CoreFragment {

	public final List<ContentTypeCategoryModel> types = new ArrayList<>();
	public NewTypeUploadEventListener listener;
	public RecyclerView typesRecycler;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host activity must implement NewTypeUploadEventListener, otherwise this cast throws
		// ClassCastException when the fragment attaches.
		listener = (NewTypeUploadEventListener) context;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_type_upload, container, false);
		typesRecycler = view.findViewById(R.id.type_upload_recycler);
		typesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		typesRecycler.setAdapter(new RecyclerView.Adapter<UploadTypeHolder>() {
			@NonNull
			@Override
			public UploadTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				// Every holder is built with the same listener kept from onAttach.
				return new UploadTypeHolder(parent, listener);
			}

			@Override
			public void onBindViewHolder(@NonNull UploadTypeHolder holder, int position) {
				ContentTypeCategoryModel type = types.get(position);
				holder.title.setText(type.getName());
				// A tap passes the bound type's name and id to the holder's listener, which opens
				// that type's form.
				holder.itemView.setOnClickListener(v -> holder.listener.uploadNewContent(type.getName(), type.getId()));
			}

			@Override
			public int getItemCount() {
				return types.size();
			}
		});
		// Without arguments or without the key, kind is empty, and only types whose kind equals ""
		// are kept.
		String kind = getArguments() != null ? getArguments().getString("TYPE_KEY", "") : "";
		QualeBexSession session = QualeBexSession.getInstance(getContext());
		// With nobody logged in, the city passed to getContentTypes is null.
		String city = session.isLoggedIn() ? session.getUser().getCity() : null;
		new ContentController(this).getContentTypes(city, new CoreController.ParsedResponse<List<ContentTypeCategoryModel>>() {
			@Override
			public void onSuccess(List<ContentTypeCategoryModel> response) {
				// Only kind is lowercased in the root locale, so "PRODUCT" becomes "product" and
				// must equal type.kind exactly. Each success appends to types without clearing it
				// first.
				for (ContentTypeCategoryModel type : response)
					if (kind.toLowerCase(Locale.ROOT).equals(type.kind))
						types.add(type);
				typesRecycler.getAdapter().notifyDataSetChanged();
			}

			@Override
			public void onError(String error) {
				// The answer can arrive after the fragment is detached, so the toast is shown only
				// while a context exists.
				if (getContext() != null)
					Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
			}
		});
		return view;
	}
}
