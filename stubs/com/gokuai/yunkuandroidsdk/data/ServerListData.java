// Stand-in for the GoKuai Yunku SDK's ServerListData (not served by any registry): a reply code
// (200 on success) and the server list.
package com.gokuai.yunkuandroidsdk.data;

import java.util.ArrayList;

public class ServerListData {

    private final int mCode;
    private final ArrayList<ServerData> mServerList;

    public ServerListData(int code, ArrayList<ServerData> serverList) {
        mCode = code;
        mServerList = serverList;
    }

    public int getCode() {
        return mCode;
    }

    public ArrayList<ServerData> getServerList() {
        return mServerList;
    }
}
