/*
 * Checks the delivery history screen and the due-time formatter. Each screen test opens the drawer
 * on history for an approved driver and waits for the first, empty reply to show the completed
 * text. It then either fetches again through the search icon or hands a crafted JSON body to
 * onPostSuccess through reply. Several tests change the JVM default time zone, so the zone read
 * when the instance is built is put back after every test.
 */
package com.ellenia.delivergooddriver.rules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Adapters.MenuLayoutAdapterNew;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryHistoryFragment;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

import static com.ellenia.delivergooddriver.jobs.DeliveryHistoryTest.click;
import static com.ellenia.delivergooddriver.jobs.DeliveryHistoryTest.drawerOnHistory;
import static com.ellenia.delivergooddriver.jobs.DeliveryHistoryTest.history;
import static com.ellenia.delivergooddriver.jobs.DeliveryHistoryTest.rows;
import static org.junit.Assert.assertEquals;

public class DeliveryHistoryRulesTest extends AppTestBase {

    /**
     * Captured before any test body runs, since JUnit builds a fresh instance for each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** One package_history entry; the drop-off latitude sets its distance from the pickup at 45.50. */
    private static String entry(String trackingNo, String deliveredTime, String price, String dropLat, String distance) {
        // Only tracking number, delivered time, price, drop-off latitude and distance vary, and
        // the receipt sits under delivery_receipt so a test can rename that key to make an entry
        // incomplete.
        return "{\"id\":\"1\",\"size\":\"Small\",\"service_level\":\"Standard\","
                + "\"pickup_address\":{\"address\":\"1 Dock\",\"lat\":\"45.50\",\"lng\":\"-122.60\",\"appartment_no\":\"\"},"
                + "\"delivery_address\":{\"address\":\"2 Lane\",\"lat\":\"" + dropLat + "\",\"lng\":\"-122.60\",\"appartment_no\":\"\"},"
                + "\"price\":\"" + price + "\",\"tracking_no\":\"" + trackingNo + "\",\"package_state\":\"5\","
                + "\"delivered_time\":\"" + deliveredTime + "\","
                + "\"delivery_receipt\":{\"customer_sign\":{\"customer_sign\":{\"url\":\"uploads/1/sign.png\"}}},"
                + "\"distance\":\"" + distance + "\"}";
    }

    private static void reply(NavigationDrawerActivity activity, String visibility, String... entries) throws Exception {
        // Bypasses the network by handing the body to the fragment's success callback, with
        // driver_pay_visibility set per call and the entries joined into the history array.
        history(activity).onPostSuccess(new ResultParams("{\"driver_pay_visibility\":\"" + visibility + "\",\"history\":["
                + String.join(",", entries) + "]}"), 1, true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsAndPayVisibility() throws Exception {
        // Set before the drawer opens so that the first fetch already carries no_details.
        server.driverPayVisibility = "no_details";
        NavigationDrawerActivity activity = drawerOnHistory(approvedDriver("dan@example.test"));
        View v = history(activity).getView();
        // Nothing delivered: the empty text, zero totals, and no pay column for no_details.
        waitUntil(() -> v.findViewById(R.id.txt_completed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.textPriceLL).getVisibility());
        // Totals are printed with two decimals even when there is nothing to add.
        assertEquals("0.00", text(v, R.id.txt_total_distance));
        assertEquals("0.00", text(v, R.id.txt_total_price));
        assertEquals("0", text(v, R.id.txt_total_status));
        // disbursement_only shows it again.
        server.driverPayVisibility = "disbursement_only";
        // The search icon fetches again, so the new visibility set on the server reaches the
        // screen.
        click(v, R.id.img_search);
        waitUntil(() -> v.findViewById(R.id.textPriceLL).getVisibility() == View.VISIBLE);

        // Totals add what is there and leave empty distances and prices out; no_details hides every pay cell.
        reply(activity, "no_details", entry("EM1", "2024-03-05T12:00:00.000Z", "10", "45.51", "1.5"),
                entry("EM2", "2024-03-05T12:00:00.000Z", "", "45.52", "2.25"),
                entry("EM3", "2024-03-05T12:00:00.000Z", "2.5", "45.53", ""));
        // Worked sums: distances 1.5 + 2.25 + empty give 3.75, and prices 10 + empty + 2.5 give
        // 12.50, while the count is 3 because an empty field does not drop the entry.
        assertEquals("3.75", text(v, R.id.txt_total_distance));
        assertEquals("12.50", text(v, R.id.txt_total_price));
        assertEquals("3", text(v, R.id.txt_total_status));
        assertEquals(View.GONE, v.findViewById(R.id.txt_completed).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.textPriceLL).getVisibility());
        ViewGroup list = v.findViewById(R.id.recycleview);
        // Only rows the RecyclerView has laid out are children here, and each must hide its pay
        // cell.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.priceLL).getVisibility());
        }
    }

