/*
 * Runs one word-guessing screen. The saved level picks a word and a picture. The word becomes a
 * row of empty slot buttons, and fourteen key buttons in two rows of seven show letters taken from
 * WordPuzzle. Key taps go through WordPuzzle.putLetter and slot taps through removeLetter, and
 * refreshSlots and refreshKeys then copy the puzzle's letters and each key's available flag onto
 * the views. A full word is either accepted, which pays coins and shows a next-level button, or
 * rejected with an animation that clears the unconfirmed letters. Hints, the rating prompt and ad
 * rewards arrive through the callbacks, spend or add coins in CoinWallet, and are written back by
 * saveProgress to the preference files that loadProgress reads.
 */
package din.intellect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import din.intellect.CoinWallet;
import din.intellect.LetterButton;
import din.intellect.LetterView;
import din.intellect.Pobeda;
import din.intellect.R;
import din.intellect.WordPuzzle;
import din.intellect.a.BeautyHelpDialog;
import din.intellect.a.DialogCallback;
import din.intellect.a.HelpDialog;
import din.intellect.a.RatingDialog;
import din.intellect.a.ThankYouDialog;

public class ShegoNeHvataetActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener, DialogCallback {

    /**
     * Holds the coin balance. It is created empty in onCreate and filled by loadProgress, so
     * changes last across launches only once saveProgress has run.
     */
    private CoinWallet wallet;
    WordPuzzle game;
    AlertDialog rateDialog;
    AlertDialog helpDialog, purchaseDialog;
    AlertDialog thanksDialog;
    /**
     * Index into words for the word on screen. It is static, so it keeps its value between
     * instances of the activity until loadProgress overwrites it in onCreate.
     */
    public static int level = 0;
    TextView levelText;
    TextView coinsText;
    private static String[] words;
    /**
     * Indexed by the same level as words; getMessageText returns hints[level].
     */
    public static String[] hints;
    /**
     * One view per letter of currentWord. A slot's keyIndex records which key filled it, or -1
     * when no key did. Its opened flag marks a letter confirmed by a hint or by a solved word, and
     * slot taps and wrong-word clears skip opened slots.
     */
    private LetterView[] slots;
    /**
     * Fourteen keyboard buttons. An available flag of false hides a key, because its letter is
     * sitting in a slot.
     */
    private LetterView[] keys;
    private static String currentWord;
    LinearLayout slotLayout, keyLayout;
    /**
     * Counts solved words separately from level and picks the answer picture in showAnswerImage.
     * It is saved under its own key.
     */
    private static int answerLevel = 0;
    private static int levelCount = 0;
    ImageButton helpButton;
    ImageView photo;
    HelpDialog helpBuilder;
    BeautyHelpDialog purchaseDialogBuilder;
    RewardedVideoAd rewardAd;
    InterstitialAd interstitialAd;
    /**
     * Set in onRecorded by onRewarded and used up in d(), which adds the video reward and then
     * clears the flag.
     */
    public boolean rewardPending;

