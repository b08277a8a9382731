/*
 * Adds an optional file to a RequestEntity. RequestManage sends a multipart POST only when the
 * file is set, and a plain form POST otherwise.
 */
package com.synetec.handscanner.http;

import java.io.File;

/**
 * A file upload: the file goes as a multipart part beside the text fields.
 */
public class MultipartFormEntity extends RequestEntity {
    private File fileField;
    /**
     * Used as the filename of the file part; the part itself is always named file.
     */
    private String fileFieldName;

    public MultipartFormEntity(String url) {
        super(url);
    }

    public File getFileField() {
        return fileField;
    }

    public void setFileField(File fileField) {
        this.fileField = fileField;
    }

    public String getFileFieldName() {
        return fileFieldName;
    }

    public void setFileFieldName(String fileFieldName) {
        this.fileFieldName = fileFieldName;
    }
}
