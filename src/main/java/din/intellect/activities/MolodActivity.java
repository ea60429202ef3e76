/*
 * Runs one word-guessing mode. Each level shows a picture, and the player spells its word by
 * tapping 14 letter keys into a row of slots, with paid hints, coin rewards for videos and a
 * rating prompt. onCreate loads the word, dialog and explanation arrays, restores the level, the
 * answer counter and the coins from shared preferences, builds the level with loadLevel, and then
 * sets up ads. Key and slot taps go through the WordPuzzle in game, and the views are linked both
 * ways: a slot's keyIndex names the key that filled it, and a key's available flag decides whether
 * it is shown. A full word either shakes and clears the unfixed slots, or reaches onLevelWon,
 * which shows the answer and adds a button that advances, saves and rebuilds the screen.
 */
package din.intellect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The activity is its own listener for the help button and for rewarded video events. It is also
 * the callback passed to the help, purchase, rating and thank-you dialogs it creates.
 */
public class MolodActivity extends Activity implements  View.OnClickListener, RewardedVideoAdListener, DialogCallback {

    /**
     * getMessageText indexes this array by level, so it needs an entry for every level that can
     * open a dialog.
     */
    static public String[] dialogWords;
    ImageView photo;
    private static String[] words;

    /**
     * The index into words of the level on screen. It is static, so it outlives this activity
     * object, but loadProgress overwrites it in every onCreate.
     */
    public static int level = 0;
    /**
     * Picks the answer picture and the explanation. Only showExplanation advances it, separately
     * from level.
     */
    private static int answerLevel = 0;
    /**
     * Equals words.length. addNextButton compares the incremented level with it to choose between
     * the next level and the victory screen.
     */
    private static int levelCount = 0;

    HelpDialog helpDialogBuilder;
    AlertDialog helpDialog;
    BeautyHelpDialog purchaseDialogBuilder;
    AlertDialog purchaseDialog;

    AlertDialog ratingDialog;
    AlertDialog thanksDialog;
    private CoinWallet coins;
    ImageButton helpButton;
    TextView coinsText;
    TextView levelText;

    /**
     * Always 14 keys, in two rows of seven. A slot's keyIndex is a position in this array.
     */
    private LetterView[] keyButtons;
    /**
     * One view per letter of currentWord. Slots marked opened were fixed by a hint or a won level
     * and no longer respond to taps.
     */
    private LetterView[] slotButtons;
    private static String[] explanations;
    private static String currentWord;
    WordPuzzle game;
    LinearLayout slovoLayout;
    LinearLayout knopkyLayout;


    /**
     * Stays true unless revealLetters filled the word. onLevelWon grants the level reward only
     * while it is true and then sets it back to true.
     */
    private boolean playerGuessed = true;

    InterstitialAd interstitialAd;
    RewardedVideoAd rewardAd;
    /**
     * Set by onRewarded and consumed by d(), which adds the video reward only when it is set and
     * then clears it.
     */
    public boolean rewardPending;

