package din.intellect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Victory screen: congratulates the player on the game named by the extra "igra"
 * (1 Naydi obshee, 2 Shego ne hvataet, 3 Molod, 4 Formula vsego).
 */
public class Pobeda extends Activity {

    /**
     * The index is igra minus 1, so this order must follow the igra numbers.
     */
    private static final int[] GAME_NAMES = {R.string.naydi_obshee, R.string.shego_ne_hvataet,
            R.string.molod, R.string.formula_vsego};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pobeda);

        // A missing extra shows the first game. A value outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException at the lookup.
        int game = getIntent().getIntExtra("igra", 1);
        TextView text = findViewById(R.id.t_pobeda);
        text.setText(getString(R.string.pobeda, getString(GAME_NAMES[game - 1])));
    }
}
