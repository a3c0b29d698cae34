// Stand-in for the Tencent IM SDK (old TIM API): loss of the login session.
package com.tencent;

public interface TIMUserStatusListener {
    /** The relay ended this login (code 6208: the account logged in on another client). */
    void onForceOffline();

    /** The signature ran out; the relay takes any signature, so this does not come. */
    void onUserSigExpired();
}