    private void loadRewardAd() {
        rewardAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    /**
     * Cleared by revealHintLetters, so a word completed by the word hint pays no level reward.
     * onLevelSolved sets it back to true for the next word.
     */
    private boolean playerGuessed = true;

    /**
     * Fills the screen for the current level: counters, picture, a new WordPuzzle, the slot row
     * and the keyboard. It only adds views and never removes old ones, so a caller must clear
     * slotLayout and keyLayout first, as the next-level button does.
     */
    private void buildLevel() {
        coinsText.setText("" + wallet.getCoins());
        levelText.setText("" + level);

        photo.destroyDrawingCache();
        String name = "picshego" + level;
        // Pictures are found by name, so level 4 loads the drawable picshego4. getIdentifier
        // returns 0 when no drawable has that name.
        int assetToLoad = getResources().getIdentifier(name, "drawable", getPackageName());
        photo.setImageResource(assetToLoad);

        // currentWord is static. checkSelection reads it later to find the correct letter for a
        // hint.
        currentWord = words[level];

        this.game = new WordPuzzle(currentWord);
        char[] choices = game.getKeyLetters(currentWord);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each slot gets an equal share of the row; for a five-letter word the weight is 1/5,
        // which is 0.2.
        params.weight = 1.0f / currentWord.length();
        params.setMargins(2, 2, 2, 2);

        slotLayout = findViewById(R.id.slovo_layout);
        slots = new LetterView[currentWord.length()];

        for (int i = 0; i < currentWord.length(); i++) {
            LetterView btn = new LetterButton(this, -1, i);
            this.slots[i] = btn;
            btn.setOnClickListener(new SlotClickListener(i));
            btn.setLayoutParams(params);
            btn.setText("");
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(20.0f);
            btn.setTextColor(ContextCompat.getColor(ShegoNeHvataetActivity.this, R.color.white));
            btn.setTypeface(null, Typeface.BOLD);
            btn.setBackgroundResource(R.drawable.buttonshape_off);

            slotLayout.addView(btn);
        }

        // puts letters
        params.weight = 1.0f / 7.0f;
        params.setMargins(2, 2, 2, 2);

        keyLayout = findViewById(R.id.knopky_layout);
        // The keyboard is fixed at two rows of seven, so getKeyLetters must return at least 14
        // characters or the loop below indexes past the array.
        this.keys = new LetterButton[14];

        for (int i = 0; i < 2; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < 7; j++) {
                // (i * 14 / 2) + j equals i * 7 + j, so the first row holds keys 0 to 6 and the
                // second row holds keys 7 to 13. The same index ties together the button, its
                // listener and its letter from choices.
                LetterButton ltrButton = new LetterButton(this, (i * 14 / 2) + j, -1);
                this.keys[(i * 14 / 2) + j] = ltrButton;

                ltrButton.setLayoutParams(params);
                ltrButton.setOnClickListener(new KeyClickListener((i * 14 / 2) + j));
                ltrButton.setText("" + choices[(i * 14 / 2) + j]);
                ltrButton.setGravity(Gravity.CENTER);
                ltrButton.setTextSize(20.0f);
                ltrButton.setTextColor(ContextCompat.getColor(ShegoNeHvataetActivity.this, R.color.white));
                ltrButton.setTypeface(null, Typeface.BOLD);
                ltrButton.setBackgroundResource(R.drawable.buttonshape_knopki);

                row.addView(ltrButton);
            }
            keyLayout.addView(row);
        }
    }

    /**
     * Reads level and answerLevel from the game's own preference file and the coin balance from
     * the shared file. On a first run the defaults are level 0 and 100 coins. Returns the level it
     * has also stored in the static field.
     */
    private int loadProgress() {
        // load user progress
        SharedPreferences progressPref = getApplicationContext().getSharedPreferences("sohranenie_shegonehvataet", MODE_PRIVATE);
        level = progressPref.getInt("uroven_shegonehvataet", 0);
        answerLevel = progressPref.getInt("uroven_shegonehvataet_otvet", 0);

        // load user coins
        SharedPreferences coinPref = getApplicationContext().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
        int coins = coinPref.getInt("new_monety", 100);
        this.wallet.setCoins(coins);

        return level;
    }

