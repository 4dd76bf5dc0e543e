/*
 * Starts the app's server calls. Each public request method builds one MainAsyncTask and calls
 * execute() on it. The task gets the stored Context, an endpoint constant from Globals.Webservice,
 * a small int code, the caller's listener, a request-kind string ("Form", "FormAPI", "GET" or
 * "Multipart") and a parameter list. Most parameters travel through the static Globals.getterList,
 * so callers fill that list before calling. The job-accept methods replace it with a fresh lat/lng
 * list, and Package_history builds a local list instead.
 */
package com.ellenia.delivergooddriver.retrofit;

import android.content.Context;

import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import java.util.ArrayList;

public class Webservcies {

    /**
     * Set once by the constructor. Every task this instance starts gets it, and the accept methods
     * also use it to read saved coordinates.
     */
    Context context;

    /**
     * Only keeps the given Context; no request is sent until a request method is called.
     */
    public Webservcies(Context context) {
        this.context = context;

    }


    public void Login(MainAsynListener<ResultParams> mainAsynListener) {
        // Passes whatever Globals.getterList holds at this moment with the "Form" kind. A list
        // left over from an earlier request would go along unchanged, so the caller must set it
        // first.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.LOGIN, 1, mainAsynListener, "Form", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void SignUp(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.SIGNUP, 1, mainAsynListener, "Form", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void Sign_out(MainAsynListener<ResultParams> mainAsynListener) {
        // Calls without parameters pass null as the list. ME, NEWJOB, REJECTJOB and the activation
        // calls follow the same pattern.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Sign_out, 1, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }

    public void SignUpSocial(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.SocialWebservice, 2, mainAsynListener, "Form", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void ForgotPass(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Forgotpassword, 3, mainAsynListener, "Form", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void ME(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.ME, 1, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }

    public void UPDATE(MainAsynListener<ResultParams> mainAsynListener) {
        // One of only two "Multipart" calls; the other is Add_customer_detail.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.UPDATE, 2, mainAsynListener, "Multipart", Globals.getterList);
        mainAsyncTask.execute();
    }


    /**
     * Verify
     */

    public void Otp_verified(MainAsynListener<ResultParams> mainAsynListener) {
        // "FormAPI" is the kind used by the verification, password, location, job-accept, pickup
        // and multi-reject calls. It differs from the "Form" kind used by Login, SignUp,
        // SignUpSocial and ForgotPass.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Otp_verified, 1, mainAsynListener, "FormAPI", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void Send_OTP(MainAsynListener<ResultParams> mainAsynListener) {
        // One of two GET calls that pass a parameter list. The other, Package_history, builds its
        // own list, while this one sends the shared list as the caller left it.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Send_otp, 3, mainAsynListener, "GET", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void Update_informationDev(MainAsynListener<ResultParams> mainAsynListener) {
        // Uses the constructor overload with a trailing false. Only this call, UpdateLocation,
        // Last_sync_time, Help_on and Help_off use that overload.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Update_information, 3, mainAsynListener, "FormAPI", Globals.getterList, false);
        mainAsyncTask.execute();
    }

    public void ChangePass(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Change_password, 3, mainAsynListener, "FormAPI", Globals.getterList);
        mainAsyncTask.execute();
    }

    /**
     * Updating Driver Current location
     */

    public void UpdateLocation(MainAsynListener<ResultParams> mainAsynListener) {
        // Codes are not unique per endpoint: 7 is also used by Add_customer_detail. Likewise, 2
        // serves SignUpSocial, UPDATE, Help_on and all three accept calls.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Update_driver_location, 7, mainAsynListener, "FormAPI", Globals.getterList, false);
        mainAsyncTask.execute();
    }

    public void Last_sync_time(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Last_sync_time, 3, mainAsynListener, "GET", null, false);
        mainAsyncTask.execute();
    }


    public void Help_on(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Help_on, 2, mainAsynListener, "GET", null, false);
        mainAsyncTask.execute();
    }

