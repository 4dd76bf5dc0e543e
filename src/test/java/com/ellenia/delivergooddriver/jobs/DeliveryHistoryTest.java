/*
 * Builds a delivered history for one driver directly through the server API, then checks the
 * drawer's History screen and the parcel details opened from it. deliveredDriver prepares the data
 * and drawerOnHistory opens the screen, while history, rows, click and text read or drive it. Most
 * screen updates follow a server reply, so the tests wait for totals to change instead of
 * asserting at once.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryHistoryFragment;
import com.ellenia.delivergooddriver.Fragments.Driver.PackingDetailsFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.Utils.TouchImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryHistoryTest extends AppTestBase {

    /** Delivers the first seeded job (EM1001 alone, then EM1002 and EM1003 at one door) as a driver would. */
    private JSONObject deliveredDriver() throws Exception {
        JSONObject user = approvedDriver("dan@example.test");
        String secret = user.getString("api_secret");
        // These calls must run in this order: go active, take a new job, accept it, then pick up
        // all three tracking numbers in one call.
        call("drivers/active", secret);
        call("drivers/new_job", secret);
        call("drivers/accept_job", secret);
        call("drivers/pickup_package", secret, "tracking_no", "EM1001,EM1002,EM1003");
        // Ids 101 and 102 are the two drop-offs. Each is marked delivered and then given a
        // customer name and a signature.
        for (String id : new String[]{"101", "102"}) {
            call("drivers/package_delivered/" + id, secret);
            // The customer detail upload is multipart with a file part, so it is written by hand
            // on an HttpURLConnection using the boundary "b".
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "drivers/add_customer_detail/" + id).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", secret);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
            try (OutputStream out = c.getOutputStream()) {
                // A text part with the customer name comes first, followed by the headers of the
                // signature file part, whose body follows.
                out.write(("--b\r\nContent-Disposition: form-data; name=\"line_item[customer_name]\"\r\n\r\nAda Quill\r\n"
                        + "--b\r\nContent-Disposition: form-data; name=\"line_item[customer_sign]\"; filename=\"sign.png\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
                // The closing boundary carries a trailing "--" to end the body.
                out.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes the whole response a single token. getInputStream throws if
            // the server answers with an error status, which fails the setup.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                assertTrue(new JSONObject(in.next()).has("any_rejected_job"));
            }
        }
        return user;
    }

    /** Starts the drawer signed in as this user (the prefs Login and the profile screen set) and picks History. */
    public static NavigationDrawerActivity drawerOnHistory(JSONObject user) throws Exception {
        SharedPrefrences.set_checkparams(RuntimeEnvironment.getApplication(), true);
        NavigationDrawerActivity activity = startDrawer(user);
        // Only direct children of nav_view are checked, and every one whose text is exactly
        // History gets clicked.
        ViewGroup nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getChildCount(); i++) {
            View row = nav.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals("History")) row.performClick();
        }
        // Both checks are needed: the fragment is attached before its view exists, and rows reads
        // through getView.
        waitUntil(() -> history(activity) != null && history(activity).getView() != null);
        return activity;
    }

    public static DeliveryHistoryFragment history(NavigationDrawerActivity activity) {
        Fragment f = activity.getFragmentManager().findFragmentById(R.id.frag_container_navigation);
        // Any other fragment, or none, gives null, so callers poll instead of assuming the switch
        // has finished.
        return f instanceof DeliveryHistoryFragment ? (DeliveryHistoryFragment) f : null;
    }

    /** The tracking numbers of the history rows, top to bottom. */
    public static String rows(NavigationDrawerActivity activity) {
        // Only rows the RecyclerView has attached are read, which covers all three parcels here.
        ViewGroup list = history(activity).getView().findViewById(R.id.recycleview);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are joined by single spaces with no leading space, for example "EM1001 EM1002
            // EM1003".
            s.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText());
        }
        return s.toString();
    }

    /** Taps a view and lets the main looper run, as ButterKnife's click handlers take one tap per frame. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs everything already posted to the main thread, so checks on local UI changes
        // can follow at once; results from the server still need waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing under root or does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsDeliveredParcelsAndOpensOne() throws Exception {
        NavigationDrawerActivity activity = drawerOnHistory(deliveredDriver());
        View v = history(activity).getView();
        LocalDate today = LocalDate.now();
        // Both date fields start on today as dd-MM-yyyy: day 5 of month 3 gives "05-03-" followed
        // by the year.
        String todayText = String.format("%02d-%02d-%d", today.getDayOfMonth(), today.getMonthValue(), today.getYear());
        assertEquals(todayText, text(v, R.id.fromdateEdttxt));
        assertEquals(todayText, text(v, R.id.todateEdttxt));
        // A count of 3 means all parcels have loaded, so the other totals are checked after it.
        waitUntil(() -> text(v, R.id.txt_total_status).equals("3"));
        assertEquals("EM1001 EM1002 EM1003", rows(activity));
        assertEquals("6.00", text(v, R.id.txt_total_distance));
        // EM1001 is 12.50 and EM1002 alone totals 9.75 further down, so EM1003 accounts for the
        // remaining 6.00 of 28.25.
        assertEquals("28.25", text(v, R.id.txt_total_price));
        View first = ((ViewGroup) v.findViewById(R.id.recycleview)).getChildAt(0);
        // Row dates use slashes, unlike the dd-MM-yyyy fields above.
        assertEquals(String.format("%02d/%02d/%d", today.getDayOfMonth(), today.getMonthValue(), today.getYear()), text(first, R.id.txt_time));
        assertEquals("$ 12.50", text(first, R.id.txt_price));
        assertEquals(View.VISIBLE, v.findViewById(R.id.textPriceLL).getVisibility());

        // Sort by price, both ways.
        click(v, R.id.txt_price);
        // The first tap sorts by ascending price (6.00, 9.75, 12.50), and the second reverses it
        // to 12.50, 9.75, 6.00.
        assertEquals("EM1003 EM1002 EM1001", rows(activity));
        click(v, R.id.txt_price);
        assertEquals("EM1001 EM1002 EM1003", rows(activity));

        // The from picker: yesterday, the day before the to date, written as d-M-yyyy.
        click(v, R.id.frompicker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = today.minusDays(1);
        // DatePickerDialog months count from zero, so one is subtracted.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The day is zero-padded but the month is not: day 5 of month 3 gives "05-3-" followed by
        // the year.
        assertEquals(String.format("%02d-%d-%d", yesterday.getDayOfMonth(), yesterday.getMonthValue(), yesterday.getYear()), text(v, R.id.fromdateEdttxt));

        // Search by tracking number over the picked range.
        ((EditText) v.findViewById(R.id.edt_search)).setText(" em1002 ");
        // The query has spaces and lowercase letters, yet it still matches EM1002.
        click(v, R.id.img_search);
        waitUntil(() -> text(v, R.id.txt_total_status).equals("1"));
        assertEquals("EM1002", rows(activity));
        // The total price follows the filtered list, so it equals that single row's 9.75.
        assertEquals("9.75", text(v, R.id.txt_total_price));

        // A tap on a row other than the first opens that parcel's details.
        ((EditText) v.findViewById(R.id.edt_search)).setText("");
        // Clearing the search restores all three rows before a row is tapped.
        click(v, R.id.img_search);
        waitUntil(() -> text(v, R.id.txt_total_status).equals("3"));
        ((ViewGroup) v.findViewById(R.id.recycleview)).getChildAt(2).findViewById(R.id.rel_card).performClick();
        // The row at index 2 is EM1003 in the default order restored above.
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.frag_container_navigation) instanceof PackingDetailsFragment);
        View details = activity.getFragmentManager().findFragmentById(R.id.frag_container_navigation).getView();
        assertEquals("EM1003", text(details, R.id.txt_trackno));
    }

    @Test
    public void packageDetailsShowTheReceiptAndZoomIt() throws Exception {
        NavigationDrawerActivity activity = drawerOnHistory(deliveredDriver());
        View v = history(activity).getView();
        waitUntil(() -> text(v, R.id.txt_total_status).equals("3"));
        ((ViewGroup) v.findViewById(R.id.recycleview)).getChildAt(1).findViewById(R.id.rel_card).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.frag_container_navigation) instanceof PackingDetailsFragment);
        View details = activity.getFragmentManager().findFragmentById(R.id.frag_container_navigation).getView();
        assertEquals("EM1002", text(details, R.id.txt_trackno));
        ImageView receipt = details.findViewById(R.id.im_receipt);
        // The receipt image loads after the view appears, so the wait is on its drawable.
        waitUntil(() -> receipt.getDrawable() != null);

        click(details, R.id.im_receipt);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        // The zoom view is found by its type anywhere under the dialog's decor view.
        TouchImageView image = findTouchImage(zoom.getWindow().getDecorView());
        waitUntil(() -> image.getDrawable() != null);
    }

    private static TouchImageView findTouchImage(View view) {
        // The search is depth-first in child order; the first match wins, and null means there is
        // none in this subtree.
        if (view instanceof TouchImageView) return (TouchImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TouchImageView found = findTouchImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
