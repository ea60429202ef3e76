/*
 * Runs one word-guessing level at a time: the level number picks a picture resource and an answer
 * word from a string array, and a WordPuzzle tracks which letters sit in the answer slots while
 * two rows of 14 letter keys let the player fill them. Slot and key buttons point at each other
 * through keyIndex and the available and opened flags, and each change is followed by refreshSlots
 * and updateKeyVisibility so the views match the puzzle. A full, correct word goes to onLevelWon,
 * which shows the answer picture and adds a button that advances level, saves progress and
 * rebuilds the views with refreshLevel. Coins live in a CoinWallet stored in preferences that
 * MenuActivity also reads; the help dialogs call back into onHelpChosen, and rewarded and
 * interstitial ads can pay coins or appear between levels.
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

import din.intellect.LetterButton;
import din.intellect.LetterView;
import din.intellect.Pobeda;
import din.intellect.R;
import din.intellect.CoinWallet;
import din.intellect.WordPuzzle;
import din.intellect.a.BeautyHelpDialog;
import din.intellect.a.DialogCallback;
import din.intellect.a.HelpDialog;
import din.intellect.a.RatingDialog;
import din.intellect.a.ThankYouDialog;

public class FormulaVsegoActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener,  DialogCallback {

    /**
     * Preferences file holding the shared coin total under "new_monety" and the rating and
     * download flags; MenuActivity seeds the same key.
     */
    private final static String PreferencesName="obshye_sohraneniya";


	ImageButton helpButton;
	HelpDialog helpDialogBuilder;
	AlertDialog helpDialog;
	AlertDialog rateDialog;
	AlertDialog thanksDialog;
	AlertDialog purchaseDialog;
	BeautyHelpDialog purchaseDialogBuilder;
	private CoinWallet wallet;
	/**
	 * Read with the same index as words (getMessageText returns hints[level]), so the two arrays
	 * are kept in step.
	 */
	public static String[] hints;

	InterstitialAd interstitialAd;
	RewardedVideoAd rewardAd;
	/**
	 * Set by onRewarded and checked by d(), which pays the video reward only when it is true and
	 * then clears it.
	 */
	public boolean rewardEarned;



	private static String[] words;
	private static String currentWord;
	/**
	 * slots[i] is the cell for character i of the word; its keyIndex names the key whose letter
	 * fills it, or -1 when empty, and opened marks a letter pinned by a hint.
	 */
	private LetterView[] slots;
	/**
	 * keys[k].available is false while key k's letter is in a slot, and updateKeyVisibility hides
	 * such keys.
	 */
	private LetterView[] keys;
	
	/**
	 * Index into words and hints for the level on screen; loaded in onCreate and incremented by
	 * the next-level button.
	 */
	public static int level=0;
	/**
	 * Number that picks the answer picture; it is saved with level but advanced separately, once
	 * per win, in showAnswerAndAdvance.
	 */
	private static int answerLevel=0;
	private static int levelCount = 0;
	
	/**
	 * Cleared by revealWord so a word opened through help earns no level reward; onLevelWon sets
	 * it back to true.
	 */
	private  boolean guessedByPlayer = true;
	
	ImageView photoView;
	TextView coinsText;
	TextView levelText;
	
	LinearLayout lettersLayout;
	LinearLayout keysLayout;
	
	WordPuzzle puzzle;

	private void loadRewardAd() {
		rewardAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
	}
	
	/**
	 * Builds the level for the current value of level: counters, picture, one slot per character
	 * and 14 keys; it only adds views, so a rebuild must first clear lettersLayout and keysLayout.
	 */
	private void refreshLevel(){

		coinsText.setText("" + wallet.getCoins());
		levelText.setText("" + level);

		photoView.destroyDrawingCache();
		String nazvanieImage = "picformula" + level;
		// The picture is found by name at run time, so level 0 needs a drawable named picformula0,
		// level 1 picformula1, and so on.
		int photoId = getResources().getIdentifier(nazvanieImage,
				"drawable", getPackageName());
		photoView.setImageResource(photoId);
		
		currentWord = words[level];

		//Начинаем генерить новый уровень
		puzzle = new WordPuzzle(currentWord);
		char[] keyCharacters = puzzle.getKeyLetters(currentWord);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		//Создаём слоты для рамки с текущим словом
		params.weight = 1.0f/currentWord.length();
		params.setMargins(2,2,2,2);
		lettersLayout = findViewById(R.id.slovo_layout); 
		// A 5-letter word gives 5 slots with weight 0.2 each, so they share the row evenly.
		slots = new LetterView[currentWord.length()];
		for (int i = 0; i < currentWord.length(); i++){
			slots[i] = new LetterButton(this, -1,i);
			slots[i].setOnClickListener(new SlotButtonListener(i));

			slots[i].setLayoutParams(params);
			slots[i].setText("");
			slots[i].setGravity(Gravity.CENTER);
			slots[i].setTextSize(20);
			slots[i].setTextColor(ContextCompat.getColor(this, R.color.white));
			slots[i].setTypeface(null, Typeface.BOLD);
			slots[i].setBackgroundResource(R.drawable.buttonshape_off);
			lettersLayout.addView(slots[i]);
		}

		//Раскладываем варианты букв по кнопкам в два ряда
		params.weight = 1.0f/7;
		params.setMargins(2,2,2,2);
		keysLayout = findViewById(R.id.knopky_layout); 

		int charsPerRow = 14/2;
		// Fixed at 14 keys in 2 rows of 7; getKeyLetters must return at least 14 characters or
		// the loop below goes out of bounds.
		keys = new LetterButton[14];

		for (int i = 0; i < 2; i++) {
			LinearLayout keyRow = new LinearLayout(this);
			keyRow.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < charsPerRow; j++) {

				// Key number k = i*7 + j, so row 0 holds keys 0 to 6 and row 1 keys 7 to 13; the
				// same k indexes keyCharacters and is handed to the listener.
				keys[i * charsPerRow+j] = new LetterButton(this,j + (i * charsPerRow),-1);
				keys[i * charsPerRow+j].setLayoutParams(params);
				keys[i * charsPerRow+j].setOnClickListener(new KeyButtonListener(i * charsPerRow+j));
				keys[i * charsPerRow+j].setText("" + keyCharacters[i * charsPerRow+j]);
				keys[i * charsPerRow+j].setGravity(Gravity.CENTER);
				keys[i * charsPerRow+j].setTextSize(20);
				keys[i * charsPerRow+j].setTextColor(ContextCompat.getColor(this, R.color.white));
				keys[i * charsPerRow+j].setTypeface(null, Typeface.BOLD);
				keys[i * charsPerRow+j].setBackgroundResource(R.drawable.buttonshape_knopki);
				keyRow.addView(keys[i * charsPerRow+j]);
			}

			keysLayout.addView(keyRow);
		}
	}

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_formula_vsego);

		photoView = findViewById(R.id.photo);
		coinsText = findViewById(R.id.t_monety);
		levelText = findViewById(R.id.t_uroven);
		helpButton = findViewById(R.id.pomosh);
		helpButton.setOnClickListener(this);

		// The wallet must exist before loadProgress, which puts the saved coin total into it.
		wallet = new CoinWallet();
		
		words = getResources().getStringArray(R.array.slovaformulavsego);
		hints = getResources().getStringArray(R.array.slovaformuladialog);
	   // levelCount bounds level in the next-level button; reaching it opens the win screen
	   // instead of a new level.
	   levelCount = words.length;
		level=loadProgress();
		
		// Runs before the ad objects are created; the level must not touch rewardAd or
		// interstitialAd while it is built.
		refreshLevel();

		//реклама
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		rewardAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardAd.setRewardedVideoAdListener(this);
		loadRewardAd();

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.formula_banner_ad_unit_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// Only c() does work here: it requests a fresh interstitial so one can be ready for the
		// next time the next-level button checks for it.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void a() {
			}

			@Override
			public void b() {
			}

			@Override
			public void c() {
				interstitialAd.loadAd(new AdRequest.Builder().build());

			}

			@Override
			public void d() {
			}

			@Override
			public void onAdFailedToLoad(int i) {

			}
		});

}



		/**
		 * Reads level and answerLevel from this game's preferences and the shared coin total, 100
		 * when none is stored, into wallet; it sets the field and also returns it for onCreate.
		 */
		private int loadProgress(){
		
			SharedPreferences sPref = getApplicationContext().getSharedPreferences("sohranenie_formula_vsego", MODE_PRIVATE);
			level = sPref.getInt("uroven_formula_vsego", 0);
			answerLevel = sPref.getInt("uroven_formula_vsego_otvet", 0);

			SharedPreferences coinsPref = getApplicationContext().getSharedPreferences(PreferencesName, MODE_PRIVATE);
			int coins = coinsPref.getInt("new_monety", 100);
			wallet.setCoins(coins);
						
			return level;
		}

	
	/**
	 * Writes both counters and the coins; apply() writes in the background, so callers go on at
	 * once.
	 */
	private void saveProgress(){
		SharedPreferences pref = getApplicationContext().getSharedPreferences("sohranenie_formula_vsego", MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt("uroven_formula_vsego", level);
		ed.putInt("uroven_formula_vsego_otvet", answerLevel);
		ed.apply();

		SharedPreferences.Editor prefEditor = getApplicationContext().getSharedPreferences(PreferencesName, MODE_PRIVATE).edit();
		prefEditor.putInt("new_monety", wallet.getCoins()).apply();
	}
	
	private void showPurchaseDialog() {
		// Purchase help is offered only while the word is unsolved.
		if (!puzzle.isSolved()) {
			purchaseDialogBuilder = new BeautyHelpDialog(this, this, wallet);
			purchaseDialog = purchaseDialogBuilder.create();
			purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			purchaseDialog.show();
		}
	}
	 
	/**
	 * Each pass empties every slot not yet opened and then opens one hint letter, repeating until
	 * the puzzle reports solved; for a 3-letter word that is three passes, and the last one
	 * reaches onLevelWon inside openHintLetter with guessedByPlayer false.
	 */
	private void revealWord(){
		Log.d("MyLog", "PomoshSlovo");

		Log.d("MyLog", "PomoshSlovo");

		guessedByPlayer = false;
		coinsText.setText("" + wallet.getCoins());

		//Заполняем слоты правильными буквами, пока слово не отгадано
		while (!puzzle.isSolved()) {
			for (int i = 0; i < slots.length; i++) {
				if (!slots[i].opened) {
					puzzle.removeLetter(i);
					slots[i].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape));
				}
			}
			openHintLetter();
		}
	}
		
	/**
	 * Asks the puzzle which slot to open and pins the right letter there, taking it first from a
	 * free key and otherwise from an unpinned slot that already holds it; it then redraws and runs
	 * the same win or wrong-answer check as a key press.
	 */
	private void openHintLetter(){
		
		coinsText.setText("" + wallet.getCoins());

			//Получаем индекс и букву текущего слота
			int slotIndex = puzzle.getHintIndex();
			char slotCharacter = currentWord.charAt(slotIndex);
			// A letter that the player put in this slot gives way to the hint, and its key comes back.
			if (slots[slotIndex].keyIndex >= 0) keys[slots[slotIndex].keyIndex].available = true;

			boolean letterPlaced=false;

			//Ищем нужный ключ
			for (int i = 0; i < keys.length; i++){

			    // Every key's text was set to exactly one character in refreshLevel.
			    char keyCharacter=keys[i].getText().toString().charAt(0);

			    //если ключ совпадает со слотом и нужный ключ ещё не поставлен
				if ((slotCharacter == keyCharacter)&&(keys[i].available)) {
		        letterPlaced=true;
		        //заполняем нужный слот
				slots[slotIndex].opened = true;
				slots[slotIndex].setBackgroundResource(R.drawable.buttonshape);
				slots[slotIndex].keyIndex=i;
				keys[i].available = false;
				break;
				}
			}

			// Example: the word is "CAT", the hint slot is 1 and the only "A" key already sits in
			// slot 2; no free key matches, so slot 2 is emptied and its key moves to slot 1.
			if (!letterPlaced){
				//Ищем незакреплённый слот, в котором стоит нужная буква
				for (int i = 0; i < slots.length; i++){
					char letter = slots[i].getText().toString().charAt(0);
					if ((!slots[i].opened)&&(slotCharacter == letter)){
						//Слот найден, теперь убрать занимающую его букву
						puzzle.removeLetter(i);
						slots[i].setBackgroundResource(R.drawable.buttonshape_off);
						//Заполнить нужный слот правильной буквой
						slots[slotIndex].opened = true;
						slots[slotIndex].setBackgroundResource(R.drawable.buttonshape);
						// The moved letter's key now belongs to the hint slot and stays hidden;
						// the emptied slot holds no key.
						slots[slotIndex].keyIndex=slots[i].keyIndex;
						slots[i].keyIndex=-1;

						break;
					}
				}
			}
			
			refreshSlots();
			updateKeyVisibility();

			Log.d("MyLog", "pered proverkoy");

			// A hint can complete the word, so the word is checked here too.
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

//Показываем только свободные кнопки с буквами
	private void updateKeyVisibility(){
		// Hidden keys are INVISIBLE rather than GONE, so the remaining keys keep their places in
		// the row.
		for (int i = 0; i < 14; i++){
			if (keys[i].available == false){
                keys[i].setVisibility(View.INVISIBLE);
            }
			else keys[i].setVisibility(View.VISIBLE);
			 			
		}
	}
	
//Выводим в слоты текущие буквы слова
	private void refreshSlots(){
		// Slot texts always come from the puzzle; only opened slots get the revealed-letter
		// colour, the others keep their current colour.
		char[] letters = puzzle.getSlotLetters();
		for (int i = 0; i < letters.length; i++){
			slots[i].setText(""+letters[i]);

			if (slots[i].opened)
				slots[i].setTextColor(getResources().getColor(R.color.otkrytaya_bukva));
		}
	}
	
	/**
	 * The reset runs in onAnimationEnd, so the wrong letters stay visible until the knopki_drog
	 * animation has finished.
	 */
	private void showWrongAnswer(){
		
		//SHOW WRONG ANSWER TOAST. THEN CLEAR SLOTS AND BRING ALL THINGS BACK INTO THEIR PLACE
		Toast.makeText(this,R.string.error,Toast.LENGTH_SHORT).show();
		
		Animation anim=AnimationUtils.loadAnimation(this, R.anim.knopki_drog);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {

				// Only unpinned slots are emptied; letters opened by hints stay.
				for (int i = 0; i < slots.length; i++){
					if (slots[i].opened == false) {
						puzzle.removeLetter(i);
						slots[i].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape_off));
						slots[i].keyIndex=-1;
					}
				}
				refreshSlots();

				//Освобождаем ключи, которые больше не привязаны ни к одному слоту
				for (int i = 0; i < keys.length; i++) {
					boolean l = false;
					for (int j = 0; j < slots.length; j++) {
						if (slots[j].keyIndex == i) {
							l = true;
							break;
						}
					}
					if (!l) keys[i].available = true;
				}
				updateKeyVisibility();

			}
		});
		
		for (int i = 0; i < slots.length; i++){		

			slots[i].setAnimation(anim);				
		}
		
		
	}
	
	/**
	 * Opens the Pobeda screen with the extra "igra" set to 4.
	 */
	private void openWinScreen(){
		
		
		Intent intent=new Intent(this,Pobeda.class);
		intent.putExtra("igra",4);
		startActivity(intent);
		
		}
	
	private void onLevelWon(){
		//After finishing a level, change the color of all answer slots, show the completed picture and
		//add a 'next level' button


		Log.d("MyLog", "konec urovnya");
		for (int i=0;i<slots.length;i++){
			slots[i].setTextColor(getResources().getColor(R.color.otkrytaya_bukva));
			// Marking every slot opened makes SlotButtonListener ignore clicks once the word is
			// won.
			slots[i].opened = true;

		}

		Log.d("MyLog", "slovo ugadano igrokom = "+guessedByPlayer);

		// A word finished with single hint letters still counts as guessed by the player; only
		// revealWord withholds the reward.
		if (guessedByPlayer) {
			wallet.addLevelReward();
		}
		guessedByPlayer=true;

		coinsText.setText("" + wallet.getCoins());
		
		// showAnswerAndAdvance clears keysLayout before addNextLevelButton adds to it, so the new
		// button replaces the keys.
		showAnswerAndAdvance();
		addNextLevelButton();
	}
	

	private void addNextLevelButton(){

		keysLayout = findViewById(R.id.knopky_layout);
		final Button knopkaPerehoda=new Button(this);
		knopkaPerehoda.setBackgroundResource(R.drawable.buttonshape_uroven_perehod);
		keysLayout.addView(knopkaPerehoda);

		knopkaPerehoda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {

				// One press shows at most one of the rating dialog or an interstitial, both judged
				// on the level just finished; with no rating match, finishing levels 3, 6, 9 and
				// so on shows an interstitial if one has loaded.
				if (shouldShowRateDialog()) {
					rateDialog=new RatingDialog(FormulaVsegoActivity.this,FormulaVsegoActivity.this).create();
					rateDialog.show();
				}
				else if ((level % 3 == 0) && (level > 0)) {
					//межстраничная реклама
					if (interstitialAd.isLoaded()){
						interstitialAd.show();
					}
				}

				// Example with 20 words: finishing level 19 makes level 20, which fails the bound,
				// so progress with level 20 is saved and the win screen opens.
				level++;

				if (level< levelCount) {
					 if (lettersLayout != null) {

						lettersLayout.removeAllViews();
					}

					if (keysLayout != null) {

						keysLayout.removeAllViews();
					}
					levelText.setText("" + level);

					// Detaching the listener keeps a second tap from advancing twice.
					knopkaPerehoda.setOnClickListener(null);


					//Сохраняем прогресс и генерируем новый уровень
					saveProgress();

					// refreshLevel reads level again, so the increment above chooses the next word
					// and picture.
					refreshLevel();

				} else {
						// The last word: its reward is saved, and the button is spent.
						knopkaPerehoda.setOnClickListener(null);
						saveProgress();
						openWinScreen();

				}
			}


		});
	}
	
	private void showAnswerAndAdvance(){

		showAnswerImage();
		// The picture is chosen before the increment: answerLevel 0 shows picformulaotvet0 and
		// then becomes 1.
		answerLevel++;
		
		if (keysLayout!=null){
			keysLayout.removeAllViews();		
		}
	}
	
	private void showAnswerImage(){

		String nazvanieImage="picformulaotvet"+answerLevel;
		int photoId = getResources().getIdentifier(nazvanieImage,
				"drawable", getPackageName());
		photoView.setImageResource(photoId);
	}

	@Override
	public void b() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int id) {

	}

	/**
	 * Coins are taken from the wallet before the help is applied; ids 0 to 3 and 5 are handled,
	 * and any other id only closes the dialog.
	 */
	@Override
	public void onHelpChosen(int id) {
		Log.d("MyLog", "dialog = " + helpDialog);

		if (helpDialog != null)
			helpDialog.cancel();

		switch(id){

			case 0:
				//Открыть одну букву
				wallet.payForLetter();

				// Opening a letter can finish the level and call onLevelWon from here.
				openHintLetter();
				saveProgress();
				break;

			case 1:
				//Купить варианты
				showPurchaseDialog();
				saveProgress();
				break;

			case 2:
				//Открыть всё слово
				wallet.payForWord();
				// Progress is saved before the word is revealed, so a win during revealWord
				// is not part of this save.
				saveProgress();
				revealWord();
				break;

			case 3:
				//Просмотр рекламы

				if (rewardAd.isLoaded()){
					rewardAd.show();}

				break;

			case 5:

				//Launch 4_photo_1_slovo
				String url = "https://play.google.com/store/apps/details?id=din.a4_foto_1_slovo";
				// Opens the other game's store page, pays the download reward at once and sets the
				// flag that makes onResume thank the user a single time.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				SharedPreferences sPref = getApplication().getSharedPreferences(PreferencesName, MODE_PRIVATE);
				wallet.addDownloadReward();
				saveProgress();
				sPref.edit().putBoolean("4_photo_1_slovo_ne_skachaly", true).apply();
				break;


		}
	}

	@Override
	public void onStageChanged(int id){
		// Only id 0 is handled; the new coin total is shown but stored by the next saveProgress
		// call.
		Log.d("MyLog", "dialog = " + purchaseDialog);

		if (purchaseDialog != null)
			purchaseDialog.cancel();

		switch(id){

			case 0:

				wallet.payForBeautyHelp();
				coinsText.setText("" + wallet.getCoins());
				break;


			}
		}



	@Override
	public void onRewarded(RewardItem arg0) {
		rewardEarned = true;
	}

	@Override
	public void a() {

	}

	@Override
	public void c() {
	}


	@Override
	public void d() {

		// A new ad is requested right away so the next help request can play one; coins are paid
		// only for a video closed after its reward was granted.
		loadRewardAd();
		if (rewardEarned) wallet.addVideoReward();
		rewardEarned = false;
		coinsText.setText("" + wallet.getCoins());
		saveProgress();

	}

	@Override
	public void e() {

	}

	@Override
	public void f() {
	}
	


	@Override
	public boolean isVideoReady() {
		// Reports whether rewardAd can be shown right now.
		return rewardAd.isLoaded();
	}

	@Override
	public String getMessageText() {
		// The hint for the word on screen, read with the same index as words.
		return hints[level];
	}

	@Override
	public void onClick(View v){
		// Only helpButton uses this listener; no help opens once the word is solved.
		if (!puzzle.isSolved()) {
			helpDialogBuilder = new HelpDialog(this, this, wallet);
			helpDialog = helpDialogBuilder.create();
			helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			helpDialog.show();
		}
	}


	class KeyButtonListener implements View.OnClickListener {

		/**
		 * Stored in the slot that this key fills, so that slot can free this key later.
		 */
		int keyIndex;
		
		KeyButtonListener(int index){
			this.keyIndex=index;
		}			

		@Override
		public void onClick(View v) {

			//Ignore the click if all slots are filled
			if (puzzle.isFilled()) return;


			LetterView btn = (LetterView)v;
			char character = btn.getText().toString().charAt(0);

			// The puzzle decides which slot receives the letter; that slot records this key so it
			// can later give it back.
			int index=puzzle.putLetter(character);

			slots[index].keyIndex=keyIndex;
			slots[index].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape));

			refreshSlots();

			// The key is marked used after its slot is linked, so updateKeyVisibility hides it.
			btn.available=false;

			updateKeyVisibility();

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
	
	class SlotButtonListener implements View.OnClickListener{
		
		protected int slotIndex;		
		 
		SlotButtonListener(int index){
			slotIndex=index;
		}
		
		@Override
		public void onClick(View v) {
			
			//работаем только с незакреплённым слотом
			if (!slots[slotIndex].opened) {
				
				//убрать букву назад в кучу
				puzzle.removeLetter(slotIndex);
				
				//Реагировать только если слот не пуст
				if (slots[slotIndex].keyIndex>=0) {
					// Freeing by index returns the exact button that filled this slot, even when
					// another key shows the same letter.
					keys[slots[slotIndex].keyIndex].available=true;
					slots[slotIndex].setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonshape_off));
					slots[slotIndex].keyIndex=-1;
                    updateKeyVisibility();
                    refreshSlots();
				}							
			}											
		}		
	}


	/*================================================================================================
	 *=========================Rate block=============================================================
	 *================================================================================================
	 */


	private boolean shouldShowRateDialog(){

		// True only when the user has neither declined nor gone to rate, and the level just
		// finished appears in RatingDialog.formulaVsegoLevels.
		SharedPreferences Preferences=getApplication().getSharedPreferences(PreferencesName,MODE_PRIVATE);

		boolean isRateDialogDisabled=Preferences.getBoolean("ne_pokazyvat",false);

		boolean isAppRatedAlready=Preferences.getBoolean("perehod_dlya_ocenki",false);

		boolean will=false;

		if (!(isRateDialogDisabled||isAppRatedAlready)) {
			for(int l:RatingDialog.formulaVsegoLevels)
				if (level==l) {

					will=true;
					break;
				}
		}

		return will;
	}





	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sPref;

		//Dialog after rate
		sPref=getApplication().getSharedPreferences(PreferencesName,MODE_PRIVATE);

		// Each thank-you dialog appears once: its shown flag is written right after it opens.
		boolean appPerehodDlyaOcenki=sPref.getBoolean("perehod_dlya_ocenki",false);
		boolean appBlagodarnostPokazana=sPref.getBoolean("blagodarnost_pokazana",false);

		if (appPerehodDlyaOcenki&&(!appBlagodarnostPokazana))

		{thanksDialog=new ThankYouDialog(this,this,getString(R.string.blagodarnost_za_ocenku)).show();
			sPref.edit().putBoolean("blagodarnost_pokazana",true).apply();}

		//Dialog after downloading 4_foto_1_slovo
		appPerehodDlyaOcenki=sPref.getBoolean("4_photo_1_slovo_ne_skachaly",false);
		appBlagodarnostPokazana=sPref.getBoolean("4_photo_1_slovo_ne_skachaly_nagrada",false);

		if (appPerehodDlyaOcenki&&(!appBlagodarnostPokazana))

		{thanksDialog=new ThankYouDialog(this,this,getString(R.string.blagodarnost_za_skachivanie)).show();
			sPref.edit().putBoolean("4_photo_1_slovo_ne_skachaly_nagrada",true).apply();}

		coinsText.setText("" + wallet.getCoins());

	}

	@Override
	public void onContinue(){

		// Closes whichever thank-you dialog onResume opened last.
		if (thanksDialog!=null)
			thanksDialog.cancel();

	}

	@Override
	public void onRatingChosen(int id){

		// Choice 0 opens the store page and sets the flag that makes onResume thank the user once;
		// choice 1 records a refusal; either one stops shouldShowRateDialog from returning true
		// again.
		rateDialog.cancel();

		switch(id){

			case 0:
				String url = "https://play.google.com/store/apps/details?id=din.intellect";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				SharedPreferences sPref=getApplication().getSharedPreferences(PreferencesName,MODE_PRIVATE);
				sPref.edit().putBoolean("perehod_dlya_ocenki",true).apply();

				break;


			case 1:
				sPref=getApplication().getSharedPreferences(PreferencesName,MODE_PRIVATE);
				sPref.edit().putBoolean("ne_pokazyvat",true).apply();
				break;

		}
	}

	/*================================================================================================
	 *=========================end of Rate block======================================================
	 *================================================================================================
	 */
	
	
}