    public void Help_off(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Help_off, 3, mainAsynListener, "GET", null, false);
        mainAsyncTask.execute();
    }

    /**
     * Jobs Work flow(Orders)
     */
    public void NEWJOB(MainAsynListener<ResultParams> mainAsynListener) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.NEW_job, 1, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }

    public void REJECTOFF(MainAsynListener<ResultParams> mainAsynListener, int From) {
        // The int slot takes the caller's From value instead of a fixed code, so the calling code
        // chooses which code the task receives. DEACTIVE and RejectMultipleJob do the same.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.REJECT_OFF, From, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }

    public void ACCEPTJOB(MainAsynListener<ResultParams> mainAsynListener, String JobID) {
        // Assigns a new list rather than clearing the old one. Anything the caller had put in
        // Globals.getterList is dropped, while other holders of the old reference keep its
        // contents.
        Globals.getterList = new ArrayList<ParamsGetter>();
        // String concatenation turns the saved coordinate into text, so a latitude of 12.5 is sent
        // as "12.5".
        Globals.getterList.add(new ParamsGetter("lat", "" + SharedPrefrences.get_current_lat(context)));
        Globals.getterList.add(new ParamsGetter("lng", "" + SharedPrefrences.get_current_long(context)));
        // ACCEPTJOB, Accept_job_for_multiple and ACCEPTQUEUEJOB send the same endpoint, code 2 and
        // kind. They differ only in where the coordinates come from.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.ACCEPT_job, 2, mainAsynListener, "FormAPI", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void REJECTJOB(MainAsynListener<ResultParams> mainAsynListener, String JobID) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.REJECT_job, 3, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }


    /**
     * Accepting job for multiple job
     */
    public void Accept_job_for_multiple(MainAsynListener<ResultParams> mainAsynListener, String JobID) {
        Globals.getterList = new ArrayList<ParamsGetter>();
        // Prefers the live Globals.currentlatlng. When it is null, the first read throws before
        // anything is added, and the catch supplies the saved coordinates instead.
        try {
            Globals.getterList.add(new ParamsGetter("lat", "" + Globals.currentlatlng.latitude));
            Globals.getterList.add(new ParamsGetter("lng", "" + Globals.currentlatlng.longitude));
        } catch (Exception e) {
            e.printStackTrace();
            Globals.getterList.add(new ParamsGetter("lat", "" + SharedPrefrences.get_current_lat(context)));
            Globals.getterList.add(new ParamsGetter("lng", "" + SharedPrefrences.get_current_long(context)));
        }
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.ACCEPT_job, 2, mainAsynListener, "FormAPI", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void Reject_job_for_multiple(MainAsynListener<ResultParams> mainAsynListener, String JobID) {
        // Builds exactly the same request as REJECTJOB: the same endpoint, code 3, GET and no
        // list.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.REJECT_job, 3, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }


    /**
     * Queued job methods
     */
    public void ACCEPTQUEUEJOB(MainAsynListener<ResultParams> mainAsynListener) {
        // Builds the same saved-coordinate list as ACCEPTJOB, again replacing Globals.getterList.
        Globals.getterList = new ArrayList<ParamsGetter>();
        Globals.getterList.add(new ParamsGetter("lat", "" + SharedPrefrences.get_current_lat(context)));
        Globals.getterList.add(new ParamsGetter("lng", "" + SharedPrefrences.get_current_long(context)));
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.ACCEPT_job, 2, mainAsynListener, "FormAPI", Globals.getterList);
        mainAsyncTask.execute();
    }

    public void REJECTQUEUEJOB(MainAsynListener<ResultParams> mainAsynListener, String JobID) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.REJECT_job, 3, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }

    public void GETJOBS(MainAsynListener<ResultParams> mainAsynListener) {
        // The only call that passes code 4.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.JOBS, 4, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }


    /**
     * For package Delivery
     */

    public void Package_history(MainAsynListener<ResultParams> mainAsynListener, String startDate, String endDate, String tracking_no) {
        // The values go as query fields, which MainAsyncTask URL-encodes; a null argument is sent
        // empty.
        ArrayList<ParamsGetter> query = new ArrayList<>();
        // All three fields are added whether or not a filter is wanted, so the request carries
        // start_date, end_date and tracking_no every time.
        query.add(new ParamsGetter("start_date", startDate));
        query.add(new ParamsGetter("end_date", endDate));
        query.add(new ParamsGetter("tracking_no", tracking_no));
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Package_history, 1, mainAsynListener, "GET", query);
        mainAsyncTask.execute();
    }

    public void Pickup_package(MainAsynListener<ResultParams> mainAsynListener) {
        // The only call with code 5. It adds nothing itself and relies on the caller having filled
        // Globals.getterList.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Pickup_package, 5, mainAsynListener, "FormAPI", Globals.getterList);
        mainAsyncTask.execute();
    }


    /**
     * The only call using code 6. The line item travels in the URL rather than as a parameter, so
     * no list is passed.
     */
    public void Package_delivered(MainAsynListener<ResultParams> mainAsynListener, String lineItemId) {
        // lineItemId is appended directly to the endpoint, so the caller must supply any separator and
        // path or query text it needs.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Package_delivered + lineItemId, 6, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }


    public void Add_customer_detail(MainAsynListener<ResultParams> mainAsynListener, String lineItemId) {
        // Multipart upload to the endpoint plus lineItemId, using the shared parameter list as set by
        // the caller.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Add_customer_detail + lineItemId, 7, mainAsynListener, "Multipart", Globals.getterList);
        mainAsyncTask.execute();
    }

    /**
     * Activate and deactivate
     */
    public void ACTIVE(MainAsynListener<ResultParams> mainAsynListener) {
        // Uses the fixed code 1, while its counterpart DEACTIVE takes the code from its caller.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Active, 1, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }

    public void DEACTIVE(MainAsynListener<ResultParams> mainAsynListener, int From) {
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Deactive, From, mainAsynListener, "GET", null);
        mainAsyncTask.execute();
    }

    /**
     * Rejecting multiple job
     */

    public void RejectMultipleJob(MainAsynListener<ResultParams> mainAsynListener, int From) {
        // Sends the shared list without adding to it, so its contents must be set by the caller
        // before this call.
        MainAsyncTask mainAsyncTask = new MainAsyncTask(context, Globals.Webservice.Reject_multiple_jobs, From, mainAsynListener, "FormAPI", Globals.getterList);
        mainAsyncTask.execute();
    }

}