    /**
     * Called once at start and again from d(), so a new video can be loading after each one is
     * used.
     */
    private void loadRewardAd() {
        rewardAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    /**
     * Builds the screen for the current level. It needs one slot per letter of words[level] and
     * exactly 14 letter keys, so getKeyLetters must return at least 14 characters.
     */
    private void loadLevel() {
        // Both counters are redrawn on every level build, because coins and level change between
        // levels.
        coinsText.setText(coins.getCoins() + "");
        levelText.setText(level + "");
        photo.destroyDrawingCache();

        // For level 3 this looks up "picmolod3". getIdentifier returns 0 when no such drawable
        // exists.
        String resName = ("picmolod" + level);
        int photoId = getResources().getIdentifier(resName, "drawable", this.getPackageName());
        photo.setImageResource(photoId);

        // checkLetter reads the required letters from currentWord, so it must match the word that
        // game was built with.
        currentWord = words[level];
        game = new WordPuzzle(currentWord);
        char[] randomLetters = game.getKeyLetters(currentWord);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5-letter word gives each slot a weight of 0.2, so the slots share the row equally.
        params.weight = 1.0f / currentWord.length();
        params.setMargins(2,2,2,2);

        slovoLayout = findViewById(R.id.slovo_layout);
        slotButtons = new LetterView[currentWord.length()];
        // Slots start empty and use buttonshape_off, the same look that a slot gets back when it
        // is cleared.
        for (int i=0;i<currentWord.length();i++) {
            final LetterView letterView = new LetterButton(this, -1, i);
            slotButtons[i]= letterView;
            letterView.setOnClickListener(new SlotClickListener(i));
            letterView.setLayoutParams(params);
            letterView.setText("");
            letterView.setGravity(Gravity.CENTER);
            letterView.setTextSize(20);
            letterView.setTextColor(ContextCompat.getColor(this, R.color.white));
            letterView.setTypeface(null, Typeface.BOLD);
            letterView.setBackgroundResource(R.drawable.buttonshape_off);
            slovoLayout.addView(letterView);
        }

        // Keys get weight 1/7, so the seven keys of a row share its width.
        params.weight = 1.0f / 7;
        params.setMargins(2,2,2,2);
        knopkyLayout = findViewById(R.id.knopky_layout);

        keyButtons = new LetterButton[14];
        for (int j=0;j<2;j++) {
            LinearLayout keyRow = new LinearLayout(this);
            keyRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int i=0;i<7;i++) {
                // The index j * 14 / 2 + i runs 0–6 in the first row and 7–13 in the second. For
                // example, row 1, column 3 gives 10. The same index is used for the array, the
                // click listener and the letter in randomLetters.
                final LetterView letterView = new LetterButton(this, j * 14 / 2 + i, -1);
                keyButtons[j * 14 / 2 + i]=letterView;
                letterView.setLayoutParams(params);
                letterView.setOnClickListener(new LetterClickListener(j * 14 / 2 + i));
                letterView.setText(randomLetters[j * 14 / 2 + i] + "");
                letterView.setGravity(Gravity.CENTER);
                letterView.setTextSize(20);
                letterView.setTextColor(ContextCompat.getColor(this, R.color.white));
                letterView.setTypeface(null, Typeface.BOLD);
                letterView.setBackgroundResource(R.drawable.buttonshape_knopki);
                keyRow.addView(letterView);
            }
            knopkyLayout.addView(keyRow);
        }
    }

    /**
     * Returns the restored level. With nothing stored it gives level 0 and 100 coins. Coins live
     * in a file shared with the rating and thank-you flags that other methods read.
     */
    private int loadProgress() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("sohranenie_molod", Context.MODE_PRIVATE);
        level = prefs.getInt("uroven_molod", 0); //0 - это значение по умолчанию
        answerLevel = prefs.getInt("uroven_molod_otvet", 0);

        SharedPreferences prefsCoins = getApplicationContext().getSharedPreferences("obshye_sohraneniya", Context.MODE_PRIVATE);
        coins.setCoins(prefsCoins.getInt("new_monety",100)); //100 монет - это значение по умолчанию

