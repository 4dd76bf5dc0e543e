package com.ellenia.delivergooddriver.retrofit;

/**
 * Callback for MainAsyncTask. onPostSuccess gets any reply body with the request code given to
 * the task; onPostError is called when no reply came back.
 */
public interface MainAsynListener<T> {

    /**
     * MainAsyncTask always passes true for isSuccess, so the server's outcome has to be read from
     * the result.
     */
    void onPostSuccess(T result, int requestCode, boolean isSuccess) throws Exception;

    void onPostError(int requestCode);
}
