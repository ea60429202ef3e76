/*
 * Runs as a JUnit test under Robolectric to start the app the way the home screen would, and
 * prints what its first screen offers. The launcher intent names the activity class, which is
 * loaded by reflection and driven through setup. The window's view tree is then walked for button
 * labels before the stored balance is read.
 */
package din.intellect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric hosts the app. Starts the manifest's MAIN/LAUNCHER activity and prints
 * each menu button's label and the shared coin balance. Run it alone: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        printButtons(activity.getWindow().getDecorView());
        // Prints -1 when no balance has been stored under that key.
        System.out.println("Монеты: " + context.getSharedPreferences("obshye_sohraneniya", Context.MODE_PRIVATE).getInt("new_monety", -1));
    }

    /**
     * Walks depth-first in child order; a Button's own children are not visited, and views that
     * are neither are ignored.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println(((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
