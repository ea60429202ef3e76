/*
 * Runs a word-guessing game with one level per entry of a string-array resource: a picture is
 * shown, the player taps letter keys to fill one slot per letter, and a full, correct word earns
 * coins and a button to the next level. The static level index and the coin balance are read from
 * shared preferences once in onCreate, before showLevel builds the views, and are written back
 * after each level advance and each paid help. Key taps, slot taps, hints and the whole-word
 * reveal all change the WordPuzzle model and then redraw through refreshSlots and
 * updateKeyVisibility. Each filled slot's keyIndex names the key its letter came from, which is
 * how removed letters give their keys back. Help, hint, rating and thank-you dialogs report back
 * through the DialogCallback methods, and rewarded video and interstitial ads are loaded here and
 * shown on request or between levels.
 */
package din.intellect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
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

public class NaydiObsheeActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener, DialogCallback {

    /**
     * Zero-based index into words, dialogWords and the picture names; being static, it outlives
     * this activity instance and is set by loadProgress and by the next-level button.
     */
    static public int level = 0;

    /**
     * Set to words.length in onCreate; once level reaches it, the next-level button opens the
     * victory screen instead of another level.
     */
    static private int levelCount = 0;
    static private String[] words;
    /**
     * getMessageText reads this at the same index as words, so it needs an entry for every level.
     */
    static public String[] dialogWords;
    static private String currentWord;
    /**
     * Set by onRewarded and consumed in d(), so coins for a video are granted only after a reward
     * was reported.
     */
    public boolean rewardPending;


    ImageView pictureView;
    TextView coinsText;
    TextView levelText;
    ImageButton helpButton;
    LinearLayout slotLayout;
    LinearLayout keyLayout;
    AlertDialog rateDialog;
    RewardedVideoAd rewardedAd;
    InterstitialAd interstitialAd;
    HelpDialog helpDialogBuilder;
    AlertDialog helpDialog;
    BeautyHelpDialog purchaseDialogBuilder;
    AlertDialog purchaseDialog;
    AlertDialog thanksDialog;

    private CoinWallet wallet;
    private WordPuzzle puzzle;
    /**
     * One view per letter of the current word; keyIndex is the index into keys of the letter
     * sitting there or -1, and opened marks a slot fixed by a hint or a win that taps can no
     * longer empty.
     */
    private LetterView[] slots;
    /**
     * Holds exactly 14 keys, two rows of seven, rebuilt by showLevel for each word.
     */
    private LetterView[] keys;
    /**
     * Cleared by revealWord so that onLevelWon skips the level reward for a bought word;
     * onLevelWon sets it back to true.
     */
    private boolean guessedByPlayer = true;

    /**
     * Called from onCreate and again from d(), so a new video is requested after each one is used.
     */
    private void loadRewardedAd() {
        rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    /**
     * Builds the slots and keys for words[level] by adding views, so the caller must empty
     * slotLayout and keyLayout first or the new buttons would append to the old ones; the
     * next-level button does this, and onCreate calls it on a fresh layout.
     */
    private void showLevel() {

        coinsText.setText(wallet.getCoins() + "");

        levelText.setText(level + "");

        pictureView.destroyDrawingCache();

        String picName = "picnaydi" + level;
        // getIdentifier returns 0 when no drawable has the name; for level 3 the lookup is for
        // "picnaydi3".
        int picnumber = getResources().getIdentifier(picName, "drawable", getPackageName());
        pictureView.setImageResource(picnumber);

        currentWord = words[level];
        puzzle = new WordPuzzle(currentWord);
        // The key loop below reads letters[0] to letters[13], so getKeyLetters must return at
        // least 14 characters.
        char[] letters = puzzle.getKeyLetters(currentWord);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Slots share the row equally: a 5-letter word gives each slot a weight of 0.2.
        llp.weight = 1.0f / currentWord.length();
        llp.setMargins(2, 2, 2, 2);
        slotLayout = findViewById(R.id.slovo_layout);
        slots = new LetterButton[currentWord.length()];

        for (int i = 0; i < currentWord.length(); i++) {
            LetterButton ltr = new LetterButton(this, -1, i);
            slots[i] = ltr;
            ltr.setOnClickListener(new SlotButtonListener(i));
            ltr.setLayoutParams(llp);
            ltr.setText("");
            ltr.setGravity(Gravity.CENTER);
            ltr.setTextSize(20);
            ltr.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
            ltr.setTypeface(null, Typeface.BOLD);
            ltr.setBackgroundResource(R.drawable.buttonshape_off);
            slotLayout.addView(ltr);
        }

        // Seven keys per row, each with weight 1/7.
        llp.weight = 1.0f / 7.0f;
        llp.setMargins(2, 2, 2, 2);
        keyLayout = findViewById(R.id.knopky_layout);
        keys = new LetterButton[14];

        for (int i = 0; i < 2; i++) {
            LinearLayout keyRow = new LinearLayout(this);
            keyRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                // Row i, column j maps to index i * 7 + j, since keys.length / 2 is 7; row 0 holds
                // 0 to 6, row 1 holds 7 to 13, so row 1, column 3 is key 10.
                LetterButton ltr = new LetterButton(this, i * keys.length / 2 + j, -1);
                keys[i * keys.length / 2 + j] = ltr;
                ltr.setLayoutParams(llp);
                ltr.setOnClickListener(new KeyButtonListener(i * keys.length / 2 + j));
                ltr.setText(letters[i * keys.length / 2 + j] + "");
                ltr.setGravity(Gravity.CENTER);
                ltr.setTextSize(20);
                ltr.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
                ltr.setTypeface(null, Typeface.BOLD);
                ltr.setBackgroundResource(R.drawable.buttonshape_knopki);
                keyRow.addView(ltr);
            }
            keyLayout.addView(keyRow);
        }
    }


