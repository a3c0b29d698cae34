/*
 * Serializable snapshot of a PK, split into this room's side and the opponent's side, each a
 * UidDataBean, plus the opponent's LiveModel; all values come through getters and setters.
 */
package com.calrovel.live.model.pk;

import com.calrovel.live.model.LiveModel;
import java.io.Serializable;
import java.util.List;

/**
 * State of a running PK: seconds left, both sides' scores and top supporters, and the
 * other room.
 */
public class PKCurrentResultModel implements Serializable {

    /**
     * Seconds left, kept as the text received; it must be parsed before any countdown arithmetic.
     */
    private String timeout;
    /**
     * thisUidData is this room's side and otherUidData the opponent's; each carries its own score
     * and supporters.
     */
    private UidDataBean thisUidData;
    private UidDataBean otherUidData;
    private LiveModel otherUidLiveRoom;

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public UidDataBean getThisUidData() {
        return thisUidData;
    }

    public void setThisUidData(UidDataBean thisUidData) {
        this.thisUidData = thisUidData;
    }

    public UidDataBean getOtherUidData() {
        return otherUidData;
    }

    public void setOtherUidData(UidDataBean otherUidData) {
        this.otherUidData = otherUidData;
    }

    public LiveModel getOtherUidLiveRoom() {
        return otherUidLiveRoom;
    }

    public void setOtherUidLiveRoom(LiveModel otherUidLiveRoom) {
        this.otherUidLiveRoom = otherUidLiveRoom;
    }

    /**
     * One side: all_shell is its score, topUid its top supporters.
     */
    public static class UidDataBean implements Serializable {

        /**
         * The score is text, so two sides must be parsed before comparing: as strings "9" sorts
         * after "10" although 9 is the smaller score.
         */
        private String all_shell;
        private List<PKApronModel> topUid;

        public String getAll_shell() {
            return all_shell;
        }

        public void setAll_shell(String all_shell) {
            this.all_shell = all_shell;
        }

        public List<PKApronModel> getTopUid() {
            return topUid;
        }

        public void setTopUid(List<PKApronModel> topUid) {
            this.topUid = topUid;
        }
    }
}
