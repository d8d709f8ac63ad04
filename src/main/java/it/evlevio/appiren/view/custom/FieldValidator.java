/*
 * Accepts any non-null, non-empty string, so input made only of whitespace still passes.
 */
package it.evlevio.appiren.view.custom;

public class FieldValidator implements CustomEditText.Validator {

    @Override
    public boolean validate(String input) {
        boolean value = false;
        if(!"".equals(input) && input != null){
            value = true;
        }
        return value;
    }
}
