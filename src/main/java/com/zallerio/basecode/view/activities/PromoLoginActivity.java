/*
 * Offers log-in and sign-up buttons. Each one puts a LoginSignUpFragment for that request type
 * into the container and puts it on the back stack. popUpFragment goes back one step: it pops a
 * fragment if one is shown, or closes the activity otherwise.
 */
package com.zallerio.basecode.view.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zallerio.basecode.R;
import com.zallerio.basecode.view.fragments.LoginSignUpFragment;

/**
 * Log in or sign up with the site's account, each in the web page of LoginSignUpFragment.
 */
public class PromoLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_login);
        findViewById(R.id.btnLogin).setOnClickListener(v -> openLoginSignUp(LoginSignUpFragment.LOGIN_REQUEST));
        findViewById(R.id.btnSignUp).setOnClickListener(v -> openLoginSignUp(LoginSignUpFragment.SIGN_UP_REQUEST));
    }

    private void openLoginSignUp(int requestType) {
        // replace swaps out any fragment already shown, and addToBackStack lets Back return to the
        // buttons.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                LoginSignUpFragment.newInstance(requestType)).addToBackStack(null).commit();
    }

    public void popUpFragment() {
        // With nothing on the stack, finish returns to whichever screen started this one.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
