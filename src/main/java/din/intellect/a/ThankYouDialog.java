/*
 * Builds a dialog that shows a message supplied by the caller and a continue button, whose click
 * only calls listener.onContinue.
 */
package din.intellect.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import din.intellect.R;

public class ThankYouDialog  extends AlertDialog.Builder
{
    LinearLayout layout;
    private final DialogCallback listener;

    public ThankYouDialog(Context context, DialogCallback listener, String message)
    {
        super(context);
        this.listener = listener;
        // The message is set once at construction, so showing a different text needs a new
        // instance.
        showMessage(message);
    }

    private void showMessage(String message)
    {
        LayoutInflater i = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout)i.inflate(R.layout.ocenka_blagodarnost, null);
        TextView text = layout.findViewById(R.id.text_soobshenie);
        text.setText(message);

        Button btnProdolzhit = layout.findViewById(R.id.b_prodolzhit);
        btnProdolzhit.setOnClickListener(new View.OnClickListener() {

            // Without @Override this still implements OnClickListener.onClick, because the
            // signature matches.
            public void onClick(View v) {
                listener.onContinue();
            }
        });
        setView(layout);
    }

}
