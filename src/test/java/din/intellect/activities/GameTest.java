/*
 * Runs each test once per game, with that game's row from games() supplying resource ids,
 * preference names and expected values. Every test seeds a level and a balance, opens the game
 * from MenuActivity, then clicks keys, help options and the advance button. It checks labels,
 * saved preferences, started intents and dialogs through helpers that read the controller and game
 * set by open().
 */
package din.intellect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import din.intellect.LetterView;
import din.intellect.Pobeda;
import din.intellect.R;
import din.intellect.a.RatingDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each of the four games, opened from the menu as a player opens it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameTest {

    @Parameters(name = "{0}")
    public static List<Object[]> games() {
        // Each row's values follow the constructor's parameter order. ratingLevel is the first
        // entry of that game's array in RatingDialog, and igra picks the game-specific checks.
        return Arrays.asList(
                new Object[] {"NaydiObshee", R.id.knopka_menu_naydi_obshee, R.array.slova, R.array.slovadialog,
                        "sohranenie", "uroven", RatingDialog.naydiObsheeLevels[0], 1, R.string.naydi_obshee, "picnaydi"},
                new Object[] {"ShegoNeHvataet", R.id.knopka_menu_shego_ne_hvataet, R.array.slovashegonehvataet,
                        R.array.slovashegodialog, "sohranenie_shegonehvataet", "uroven_shegonehvataet",
                        RatingDialog.shegoNeHvataetLevels[0], 2, R.string.shego_ne_hvataet, "picshegootvet"},
                new Object[] {"Molod", R.id.knopka_menu_molod, R.array.slovamolod, R.array.slovamoloddialog,
                        "sohranenie_molod", "uroven_molod", RatingDialog.molodLevels[0], 3, R.string.molod, "picmolodotvet"},
                new Object[] {"FormulaVsego", R.id.knopka_menu_formula_vsego, R.array.slovaformulavsego,
                        R.array.slovaformuladialog, "sohranenie_formula_vsego", "uroven_formula_vsego",
                        RatingDialog.formulaVsegoLevels[0], 4, R.string.formula_vsego, "picformulaotvet"});
    }

    private final int menuButton;
    private final String[] words;
    private final String[] hints;
    private final String levelFile;
    private final String levelKey;
    private final int ratingLevel;
    private final int igra;
    private final int gameName;
    private final String answerPicture;

    private ActivityController<? extends Activity> controller;
    private Activity game;

    public GameTest(String name, int menuButton, int words, int hints, String levelFile, String levelKey,
                    int ratingLevel, int igra, int gameName, String answerPicture) {
        this.menuButton = menuButton;
        this.words = RuntimeEnvironment.getApplication().getResources().getStringArray(words);
        this.hints = RuntimeEnvironment.getApplication().getResources().getStringArray(hints);
        this.levelFile = levelFile;
        this.levelKey = levelKey;
        this.ratingLevel = ratingLevel;
        this.igra = igra;
        this.gameName = gameName;
        this.answerPicture = answerPicture;
    }

    @Test
    public void playsALevel() {
        open(0, 100);
        String word = words[0];
        // Moving the first letter to the end, e.g. ABC to BCA, fills every slot in a wrong order
        // for a word whose letters differ, so the game shows its error toast.
        type(word.substring(1) + word.charAt(0));
        assertEquals(game.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // Advancing the main looper two seconds runs the game's delayed reset. Afterwards each
        // slot shows a space and every key is visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (LetterView slot : slots()) {
            assertEquals(" ", slot.getText().toString());
        }
        for (LetterView key : keys()) {
            assertEquals(View.VISIBLE, key.getVisibility());
        }

        type(word);
        // Solving level 0 adds the level reward: 100 + 5 = 105.
        assertEquals("105", text(R.id.t_monety));
        assertPicture(0);
        // Only the third game puts an explanation after the word, as the slot row's second child.
        if (igra == 3) {
            String explanation = game.getResources().getStringArray(R.array.slovamolodobesnenie)[0];
            assertEquals(explanation, ((TextView) ((ViewGroup) game.findViewById(R.id.slovo_layout)).getChildAt(1)).getText());
        }
        next();
        assertEquals(1, prefs(levelFile).getInt(levelKey, -1));
        // Games other than the first also store a second counter under levelKey plus "_otvet".
        if (igra != 1) {
            assertEquals(1, prefs(levelFile).getInt(levelKey + "_otvet", -1));
        }
        assertEquals(105, coinsSaved());

        // Reopening with the saved balance checks that both values carry over: the level label
        // reads 1, and the next win gives 105 + 5 = 110.
        open(1, coinsSaved());
        assertEquals("1", text(R.id.t_uroven));
        type(words[1]);
        assertEquals("110", text(R.id.t_monety));
        assertPicture(1);
    }

    private void assertPicture(int number) {
        // Looks up the drawable by name, prefix plus level number such as picnaydi0, and compares
        // it with the resource the photo's drawable came from.
        int picture = game.getResources().getIdentifier(answerPicture + number, "drawable", game.getPackageName());
        assertEquals(picture, shadowOf(((ImageView) game.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpOpensLetterHintAndWord() {
        // 200 coins cover all three paid helps in turn: 200 - 20 = 180, - 30 = 150, - 60 = 90.
        open(0, 200);
        // The word's second letter is typed into slot 0, which gives the letter help a wrong
        // letter to replace. The keys showing that letter are counted first.
        char wrong = words[0].charAt(1);
        int wrongKeys = visibleKeys(wrong);
        type(String.valueOf(wrong));
        help(R.id.b_pomosh_bukva);
        assertEquals(180, coinsSaved());
        assertEquals(words[0].substring(0, 1), slots().get(0).getText().toString());
        // An unchanged count means the key whose letter was displaced from slot 0 is visible
        // again.
        assertEquals(wrongKeys, visibleKeys(wrong));

        help(R.id.b_pomosh_krasav);
        assertEquals(hints[0], text(ShadowDialog.getLatestDialog(), R.id.t_pomosh_kpasav));
        assertEquals("150", text(R.id.t_monety));

        // The word's third letter goes into the first empty slot before the whole word is bought.
        type(words[0].substring(2, 3));
        help(R.id.b_pomosh_slovo);
        assertEquals(90, coinsSaved());
        assertEquals("90", text(R.id.t_monety));
        // After the word help the key layout keeps a single child that is not a group, so every
        // key row has been removed.
        ViewGroup keys = game.findViewById(R.id.knopky_layout);
        assertEquals(1, keys.getChildCount());
        assertFalse(keys.getChildAt(0) instanceof ViewGroup);
    }

    @Test
    public void helpThatCoinsDoNotCoverIsLocked() {
        // 25 coins cover the letter help (20) but not the beauty help (30) or the word help (60).
        // The locked helps change neither the label nor any slot, and the letter help then leaves
        // 25 - 20 = 5.
        open(0, 25);
        help(R.id.b_pomosh_slovo);
        help(R.id.b_pomosh_krasav);
        assertEquals("25", text(R.id.t_monety));
        for (LetterView slot : slots()) {
            assertEquals("", slot.getText().toString());
        }
        help(R.id.b_pomosh_bukva);
        assertEquals(5, coinsSaved());
    }

    @Test
    public void videoHelpPaysTheVideoReward() {
        open(0, 100);
        help(R.id.b_pomosh_video);
        assertEquals("120", text(R.id.t_monety));
        assertEquals(120, coinsSaved());

        // A video closed before its end: the SDK opens and closes it without onRewarded.
        RewardedVideoAdListener video = (RewardedVideoAdListener) game;
        video.a();
        video.d();
        assertEquals("120", text(R.id.t_monety));
        assertEquals(120, coinsSaved());
    }

    @Test
    public void downloadOptionPaysOnceAndThanksOnce() {
        open(0, 100);
        help(R.id.b_skachat_igru);
        // The download option opens a store page by package id and adds 100, saving 200.
        assertStorePage("din.a4_foto_1_slovo");
        assertEquals(200, coinsSaved());

        // Pausing and resuming stands for the return from the store. The first return shows the
        // thanks dialog; the second returns the same dialog, so no further one was shown.
        Dialog thanks = resume();
        assertEquals(game.getString(R.string.blagodarnost_za_skachivanie), text(thanks, R.id.text_soobshenie));
        assertSame(thanks, resume());

        game.findViewById(R.id.pomosh).performClick();
        // Once paid, the download option is hidden in the help dialog.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.b_skachat_igru).getVisibility());
    }

    @Test
    public void ratingOpensTheStoreAndThanksOnce() {
        passRatingLevel();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_ocenka).performClick();
        assertStorePage("din.intellect");

        Dialog thanks = resume();
        assertEquals(game.getString(R.string.blagodarnost_za_ocenku), text(thanks, R.id.text_soobshenie));
        assertSame(thanks, resume());
        assertNotAskedAgain();
    }

    @Test
    public void refusedRatingIsNotAskedAgain() {
        passRatingLevel();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_ocenka_otkaz).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotAskedAgain();
    }

    @Test
    public void everyThirdLevelShowsAnInterstitial() throws Exception {
        open(3, 100);
        // Each InterstitialAd field declared by the game's own class, not an inherited one, is
        // replaced with a counting ad through reflection.
        CountingAd ad = new CountingAd(game);
        for (Field field : game.getClass().getDeclaredFields()) {
            if (field.getType() == InterstitialAd.class) {
                field.setAccessible(true);
                field.set(game, ad);
            }
        }
        // Finishing level 3 and advancing must show exactly one interstitial.
        type(words[3]);
        next();
        assertEquals(1, ad.shown);
    }

    /**
     * It loads itself when built, so isLoaded() is true. Its show() only counts; it neither calls
     * the listener nor clears loaded.
     */
    private static class CountingAd extends InterstitialAd {
        int shown;

        CountingAd(Context context) {
            super(context);
            loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void show() {
            shown++;
        }
    }

    @Test
    public void lastLevelOpensPobeda() {
        // Starting at the second-to-last level, two wins reach past the last word.
        open(words.length - 2, 100);
        type(words[words.length - 2]);
        next();
        type(words[words.length - 1]);
        next();
        // Pobeda is built from the intent the game started, so the extras it carries pick the game
        // name shown.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Pobeda.class.getName(), intent.getComponent().getClassName());
        Activity pobeda = Robolectric.buildActivity(Pobeda.class, intent).setup().get();
        assertTrue(text(R.id.t_pobeda, pobeda).contains(pobeda.getString(gameName)));
    }

    /**
     * Replays the rating level with a new menu and game. Since open() rewrites only the level and
     * the balance, what the game saved about the rating stays, and an unchanged latest dialog
     * means none appeared.
     */
    private void assertNotAskedAgain() {
        Dialog before = ShadowDialog.getLatestDialog();
        passRatingLevel();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private void passRatingLevel() {
        open(ratingLevel, 100);
        type(words[ratingLevel]);
        next();
    }

    /**
     * commit() writes synchronously, so the menu and the game read the seeded values during setup.
     */
    private void open(int level, int coins) {
        prefs(levelFile).edit().putInt(levelKey, level).commit();
        prefs("obshye_sohraneniya").edit().putInt("new_monety", coins).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(menuButton).performClick();
        // The game class is resolved from the intent the menu started. The controller is kept so
        // resume() can pause and resume the game.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        game = controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Dialog resume() {
        controller.pause().resume();
        return ShadowDialog.getLatestDialog();
    }

    private void assertStorePage(String id) {
        // Takes the next intent the game started and expects a view of the store page for the
        // given package id.
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + id));
    }

    private void help(int option) {
        game.findViewById(R.id.pomosh).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private void next() {
        // The last child of the key layout serves as the advance button once a word is solved.
        ViewGroup keys = game.findViewById(R.id.knopky_layout);
        keys.getChildAt(keys.getChildCount() - 1).performClick();
    }

    private void type(String letters) {
        // For each letter, clicks the first visible key that shows it; a letter with no visible
        // key is skipped without failing.
        for (char c : letters.toCharArray()) {
            for (LetterView key : keys()) {
                if (key.getVisibility() == View.VISIBLE && key.getText().charAt(0) == c) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    private int visibleKeys(char letter) {
        int count = 0;
        for (LetterView key : keys()) {
            if (key.getVisibility() == View.VISIBLE && key.getText().charAt(0) == letter) {
                count++;
            }
        }
        return count;
    }

    private List<LetterView> keys() {
        List<LetterView> keys = new ArrayList<>();
        ViewGroup rows = game.findViewById(R.id.knopky_layout);
        // Only group children are key rows; any other child is skipped.
        for (int r = 0; r < rows.getChildCount(); r++) {
            if (rows.getChildAt(r) instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    keys.add((LetterView) row.getChildAt(k));
                }
            }
        }
        return keys;
    }

    private List<LetterView> slots() {
        List<LetterView> slots = new ArrayList<>();
        ViewGroup row = game.findViewById(R.id.slovo_layout);
        for (int i = 0; i < row.getChildCount(); i++) {
            slots.add((LetterView) row.getChildAt(i));
        }
        return slots;
    }

    private String text(int id) {
        return text(id, game);
    }

    private static String text(int id, Activity activity) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int coinsSaved() {
        return prefs("obshye_sohraneniya").getInt("new_monety", -1);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
