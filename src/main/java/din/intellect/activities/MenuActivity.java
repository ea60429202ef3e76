/*
 * Start menu for four word games: each button opens its game only while that game's saved level is
 * below the last index of its word array, and a finished game's button is greyed out. Before that,
 * onCreate makes sure the shared coin total exists, building it once from older per-game coin
 * values. The finished checks read each game's own preferences file and level key, the same ones
 * the games write.
 */
package din.intellect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import din.intellect.R;

public class MenuActivity extends AppCompatActivity{

	Button naydiButton;
	Button molodButton;
	Button shegoButton;
	Button formulaButton;
	boolean naydiFinished;
	boolean molodFinished;
	boolean shegoFinished;
	boolean formulaFinished;

	/**
	 * Finished means the saved level is at least words.length - 1; with 10 words, a level of 9 or
	 * more counts as finished. The three methods below use the same rule for their own games.
	 */
	private boolean isNaydiFinished(){

		//Индикатор достижения уровня в игре naydi
		SharedPreferences pref=getApplicationContext().getSharedPreferences("sohranenie",MODE_PRIVATE);
		int l=pref.getInt("uroven",0);
		String[]s=getResources().getStringArray(R.array.slova);
		Log.d("MY_LOG", "uroven : " + l + " kol-vo: " + s.length);

		if (l<(s.length-1))
			return false;
		else return true;
	}
	
	private boolean isMolodFinished(){
		
		//Индикатор достижения уровня в игре molod
		SharedPreferences pref=getApplicationContext().getSharedPreferences("sohranenie_molod",MODE_PRIVATE);
		int l=pref.getInt("uroven_molod",0);
		String[]s=getResources().getStringArray(R.array.slovamolod);
		Log.d("MY_LOG", "uroven : " + l+" kol-vo: "+s.length);

		if (l<(s.length-1))
			return false;
		else return true;
	}
	
	private boolean isShegoFinished(){
		
		//Индикатор достижения уровня в игре shego_ne_hvataet
		SharedPreferences pref=getApplicationContext().getSharedPreferences("sohranenie_shegonehvataet",MODE_PRIVATE);
		int l=pref.getInt("uroven_shegonehvataet",0);
		String[]s=getResources().getStringArray(R.array.slovashegonehvataet);
		Log.d("MY_LOG", "uroven : " + l+" kol-vo: "+s.length);

		if (l<(s.length-1))
			return false;
		else return true;
	}

	private boolean isFormulaFinished(){

		//Индикатор достижения уровня в игре formula_vsego
		SharedPreferences pref=getApplicationContext().getSharedPreferences("sohranenie_formula_vsego",MODE_PRIVATE);
		int l=pref.getInt("uroven_formula_vsego",0);
		String[]s=getResources().getStringArray(R.array.slovaformulavsego);
		Log.d("MY_LOG", "uroven : " + l+" kol-vo: "+s.length);

		if (l<(s.length-1))
			return false;
		else return true;
	}
	private void ensureCoinsInitialized() {

		SharedPreferences coinsPref = getSharedPreferences("obshye_sohraneniya", MODE_PRIVATE);
		// -1 marks the key as missing, since any stored total is at least 0.
		int coins = coinsPref.getInt("new_monety", -1);

		if (coins == -1) {

			// The old "monety" values of the four games are added up, for example 30 + 0 + 50 + 0
			// = 80, and a sum of 0 becomes the starting 100.
			SharedPreferences pref = getSharedPreferences("sohranenie_formula_vsego", MODE_PRIVATE);
			coins = pref.getInt("monety", 0);

			pref = getSharedPreferences("sohranenie_molod", MODE_PRIVATE);
			coins += pref.getInt("monety", 0);

			pref = getSharedPreferences("sohranenie", MODE_PRIVATE);
			coins += pref.getInt("monety", 0);

			pref = getSharedPreferences("sohranenie_shegonehvataet", MODE_PRIVATE);
			coins += pref.getInt("monety", 0);

			if (coins == 0)
				coins = 100;

			// Written once, so later launches find the key and skip the migration.
			coinsPref.edit().putInt("new_monety", coins).apply();
		}

	}

    /**
     * Tapping the button of a finished game does nothing.
     */
    public void onClick_formula_vsego(View v){

        if (!isFormulaFinished()){
            Intent intent=new Intent(this,FormulaVsegoActivity.class);
            startActivity(intent);}
    }
	
	public void onClick_molod(View v){
		
		if (!isMolodFinished()){
			Intent intent=new Intent(this,MolodActivity.class);
			startActivity(intent);}
	}

	public void onClick_naydi_obshee(View v){

		if (!isNaydiFinished()){
			Intent intent=new Intent(this,NaydiObsheeActivity.class);
			startActivity(intent);}
	}
	
	public void onClick_shego_ne_hvataet(View v){

		if (!isShegoFinished()){
			Intent intent=new Intent(this,ShegoNeHvataetActivity.class);
			startActivity(intent);}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// Runs before any game can be opened, because the games read "new_monety".
		ensureCoinsInitialized();
		
		naydiButton=findViewById(R.id.knopka_menu_naydi_obshee);
		
		shegoButton=findViewById(R.id.knopka_menu_shego_ne_hvataet);
		
		molodButton=findViewById(R.id.knopka_menu_molod);

        formulaButton=findViewById(R.id.knopka_menu_formula_vsego);
		
		Log.d("MY_LOG", "uroven : ");
		
		// The finished looks are worked out only in onCreate, so they change only when the menu is
		// created again.
		naydiFinished=isNaydiFinished();
		
		if (naydiFinished){
			naydiButton.setBackgroundResource(R.drawable.buttonshape_knopka_urovni_off);
			naydiButton.setTextColor(getResources().getColor(R.color.net_podckazka));
		}
		else naydiButton.setBackgroundResource(R.drawable.buttonshape_menu_perehod);		
		
		Log.d("MY_LOG", "uroven : ");
		shegoFinished=isShegoFinished();
		
		if (shegoFinished){
			shegoButton.setBackgroundResource(R.drawable.buttonshape_knopka_urovni_off);
			shegoButton.setTextColor(getResources().getColor(R.color.net_podckazka));
		}
		else shegoButton.setBackgroundResource(R.drawable.buttonshape_menu_perehod);
		
		Log.d("MY_LOG", "uroven : ");
		molodFinished=isMolodFinished();
		
		if (molodFinished){
			molodButton.setBackgroundResource(R.drawable.buttonshape_knopka_urovni_off);
			molodButton.setTextColor(getResources().getColor(R.color.net_podckazka));
		}
		else  molodButton.setBackgroundResource(R.drawable.buttonshape_menu_perehod);

        Log.d("MY_LOG", "uroven : ");
        formulaFinished=isFormulaFinished();

        if (formulaFinished){
            formulaButton.setBackgroundResource(R.drawable.buttonshape_knopka_urovni_off);
            formulaButton.setTextColor(getResources().getColor(R.color.net_podckazka));
        }
        else  formulaButton.setBackgroundResource(R.drawable.buttonshape_menu_perehod);
	}

}