    /**
     * Moves the tapped key's letter into the slot that puzzle.putLetter chooses and records this
     * key's index in that slot, so a later slot tap or wrong answer can bring the key back.
     */
    class KeyButtonListener implements View.OnClickListener {

        int keyIndex;

        KeyButtonListener(int index) {
            keyIndex = index;
        }

        public void onClick(View v) {

            // Once every slot is filled, key taps do nothing until the wrong-answer animation
            // clears the slots or the level ends.
            if (!puzzle.isFilled()) {

                LetterView ltr = (LetterView) v;
                char letter = ltr.getText().toString().charAt(0);

                // The returned index is used directly on slots, so putLetter must return a valid
                // slot while the puzzle is not filled.
                int slotIndex = puzzle.putLetter(letter);
                slots[slotIndex].keyIndex = keyIndex;
                slots[slotIndex].setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape));

                refreshSlots();

                // The key is hidden rather than removed, so its index stays valid for keyIndex.
                ltr.available = false;
                updateKeyVisibility();

                // Checked right after the last letter goes in: a correct word ends the level, a
                // wrong one starts the animation that clears the player's letters.
                if (puzzle.isFilled()) {
                    if (puzzle.isSolved()) {
                        Log.d("Reklama", "proverka na pobedu");
                        onLevelWon();
                    }
                    else {
                        showWrongAnswer();
                    }
                }

            }
        }
    }


    /**
     * Takes a letter out of a slot that the player filled and makes its key visible again.
     */
    class SlotButtonListener implements View.OnClickListener {

        int slotIndex;

        SlotButtonListener(int index) {
            slotIndex = index;
        }

        public void onClick(View v) {
            // Opened slots, set by hints or a win, ignore taps.
            if (!slots[slotIndex].opened) {
                // removeLetter runs even on an empty slot; the key and the slot's look are
                // restored only when a key is recorded.
                puzzle.removeLetter(slotIndex);
                // An empty slot has keyIndex -1 and needs no key restored.
                if (slots[slotIndex].keyIndex >= 0) {
                    keys[slots[slotIndex].keyIndex].available = true;
                    slots[slotIndex].setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape_off));
                    slots[slotIndex].keyIndex = -1;
                    updateKeyVisibility();
                    refreshSlots();
                }
            }
        }
    }


    /**
     * Reads the level from one preferences file and the coins from the file shared across the
     * game, defaulting to level 0 and 100 coins on a first run; onCreate also assigns the returned
     * level to level.
     */
    private int loadProgress() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("sohranenie", MODE_PRIVATE);
        level = preferences.getInt("uroven", 0);

        SharedPreferences preferences2 = getApplicationContext().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
        // wallet must exist before this runs, which is why onCreate creates it before calling
        // loadProgress.
        wallet.setCoins(preferences2.getInt("new_monety", 100));
        return level;

    }

    /**
     * Writes the level and coins with apply, which updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    private void saveProgress() {
        //Метод для сохранения прогресса

        //Сохраняем свои данные
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("sohranenie", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("uroven", level);
        editor.apply();

        //Сохраняем общие данные игры

        SharedPreferences preferences2 = getApplicationContext().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor2.putInt("new_monety", wallet.getCoins());
        editor2.apply();

    }


    /**
     * Opens the paid hint-text dialog only while the word is unsolved; the dialog reports back
     * through onStageChanged.
     */
    private void showPurchaseDialog() {

        if (!puzzle.isSolved()) {

            purchaseDialogBuilder = new BeautyHelpDialog(this, this, wallet);
            purchaseDialog = purchaseDialogBuilder.create();
            purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            purchaseDialog.show();
        }

    }

    /**
     * Fills the whole word by hints: each pass empties every slot that is not opened and calls
     * processLetter to open one more, until the puzzle reports it solved.
     */
    private void revealWord() {

        Log.d("MyLog", "PomoshSlovo");

        guessedByPlayer = false;
        // Refreshes the balance after payForWord, which onHelpChosen calls before this method.
        coinsText.setText(wallet.getCoins() + "");

        // The loop ends only through puzzle.isSolved, so it relies on each processLetter call
        // opening a slot.
        while (!puzzle.isSolved()) {
            for (int i = 0; i < slots.length; i++) {
                if (!slots[i].opened) {
                    puzzle.removeLetter(i);
                    slots[i].setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape));
                }
            }
            processLetter();
        }
    }

    /**
     * Opens the slot named by puzzle.getHintIndex with its correct letter, taken from a free key
     * if one shows it, otherwise moved from another unopened slot that holds it.
     */
    private void processLetter() {

        coinsText.setText(wallet.getCoins() + "");

        int rightSlotIndex = puzzle.getHintIndex();
        // The correct letter comes straight from the word: for "CAT" a hint index of 2 gives 'T'.
        char rightLetter = currentWord.charAt(rightSlotIndex);
        // A letter that the player put in this slot gives way to the hint, and its key comes back.
        if (slots[rightSlotIndex].keyIndex >= 0) keys[slots[rightSlotIndex].keyIndex].available = true;

        boolean letterPlaced = false;

        //Пытается переместить буквы в клавиатуре «внизу»

        for (int i = 0; i < keys.length; i++) {

            // The first free key with the letter is used, so when two keys show the same letter
            // the lower index is taken.
            if (rightLetter == keys[i].getText().toString().charAt(0) && keys[i].available) {

                slots[rightSlotIndex].opened = true;
                slots[rightSlotIndex].setBackgroundResource(R.drawable.buttonshape);
                slots[rightSlotIndex].keyIndex = i;
                keys[i].available = false;

                letterPlaced = true;

                break;
            }
        }

        // перемещает букву из верхнего слота

        if (!letterPlaced) {

            // Reached when no free key has the letter, so it must be sitting in another unopened
            // slot; it is moved into the hinted slot and its keyIndex goes with it, keeping the
            // key hidden and the key tracking consistent.
            for (int i = 0; i < slots.length; i++) {

                char tempLetter = slots[i].getText().toString().charAt(0);

                if (!slots[i].opened && rightLetter == tempLetter) {

                    puzzle.removeLetter(i);
                    slots[i].setBackgroundResource(R.drawable.buttonshape_off);
                    slots[rightSlotIndex].opened = true;
                    slots[rightSlotIndex].setBackgroundResource(R.drawable.buttonshape);
                    slots[rightSlotIndex].keyIndex = slots[i].keyIndex;
                    slots[i].keyIndex = -1;

                    break;

                }
            }
        }

        // Redraws slots first so the opened slot shows its letter in the open colour, then updates
        // which keys are visible.
        refreshSlots();
        updateKeyVisibility();

        Log.d("MyLog", "pered proverkoy");

        // A hint can fill the last empty slot, so the same win or wrong-answer check as for key
        // taps follows.
        if (puzzle.isFilled()) {
            if (puzzle.isSolved()) {
                Log.d("MyLog", "slovo zap = true && pobeda = true");
                onLevelWon();
            }
            else {
                showWrongAnswer();
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so a used key keeps its place and the remaining keys in the
     * row do not shift.
     */
    private void updateKeyVisibility() {
        //Обновляет видимость кнопок в модели
        for (int i = 0; i < 14; i++) {
            if (!keys[i].available) {
                keys[i].setVisibility(View.INVISIBLE);
            }
            else {
                keys[i].setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Copies the puzzle's slot letters onto the slot views and switches only opened slots to the
     * open colour; the puzzle's array must not be longer than slots.
     */
    private void refreshSlots() {
        char[] data = puzzle.getSlotLetters();
        for (int i = 0; i < data.length; i++) {
            slots[i].setText(data[i] + "");
            if (slots[i].opened) {
                slots[i].setTextColor(getResources().getColor(R.color.otkrytaya_bukva));
            }
        }
    }


    /**
     * Shows the error toast and a shake animation on every slot; the wrong letters stay visible
     * during the animation and are cleared only when it ends.
     */
    private void showWrongAnswer() {

        Toast.makeText(NaydiObsheeActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
        Animation skolzyashye_knopki = AnimationUtils.loadAnimation(this, R.anim.knopki_drog);

        skolzyashye_knopki.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

                // Opened slots keep their hinted letters; every other slot is emptied and loses
                // its key link.
                for (int i = 0; i < slots.length; i++) {
                    if (!slots[i].opened) {
                        puzzle.removeLetter(i);
                        slots[i].setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape_off));
                        slots[i].keyIndex = -1;
                    }
                }

                refreshSlots();

                // A key becomes available again unless some slot still points at it; if slot 1 was
                // opened from key 9, key 9 stays hidden while the others return.
                for (int i = 0; i < keys.length; i++) {
                    boolean used = false;
                    for (int j = 0; j < slots.length; j++) {
                        if (slots[j].keyIndex == i) {
                            used = true;
                            break;
                        }
                    }
                    if (!used) {
                        keys[i].available = true;
                    }
                }

                updateKeyVisibility();
            }

            public void onAnimationRepeat(Animation animation) {

            }

        });

        // All slots share one Animation object, so its listener clears the slots once when it
        // ends.
        for (int i = 0; i < slots.length; i++) {
            slots[i].setAnimation(skolzyashye_knopki);
        }
    }


    /**
     * Starts the victory screen with the extra "igra" set to 1.
     */
    private void openVictoryScreen() {

        Intent intent = new Intent(this, Pobeda.class);
        intent.putExtra("igra", 1);
        startActivity(intent);

    }


    /**
     * Marks every slot opened, so slot taps are ignored and all letters take the open colour, pays
     * the level reward only for a word the player guessed, and swaps the keyboard for the
     * next-level button.
     */
    private void onLevelWon() {

        Log.d("MyLog", "konec urovnya");
        // Открывает все квадраты с буквами
        for (int i = 0; i < slots.length; i++) {

            slots[i].setTextColor(getResources().getColor(R.color.otkrytaya_bukva));
            slots[i].opened = true;
        }

        Log.d("MyLog", "slovo ugadano igrokom = " + guessedByPlayer);
        // начисляет вознаграждение
        if (guessedByPlayer) {
            wallet.addLevelReward();
        }

        // Reset so the next level counts as guessed by the player unless the word is bought again.
        guessedByPlayer = true;
        coinsText.setText(wallet.getCoins() + "");

        setupNextButton();
    }


    /**
     * Empties the key area and puts a single next-level button in it; its handler checks for a
     * rating dialog or an ad, then advances.
     */
    private void setupNextButton() {

        if (keyLayout != null) {
            keyLayout.removeAllViews();
        }

        final Button nextButton = new Button(this);
        nextButton.setBackgroundResource(R.drawable.buttonshape_uroven_perehod);
        keyLayout.addView(nextButton);

        // Go to the next level
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rating dialog takes precedence; the interstitial is only considered on
                // levels where the rating dialog is not shown.
                if (isRateLevel()) {
                    rateDialog = new RatingDialog(NaydiObsheeActivity.this, NaydiObsheeActivity.this).show();
                    rateDialog.show();
                }


                else if (level % 3 == 0 && level > 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                }

                // Incremented after the dialog and ad checks, which therefore see the finished
                // level; the game advances straight away while a dialog or ad is showing.
                level++;
                if (level < levelCount) {

                    //Удалить дочерние макеты со всеми представлениями

                    if (slotLayout != null) {
                        slotLayout.removeAllViews();
                    }

                    if (keyLayout != null) {
                        keyLayout.removeAllViews();
                    }


                    levelText.setText(level + "");
                    // The listener is detached so this button cannot advance the level a second
                    // time.
                    nextButton.setOnClickListener(null);

                    // Saved before showLevel, so the stored level matches the one being built.
                    saveProgress();
                    showLevel();
                }
                else {
                    // The last word: its reward is saved, and the button is spent.
                    nextButton.setOnClickListener(null);
                    // level now equals levelCount and is saved that way before the victory screen
                    // opens.
                    saveProgress();
                    openVictoryScreen();
                }
            }
        });
    }

    /**
     * True only when the current level appears in RatingDialog.naydiObsheeLevels and the player
     * has neither opened the store page nor declined the dialog.
     */
    private boolean isRateLevel() {

        boolean ne_pokazyvat;
        boolean perehod_dlya_ocenki;

        //Получите настройку общих сохранений
        SharedPreferences preferences = getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
        ne_pokazyvat = preferences.getBoolean("ne_pokazyvat", false);
        perehod_dlya_ocenki = preferences.getBoolean("perehod_dlya_ocenki", false);

        //Показать, если пользователь не перешел в Google Play и не отказался от показа
        if (!ne_pokazyvat && !perehod_dlya_ocenki) {
            //Проверяем, входит ли текущий уровень в список уровней для оценки
            for (int num : RatingDialog.naydiObsheeLevels) {
                // Matching any entry is enough, so duplicate entries in the list change nothing.
                if (num == level) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Only the help button is registered with this listener; it opens the help dialog while the
     * word is unsolved, and the choice comes back through onHelpChosen.
     */
    @Override
    public void onClick(View v) {

        if (!puzzle.isSolved()) {

            //Показать диалоговое окно с помощью
            helpDialogBuilder = new HelpDialog(this, this, wallet);
            helpDialog = helpDialogBuilder.create();
            //Удалить заголовок
            helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Показать диалог
            helpDialog.show();

        }
    }


    /**
     * Order matters: views and the wallet are created and the word arrays and levelCount set
     * before loadProgress and showLevel, since showLevel reads words, level and the wallet; ads
     * are set up only after the first level is drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_naydi_obshee);

        pictureView = findViewById(R.id.photo);
        coinsText = findViewById(R.id.t_monety);
        levelText = findViewById(R.id.t_uroven);
        helpButton = findViewById(R.id.pomosh);
        helpButton.setOnClickListener(this);

        wallet = new CoinWallet();

        words = getResources().getStringArray(R.array.slova);
        dialogWords = getResources().getStringArray(R.array.slovadialog);

        levelCount = words.length;
        level = loadProgress();
        showLevel();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //Получает объект видео с вознаграждением

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        //Подписка на прослушивание
        rewardedAd.setRewardedVideoAdListener(this);
        //Начинает загрузку видео
        loadRewardedAd();

        // The interstitial is loaded once here; the listener's c() requests a new one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.naydi_banner_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void b() {

            }

            // Loads a fresh interstitial so a later level has one ready.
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
     * Shows each thank-you dialog at most once, using a preference flag written right after it is
     * shown; if both show in one resume, thanksDialog holds only the second, which is the one
     * onContinue cancels.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean perehod_dlya_olenki;
        boolean blagodarnost_pokazana;

        SharedPreferences preferences = getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);

        //Было ли показано окно благодарности на экране
        perehod_dlya_olenki = preferences.getBoolean("perehod_dlya_ocenki", false);
        blagodarnost_pokazana = preferences.getBoolean("blagodarnost_pokazana", false);

        if (perehod_dlya_olenki && !blagodarnost_pokazana) {
            thanksDialog = new ThankYouDialog(this, this, getString(R.string.blagodarnost_za_ocenku)).show();
            //Сохраняем настройку, что окно благодарности было показано
            preferences.edit().putBoolean("blagodarnost_pokazana", true).apply();

        }

        boolean skachal_ustanovil;
        boolean nagrada_dana;

        // This flag is set by case 5 of onHelpChosen; the second flag records that its thank-you
        // dialog was shown.
        skachal_ustanovil = preferences.getBoolean("4_photo_1_slovo_ne_skachaly", false);
        nagrada_dana = preferences.getBoolean("4_photo_1_slovo_ne_skachaly_nagrada", false);


        if (skachal_ustanovil && !nagrada_dana) {
            thanksDialog = new ThankYouDialog(this, this, getString(R.string.blagodarnost_za_skachivanie)).show();
            preferences.edit().putBoolean("4_photo_1_slovo_ne_skachaly_nagrada", true).apply();
        }

        //Обновить счет
        coinsText.setText(wallet.getCoins() + "");

    }

    @Override
    public String getMessageText() {
        // The hint text for the current level, read from the array at the same index as the word.
        return dialogWords[level];
    }

    @Override
    public void onContinue() {

        // Closes the last thank-you dialog opened in onResume, if any.
        if (thanksDialog != null) {
            thanksDialog.cancel();
        }
    }

    @Override
    public void onStageChanged(int newStage) {

        Log.d("MyLog", "dialog = " + purchaseDialog);
        // The hint-text dialog is closed before any payment is taken.
        if (purchaseDialog != null) {
            purchaseDialog.cancel();
        }

        // Only stage 0 pays for the hint text, and every stage closes the hint dialog.
        switch (newStage) {
            case 0:
                wallet.payForBeautyHelp();
                coinsText.setText(wallet.getCoins() + "");
                break;

            default:
                break;
        }
    }

    @Override
    public void onHelpChosen(int helpType) {

        Log.d("MyLog", "dialog = " + helpDialog);
        if (helpDialog != null) {
            helpDialog.cancel();
        }

        // Help types: 0 pays for one letter, 1 opens the paid hint text dialog, 2 pays for the
        // whole word, 3 plays a rewarded video if one is loaded, and 5 opens the store page of
        // another game and grants the download reward. Any other value only closes the dialog.
        switch (helpType) {
            case 0:
                wallet.payForLetter();
                // Coins are taken before the letter is placed; processLetter may fill the last
                // slot and end the level.
                processLetter();
                saveProgress();
                break;

            case 1:
                showPurchaseDialog();
                saveProgress();
                break;


            case 2:
                // Pays and saves before the reveal; revealWord clears guessedByPlayer, so
                // onLevelWon adds no level reward for this word.
                wallet.payForWord();
                saveProgress();
                revealWord();
                break;

            case 3:
                // When no video is loaded, nothing is shown and no coins change.
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
            /*
            Так как слушатель, назначенный на рекламу,
            теперь может узнать, когда видео закончено,
            то мы там можем дать пользователю вознаграждение.
             */
                }
                break;

            case 5:
                //Перейти в Google Play
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=din.a4_foto_1_slovo"));

                startActivity(intent);

                //Сохраняем настройку, что пользователь перешел по ссылке

                SharedPreferences preferences = getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);

                // The download reward is paid as soon as the store page is opened, and the flag
                // makes onResume show its thank-you dialog once.
                wallet.addDownloadReward();
                saveProgress();
                preferences.edit().putBoolean("4_photo_1_slovo_ne_skachaly", true).apply();

                break;

            default:
                break;
        }

    }

    @Override
    public void b() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void d() {
        // Начисляем награду за видео и загружаем следующее
        // The next video starts loading before the reward is granted, so another one can be ready
        // for the following help request. The reward is granted only after onRewarded.
        loadRewardedAd();
        if (rewardPending) wallet.addVideoReward();
        // Cleared after use, so each onRewarded call pays for at most one video.
        rewardPending = false;
        coinsText.setText(wallet.getCoins() + "");
        saveProgress();
    }

    @Override
    public void onRatingChosen(int choice) {

        // Both choices write a flag that makes isRateLevel return false from then on; choice 0
        // also makes onResume show the thank-you dialog once.
        rateDialog.cancel();
        switch (choice) {
            case 0: //Перейти в Google Play
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("https://play.google.com/store/apps/details?id=din.intellect"));
                startActivity(intent);
                //Сохраняем, что перешли на онлайн
                getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE).edit()
                        .putBoolean("perehod_dlya_ocenki", true).apply();
                break;

            case 1: //Не возвращайтесь к этому
                getApplication().getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE).edit()
                        .putBoolean("ne_pokazyvat", true).apply();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean isVideoReady() {
        // Lets the help dialog know whether the video option can be used right now.
        return rewardedAd.isLoaded();
    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {

        // Only marks the reward; coins are added in d(), once the next video has been requested.
        rewardPending = true;
    }

    @Override
    public void c() {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void a() {

    }

}
