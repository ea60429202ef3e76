/*
 * Stand-in for the support library's AppCompatActivity, which these registries do not serve.
 * MenuActivity calls only what android.app.Activity already has.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Any theme works here; the real class demands a Theme.AppCompat one.
 */
public class AppCompatActivity extends Activity {
}
