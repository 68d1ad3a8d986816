package com.torbevel.pad.utils.volleyUtils;

import java.io.File;
import java.util.Map;

public abstract interface MultiPartRequest {
    public abstract void addFile(String paramString, File paramFile);

    public abstract void addParam(String paramString1, String paramString2);

    public abstract Map<String, File> getFiles();

    public abstract Map<String, String> getStringParams();
}