        return level;
    }

    /**
     * Writes level, answer counter and coins to two preference files. apply stores them
     * asynchronously, so the call returns at once.
     */
    private void saveProgress() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("sohranenie_molod", Context.MODE_PRIVATE).edit();
        editor.putInt("uroven_molod", level);
        editor.putInt("uroven_molod_otvet", answerLevel);
        editor.apply();

        SharedPreferences.Editor editorCoins = getApplicationContext().getSharedPreferences("obshye_sohraneniya", Context.MODE_PRIVATE).edit();
        editorCoins.putInt("new_monety", coins.getCoins());
        editorCoins.apply();
    }

    /**
     * Shows nothing if the word is already solved.
     */
    private void showPurchaseDialog() {
        // The paid hint text is not offered once the word is already solved.
        if (!game.isSolved()) {
            //Создаём диалоговое окно
            purchaseDialogBuilder = new BeautyHelpDialog(this, this, coins);
            purchaseDialog = purchaseDialogBuilder.create();
            purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            purchaseDialog.show();
        }
    }

    /**
     * Each pass clears every unfixed slot, and checkLetter then fixes one more letter. A 5-letter
     * word with 2 letters fixed takes 3 passes, and the last one ends in onLevelWon. playerGuessed
     * is set to false first, so that win earns no level reward.
     */
    private void revealLetters() {
        Log.d("MyLog", "PomoshSlovo");
        playerGuessed = false;
        coinsText.setText(coins.getCoins() + "");
        while (!game.isSolved()) {
            for (int i = 0; i < slotButtons.length; i++) {
                if (!slotButtons[i].opened) {
                    game.removeLetter(i);
                    slotButtons[i].setBackgroundResource(R.drawable.buttonshape);
                }
            }
            checkLetter();
        }
    }

    /**
     * Fixes one correct letter at the first hidden position. Fixed slots are marked opened, which
     * stops the player clearing them.
     */
    private void checkLetter() {
        coinsText.setText(coins.getCoins() + "");
        int index = game.getHintIndex();
        char requiredLetter = currentWord.charAt(index);
        // A letter that the player put in this slot gives way to the hint, and its key comes back.
        if (slotButtons[index].keyIndex >= 0) keyButtons[slotButtons[index].keyIndex].available = true;
        boolean found = false;
        //ищем необходимую букву в кнопках с буквами
        for (int i = 0; i < keyButtons.length; i++) {
            // Each key's letter comes from its text, which loadLevel set from randomLetters.
            char letter = keyButtons[i].getText().toString().charAt(0);
            if (requiredLetter == letter && keyButtons[i].available) {//если находим, заполняем
                slotButtons[index].opened = true;
                slotButtons[index].setBackgroundResource(R.drawable.buttonshape);
                slotButtons[index].keyIndex = i;
                keyButtons[i].available = false;
                found = true;
                break;
            }
        }
        // No free key holds the letter, so it is taken from an unfixed slot. In CAT, if hint index
        // 0 needs C and the player put key 4's C into slot 2, slot 2 is cleared and slot 0 takes
        // keyIndex 4.
        if (!found) {
            for (int i = 0; i < slotButtons.length; i++) {
                char letter = slotButtons[i].getText().toString().charAt(0);
                if (!slotButtons[i].opened && requiredLetter == letter) {
                    game.removeLetter(i);
                    slotButtons[i].setBackgroundResource(R.drawable.buttonshape_off);
                    slotButtons[index].opened = true;
                    slotButtons[index].setBackgroundResource(R.drawable.buttonshape);
                    slotButtons[index].keyIndex = slotButtons[i].keyIndex;
                    slotButtons[i].keyIndex = -1;
                    break;
                }
            }
        }
        // The views are redrawn before the fullness check. A hint can complete the word, and then
        // it is judged like a typed letter.
        refreshSlots();
        refreshKeys();
        Log.d("MyLog", "pered proverkoy");
        if (game.isFilled()) {
            if (game.isSolved()) {
                Log.d("MyLog", "slovo zap = true && pobeda = true");
                onLevelWon();
            }
            else {
                showWrongAnimation();
            }
        }
    }

    /**
     * INVISIBLE keeps a used key's place in its row, so the remaining keys do not shift. The bound
     * of 14 matches keyButtons.
     */
    private void refreshKeys() {
        for (int i = 0; i < 14; i++) {
            if (!keyButtons[i].available) {
                keyButtons[i].setVisibility(View.INVISIBLE);
            }
            else {
                keyButtons[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the letters held by game into the slots. Only fixed slots get the otkrytaya_bukva
     * colour. This loop never resets a colour.
     */
    private void refreshSlots() {
        char[] state = game.getSlotLetters();
        for (int i = 0; i < state.length; i++) {
            slotButtons[i].setText(state[i] + "");
            if (slotButtons[i].opened) {
                slotButtons[i].setTextColor(getResources().getColor(R.color.otkrytaya_bukva));
            }
        }
    }

    /**
     * Key press: the letter goes into whichever slot putLetter returns. The key remembers
     * nothing, because the link is stored on the slot as keyIndex.
     */
    class LetterClickListener implements View.OnClickListener {
        int index;

        LetterClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored once every slot holds a letter, until a slot is cleared or the
            // wrong-word reset runs.
            if (!game.isFilled()) { //если слово еще не заполнено
                LetterView b = (LetterView) v;
                char c = b.getText().toString().charAt(0);
                // putLetter chooses the slot. The tapped key's index is stored there, so clearing
                // that slot can bring the key back.
                int slotIndex = game.putLetter(c);
                slotButtons[slotIndex].keyIndex = index; //присваиваем слоту индекс буквы
                slotButtons[slotIndex].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.buttonshape));
                refreshSlots();

                // The used key disappears until its slot is cleared.
                b.available = false;
                refreshKeys();
                if (game.isFilled()) {
                    if (game.isSolved()) {
                        Log.d("Reklama", "proverka na pobedu");
                        onLevelWon();
                    } else {
                        showWrongAnimation();
                    }
                }
            }
        }
    }

    /**
     * Slot tap: an unfixed slot is emptied and its key returns to the keyboard.
     */
    class SlotClickListener implements View.OnClickListener {
        int index;

        SlotClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (!slotButtons[index].opened) {
                game.removeLetter(index);
                // An empty slot has keyIndex -1. In that case there is no key to free and
                // nothing to redraw.
                if (slotButtons[index].keyIndex >= 0) {
                    keyButtons[slotButtons[index].keyIndex].available = true;
                    slotButtons[index].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape_off));
                    slotButtons[index].keyIndex = -1;
                    refreshKeys();
                    refreshSlots();
                }
            }
        }
    }

    /**
     * Shows the error toast and shakes the slots. The reset waits for the animation to end, so the
     * wrong word stays visible while it plays.
     */
    private void showWrongAnimation() {
        Toast.makeText(this,
                R.string.error, Toast.LENGTH_SHORT).show();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.knopki_drog);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only unfixed slots are emptied. Fixed slots keep their letters and their
                // keyIndex.
                for (int i = 0; i < slotButtons.length; i++) {
                    if (!slotButtons[i].opened) {
                        game.removeLetter(i);
                        slotButtons[i].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.buttonshape_off));
                        slotButtons[i].keyIndex = -1;
                    }
                }
                refreshSlots();
                // A key becomes available again unless some slot still names it. For example, if
                // fixed slot 2 holds keyIndex 9, key 9 stays hidden and every other key returns.
                for (int k=0;k<keyButtons.length;k++) {
                    boolean taken = false;
                    for (int j = 0; j < slotButtons.length; ++j) {
                        if (slotButtons[j].keyIndex == k) {
                            taken = true;
                            break;
                        }
                    }
                    if (!taken) {
                        keyButtons[k].available=true;
                    }
                }
                refreshKeys();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        for (int i = 0; i < slotButtons.length; i++) {
            slotButtons[i].setAnimation(animation);
        }
    }

    /**
     * Opens the Pobeda screen with extra "igra" set to 3. This activity is not finished here.
     */
    private void openVictoryScreen() {
        Intent intent = new Intent(this, Pobeda.class);
        intent.putExtra("igra", 3);
        startActivity(intent);
    }

    /**
     * All slots are marked opened so no further taps change the solved word.
     */
    private void onLevelWon() {
        Log.d("MyLog", "konec urovnya");
        // All letters take the fixed colour to show the solved word.
        for (int i=0;i<slotButtons.length;i++) {
            slotButtons[i].setTextColor(getResources().getColor(R.color.otkrytaya_bukva));
            slotButtons[i].opened = true;
        }
        Log.d("MyLog", "slovo ugadano igrokom = " + playerGuessed);
        // The level reward is skipped when revealLetters filled the word.
        if (playerGuessed) {
            coins.addLevelReward(); //бонус за отгадывание слова
        }
        playerGuessed = true;
        coinsText.setText(coins.getCoins()+"");
        // Order matters. showAnswerPicture and showExplanation both read answerLevel before
        // showExplanation increments it.
        showAnswerPicture();
        showExplanation();
        addNextButton();
    }

    /**
     * Adds one button below the explanation. Each tap advances to the next level, or opens the
     * victory screen after the last word.
     */
    private void addNextButton() {
        knopkyLayout = findViewById(R.id.knopky_layout);
        final Button nextLevelButton = new Button(this);
        nextLevelButton.setBackgroundResource(R.drawable.buttonshape_uroven_perehod); //Ниже мы добавим кнопку в созданный Linearlayout:
        knopkyLayout.addView(nextLevelButton);
        nextLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating check comes first. On a level where the rating prompt shows, the
                // interstitial is not shown by that tap.
                if (shouldShowRating()) {
                    //если пора предложить оценить игру
                    ratingDialog = new RatingDialog(MolodActivity.this, MolodActivity.this)
                            .create();
                    ratingDialog.show();
                }
                else if ((level % 3 == 0 && level > 0) && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // The button's listener is cleared in both branches, so a second tap on it does
                // nothing.
                level++;
                // Progress is saved before the next level is built. Past the last word, it is saved
                // and the victory screen opens instead.
                if (level < levelCount) {
                    if (slovoLayout != null) {
                        slovoLayout.removeAllViews();
                    }
                    if (knopkyLayout != null) {
                        knopkyLayout.removeAllViews();
                    }
                    // showExplanation switched this layout to vertical, so it must be restored
                    // before loadLevel adds the slots.
                    slovoLayout.setOrientation(LinearLayout.HORIZONTAL);
                    levelText.setText(level + "");
                    nextLevelButton.setOnClickListener(null);
                    saveProgress();
                    loadLevel();
                }
                else {
                    // The last word: its reward is saved, and the button is spent.
                    nextLevelButton.setOnClickListener(null);
                    saveProgress();
                    openVictoryScreen();
                }
            }
        });
    }

    /**
     * Replaces the slots and keys with two centred lines: the R.string.ok text and the explanation
     * for answerLevel.
     */
    private void showExplanation() {
        if (slovoLayout != null) {
            slovoLayout.removeAllViews();
        }
        if (knopkyLayout != null) {
            knopkyLayout.removeAllViews();
        }
        slovoLayout = findViewById(R.id.slovo_layout);
        slovoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView yesLine = new TextView(this);
        yesLine.setText(R.string.ok);
        yesLine.setGravity(Gravity.CENTER_HORIZONTAL);
        yesLine.setTextColor(ContextCompat.getColor(this, R.color.white));
        yesLine.setTextSize(17);
        yesLine.setTypeface(null, Typeface.BOLD);
        slovoLayout.addView(yesLine);

        // explanations must have an entry for every answered level, because answerLevel indexes it.
        TextView secondLine = new TextView(this);
        secondLine.setText(explanations[answerLevel]);
        secondLine.setGravity(Gravity.CENTER_HORIZONTAL);
        secondLine.setTextColor(ContextCompat.getColor(this, R.color.white));
        secondLine.setTextSize(17);
        secondLine.setTypeface(null, Typeface.BOLD);
        slovoLayout.addView(secondLine);

        answerLevel++;
    }

    private void showAnswerPicture() {
        // For example, answerLevel 2 looks up "picmolodotvet2".
        String resName = ("picmolodotvet" + answerLevel);
        // The answer picture replaces the level picture in the same ImageView. loadLevel later
        // sets the next level picture again.
        int photoId = getResources().getIdentifier(resName, "drawable", this.getPackageName());
        photo.setImageResource(photoId);
    }

    /**
     * The rating prompt appears only on levels listed in RatingDialog.molodLevels. It stops for
     * good once the player has opened the store page or chosen not to be asked.
     */
    private boolean shouldShowRating() {
        // Both flags are read from the shared preference file. onRatingChosen sets them.
        SharedPreferences prefsAll = getApplication().getSharedPreferences("obshye_sohraneniya", Context.MODE_PRIVATE);
        boolean dontShow = prefsAll.getBoolean("ne_pokazyvat", false);
        boolean redirected = prefsAll.getBoolean("perehod_dlya_ocenki", false);
        if (!dontShow && !redirected) {
            for (int i : RatingDialog.molodLevels) {
                if (i == level) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void a() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    /**
     * Only marks the reward. The coins are added later in d(), together with loading the next
     * video and saving.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        rewardPending = true;
    }

    @Override
    public void b() {

    }

    /**
     * Handles the help dialog's choice after closing it: 0 buys one letter, 1 opens the purchase
     * dialog, 2 buys the whole word, 3 plays a rewarded video, and 5 opens a store page for a
     * download reward. Any other value does nothing.
     */
    @Override
    public void onHelpChosen(int choice) {
        Log.d("MyLog", "dialog = " + helpDialog);
        if (helpDialog != null) {
            helpDialog.cancel();
        }
        switch (choice) {
            case 0:
                // Payment comes first, then the letter, then the save, so the saved balance
                // already reflects the hint.
                coins.payForLetter();
                checkLetter();
                saveProgress();
                break;
            case 1:
                showPurchaseDialog();
                saveProgress();
                break;
            case 2:
                // The spent coins are saved before revealLetters runs. revealLetters redraws the
                // balance itself.
                coins.payForWord();
                saveProgress();
                revealLetters();
                break;
            case 3:
                // If no video has loaded yet, the choice does nothing.
                if (rewardAd.isLoaded() == true) {
                    rewardAd.show();
                }
                break;
            case 5:
                // The reward is credited and saved right away, together with the download flag.
                // onResume uses that flag later to show a thank-you dialog once.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=din.a4_foto_1_slovo"));
                startActivity(intent);

                SharedPreferences prefsAll = getApplication()
                        .getSharedPreferences("obshye_sohraneniya",
                                Context.MODE_PRIVATE);
                coins.addDownloadReward();
                saveProgress();
                prefsAll.edit().putBoolean("4_photo_1_slovo_ne_skachaly", true).apply();
                break;
            default:
                break;
        }
    }

    @Override
    public void c() {

    }
    /**
     * Closes the purchase dialog first. Stage 0 charges for the paid help text and redraws the
     * balance. The balance reaches storage with the next saveProgress call.
     */
    @Override
    public void onStageChanged(int stage) {
        Log.d("MyLog", "dialog = " + purchaseDialog);
        if (purchaseDialog != null) {
            purchaseDialog.cancel();
        }
        switch (stage) {
            case 0:
                coins.payForBeautyHelp();
                coinsText.setText(coins.getCoins() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void d() {
        // Requests the next video before crediting coins, so another one can be ready. Coins are
        // credited only when onRewarded granted the reward; the balance is then shown and saved.
        loadRewardAd();
        // начисление бонусных монет:
        if (rewardPending) coins.addVideoReward();
        rewardPending = false;
        coinsText.setText(coins.getCoins()+"");
        saveProgress();
    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    /**
     * Lets the dialogs ask whether a rewarded video is loaded.
     */
    @Override
    public boolean isVideoReady() {
        return rewardAd.isLoaded();
    }

    /**
     * Returns the dialog text for the current level, taken from dialogWords by level.
     */
    @Override
    public String getMessageText() {
        return dialogWords[level];
    }

    /**
     * Closes the most recently shown thank-you dialog, if any.
     */
    @Override
    public void onContinue() {
        if (thanksDialog != null) {
            thanksDialog.cancel();
        }
    }

    /**
     * Choice 0 opens the store page and sets perehod_dlya_ocenki, so onResume thanks the player
     * once. Choice 1 sets ne_pokazyvat. Either flag stops shouldShowRating for good, and any other
     * choice only closes the dialog.
     */
    @Override
    public void onRatingChosen(int choice) {
        ratingDialog.cancel();
        switch (choice) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=din.intellect"));
                startActivity(intent);
                SharedPreferences prefs = getApplication()
                        .getSharedPreferences("obshye_sohraneniya",
                                Context.MODE_PRIVATE);
                prefs.edit().putBoolean("perehod_dlya_ocenki", true).apply();
                break;
            case 1:
                SharedPreferences prefs2 = getApplication()
                        .getSharedPreferences("obshye_sohraneniya",
                                Context.MODE_PRIVATE);
                prefs2.edit().putBoolean("ne_pokazyvat", true).apply();
                break;
        }
    }

    /**
     * The help button opens the help dialog only while the word is unsolved.
     */
    @Override
    public void onClick(View v) {
        if(!game.isSolved()) {
            //Создаём диалоговое окно
            helpDialogBuilder = new HelpDialog(this, this, coins);
            helpDialog = helpDialogBuilder.create();
            helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            helpDialog.show();
        }
    }

    /**
     * Order matters. The views and the wallet must exist before loadProgress fills the coins, and
     * the arrays must be loaded before loadLevel reads words[level]. Ads are set up only after the
     * first level is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_molod);
        photo = findViewById(R.id.photo);
        coinsText = findViewById(R.id.t_monety);
        levelText = findViewById(R.id.t_uroven);
        helpButton = findViewById(R.id.pomosh);
        helpButton.setOnClickListener(this);
        coins = new CoinWallet();
        words = getResources().getStringArray(R.array.slovamolod);
        dialogWords = getResources().getStringArray(R.array.slovamoloddialog);
        explanations = getResources().getStringArray(R.array.slovamolodobesnenie);
        levelCount = words.length;
        level = loadProgress();
        loadLevel();
        // The rewarded video instance reports back to this activity, and its first load starts
        // here.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.setRewardedVideoAdListener(this);
        loadRewardAd();
        // The interstitial gets its own ad unit and starts loading at once, so addNextButton can
        // show it when isLoaded is true.
        interstitialAd =  new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.molod_banner_ad_unit_id));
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
            // Its body requests a fresh interstitial, so another one can be ready for a later
            // level.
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
     * Each thank-you dialog appears at most once. Its "shown" flag is written as soon as it is
     * displayed, and the coin text is redrawn on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefsAll = getApplication()
                .getSharedPreferences("obshye_sohraneniya",
                        Context.MODE_PRIVATE);
        boolean redirected = prefsAll.getBoolean("perehod_dlya_ocenki", false);
        boolean thanked = prefsAll.getBoolean("blagodarnost_pokazana", false);
        if (redirected && !thanked) {
            thanksDialog = new ThankYouDialog(this, this,
                    getString(R.string.blagodarnost_za_ocenku)).show();
            prefsAll.edit().putBoolean("blagodarnost_pokazana", true).apply();
        }

        boolean not_downloaded = prefsAll.getBoolean("4_photo_1_slovo_ne_skachaly", false);
        boolean gave_rewards = prefsAll.getBoolean("4_photo_1_slovo_ne_skachaly_nagrada", false);
        if (not_downloaded && !gave_rewards) {
            thanksDialog = new ThankYouDialog(this, this,
                    getString(R.string.blagodarnost_za_skachivanie)).show();
            prefsAll.edit().putBoolean("4_photo_1_slovo_ne_skachaly_nagrada", true).apply();
        }
        coinsText.setText(coins.getCoins()+"");
    }
}
