/*
 * Holds every endpoint the client calls as a static string built once at class initialization from
 * a host read from a system property plus a fixed path. Because the hosts are read only when
 * AppConfig is first loaded, the properties must be set before any code touches this class;
 * changing them later has no effect. The paths fall into an /api/ tree and a /web/ tree, and
 * appBuyVipUrl is the only field that may be reassigned.
 */
package com.calrovel.live.application;

/**
 * Server hosts, request URLs and the fixed request keys. The hosts come from the system properties
 * calrovel.host (HTTP) and calrovel.socket (socket.io), so a run or a test can point the app at any
 * server; every URL below is built on them.
 */
public class AppConfig {

    // 主机
    public static final String hostUrl = System.getProperty("calrovel.host", "http://127.0.0.1:18080");
    /**
     * siteHost, webHost and huangguanHost are all aliases of hostUrl, so every HTTP URL shares one
     * server; giving pages a host of their own means changing these lines, not the paths below.
     */
    public static final String siteHost = hostUrl;
    public static final String webHost = hostUrl;
    public static final String huangguanHost = hostUrl;
    /**
     * Read from its own property, independently of hostUrl, so the socket.io server can be moved
     * without touching the HTTP host.
     */
    public static final String socketHost = System.getProperty("calrovel.socket", "http://127.0.0.1:18081");

    // 请求里的固定参数: app 和 tune
    public static final int appType = 1;
    /**
     * channel and the int and group-id constants beside it are compile-time constants, which javac
     * copies into the classes that use them, so changing one means rebuilding those classes as
     * well. The URL fields depend on System.getProperty, so they are not constants and are read
     * from this class at run time.
     */
    public static final String channel = "calrovel";
    // 横幅请求代替 appType 发送的类型
    public static final int BANNER_TYPE = 2;
    // 系统消息大群
    public static final String imBigGroupId = "calrovel_big_group";

    // 账号
    public static final String loginUrl = hostUrl + "/api/user/login";
    /**
     * StartActivity sends the cached uid and token here and keeps the cached login only when the
     * reply's code counts as a success.
     */
    public static final String checkTokenUrl = hostUrl + "/api/user/checkToken";
    public static final String weixinLoginUrl = hostUrl + "/api/user/weixinLogin";
    /**
     * TCLoginMgr sends the user id and current token here and reads data.sig from a success reply;
     * any other reply leaves the sig empty, and the IM login is tried with it anyway.
     */
    public static final String imSigUrl = hostUrl + "/api/im/userSig";
    public static final String registerUrl = hostUrl + "/api/user/register";
    public static final String lostPasswordUrl = hostUrl + "/api/user/resetPassword";
    public static final String sendSmsUrl = hostUrl + "/api/sms/send";
    public static final String bindPhoneUrl = hostUrl + "/api/user/bindPhone";
    public static final String unbindPhoneUrl = hostUrl + "/api/user/unbindPhone";
    public static final String uidBindWeiXinUrl = hostUrl + "/api/user/bindWeixin";
    public static final String versionUrl = hostUrl + "/api/app/version";
    public static final String switchsUrl = hostUrl + "/api/app/switch";

    // 首页列表, 搜索, 进房检查
    public static final String bannerUrl = hostUrl + "/api/home/banners";
    public static final String liveListUrl = hostUrl + "/api/live/list";
    public static final String ENTER_OR_EXIT_ROOM = hostUrl + "/api/live/userLive";
    public static final String POTENTIAL_STOCKS_URL = hostUrl + "/api/user/potential";
    public static final String rankOrNearbyUrl = hostUrl + "/api/home/rankOrNearby";
    public static final String recommendAnchorUrl = hostUrl + "/api/anchor/recommend";
    public static final String roomBlacklistUrl = hostUrl + "/api/room/blacklistCheck";
    public static final String threeRankAndNearListUrl = hostUrl + "/api/live/nearby";
    public static final String URL_SEARCH = hostUrl + "/api/search";
    public static final String URL_SEARCH_HISTORY = hostUrl + "/api/search/history";

