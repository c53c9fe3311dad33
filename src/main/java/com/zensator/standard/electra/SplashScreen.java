/*
 * Splash screen: it hides the action bar, animates the logo upward, and opens the Connexion screen
 * after a fixed delay. A Handler holds the delayed launch, and onDestroy cancels it.
 */
package com.zensator.standard.electra;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zensator.standard.electra.connexion.Connexion;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.utils.ViewUtilities;

public class SplashScreen extends AppCompatActivity {

    /**
     * Time in milliseconds before the Connexion screen opens.
     */
    private static final long DELAY_SPLASH_SCREEN = 3000;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is hidden before the layout is set, so the splash shows without a
        // toolbar.
        ViewUtilities.hideActionBar(getSupportActionBar());

        setContentView(R.layout.activity_splash_screen);

        // The result is not kept; this call only sets up the preferences instance early, before
        // later screens use it.
        SharedPreferencesData.getInstance(this);

        ImageView ivLogo = findViewById(R.id.iv_splash_screen);
        Animation mDownToUpIn = AnimationUtils.loadAnimation(this, R.anim.down_to_up_in);
        // The animation is attached, not started here; it runs when the view is first drawn.
        ivLogo.setAnimation(mDownToUpIn);

        displayAndSwipe(DELAY_SPLASH_SCREEN);
    }

    /**
     * Launches the Connexion screen after the given delay
     * @param delay delay (in millisecond) waiting to launch the Connexion
     *        screen
     */
    private void displayAndSwipe(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread once the delay has passed.
                ViewUtilities.startActivity(SplashScreen.this, Connexion.class, true);
            }
        }, delay);
    }

    /**
     * Leaving during the delay drops the pending launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
