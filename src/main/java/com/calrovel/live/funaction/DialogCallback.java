/*
 * Callbacks for a dialog's positive, negative and neutral buttons and for its dismissal.
 */
package com.calrovel.live.funaction;

public interface DialogCallback {
    void onPositive();             //确定
    void onNegative();             //取消
    void onNeutral();              //中间
    void onDismiss();              //消失
}
