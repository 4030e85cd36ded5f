// Stand-in for the GoKuai Yunku SDK's FileData (not served by any registry): a cloud file's path,
// name and hash, and the file-info reply (code, 200 on success; download uri; error text).
package com.gokuai.yunkuandroidsdk.data;

public class FileData {

    private String mFullpath;
    private String mFilename;
    private String mFilehash;
    private int mCode;
    private String mUri;
    private String mErrorMsg;

    public FileData() {
    }

    public FileData(int code, String uri, String errorMsg) {
        mCode = code;
        mUri = uri;
        mErrorMsg = errorMsg;
    }

    public String getFullpath() {
        return mFullpath;
    }

    public void setFullpath(String fullpath) {
        mFullpath = fullpath;
    }

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public String getFilehash() {
        return mFilehash;
    }

    public void setFilehash(String filehash) {
        mFilehash = filehash;
    }

    public int getCode() {
        return mCode;
    }

    public String getUri() {
        return mUri;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
