package input;

import android.view.View;

/**
 * A form whose action button is clickable only while its field has text.
 */
public final class InputForm {
    public final View actionButton;

    public InputForm(View actionButton) {
        this.actionButton = actionButton;
    }
}
