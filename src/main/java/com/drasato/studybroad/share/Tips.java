package com.drasato.studybroad.share;

/**
 * The toast helpers the app calls as share.Tips: tipShort/tipLong come unchanged from
 * customview.time.Tips, which has the same API.
 */
public class Tips extends com.drasato.studybroad.customview.time.Tips {
}
