/*
 * Reacts to edits on one of several screens, picked by index. For the comment box it toggles a
 * send button. For the two code screens it gathers six single-character fields into one code and
 * submits it through the screen's UserController. Both code branches use the static code helper,
 * which returns null until every field holds one character, so any earlier edit does nothing. Each
 * edit that leaves all six fields filled sends a new check. Any other index does nothing.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;

import app.listeners.ResetUserCodeVerifyResponse;
import app.listeners.SignUpCheckResponse;

/**
 * Text watcher shared by several screens; the index says which one.
 * 6: comment input of ScrollContentAndCommentsFragment, the send button is enabled only while
 * the text is not blank.
 * 7: last digit of ResetUserCodeFragment, 8: last digit of SignUpUserCodeFragment; once all six
 * digit fields hold one digit each, the code is sent for verification.
 */
public final class IndexedTextWatcher implements TextWatcher {

    /**
     * Cast in afterTextChanged to the fragment type its index names; a mismatch throws
     * ClassCastException on the first edit.
     */
    public final Object target;
    public final int index;

    public IndexedTextWatcher(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (index) {
            case 6: {
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) target;
                // Trimming means text of only spaces counts as empty: "  " becomes "", which
                // disables the button and dims it to alpha 0.4.
                boolean hasText = !s.toString().trim().isEmpty();
                fragment.sendButton.setEnabled(hasText);
                fragment.sendButton.setAlpha(hasText ? 1f : 0.4f);
                return;
            }
            case 7: {
                ResetUserCodeFragment fragment = (ResetUserCodeFragment) target;
                // All six fields are checked again here, not just the watched one, so an empty
                // field anywhere stops the submit.
                String code = code(fragment.codeDigit1, fragment.codeDigit2, fragment.codeDigit3,
                        fragment.codeDigit4, fragment.codeDigit5, fragment.codeDigit6);
                if (code == null) {
                    return;
                }
                fragment.code = code;
                // When keyboardUtil is null the keyboard stays up, but the check is still sent.
                if (fragment.keyboardUtil != null) {
                    fragment.keyboardUtil.hideKeyboard();
                }
                UserController controller = fragment.userController;
                // Only a resetType equal to the EMAIL name maps to EMAIL; every other value maps
                // to MSISDN. A null resetType throws here.
                controller.check(controller.getSignUpType(fragment.resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name())
                                ? SignActivity.SignUpType.EMAIL : SignActivity.SignUpType.MSISDN),
                        UserController.EndPoint.RECOVER, fragment.dataKey, code, new ResetUserCodeVerifyResponse(fragment));
                return;
            }
            case 8: {
                SignUpUserCodeFragment fragment = (SignUpUserCodeFragment) target;
                String code = code(fragment.codeInput1, fragment.codeInput2, fragment.codeInput3,
                        fragment.codeInput4, fragment.codeInput5, fragment.codeInput6);
                if (code == null) {
                    return;
                }
                fragment.pendingCode = code;
                if (fragment.keyboardUtil != null) {
                    fragment.keyboardUtil.hideKeyboard();
                }
                UserController controller = fragment.userController;
                // Unlike the reset branch, signUpType is passed on as is, to the AUTH endpoint
                // with the contact.
                controller.check(controller.getSignUpType(fragment.signUpType), UserController.EndPoint.AUTH,
                        fragment.contact, code, new SignUpCheckResponse(fragment));
                return;
            }
            default:
        }
    }

    /**
     * The six digits in field order, or null while any field does not hold exactly one character.
     */
    public static String code(AppCompatEditText... fields) {
        StringBuilder code = new StringBuilder();
        for (AppCompatEditText field : fields) {
            // Only the length is checked, not the character, so any single character counts; "12"
            // or an empty field returns null.
            if (field == null || field.getText() == null || field.getText().length() != 1) {
                return null;
            }
            code.append(field.getText().toString());
        }
        // With no fields passed this returns "" rather than null.
        return code.toString();
    }
}
