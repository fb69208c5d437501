/*
 * Styles a set of sign-up buttons for the chosen option, then starts the matching sign-in route
 * through the fragment's sign listener. Every click leaves the first button looking active and the
 * second and third plain white. The three cases differ only in how the two icons are tinted and
 * which listener method is called, chosen by the index given at construction.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class SignUpTabClickListener implements View.OnClickListener {

    public final int index;
    public final QualeBexTextView buttonOneText;
    public final View buttonOne;
    public final View buttonOneBackground;
    public final QualeBexTextView buttonTwoText;
    public final QualeBexTextView buttonThreeText;
    public final View buttonTwo;
    public final View buttonThree;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final SignUpFragment fragment;

    /**
     * The argument order differs from the field order: each text view comes right before its own
     * button, as in buttonTwoText, buttonTwo, buttonThreeText, buttonThree.
     */
    public SignUpTabClickListener(SignUpFragment fragment, QualeBexTextView buttonOneText, View buttonOne, View buttonOneBackground, QualeBexTextView buttonTwoText, View buttonTwo, QualeBexTextView buttonThreeText, View buttonThree, ImageView iconOne, ImageView iconTwo, int index) {
        this.index = index;
        this.fragment = fragment;
        this.buttonOneText = buttonOneText;
        this.buttonOne = buttonOne;
        this.buttonOneBackground = buttonOneBackground;
        this.buttonTwoText = buttonTwoText;
        this.buttonTwo = buttonTwo;
        this.buttonThreeText = buttonThreeText;
        this.buttonThree = buttonThree;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
    }

    @Override
    public final void onClick(View v) {
        // All colours and drawables are resolved with the context of buttonOne or iconOne.
        switch (this.index) {
            case 0:
                // The first six calls are the same in every case, so a change to the base look
                // must be made in all three.
                buttonOneText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.buttonActiveTextColor));
                // The active drawable goes on buttonOneBackground, not on buttonOne itself.
                buttonOneBackground.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_active));
                buttonTwoText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.sign_up_btn_text_color));
                buttonTwo.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_white));
                buttonThreeText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.sign_up_btn_text_color));
                buttonThree.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_white));
                // Both icons get a transparent colour filter here, unlike the other cases, which
                // tint iconOne.
                iconOne.setColorFilter(ContextCompat.getColor(iconOne.getContext(), R.color.transparent));
                iconTwo.setColorFilter(ContextCompat.getColor(iconOne.getContext(), R.color.transparent));
                // In login mode this case signs in; otherwise it starts email sign-up. Either way
                // the method returns without reaching the other cases.
                if (fragment.loginMode) {
                    fragment.signListener.signIn();
                    return;
                } else {
                    fragment.signListener.signUpWithEmail();
                    return;
                }
            case 1:
                buttonOneText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.buttonActiveTextColor));
                buttonOneBackground.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_active));
                buttonTwoText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.sign_up_btn_text_color));
                buttonTwo.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_white));
                buttonThreeText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.sign_up_btn_text_color));
                buttonThree.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_white));
                iconOne.setColorFilter(ContextCompat.getColor(iconOne.getContext(), R.color.sign_up_btn_text_color));
                iconTwo.setColorFilter(ContextCompat.getColor(iconOne.getContext(), R.color.transparent));
                // Index 1 tints iconOne, keeps iconTwo transparent and starts Google sign-up.
                fragment.signListener.signUpWithGoogle();
                break;
            default:
                buttonOneText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.buttonActiveTextColor));
                buttonOneBackground.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_active));
                buttonTwoText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.sign_up_btn_text_color));
                buttonTwo.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_white));
                buttonThreeText.setTextColor(ContextCompat.getColor(buttonOne.getContext(), R.color.sign_up_btn_text_color));
                buttonThree.setBackground(ContextCompat.getDrawable(buttonOne.getContext(), R.drawable.button_white));
                iconOne.setColorFilter(ContextCompat.getColor(iconOne.getContext(), R.color.sign_up_btn_text_color));
                // Any index other than 0 or 1, such as 2, tints iconOne, tints iconTwo with the
                // white text colour and then starts Facebook sign-up.
                iconTwo.setColorFilter(ContextCompat.getColor(iconOne.getContext(), R.color.color_text_white));
                fragment.signListener.signUpWithFacebook();
                break;
        }
    }
}
