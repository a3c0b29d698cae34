// Stand-in for the Tencent IM SDK (old TIM API): kind of conversation, a group or one user.
package com.tencent;

/**
 * Only two kinds here; the TIM SDK also has System and Invalid.
 */
public enum TIMConversationType {
    C2C,
    Group
}
