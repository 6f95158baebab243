/*
 * Stand-in for a text overlay helper of an outside library that is not served: only the members
 * the app calls. It keeps the callback that is to hear of changed text.
 */
package cn;

import android.content.Context;
import android.view.View;

public class TextOverlayManager {

    public interface TextChangeCallback {
        void onTextChanged(View view, String input);
    }

    private TextChangeCallback textChangeCallback;

    public TextOverlayManager(Context context) {
    }

    public void setTextChangeCallback(TextChangeCallback textChangeCallback) {
        this.textChangeCallback = textChangeCallback;
    }
}
