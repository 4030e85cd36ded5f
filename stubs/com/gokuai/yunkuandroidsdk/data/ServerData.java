// Stand-in for the GoKuai Yunku SDK's ServerData (not served by any registry): one server address.
package com.gokuai.yunkuandroidsdk.data;

public class ServerData {

    private final String mHost;
    private final int mPort;

    public ServerData(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
