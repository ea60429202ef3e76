package din.intellect;

import android.content.Context;

/**
 * A letter cell made with its key index: a key's own index, or -1 for a slot.
 */
public class LetterButton extends LetterView {

    /**
     * keyIndex is stored as given, -1 included; nothing checks it against the key count.
     */
    public LetterButton(Context context, int keyIndex, int position) {
        super(context);
        this.keyIndex = keyIndex;
    }
}
