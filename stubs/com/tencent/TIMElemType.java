// Stand-in for the Tencent IM SDK (old TIM API): kind of message element.
package com.tencent;

/**
 * Only three kinds here; the TIM SDK also has Image, Sound, Face, File, Location and GroupTips,
 * among others.
 */
public enum TIMElemType {
    Text,
    Custom,
    GroupSystem
}
