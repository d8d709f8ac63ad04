package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import it.evlevio.appiren.R;

/**
 * EditText that checks its own content with a Validator (by default FieldValidator: not empty).
 */
public class CustomEditText extends EditText {

    public interface Validator {
        boolean validate(String input);
    }

    private Validator validator = new FieldValidator();

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the validator on the current text; when it fails the field shows the error itself.
     */
    public boolean hasValidInput() {
        // The error text is the required-field message whatever the validator rejected.
        boolean valid = validator.validate(getText().toString());
        // A valid result does not clear an earlier error here.
        if (!valid)
            setError(getContext().getString(R.string.error_field_required));
        return valid;
    }
}
