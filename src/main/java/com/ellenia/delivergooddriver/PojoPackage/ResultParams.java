package com.ellenia.delivergooddriver.PojoPackage;

/**
 * The body of a server reply, handed to MainAsynListener.onPostSuccess.
 */
public class ResultParams {

    private String response;

    /**
     * This is the raw reply text; receivers parse it themselves, for example as JSON.
     */
    public ResultParams(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