    @Test
    public void eachColumnSortsBothWaysAndTimesShowTheLocalDay() throws Exception {
        // Tokyo is nine hours ahead of UTC, which moves a late-evening UTC delivery onto the next
        // calendar day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        NavigationDrawerActivity activity = drawerOnHistory(approvedDriver("dan@example.test"));
        View v = history(activity).getView();
        waitUntil(() -> v.findViewById(R.id.txt_completed).getVisibility() == View.VISIBLE);
        // EM2 is delivered at 23:30 UTC on 4 March, which is 08:30 on 5 March in Tokyo, and as the
        // third entry it sits at child index 2 before any sort.
        reply(activity, "full_price", entry("EM3", "2024-03-12T01:00:00.000Z", "30", "45.51", "1"),
                entry("EM1", "2024-03-20T01:00:00.000Z", "9.50", "45.60", "1"),
                entry("EM2", "2024-03-04T23:30:00.000Z", "4.25", "45.55", "1"));
        // The UTC instant is shown as the day in the device's zone.
        assertEquals("05/03/2024", text(((ViewGroup) v.findViewById(R.id.recycleview)).getChildAt(2), R.id.txt_time));

        // Each row gives a column, the order after the first click (ascending) and after the
        // second (descending); price order 4.25, 9.50, 30 is numeric, not textual, and with every
        // distance field at 1 the distance order follows drop-off latitudes 45.51, 45.55, 45.60.
        String[][] steps = {
                {"time", "EM2 EM3 EM1", "EM1 EM3 EM2"},
                {"name", "EM1 EM2 EM3", "EM3 EM2 EM1"},
                {"price", "EM2 EM1 EM3", "EM3 EM1 EM2"},
                {"distance", "EM3 EM2 EM1", "EM1 EM2 EM3"}};
        int[] headers = {R.id.txt_time, R.id.txt_name, R.id.txt_price, R.id.txt_distance};
        for (int i = 0; i < steps.length; i++) {
            click(v, headers[i]);
            assertEquals(steps[i][0] + " up", steps[i][1], rows(activity));
            click(v, headers[i]);
            assertEquals(steps[i][0] + " down", steps[i][2], rows(activity));
        }
    }

    @Test
    public void timeSortsByDateAnIncompleteEntryIsSkippedAndALateReplyIsDropped() throws Exception {
        NavigationDrawerActivity activity = drawerOnHistory(approvedDriver("dan@example.test"));
        DeliveryHistoryFragment screen = history(activity);
        View v = screen.getView();
        waitUntil(() -> v.findViewById(R.id.txt_completed).getVisibility() == View.VISIBLE);
        // The entry without a receipt is left out; the one after it is still listed.
        reply(activity, "full_price", entry("EM1", "2024-03-05T12:00:00.000Z", "10", "45.51", "1"),
                entry("EM3", "2024-03-06T12:00:00.000Z", "10", "45.51", "1").replace("delivery_receipt", "receipt"),
                entry("EM2", "2024-02-20T12:00:00.000Z", "10", "45.51", "1"));
        // The count covers the two complete entries only.
        assertEquals("2", text(v, R.id.txt_total_status));
        // 20 February comes before 5 March.
        click(v, R.id.txt_time);
        // As dd/MM/yyyy text, 05/03/2024 would sort before 20/02/2024, so this order shows the
        // sort compares dates.
        assertEquals("EM2 EM1", rows(activity));
        // A reply that arrives after the driver opened a parcel's details is let go.
        ((ViewGroup) v.findViewById(R.id.recycleview)).getChildAt(0).findViewById(R.id.rel_card).performClick();
        // Tapping the card replaces the history fragment with the details screen, so no history
        // fragment is found any more.
        waitUntil(() -> history(activity) == null);
        // Fed to the detached fragment kept from before; the test passes only if this returns
        // without throwing.
        screen.onPostSuccess(new ResultParams("{\"driver_pay_visibility\":\"full_price\",\"history\":[]}"), 1, true);
    }

    @Test
    public void dueTimesWithoutMillisOrUnreadableStillShow() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Without milliseconds, 23:30 UTC on Tuesday 5 March becomes 08:30 AM on Wednesday 6 March
        // in Tokyo.
        assertEquals("Wed Mar-06-2024 08:30 AM", MenuLayoutAdapterNew.getDateTime("2024-03-05T23:30:00Z", "EEE MMM-dd-yyyy hh:mm a"));
        // A string the parser cannot read is returned unchanged rather than failing.
        assertEquals("Tue, 05 Mar 2024 23:30:00 GMT", MenuLayoutAdapterNew.getDateTime("Tue, 05 Mar 2024 23:30:00 GMT", "EEE MMM-dd-yyyy hh:mm a"));
    }

    @Test
    public void dueTimesShowInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Wed Mar-06-2024 08:30 AM", MenuLayoutAdapterNew.getDateTime("2024-03-05T23:30:00.000Z", "EEE MMM-dd-yyyy hh:mm a"));
        // 05:15 UTC plus nine hours is 14:15, printed in 12-hour form as 02:15 PM on the same day.
        assertEquals("Tue Mar-05-2024 02:15 PM", MenuLayoutAdapterNew.getDateTime("2024-03-05T05:15:00.000Z", "EEE MMM-dd-yyyy hh:mm a"));
    }
}
