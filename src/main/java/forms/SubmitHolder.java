package forms;

import android.widget.Button;
import android.widget.EditText;

/**
 * A text field and the button that submits it; the button is enabled while the field has text.
 */
public final class SubmitHolder {
    public final EditText inputField;
    public final Button submitButton;

    public SubmitHolder(EditText inputField, Button submitButton) {
        this.inputField = inputField;
        this.submitButton = submitButton;
    }
}
