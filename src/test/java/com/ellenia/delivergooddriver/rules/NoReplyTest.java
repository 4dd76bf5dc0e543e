/*
 * Stops the test server, presses a form button, and checks that the No Internet Connection
 * snackbar offers RETRY. RETRY resends the same request once the server is back on its old port;
 * login and sign-up are both covered.
 */
package com.ellenia.delivergooddriver.rules;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.jobs.Steps;

import org.junit.Test;

import backend.DeliveryServer;

import static org.junit.Assert.assertEquals;

public class NoReplyTest extends AppTestBase {

    /** Stops the server, clicks, and returns the RETRY action of the snackbar that follows. */
    private TextView offline(MainActivity activity, int button) {
        server.stop();
        Steps.click(activity, button);
        waitUntil(() -> "No Internet Connection!".equals(Steps.snackbarText(activity)));
        // The RETRY action is the second child of the snackbar's layout, after the message text.
        TextView retry = (TextView) ((ViewGroup) Steps.snackbar(activity).getParent()).getChildAt(1);
        assertEquals("RETRY", retry.getText().toString());
        return retry;
    }

    @Test
    public void noReplyOffersRetryThatSendsAgain() throws Exception {
        // Kept so the restarted server listens where the app already sends its requests.
        int port = server.port();
        MainActivity login = Steps.loginScreen();
        Steps.type(login, R.id.edt_email, "ned@example.test");
        Steps.type(login, R.id.edt_pass, "secret1");
        TextView retry = offline(login, R.id.button_login);
        server = DeliveryServer.start(port);
        retry.performClick();
        // A refusal from the server proves the retried request arrived, since the account was
        // never created.
        waitUntil(() -> "Invalid email or password".equals(Steps.snackbarText(login)));

        MainActivity signUp = Steps.signUpForm("ned@example.test");
        retry = offline(signUp, R.id.button_signup);
        server = DeliveryServer.start(port);
        retry.performClick();
        waitUntil(() -> Steps.screen(signUp) instanceof CodeVerificationFragment);
    }
}
