/*
 * Builds an alert dialog whose view shows text fetched from the listener and reports progress back
 * to that listener. Stage 0 is reported while the constructor runs and stage 1 when the close
 * button is clicked. The listener is assigned before buildView runs, so it must be non-null at
 * construction.
 */
package din.intellect.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import din.intellect.CoinWallet;
import din.intellect.R;

public class BeautyHelpDialog  extends AlertDialog.Builder
{
    LinearLayout layout;
    private final Resources resources;

    private Button closeButton;
    private TextView messageView;
    /**
     * This field is static, so all instances share it; each construction overwrites it with the
     * newest listener text.
     */
    private static String cachedText;

    private DialogCallback listener;
    private  CoinWallet wallet;

    public BeautyHelpDialog(Context context, DialogCallback listener, CoinWallet wallet)
    {
        super(context);
        this.listener = listener;
        resources = context.getResources();
        this.wallet = wallet;
        buildView();
    }

    private void buildView()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_krasav, null);
        setView(layout);

        messageView = layout.findViewById(R.id.t_pomosh_kpasav);
        // The text is read once during construction, so later changes on the listener's side do
        // not reach this view.
        cachedText = listener.getMessageText();
        messageView.setText(cachedText);
        messageView.setTextColor(resources.getColor(R.color.white));
        // This fires inside the constructor, before the caller can create or show the dialog.
        listener.onStageChanged(0);

        closeButton = layout.findViewById(R.id.b_zakrit_dialog);
        closeButton.setBackgroundResource(R.drawable.buttonshape_menu_perehod);
        closeButton.setTextColor(resources.getColor(R.color.white));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only reports stage 1; nothing here closes the dialog.
                listener.onStageChanged( 1 );
            }
        });


    }

}
