// Stand-in for the Tencent IM SDK (old TIM API): a group system element, sent by the IM relay only.
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final byte[] userData;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype, byte[] userData) {
        super(TIMElemType.GroupSystem);
        this.subtype = subtype;
        this.userData = userData;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public byte[] getUserData() {
        return userData;
    }
}
