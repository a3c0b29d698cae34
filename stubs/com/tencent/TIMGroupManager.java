// Stand-in for the Tencent IM SDK (old TIM API): groups, kept by the IM relay in stubs/server.
package com.tencent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Every call is made as the logged-in user; outcomes come on the main thread. */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** This client has one account, so every identifier gets the same manager. */
    public static TIMGroupManager getInstanceById(String identifier) {
        return instance;
    }

    public class CreateGroupParam {
        private String groupType = "";
        private String groupName = "";
        private String groupId = "";

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /** An empty id lets the relay make one. */
        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }

    /** Gives the id of the new group; the creator is its first member. */
    public void createGroup(CreateGroupParam param, final TIMValueCallBack<String> callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", param.groupId);
        body.addProperty("type", param.groupType);
        body.addProperty("name", param.groupName);
        TIMRelay.postAsUser("/im/group/create", body, new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject answer) {
                callBack.onSuccess(TIMRelay.string(answer, "groupId"));
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    /** Chat rooms take every applicant, so the reason is not sent. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        groupCall("/im/group/join", groupId, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        groupCall("/im/group/quit", groupId, callBack);
    }

    /** The members get a group system element of subtype TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE. */
    public void deleteGroup(String groupId, TIMCallBack callBack) {
        groupCall("/im/group/delete", groupId, callBack);
    }

    public void modifyGroupNotification(String groupId, String notification, final TIMCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        body.addProperty("notification", notification);
        TIMRelay.postAsUser("/im/group/notification", body, callBackResult(callBack));
    }

    /** The details of the groups the relay knows, in the order it lists them. */
    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        JsonObject body = new JsonObject();
        body.add("groupIds", TIMRelay.array(groupIds));
        TIMRelay.postAsUser("/im/group/info", body, new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject answer) {
                List<TIMGroupDetailInfo> infos = new ArrayList<>();
                JsonArray groups = answer.getAsJsonArray("groups");
                if (groups != null) {
                    for (JsonElement group : groups) {
                        // Entries carry no group id here, unlike the TIM SDK's, which give
                        // getGroupId, so callers can pair them with groupIds only by position.
                        infos.add(new TIMGroupDetailInfo(TIMRelay.string(group.getAsJsonObject(), "notification")));
                    }
                }
                callBack.onSuccess(infos);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    private void groupCall(String path, String groupId, TIMCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        TIMRelay.postAsUser(path, body, callBackResult(callBack));
    }

    private static TIMRelay.Result callBackResult(final TIMCallBack callBack) {
        return new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject answer) {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        };
    }
}
