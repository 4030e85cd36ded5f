// Stand-in for the GoKuai Yunku SDK's HookCallback (not served by any registry). Only the HookType
// of onHookError is used; the stand-in raises no hook errors, so the enum has no constants.
package com.gokuai.yunkuandroidsdk;

public interface HookCallback {

    enum HookType {
    }
}
