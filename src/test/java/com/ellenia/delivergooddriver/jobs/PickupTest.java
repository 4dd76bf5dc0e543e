/*
 * Tests the pickup stop on the driver's map screen after sign-in and accepting the next job. It
 * checks the stop's fields, and reads the map's markers and route line from private fields by
 * reflection. It checks the navigation and dial intents. It then works the tracking-number sheet:
 * one field per package, an error on an empty field, errors by index on wrong numbers, and on
 * right numbers the move to the first delivery stop. The second test hands the screen a job JSON
 * directly to set the field count.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.R;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PickupTest extends DriverMapTestBase {

    @Test
    public void pickupStopTakesTrackingNumbersAndMovesOn() throws Exception {
        signIn("dan@example.test");
        acceptNextJob();
        NavigationDrawerActivity activity = open(null);
        assertEquals("Picked Up", text(R.id.button_picked));
        assertEquals("120 Harbor Street, Portland, OR 97204", text(R.id.edt_pickup));
        assertEquals("Suite 4", text(R.id.edt_pickunit));
        assertEquals("Nora Pell", text(R.id.custName));
        assertEquals("5035550101", text(R.id.edt_phone));
        // The route: the driver's marker, the pickup marker and one line.
        Object map = field(screen(), "mMap");
        List<Marker> markers = (List<Marker>) field(map, "markers");
        // The driver's marker comes first with snippet C, the pickup's second with snippet P and
        // the pickup address as title.
        assertEquals("C", markers.get(0).getSnippet());
        assertEquals("P", markers.get(1).getSnippet());
        assertEquals("120 Harbor Street, Portland, OR 97204", markers.get(1).getTitle());
        assertEquals(1, ((List<?>) field(map, "polylines")).size());

        tap(view(R.id.img_nav));
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        // The driver's position goes in saddr and the pickup's in daddr, and the intent is aimed
        // at the maps package.
        assertEquals("http://maps.google.com/maps?saddr=45.52,-122.68&daddr=45.5189,-122.6731", navigate.getDataString());
        assertEquals("com.google.android.apps.maps", navigate.getComponent().getPackageName());
        tap(view(R.id.edt_phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5035550101", dial.getDataString());

        // One field per package; the auto-filled one comes filled.
        tap(view(R.id.button_picked));
        Dialog sheet = dialogWith(R.id.ll_editext);
        List<EditText> fields = fields((LinearLayout) sheet.findViewById(R.id.ll_editext));
        assertEquals(3, fields.size());
        assertEquals("EM1001", fields.get(0).getText().toString());
        assertEquals("Enter tracking number", fields.get(1).getHint().toString());
        // An empty field is marked and nothing is sent.
        tap(sheet.findViewById(R.id.button_submit));
        assertEquals("Required Field.", fields.get(1).getError().toString());
        // Wrong numbers come back by index and are marked.
        fields.get(1).setText("EM1003");
        fields.get(2).setText("EM1002");
        tap(sheet.findViewById(R.id.button_submit));
        settle();
        assertNull(fields.get(0).getError());
        assertEquals("Wrong Tracking No.", fields.get(1).getError().toString());
        assertEquals("Wrong Tracking No.", fields.get(2).getError().toString());
        // The right numbers pick the packages up; the first delivery stop follows.
        fields.get(1).setText("EM1002");
        fields.get(2).setText("EM1003");
        tap(sheet.findViewById(R.id.button_submit));
        settle();
        // A null result shows the sheet has closed once the right numbers were accepted.
        assertNull(dialogWith(R.id.ll_editext));
        assertEquals("Delivered", text(R.id.button_picked));
        assertEquals("18 Birch Lane, Portland, OR 97210", text(R.id.edt_destination));
        assertEquals("Ada Quill", text(R.id.custName));
    }

    /**
     * The job says count 2 but lists only one delivery address; the sheet still gives two fields,
     * and the first is prefilled with EM1 because auto_tracking_fill is true.
     */
    @Test
    public void pickupCountingMorePackagesThanAddressesGivesAFieldEach() throws Exception {
        signIn("dan@example.test");
        acceptNextJob();
        open(null);
        ((DeliveryMapFragment) screen()).SetJob(new JSONObject("{\"destination\":{\"id\":\"1\",\"new_job\":true,\"type\":\"pickup\","
                + "\"address\":\"1 Dock\",\"lat\":\"45.5\",\"lng\":\"-122.6\",\"appartment_no\":\"\",\"same_pickup\":{\"count\":2,"
                + "\"delivery_addresses\":[{\"tracking_no\":\"EM1\",\"delivery_address\":\"2 Lane\",\"auto_tracking_fill\":true}]}}}"));
        tap(view(R.id.button_picked));
        List<EditText> fields = fields((LinearLayout) dialogWith(R.id.ll_editext).findViewById(R.id.ll_editext));
        assertEquals(2, fields.size());
        assertEquals("EM1", fields.get(0).getText().toString());
    }

    /**
     * Keeps only direct EditText children, in layout order, so any labels or buttons in the layout
     * don't shift the indices the test uses.
     */
    private static List<EditText> fields(LinearLayout layout) {
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) fields.add((EditText) layout.getChildAt(i));
        }
        return fields;
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is missing; setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
