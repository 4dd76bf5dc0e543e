/*
 * Runs one HTTP call as an AsyncTask. The constructor copies the fields, onPreExecute may show a
 * spinner on the UI thread, and doInBackground builds and sends the request and returns the reply
 * body as text, or null on an IOException. onPostExecute then closes the spinner and passes the
 * body to onPostSuccess, or null to onPostError. Any status code with a readable body counts as
 * success, so a 4xx or 5xx reply also reaches onPostSuccess.
 */
package com.ellenia.delivergooddriver.retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request to Globals.Webservice.Url + path and hands the reply to the listener on the
 * main thread. Request styles: "Form" posts url-encoded fields; "FormAPI" does the same with the
 * Authorization header of the signed-in user; "GET" sends that header and the fields as a query
 * string; "Multipart" posts multipart/form-data with that header, File values as file parts.
 */
public class MainAsyncTask extends AsyncTask<Void, Void, String> {

    Context context;
    String path, type;
    int requestCode;
    MainAsynListener<ResultParams> listener;
    List<ParamsGetter> params;
    boolean showProgress;
    ProgressDialog dialog;

    public MainAsyncTask(Context context, String path, int requestCode, MainAsynListener<ResultParams> listener, String type, List<ParamsGetter> params) {
        // The short form always shows the spinner when the context is an Activity.
        this(context, path, requestCode, listener, type, params, true);
    }

    public MainAsyncTask(Context context, String path, int requestCode, MainAsynListener<ResultParams> listener, String type, List<ParamsGetter> params, boolean showProgress) {
        this.context = context;
        this.path = path;
        this.requestCode = requestCode;
        this.listener = listener;
        this.type = type;
        // Globals.getterList is refilled by the next caller, so the fields are taken now.
        this.params = params == null ? new ArrayList<ParamsGetter>() : new ArrayList<>(params);
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs an activity window, so a service or application context, as the location
        // service passes, gets no spinner even when showProgress is true.
        if (showProgress && context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String url = Globals.Webservice.Url + path;
            // For GET the fields go into the query: path "orders?page=2" with status=open becomes
            // "orders?page=2&status=open". With no fields the URL is left unchanged.
            if (type.equals("GET") && !params.isEmpty()) {
                url = url + (url.contains("?") ? "&" : "?") + encode();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Every type except "Form" sends the stored secret, including "GET", "Multipart" and
            // any unknown type.
            if (!type.equals("Form")) {
                connection.setRequestProperty("Authorization", SharedPrefrences.get_apisecret(context));
            }
            // Types other than Form, FormAPI and Multipart set no method and write no body, so
            // they go out as a plain GET.
            if (type.equals("Form") || type.equals("FormAPI")) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(encode().getBytes("UTF-8"));
                out.close();
            } else if (type.equals("Multipart")) {
                // A boundary based on the current time gives each request its own separator line.
                String boundary = "----MainAsyncTask" + System.currentTimeMillis();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                for (ParamsGetter param : params) {
                    out.writeBytes("--" + boundary + "\r\n");
                    if (param.getFile() != null) {
                        // Written as UTF-8 bytes, because writeBytes keeps only the low byte of
                        // each char and would garble non-ASCII keys or file names.
                        out.write(("Content-Disposition: form-data; name=\"" + param.getKey() + "\"; filename=\"" + param.getFile().getName() + "\"\r\n").getBytes("UTF-8"));
                        out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                        InputStream in = new FileInputStream(param.getFile());
                        byte[] buffer = new byte[8192];
                        int read;
                        // The file is copied 8 KB at a time, so large uploads are never held whole
                        // in memory.
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        in.close();
                    } else {
                        out.write(("Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
                        out.write(value(param).getBytes("UTF-8"));
                    }
                    out.writeBytes("\r\n");
                }
                // The closing boundary ends with two dashes; without it the server cannot tell
                // where the last part ends.
                out.writeBytes("--" + boundary + "--\r\n");
                out.close();
            }
            // Sends the request, and the body written above, if not already sent, then reads the
            // status.
            int code = connection.getResponseCode();
            // For 400 and above getInputStream throws, so the error stream is read instead. The
            // error stream can be null, which the check below turns into an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                in.close();
            }
            connection.disconnect();
            Log.e("response " + path, code + " " + body.toString("UTF-8"));
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // dialog stays null when no spinner was shown, so it is checked before dismissing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (result != null) {
            try {
                // isSuccess is always true on this path. A failure while building ResultParams or
                // inside the listener is only logged and does not trigger onPostError.
                listener.onPostSuccess(new ResultParams(result), requestCode, true);
            } catch (Exception e) {
                Log.e("onPostSuccess " + path, "" + e);
                e.printStackTrace();
            }
        } else {
            listener.onPostError(requestCode);
        }
    }

    private String encode() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (ParamsGetter param : params) {
            // Joins the pairs with '&' and encodes both sides: key "a b" with value "x&y" becomes
            // "a+b=x%26y".
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value(param), "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Shared by the form, query and multipart encoders, so a null value is sent as an empty string
     * in all three.
     */
    private String value(ParamsGetter param) {
        // A value read from a token that is not there yet goes out empty.
        return param.getValue() == null ? "" : param.getValue();
    }
}