    // 直播间
    public static final String avRoomUrl = hostUrl + "/api/live/myRoom";
    public static final String checkPwdRoomUrl = hostUrl + "/api/room/checkPassword";
    public static final String destroyGroupUrl = hostUrl + "/api/im/destroyGroup";
    public static final String endLiveUrl = hostUrl + "/api/live/end";
    public static final String enterRoomUrl = hostUrl + "/api/room/enter";
    public static final String liveStatusUrl = hostUrl + "/api/live/status";
    public static final String myPushUrl = hostUrl + "/api/live/pushUrl";
    public static final String outRoomUrl = hostUrl + "/api/room/leave";
    public static final String roomLunboUrl = hostUrl + "/api/room/carousel";
    public static final String roomMemberUrl = hostUrl + "/api/room/members";
    public static final String roomNoticeUrl = hostUrl + "/api/room/notice";
    public static final String shareCallbackUrl = hostUrl + "/api/share/callback";
    public static final String startLiveUrl = hostUrl + "/api/live/start";
    public static final String uploadImgUrl = hostUrl + "/api/upload/image";
    public static final String USER_INFO_URL = hostUrl + "/api/user/info";

    // 房间管理
    public static final String BAN_ACCOUNT = hostUrl + "/api/admin/banAccount";
    public static final String BAN_LIVING = hostUrl + "/api/admin/banLiving";
    public static final String NO_SPEAKING = hostUrl + "/api/admin/mute";
    public static final String ROOM_MANAGE = hostUrl + "/api/room/manage";
    public static final String groupAdminUrl = hostUrl + "/api/room/admins";
    public static final String groupManageUrl = hostUrl + "/api/room/manageList";
    public static final String myManagerGroupUrl = hostUrl + "/api/room/myManaged";

    // 语音聊天室
    public static final String chatRoomListUrl = hostUrl + "/api/chatroom/list";
    public static final String closeChatRoomUrl = hostUrl + "/api/chatroom/close";
    public static final String createChatRoomUrl = hostUrl + "/api/chatroom/create";
    public static final String roomInfoUrl = hostUrl + "/api/chatroom/info";
    public static final String roomMicDelUrl = hostUrl + "/api/chatroom/mic/leave";
    public static final String roomMicLinkUrl = hostUrl + "/api/chatroom/mic/take";
    public static final String roomMicListUrl = hostUrl + "/api/chatroom/mic/list";
    public static final String updateMicStatusUrl = hostUrl + "/api/chatroom/mic/status";

    // 礼物, 道具, 贝壳
    public static final String allPriceUrl = hostUrl + "/api/prop/config";
    public static final String buyGrabUrl = hostUrl + "/api/gift/send";
    public static final String grabListUrl = hostUrl + "/api/gift/list";
    public static final String medalsUrl = hostUrl + "/api/user/medals";
    public static final String usePropUrl = hostUrl + "/api/prop/use";
    public static final String SHELL_EXCHANGE_URL = hostUrl + "/api/shell/exchange";
    public static final String SHELL_LIST_URL = hostUrl + "/api/shell/list";
    // 背包: 列表, 使用道具
    public static final String knapsackUrl = hostUrl + "/api/knapsack/list";
    public static final String useKnapsackUrl = hostUrl + "/api/knapsack/use";

    // PK
    public static final String canPkLiveAnchorListUrl = hostUrl + "/api/pk/anchors";
    public static final String closeTodayReceivePkUrl = hostUrl + "/api/pk/refuseToday";
    public static final String endPkRequestUrl = hostUrl + "/api/pk/end";
    public static final String getPkBuyGrabTopUidUrl = hostUrl + "/api/pk/result";
    public static final String sendPkRequestUrl = hostUrl + "/api/pk/request";

    // 排行榜
    public static final String chartUrl = hostUrl + "/api/rank/chart";
    public static final String RANK_LIST_URL = hostUrl + "/api/rank/contribution";
    public static final String showRankingUrl = hostUrl + "/api/rank/anchor";

    // 贵族, 守护
    public static final String vipLevelUrl = hostUrl + "/api/vip/level";
    public static final String guardListUrl = hostUrl + "/api/guard/list";
    // 购买贵族页面; 贵族界面用 vipLevelUrl 返回的地址替换它
    public static String appBuyVipUrl = huangguanHost + "/web/vip/buy";

