// Stand-in for the Yunku SDK's URLEncoder (not served by any registry): UTF-8 URL encoding through
// java.net.URLEncoder.
package com.yunkuent.sdk.utils;

import java.io.UnsupportedEncodingException;

public class URLEncoder {

    public static String encodeUTF8(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
