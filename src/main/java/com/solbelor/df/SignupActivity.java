/*
 * Adapts the shared sign-up screen to this game, supplying its name and icon in free mode and
 * returning to the Dancingflies activity afterward.
 */
package com.solbelor.df;

import android.content.Intent;

import com.solbelor.bannerad.signup.SignUpActivity;

public class SignupActivity extends SignUpActivity {
    public static final int BACK_TO_GAME = 2;
    public static final String PARAM_SINGUP_MODE = "PARAM_SINGUP_MODE";
    public static final int START_GAME = 1;

    @Override
    public void backToGameActivity() {
        startActivity(new Intent(this, Dancingflies.class));
        // Closing this activity after launching the game keeps the sign-up screen off the back
        // stack.
        finish();
    }

    @Override
    public void doActionAfterSignUp() {
    }

    @Override
    public void setSignUpParam() {
        _isPaidMode = false;
        _gameName = getString(R.string.app_name);
        _iconResourceID = R.drawable.icon;
    }
}
