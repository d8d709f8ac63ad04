package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import it.evlevio.appiren.R;

/**
 * Password field (text hidden) that checks its own content with a Validator (by default
 * FieldValidatorPassword: not empty).
 */
public class CustomEditTextPassword extends EditText {

    public interface Validator {
        boolean validate(String input);
    }

    private Validator validator = new FieldValidatorPassword();

    public CustomEditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it applies over the XML attributes and the text stays hidden.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Runs the validator on the current text; when it fails the field shows the error itself.
     */
    public boolean hasValidInput() {
        // As in CustomEditText, the error text is always the required-field message, whatever the
        // validator checks.
        boolean valid = validator.validate(getText().toString());
        // A valid result does not clear an earlier error here.
        if (!valid)
            setError(getContext().getString(R.string.error_field_required));
        return valid;
    }
}