    // 家族, 代理
    public static final String agentAnchorUrl = hostUrl + "/api/agent/anchors";
    public static final String anchorDellUrl = hostUrl + "/api/agent/removeAnchor";
    public static final String anchorStarIndexUrl = hostUrl + "/api/anchor/starLevel";
    public static final String percentageDetailUrl = hostUrl + "/api/agent/deduct";
    public static final String FAMILY_ANCHOR_FANUP_URL = hostUrl + "/api/agent/data/fans";
    public static final String FAMILY_ANCHOR_LIVE_URL = hostUrl + "/api/agent/data/live";
    public static final String FAMILY_ANCHOR_NEWACCESS_URL = hostUrl + "/api/agent/data/newUsers";
    public static final String FAMILY_ANCHOR_SHARE_URL = hostUrl + "/api/agent/data/share";
    public static final String familyCodeUrl = hostUrl + "/api/family/code";
    public static final String familyLevelIndexUrl = hostUrl + "/api/family/level";
    public static final String familyLiverUrl = hostUrl + "/api/family/lives";
    public static final String joinFamilyUrl = hostUrl + "/api/family/join";
    /**
     * jzxjUrl has the same path tail as familyLevelIndexUrl but under /web/ on webHost, and
     * zbxjUrl is likewise the only anchor entry here under /web/.
     */
    public static final String jzxjUrl = webHost + "/web/family/level";
    public static final String zbxjUrl = webHost + "/web/anchor/star";

    // 钱包
    public static final String doTakeCash = hostUrl + "/api/wallet/withdraw";
    public static final String myCapitalUrl = hostUrl + "/api/wallet/capital";
    public static final String myCoinRemainUrl = hostUrl + "/api/wallet/coin";
    public static final String takeCashRecord = hostUrl + "/api/wallet/withdrawals";
    /**
     * wxPayUrl, rechargeUrl and rewardUrl are on webHost under /web/, unlike the /api/ wallet
     * calls above them.
     */
    public static final String wxPayUrl = webHost + "/web/pay";
    public static final String rechargeUrl = webHost + "/web/recharge";
    public static final String rewardUrl = webHost + "/web/coin/history";

    // 个人资料, 设置
    public static final String settingCenterUrl = hostUrl + "/api/user/center";
    public static final String USER_UPDATE_URL = hostUrl + "/api/user/update";
    public static final String userLevelUrl = hostUrl + "/api/user/level";
    public static final String getAuthInfoUrl = hostUrl + "/api/user/authInfo";
    public static final String cardRecognitionUrl = hostUrl + "/api/user/realName";
    public static final String feedBackUrl = hostUrl + "/api/feedback";
    public static final String announceUrl = hostUrl + "/api/app/announce";
    public static final String onceMsgUrl = hostUrl + "/api/app/activity";
    public static final String thirdAppsUrl = hostUrl + "/api/apps/list";
    public static final String downloadCallbackUrl = hostUrl + "/api/apps/downloaded";
    /**
     * The only entry in the settings group built on webHost and under /web/.
     */
    public static final String contactUrl = webHost + "/web/contact";

    // 关注, 粉丝, 黑名单, 举报, 分享
    public static final String followUrl = hostUrl + "/api/user/follow";
    public static final String followListUrl = hostUrl + "/api/user/follows";
    public static final String fansListUrl = hostUrl + "/api/user/fans";
    public static final String reportUrl = hostUrl + "/api/user/report";
    /**
     * BLACKLIST is the add endpoint; removing an entry and fetching the list use delBlacklistUrl
     * and blacklistUrl.
     */
    public static final String BLACKLIST = hostUrl + "/api/blacklist/add";
    public static final String delBlacklistUrl = hostUrl + "/api/blacklist/remove";
    public static final String blacklistUrl = hostUrl + "/api/blacklist/list";
    // 分享链接, 后面直接拼接 uid
    public static final String shareUrl = siteHost + "/share/";

    // 通知, 任务, 活动
    public static final String activeColumnUrl = hostUrl + "/api/activity/list";
    public static final String dailyTaskV2Url = hostUrl + "/api/task/daily";
    public static final String newFinishTaskUrl = hostUrl + "/api/task/finish";
    // 每日签到
    public static final String attendanceUrl = hostUrl + "/api/task/attendance";
    /**
     * Lives under /api/sign/ while attendanceUrl is under /api/task/, so the two sign-in endpoints
     * are not siblings by path.
     */
    public static final String attendanceHistoryUrl = hostUrl + "/api/sign/info";
    public static final String isSystemNoticeReadUrl = hostUrl + "/api/notice/unread";
    public static final String systemMsgUrl = hostUrl + "/api/notice/messages";
    public static final String systemNoticeListUrl = hostUrl + "/api/notice/list";
}
