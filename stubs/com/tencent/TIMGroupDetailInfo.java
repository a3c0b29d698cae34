// Stand-in for the Tencent IM SDK (old TIM API): the details of a group kept by the IM relay.
package com.tencent;

public class TIMGroupDetailInfo {
    /**
     * Only the notification is kept; the TIM SDK's class also gives the group id, name and owner.
     */
    private final String groupNotification;

    TIMGroupDetailInfo(String groupNotification) {
        this.groupNotification = groupNotification;
    }

    public String getGroupNotification() {
        return groupNotification;
    }
}
