/*
 * Builds a rating prompt with three buttons, and each button reports a fixed code to
 * listener.onRatingChosen. The codes are 0 for okButton, 1 for refuseButton and 2 for laterButton.
 * The static level arrays are public constants that only other code can use.
 */
package din.intellect.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import din.intellect.R;

public class RatingDialog extends AlertDialog.Builder
{
    /**
     * The levels on which each game offers the rating; nothing in this class reads them.
     */
    final static public int[] formulaVsegoLevels = new int[] {10, 15, 31};
    final static public int[] molodLevels = new int[] {11, 45};
    final static public int[] shegoNeHvataetLevels = new int[] {17, 28, 42};
    final static public int[] naydiObsheeLevels = new int[] {10, 16, 30, 42};

    LinearLayout layout;
    private Button okButton;
    private Button refuseButton;
    private Button laterButton;
    private final DialogCallback listener;

    /**
     * The listener is assigned before buildView because the click handlers read this field when
     * clicked.
     */
    public RatingDialog(Context context, DialogCallback listener)
    {
        super(context);
        this.listener = listener;
        buildView();
    }

    /**
     * The handlers are attached to views inside the inflated layout, so setting the view last
     * still shows the wired buttons.
     */
    private void buildView()
    {
        LayoutInflater i = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout)i.inflate(R.layout.ocenca_dialog_layout, null);
        okButton = layout.findViewById(R.id.b_ocenka);
        refuseButton = layout.findViewById(R.id.b_ocenka_otkaz);
        laterButton = layout.findViewById(R.id.b_ocenka_poszhe);

        // The same listener receives all three outcomes, told apart only by the integer code, so
        // changing these numbers changes what the listener sees.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRatingChosen( 0 );
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRatingChosen( 1 );
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRatingChosen( 2 );
            }
        });

        setView(layout);
    }
}
