/*
 * Builds the sign-up screen as a ViewPager of two inflated pages, an email form at position 0 and
 * a phone form at position 1, tied to a TabLayout whose labels come from the adapter. A bottom
 * search sheet is filled with prefixes from CityHelper. Its choice comes back through
 * onSearchResult into prefixView, which the phone page assigns when it is instantiated. Confirm
 * buttons, the prefix label and the toolbar skip button hand clicks to listener classes that
 * receive the adapter or fragment plus an integer code. EmailTextWatcher and PhoneTextWatcher get
 * each page's button and container views.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.SignUpEmailClickListener;
import app.listeners.SwitchClickListener;

import java.io.IOException;
import java.util.ArrayList;

public class SignUpWithEmailFragment extends CoreFragment implements BottomSearchSheetListener
{
    /**
     * Host activity as SignEventListener, or null when the context does not implement it; onAttach
     * sets it before onCreateView runs.
     */
    public SignEventListener            eventListener;
    /**
     * Assigned only when the phone page is instantiated; onSearchResult writes the chosen prefix
     * into it.
     */
    public QualeBexTextView             prefixView;
    public BottomSearchSheetDialog      searchSheetDialog;

    public String phoneNumber;
    public String email;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_sign_up_with_email, container, false);

        // CNToolbar.build can return null, so the title is only set when a toolbar was built.
        CNToolbar toolbar = CNToolbar.build(getActivity(), contentView);
        if (toolbar != null)
        {
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        // The sheet gets this fragment as its BottomSearchSheetListener, so a picked entry arrives
        // in onSearchResult.
        searchSheetDialog = new BottomSearchSheetDialog(getActivity(), contentView.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, contentView.findViewById(R.id.container), this);
        if (getContext() != null)
        {
            // An IOException while reading the prefix list is swallowed and setData is skipped, so
            // the screen still opens without prefixes loaded.
            try
            {
                ArrayList<String> prefixes = CityHelper.getPrefixList(getContext());
                searchSheetDialog.setData(prefixes);
            }
            catch (IOException ignore){}
        }

        LinearLayout skipView = contentView.findViewById(R.id.toolbar_skip_btn);
        skipView.setOnClickListener(new SwitchClickListener(this, 0));

        ViewPager emailPager = contentView.findViewById(R.id.signup_with_email_pager);
        emailPager.setAdapter(new SignUpWithEmailAdapter());

        TabLayout tabLayout = contentView.findViewById(R.id.signup_with_email_tabs);
        // Passing true makes the tabs rebuild when the adapter's data changes; each tab label
        // comes from getPageTitle.
        tabLayout.setupWithViewPager(emailPager, true);

        return contentView;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        try
        {
            // A host that does not implement SignEventListener throws ClassCastException here,
            // which is caught and leaves the listener null.
            eventListener = (SignEventListener) context;
        }
        catch (Exception e)
        {
            eventListener = null;
        }
    }

    @Override
    public void onSearchResult(String result)
    {
        prefixView.setText(result);
    }

    public class SignUpWithEmailAdapter extends PagerAdapter
    {
        /**
         * Exposes the enclosing fragment to the listeners and watchers that are handed this
         * adapter.
         */
        public final SignUpWithEmailFragment fragment = SignUpWithEmailFragment.this;

        /**
         * Built with the outer fragment's getString during construction, so the adapter must be
         * created while the fragment is attached, as it is in onCreateView; index 0 labels the
         * email page and index 1 the phone page.
         */
        public final String[] pageTitles = {getString(R.string.sign_up_email_tab_2), getString(R.string.sign_up_email_tab_1)};

        @Override
        public int getCount()
        {
            return pageTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            // instantiateItem returns the page View itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return pageTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object)
        {
            // The key object is the page View, so it can be removed from the container directly.
            container.removeView((View)object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            View itemView;
            // Position 0 builds the email page; any other position, which with two titles can only
            // be 1, builds the phone page.
            if (position == 0)
            {
                itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_email, null);

                LinearLayout confirmBtnLayout = itemView.findViewById(R.id.sign_up_email_confirm_btn_container);

                QualeBexTextView confirmBtn = itemView.findViewById(R.id.sign_up_email_confirm_btn);
                // Code 0 marks the email confirm click; the phone page uses 1 for its confirm
                // button and 2 for the prefix label.
                confirmBtn.setOnClickListener(new SignUpEmailClickListener(this, 0));

                AppCompatEditText editText = itemView.findViewById(R.id.sign_up_email);
                editText.addTextChangedListener(new EmailTextWatcher(this, confirmBtn, itemView, confirmBtnLayout));

                QualeBexTextView privacyText = itemView.findViewById(R.id.sign_up_email_privacy);
                PrivacyHelper.setSignPrivacyLink(privacyText);
            }
            else
            {
                itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_phone_number, null);

                LinearLayout confirmBtnLayout = itemView.findViewById(R.id.sign_up_phone_confirm_btn_container);

                QualeBexTextView confirmBtn = itemView.findViewById(R.id.sign_up_phone_confirm_btn);
                confirmBtn.setOnClickListener(new SignUpEmailClickListener(this, 1));

                prefixView = itemView.findViewById(R.id.sign_up_prefix);
                // Default prefix shown until onSearchResult replaces it.
                prefixView.setText("+39");
                prefixView.setOnClickListener(new SignUpEmailClickListener(this, 2));

                AppCompatEditText phoneNumber = itemView.findViewById(R.id.sign_up_phone_number);
                phoneNumber.addTextChangedListener(new PhoneTextWatcher(this, confirmBtn, itemView, confirmBtnLayout));

                QualeBexTextView privacyText = itemView.findViewById(R.id.sign_up_phone_privacy);
                PrivacyHelper.setSignPrivacyLink(privacyText);
            }

            // The page must be added to the container before returning, and the returned View is
            // the key later passed to isViewFromObject and destroyItem.
            container.addView(itemView);
            return itemView;
        }
    }
}
