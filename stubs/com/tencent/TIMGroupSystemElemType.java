// Stand-in for the Tencent IM SDK (old TIM API): subtype of a group system element.
package com.tencent;

public enum TIMGroupSystemElemType {
    INVALID(""),
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE("DELETE_GROUP"),
    TIM_GROUP_SYSTEM_CUSTOM_INFO("CUSTOM_INFO");

    /** The subtype as the IM relay writes it. */
    final String wireName;

    TIMGroupSystemElemType(String wireName) {
        this.wireName = wireName;
    }

    static TIMGroupSystemElemType fromWire(String name) {
        for (TIMGroupSystemElemType type : values()) {
            if (type.wireName.equals(name)) {
                return type;
            }
        }
        return INVALID;
    }
}
