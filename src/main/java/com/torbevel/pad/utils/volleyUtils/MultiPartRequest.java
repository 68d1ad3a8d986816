/*
 * Declares the file and text parameters a request carries so that MultiPartStack can send them as
 * a multipart body.
 */
package com.torbevel.pad.utils.volleyUtils;

import java.io.File;
import java.util.Map;

public abstract interface MultiPartRequest {
    public abstract void addFile(String parameterName, File file);

    public abstract void addParam(String parameterName, String value);

    public abstract Map<String, File> getFiles();

    public abstract Map<String, String> getStringParams();
}