    /**
     * Writes the same three keys that loadProgress reads. apply() updates the preferences in
     * memory at once and writes them to disk in the background.
     */
    private void saveProgress() {
        // save user progress
        SharedPreferences sPref = getApplicationContext().getSharedPreferences("sohranenie_shegonehvataet", MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("uroven_shegonehvataet", level);
        editor.putInt("uroven_shegonehvataet_otvet", answerLevel);
        editor.apply();

        // save user coins
        SharedPreferences cPref = getApplicationContext().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
        SharedPreferences.Editor e = cPref.edit();
        e.putInt("new_monety", this.wallet.getCoins()).apply();
    }

    /**
     * Offered only while the word is unsolved. The dialog receives the wallet, and onStageChanged
     * cancels the dialog stored here.
     */
    private void showPurchaseDialog() {
        if (!game.isSolved()) {
            purchaseDialogBuilder = new BeautyHelpDialog(this, this, wallet);
            purchaseDialog = purchaseDialogBuilder.create();
            purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            purchaseDialog.show();
        }
    }

    /**
     * Fills the whole word with hint letters. Each pass clears every slot that is not yet opened
     * and has checkSelection confirm one more letter, and the passes repeat until WordPuzzle
     * reports the word solved. The coins were already taken in onHelpChosen.
     */
    private void revealHintLetters() {
        Log.d("MyLog", "PomoshSlovo");
        playerGuessed = false;
        // put the hint letters in the slots
        coinsText.setText("" + wallet.getCoins());
        // Clearing the unopened slots before each hint leaves only confirmed letters in place, so
        // the final word is made of hint letters alone.
        while (!game.isSolved()) {
            for (int i = 0; i < slots.length; i++) {
                if (!slots[i].opened) {
                    game.removeLetter(i);
                    slots[i].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape));
                }
            }
            checkSelection();
        }
    }

    /**
     * Applies one letter hint. WordPuzzle chooses the slot, and currentWord gives the correct
     * letter for it. The letter is taken from a visible key if one carries it; otherwise it is
     * taken over from an unopened slot that holds it. After redrawing, a full word is judged the
     * same way as after a key tap.
     */
    private void checkSelection() {
        // place the correct letter into the slot chosen by the puzzle
        coinsText.setText("" + wallet.getCoins());
        // getHintIndex decides which slot gets the hint; the matching letter is then searched for
        // among the visible keys first.
        int correctSlot = game.getHintIndex();
        char correctChar = currentWord.charAt(correctSlot);
        // A letter that the player put in this slot gives way to the hint, and its key comes back.
        if (slots[correctSlot].keyIndex >= 0) keys[slots[correctSlot].keyIndex].available = true;
        boolean found = false;

        // The first visible key with the letter wins. For example, if the word is CAT, the hint
        // slot is 1 and key 4 shows a visible A, then slot 1 is opened with keyIndex 4 and key 4
        // is hidden.
        for (int i = 0; i < keys.length; i++) {
            if (correctChar == keys[i].getText().toString().charAt(0)) {
                if (keys[i].available) {
                    slots[correctSlot].opened = true;
                    slots[correctSlot].setBackgroundResource(R.drawable.buttonshape);

                    slots[correctSlot].keyIndex = i; // note keynum so we can "unclick"
                    keys[i].available = false; // explanation below
                    found = true;
                    break;
                }
            }
        }

        // Runs when every key with this letter is hidden. The unopened slot holding the letter is
        // emptied, and its key passes to the hinted slot, so the key stays hidden but now belongs
        // to a confirmed slot.
        if (!found) {    // check if it's open anywhere
            for (int i = 0; i < slots.length; i++) {
                char curChar = slots[i].getText().toString().charAt(0);
                if (!slots[i].opened) {
                    if (correctChar == curChar) {
                        game.removeLetter(i);

                        slots[i].setBackgroundResource(R.drawable.buttonshape_off);

                        slots[correctSlot].opened = true;
                        slots[correctSlot].setBackgroundResource(R.drawable.buttonshape);

                        slots[correctSlot].keyIndex = slots[i].keyIndex; // note keynum so we can "unclick"
                        slots[i].keyIndex = -1;
                        break;
                    }
                }
            }
        }

        // we "disable" that key, then re-enable it on "unclick" from the slot

        refreshSlots();
        refreshKeys();

        // проверить победа или неудача
        Log.d("MyLog", "pered proverkoy");
        // A partly filled word waits for more input. A full word is either accepted or rejected.
        if (game.isFilled()) {
            if (game.isSolved()) {
                Log.d("MyLog", "slovo zap = true && pobeda = true");
                onLevelSolved();
            } else {
                showWrongAnswer();
            }
        }

    }

    /**
     * Shows or hides all fourteen keys from their available flag. INVISIBLE keeps each key's
     * space, so the rows do not shift when letters are used.
     */
    private void refreshKeys() {
        for (int i = 0; i < 14; i++) {
            if (!this.keys[i].available)
                this.keys[i].setVisibility(Button.INVISIBLE);
            else
                this.keys[i].setVisibility(Button.VISIBLE);
        }
    }

    /**
     * Copies the puzzle's slot letters onto the slot views and gives confirmed letters their own
     * colour. Unconfirmed letters keep the colour set in buildLevel.
     */
    private void refreshSlots() {
        char[] letters = this.game.getSlotLetters();
        for (int q = 0; q < letters.length; q++) {
            this.slots[q].setText("" + letters[q]);
            if (this.slots[q].opened)
                this.slots[q].setTextColor(getResources()
                        .getColor(R.color.otkrytaya_bukva));
        }

    }

    /**
     * Responds to a full but wrong word with a toast, then an animation on every slot. The
     * clearing waits until the animation ends, so the wrong letters stay visible while the slots
     * move. Hint letters in opened slots survive the clear.
     */
    private void showWrongAnswer() {
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();

        Animation errorAnimation = AnimationUtils.loadAnimation(this, R.anim.knopki_drog);

        errorAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation Arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation Arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Unopened slots are reset to keyIndex -1 first, so the loop below sees only the
                // keys held by opened slots.
                for (int i = 0; i < slots.length; i++) {
                    if (!slots[i].opened) {
                        game.removeLetter(i);

                        slots[i].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape_off));
                        slots[i].keyIndex = -1;
                    }
                }
                refreshSlots();

                // re-enable every key that no slot holds
                for (int i = 0; i < keys.length; i++) {
                    // Marked true when a slot still holds key i. For example, if slot 2 was opened
                    // by a hint with keyIndex 9, key 9 stays hidden and every other key comes
                    // back.
                    boolean hinted = false;
                    for (int j = 0; j < slots.length; j++) {
                        if (slots[j].keyIndex == i) {
                            hinted = true;
                            break;
                        }
                    }
                    if (!hinted) {
                        keys[i].available = true;
                    }
                }
                refreshKeys();
            }
        });
        for (int i = 0; i < this.slots.length; i++) {
            slots[i].setAnimation(errorAnimation);
        }
    }

    private void openVictory() {
        Intent intent = new Intent(this, Pobeda.class);
        intent.putExtra("igra", 2);
        startActivity(intent);
    }

    /**
     * Finishes a word. Every slot is marked opened, so later taps and clears leave the word alone.
     * The level reward is paid only if no word hint was used. The keyboard is then replaced by the
     * answer picture and a single next button. The new balance is saved only when that button is
     * pressed.
     */
    private void onLevelSolved() {
        Log.d("MyLog", "konec urovnya");
        for (int i = 0; i < slots.length; i++) {
            slots[i].setTextColor(getResources().getColor(
                    R.color.otkrytaya_bukva));
            slots[i].opened = true;
        }

        Log.d("MyLog", "slovo ugadano igrokom = " + playerGuessed);
        if (playerGuessed) {
            wallet.addLevelReward();
        }
        playerGuessed = true;

        coinsText.setText("" + wallet.getCoins());

        // advanceAnswer empties keyLayout, so the next button added after it is the only child
        // there.
        advanceAnswer();
        addNextButton();
    }


    /**
     * Adds the button that moves to the next level. Its handler may first show the rating dialog
     * or, failing that, an interstitial. It then increments level and saves, and either rebuilds
     * the screen or opens the Pobeda screen once level reaches levelCount.
     */
    private void addNextButton() {

        keyLayout = findViewById(R.id.knopky_layout);

        Button next = new Button(this);
        next.setBackgroundResource(R.drawable.buttonshape_uroven_perehod);
        keyLayout.addView(next);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // проверка показа диалога для оценки приложения
                if (shouldShowRate()) {
                    rateDialog = new RatingDialog(ShegoNeHvataetActivity.this, ShegoNeHvataetActivity.this).create();
                    rateDialog.show();
                    // проверка показа межстраничного объявления
                } else {
                    // Checked before level++, so it uses the level just solved. Solving levels 3,
                    // 6 and 9 shows an ad if one is loaded, and level 0 never does.
                    if (level % 3 == 0 && level > 0) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                }

                level++;

                if (level < levelCount) {
                    if (slotLayout != null) {
                        slotLayout.removeAllViews();
                    }

                    if (keyLayout != null) {
                        keyLayout.removeAllViews();
                    }
                    levelText.setText("" + level);
                    // Dropping the listener stops a second tap on the same button from advancing
                    // the level twice.
                    v.setOnClickListener(null);
                    saveProgress();
                    buildLevel();

                } else {
                    // The last word: its reward is saved, and the button is spent.
                    v.setOnClickListener(null);
                    saveProgress();
                    openVictory();
                }
            }
        });

    }

    /**
     * Shows the answer picture for the current answerLevel and then counts it. The new count
     * reaches storage only through the next saveProgress.
     */
    private void advanceAnswer() {
        showAnswerImage();
        answerLevel++;
        if (keyLayout != null) {
            keyLayout.removeAllViews();
        }
    }

    /**
     * The answer picture is chosen by answerLevel rather than level, under the name picshegootvet
     * followed by the number.
     */
    private void showAnswerImage() {
        String name = "picshegootvet" + answerLevel;
        int assetToLoad = getResources().getIdentifier(name, "drawable", getPackageName());
        photo.setImageResource(assetToLoad);
    }

    /**
     * Returns true only when the player has neither declined nor followed the rating link and the
     * current level appears in RatingDialog.shegoNeHvataetLevels. onRatingChosen sets both flags.
     */
    private boolean shouldShowRate() {
        boolean result = false;
        SharedPreferences sPref = getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
        boolean dontShow = sPref.getBoolean("ne_pokazyvat", false);
        boolean rated = sPref.getBoolean("perehod_dlya_ocenki", false);

        if (dontShow || rated) {
            return result;
        }

        for (int i : RatingDialog.shegoNeHvataetLevels) {
            if (i == level) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Undoes the player's letter in one slot. The puzzle drops the letter, the key that supplied
     * it becomes available again, and the slot goes back to the off background. Taps on opened
     * slots are ignored, so hint letters and a solved word cannot be taken back.
     */
    class SlotClickListener implements View.OnClickListener {

        int slotInd;

        SlotClickListener(int num) {
            this.slotInd = num;
        }

        @Override
        public void onClick(View arg0) {
            if (!slots[slotInd].opened) {
                game.removeLetter(slotInd);
                int kNum = slots[slotInd].keyIndex;
                // keyIndex is -1 for an empty slot, so tapping an empty slot does nothing beyond
                // removeLetter.
                if (kNum >= 0) {

                    keys[slots[slotInd].keyIndex].available = true;

                    slots[slotInd].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape_off));
                    slots[slotInd].keyIndex = -1;
                    refreshKeys();
                    refreshSlots();
                }
            }
        }
    }

    /**
     * Places this key's letter in the slot that WordPuzzle.putLetter returns, records the key on
     * that slot so a slot tap can give it back, and hides the key. Taps do nothing while every
     * slot is filled.
     */
    class KeyClickListener implements View.OnClickListener
    {
        int keyIndex; // index of this key button

        KeyClickListener(int n) {
            this.keyIndex = n;
        }

        @Override
        public void onClick(View k) {

            if (!game.isFilled()) {
                LetterView ltrButton = (LetterView) k;
                char letter = ltrButton.getText().toString().charAt(0);

                int slotToFill = game.putLetter(letter);
                slots[slotToFill].keyIndex = keyIndex; // note keynum so we can "unclick"

                slots[slotToFill].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape));
                refreshSlots();
                ltrButton.available = false;

                refreshKeys();
                if (game.isFilled()) {
                    if (game.isSolved()) {
                        Log.d("Reklama", "proverka na pobedu");
                        onLevelSolved();
                    } else {
                        showWrongAnswer();
                    }
                }
            }

        }
    }


    /**
     * Handles the help button wired up in onCreate and is not offered once the word is solved.
     * onHelpChosen cancels the dialog stored here.
     */
    @Override
    public void onClick(View v) {
        if (!game.isSolved()) {
            this.helpBuilder = new HelpDialog(this, this, wallet);

            helpDialog = helpBuilder.create();

            helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            helpDialog.show();
        }
    }

    /**
     * The views and the wallet must exist before loadProgress and buildLevel write to them. words
     * must also be loaded before buildLevel indexes it. Ads are set up after the first level is on
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shego_ne_hvataet);
        photo = findViewById(R.id.photo);
        coinsText = findViewById(R.id.t_monety);
        levelText = findViewById(R.id.t_uroven);
        helpButton = findViewById(R.id.pomosh);

        helpButton.setOnClickListener(this);

        wallet = new CoinWallet();

        words = getResources().getStringArray(R.array.slovashegonehvataet);
        hints = getResources().getStringArray(R.array.slovashegodialog);

        // When level reaches levelCount, the next button opens the Pobeda screen instead of
        // building another word.
        levelCount = words.length;

        level = loadProgress();
        buildLevel();

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.setRewardedVideoAdListener(this);
        // Load a video ad.
        loadRewardAd();


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.shego_banner_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void a() {

            }

            @Override
            public void onAdFailedToLoad(int arg0) {

            }

            @Override
            public void b() {

            }

            // Loads another interstitial, so isLoaded can be true again at a later level.
            @Override
            public void c() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void d() {

            }
        });

    }

    /**
     * Choice 0 opens the store page and records that the player went to rate, which makes onResume
     * show a thank-you later. Choice 1 records a refusal. Either flag stops shouldShowRate from
     * returning true, and any other choice only closes the dialog.
     */
    @Override
    public void onRatingChosen(int choice) {
        rateDialog.cancel();
        switch (choice) {
            case 0:
                String url = "https://play.google.com/store/apps/details?id=din.intellect";
                Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i2);
                SharedPreferences pref = getApplication().getSharedPreferences(
                        "obshye_sohraneniya", MODE_PRIVATE);
                pref.edit().putBoolean("perehod_dlya_ocenki", true).apply();

                break;
            case 1:

                SharedPreferences prefs = getApplication().getSharedPreferences(
                        "obshye_sohraneniya", MODE_PRIVATE);
                prefs.edit().putBoolean("ne_pokazyvat", true).apply();

                break;
        }
    }

    /**
     * Carries out a help option. Option 0 pays for and applies one letter hint. Option 1 opens the
     * purchase dialog for the hint text. Option 2 pays for and fills the whole word. Option 3
     * plays a rewarded video if one is loaded, and d() adds its coins. Option 5 opens another
     * app's store page and adds the download reward.
     */
    @Override
    public void onHelpChosen(int choice) {
        Log.d("MyLog", "dialog = " + helpDialog);
        if (helpDialog != null)
            helpDialog.cancel();
        switch (choice) {
            case 0: // alphabet helper
                this.wallet.payForLetter();
                checkSelection();
                saveProgress();
                break;
            case 1: // hint text
                showPurchaseDialog();
                saveProgress();
                break;
            case 2: // word helper
                this.wallet.payForWord();
                // The balance is saved before revealHintLetters starts, so the stored value
                // already reflects the payment.
                saveProgress();
                revealHintLetters();
                break;
            case 3: // реклама
                if (rewardAd.isLoaded()) {
                    rewardAd.show();
                }
                break;
            case 5:  // открытие в маркете
                String url = "https://play.google.com/store/apps/details?id=din.a4_foto_1_slovo";
                Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i2);

                SharedPreferences pSref = getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
                this.wallet.addDownloadReward();
                saveProgress();
                // onResume reads this flag, so the download thank-you appears once when the player
                // returns.
                pSref.edit().putBoolean("4_photo_1_slovo_ne_skachaly", true).apply();
                break;
        }
    }

    /**
     * Stage 0 charges for the hint text and shows the new balance. The charge is stored only by a
     * later saveProgress.
     */
    @Override
    public void onStageChanged(int stage) {
        Log.d("MyLog", "dialog = " + purchaseDialog);
        if (purchaseDialog != null)
            purchaseDialog.cancel();
        switch (stage) {
            case 0:
                this.wallet.payForBeautyHelp();
                coinsText.setText("" + wallet.getCoins());
                break;
        }
    }

    /**
     * Each thank-you dialog appears at most once, because its flag is set as the dialog opens. The
     * coin label is refreshed because the balance may have changed while the activity was hidden,
     * for example through the download reward.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // показывать диалог для благодарности за оценку
        SharedPreferences p = getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
        boolean rateClicked = p.getBoolean("perehod_dlya_ocenki", false);
        boolean thanksShown = p.getBoolean("blagodarnost_pokazana", false);
        if (rateClicked && !thanksShown) {
            thanksDialog = new ThankYouDialog(this, this, getString(R.string.blagodarnost_za_ocenku)).show();
            p.edit().putBoolean("blagodarnost_pokazana", true).apply();
        }

        boolean giveReward = p.getBoolean("4_photo_1_slovo_ne_skachaly", false);
        boolean gaveReward = p.getBoolean("4_photo_1_slovo_ne_skachaly_nagrada", false);
        if (giveReward && !gaveReward) {
            thanksDialog = new ThankYouDialog(this, this, getString(R.string.blagodarnost_za_skachivanie)).show();
            p.edit().putBoolean("4_photo_1_slovo_ne_skachaly_nagrada", true).apply();
        }

        coinsText.setText("" + wallet.getCoins());
    }

    /**
     * Only marks the reward. d() adds the coins.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        rewardPending = true;
    }

    @Override
    public void a() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    /**
     * Reloads the video for the next request. Adds the video reward only if onRewarded ran since
     * the last call, then saves the new balance.
     */
    @Override
    public void d() {
        loadRewardAd();
        if (rewardPending) this.wallet.addVideoReward();
        rewardPending = false;
        coinsText.setText("" + wallet.getCoins());
        saveProgress();
    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    /**
     * Uses the same isLoaded check that option 3 of onHelpChosen makes before showing a video.
     */
    @Override
    public boolean isVideoReady() {
        return rewardAd.isLoaded();
    }

    @Override
    public String getMessageText() {
        // Returns the hint text for the word on screen, using the same level index as words.
        return hints[level];
    }

    /**
     * thanksDialog holds only the most recently opened thank-you dialog, so only that one is
     * cancelled here.
     */
    @Override
    public void onContinue() {
        if (thanksDialog != null)
            thanksDialog.cancel();
    }
}
