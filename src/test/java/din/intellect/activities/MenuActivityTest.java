/*
 * Starts MenuActivity under Robolectric after seeding preferences with commit(). It then checks
 * the balance written under new_monety in obshye_sohraneniya and which activity the game buttons
 * start.
 */
package din.intellect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import din.intellect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void mergesOldCoinsOnce() {
        // Old balances in the four games' own files are summed: 35 + 20 + 10 + 40 = 105.
        prefs("sohranenie").edit().putInt("monety", 35).commit();
        prefs("sohranenie_molod").edit().putInt("monety", 20).commit();
        prefs("sohranenie_formula_vsego").edit().putInt("monety", 10).commit();
        prefs("sohranenie_shegonehvataet").edit().putInt("monety", 40).commit();
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(105, prefs("obshye_sohraneniya").getInt("new_monety", -1));

        // A second start after raising one old balance to 500 keeps 105, so the merge runs only
        // once.
        prefs("sohranenie").edit().putInt("monety", 500).commit();
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(105, prefs("obshye_sohraneniya").getInt("new_monety", -1));
    }

    @Test
    public void startsWithHundredCoinsWhenNoneAreStored() {
        // With nothing stored, the balance starts at 100.
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(100, prefs("obshye_sohraneniya").getInt("new_monety", -1));
    }

    @Test
    public void finishedGameDoesNothingAndAnotherOpens() {
        // Storing the last index of the first game's words, e.g. 9 for ten words, marks that game
        // as finished.
        int last = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.slova).length - 1;
        prefs("sohranenie").edit().putInt("uroven", last).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Its button then starts no activity, while another game's button still starts
        // MolodActivity.
        menu.findViewById(R.id.knopka_menu_naydi_obshee).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.findViewById(R.id.knopka_menu_molod).performClick();
        assertEquals(MolodActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
