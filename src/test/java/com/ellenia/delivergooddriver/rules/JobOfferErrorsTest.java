package com.ellenia.delivergooddriver.rules;

import android.app.Dialog;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.jobs.DriverMapTestBase;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JobOfferErrorsTest extends DriverMapTestBase {

    /** accept_job's refusals: taken by another driver, expired, no job at all. */
    @Test
    public void refusedAcceptShowsWhy() throws Exception {
        server.offerSeconds = 3;
        signIn("ann@example.test");
        NavigationDrawerActivity activity = open("new");
        Dialog sheet = dialogWith(R.id.txt_newjob);
        // Once Ann's offer has lapsed on the server, Bob is offered the same job and takes it.
        Thread.sleep(3100);
        String bob = approvedDriver("bob@example.test").getString("api_secret");
        call("drivers/active", bob);
        call("drivers/new_job", bob);
        call("drivers/accept_job", bob);
        accept(sheet);
        assertTrue(snackbar(activity, "This job is no more available."));
        // The server offers Ann the next job meanwhile, and it lapses too.
        call("drivers/new_job", secret);
        Thread.sleep(3100);
        accept(sheet);
        assertTrue(snackbar(activity, "Your job has been expired."));
        // Nothing is on offer any more: the sheet closes.
        accept(sheet);
        assertTrue(snackbar(activity, "sorry no job"));
        assertNull(dialogWith(R.id.txt_newjob));
    }

    private static void accept(Dialog sheet) {
        tap(sheet.findViewById(R.id.button_start));
        settle();
    }
}
