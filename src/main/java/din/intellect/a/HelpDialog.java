/*
 * Builds a help menu whose buttons are either bound or drawn as locked. Each button's state comes
 * from a CoinWallet check, from listener.isVideoReady, or from a stored preference. A bound button
 * reports its fixed index 0 to 5 through listener.onHelpChosen. A locked button gets a dimmed
 * style and no click handler from this class, so tapping it reports nothing. The download button
 * is made visible only when the preference allows it.
 */
package din.intellect.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import din.intellect.CoinWallet;
import din.intellect.R;

public class HelpDialog extends AlertDialog.Builder {
    LinearLayout layout;
    private Button letterButton;
    private Button beautyButton;
    private Button wordButton;
    private Button videoButton;
    private Button closeButton;
    private Button downloadButton;
    private final Resources resources;
    private final Context context;
    private CoinWallet wallet;

    private int selectedOption = -1;
    private DialogCallback listener;

    /**
     * The context is kept because shouldShowDownload needs it. buildView runs last so that
     * resources, listener and wallet are already set.
     */
    public HelpDialog(Context context, DialogCallback listener, CoinWallet wallet) {
        super(context);
        this.context = context;
        this.listener = listener;
        resources = context.getResources();
        this.wallet = wallet;
        buildView();
    }

    private void buildView() {
        LayoutInflater i = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout) i.inflate(R.layout.layout_dialog, null);
        this.setView(layout);

        // Кнопка помощи — буква (индекс 0)
        letterButton = layout.findViewById(R.id.b_pomosh_bukva);
        applyState(letterButton, 0, wallet.canUseLetterHelp());

        // Кнопка помощи (индекс 1)
        beautyButton = layout.findViewById(R.id.b_pomosh_krasav);
        applyState(beautyButton, 1, wallet.canUseBeautyHelp());

        // Кнопка помощи — слово (индекс 2)
        wordButton = layout.findViewById(R.id.b_pomosh_slovo);
        applyState(wordButton, 2, wallet.canUseWordHelp());

        // Кнопка помощи — видео (индекс 3, только если готово видео)
        videoButton = layout.findViewById(R.id.b_pomosh_video);
        // Unlike the other help buttons, video availability comes from the listener and not from
        // the wallet.
        applyState(videoButton, 3, listener.isVideoReady());

        // Кнопка закрытия диалога (индекс 4)
        closeButton = layout.findViewById(R.id.b_zakrit_dialog);
        // Close is always bound, so closing is also routed through onHelpChosen with index 4
        // rather than handled here.
        applyState(closeButton, 4, true);

        // When this returns false, downloadButton stays null and keeps whatever visibility the
        // layout gives it.
        if (shouldShowDownload()) {
            downloadButton = layout.findViewById(R.id.b_skachat_igru);
            downloadButton.setVisibility(View.VISIBLE);
            applyState(downloadButton, 5, true);
        }
    }

    /**
     * Changes only the look and attaches no listener.
     */
    private void applyLockedStyle(Button button) {
        button.setBackgroundResource(R.drawable.buttonshape_knopka_urovni_off);
        button.setTextColor(resources.getColor(R.color.net_podckazka));
    }

    /**
     * Делает кнопку подсказки активной.
     * @param button кнопка для настройки
     * @param option индекс опции подсказки (0-3 для помощи, 4-5 для закрытия/загрузки)
     */
    private void bindOption(Button button, final int option) {
        button.setBackgroundResource(R.drawable.buttonshape_menu_perehod);
        button.setTextColor(resources.getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHelpChosen(option);
            }
        });
    }

    /**
     * Chooses between the two styles, for example when canUseWordHelp() is false, wordButton is
     * dimmed and index 2 is never sent.
     */
    private void applyState(Button button, int option, boolean show){
        if (show) {
            bindOption(button, option);
        } else {
            applyLockedStyle(button);
        }
    }

    /**
     * Reads a private preferences file. A missing key defaults to false, so the method returns
     * true and the download button is shown; only a stored true hides it.
     */
    private boolean shouldShowDownload() {
        SharedPreferences settings = context.getSharedPreferences("obshye_sohraneniya", Context.MODE_PRIVATE);
        return !settings.getBoolean("4_photo_1_slovo_ne_skachaly", false);
    }
}
