/*
 * Shows that refusal texts from the server reach the snackbar unchanged, both for a sign-up with a
 * taken email and for a code request from a social account with no phone.
 */
package com.ellenia.delivergooddriver.rules;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.Fragments.SignUp;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.jobs.SocialSignInTest;
import com.ellenia.delivergooddriver.jobs.Steps;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ServerErrorsTest extends AppTestBase {

    @Test
    public void serverErrorTextsAreShownAsTheyCome() throws Exception {
        // Registering through the API first makes the form's email already taken.
        call("users/sign_up", null, "user[email]", "taken@example.test", "user[password]", "secret123",
                "user[phone_number]", "5035550100");
        MainActivity activity = Steps.signUpForm("taken@example.test");
        Steps.click(activity, R.id.button_signup);
        waitUntil(() -> "Email has already been taken".equals(Steps.snackbarText(activity)));
        // The refused sign-up stays on the form.
        assertTrue(Steps.screen(activity) instanceof SignUp);

        // A new Facebook account has no phone yet, so asking for a code is refused.
        Steps.click(activity, R.id.login_button);
        // Signs in through the shared social sign-in helper, which lands on the code screen.
        SocialSignInTest.signIn(activity);
        waitUntil(() -> Steps.screen(activity) instanceof CodeVerificationFragment);
        Steps.click(activity, R.id.resendotp);
        waitUntil(() -> "Please add phone number first".equals(Steps.snackbarText(activity)));
    }
}
