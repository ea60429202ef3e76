package din.intellect;

import android.content.Context;
import android.widget.Button;

/**
 * One letter cell, a slot of the word or a key. A slot's keyIndex names the key whose letter it
 * holds (-1 when none); opened marks a slot that a hint or a win has fixed.
 */
public class LetterView extends Button {

    public boolean available = true;
    public boolean opened;
    /**
     * Starts at 0, which is a real key index; a slot with no key must be set to -1.
     */
    public int keyIndex;

    public LetterView(Context context) {
        super(context);
    }
}
