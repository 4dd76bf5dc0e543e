package com.ellenia.delivergooddriver.PojoPackage;

import java.io.File;

/**
 * One request parameter: a key with either a text value or a file. MainAsyncTask sends a file as
 * a multipart file part and a text value as a plain field.
 */
public class ParamsGetter {

    private String key;
    private String value;
    private File file;

    public ParamsGetter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Each constructor sets only one of value and file; the other stays null.
     */
    public ParamsGetter(String key, File file) {
        this.key = key;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public File getFile() {
        return file;
    }
}
