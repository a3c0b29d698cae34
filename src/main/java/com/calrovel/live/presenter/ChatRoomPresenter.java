/*
 * Presenter for the chat room screen. It sends room requests through the HttpAction singleton, or
 * through SocketIOUtils when that socket reports it is authenticated (member list and gifts only).
 * Responses are turned into models with JsonUtil and Gson TypeTokens, or read with org.json. Each
 * result is posted to the UI thread with activity.runOnUiThread before any ChatRoomView callback
 * runs. Almost every request first requires App.currentUser, and loadCoinBalance also writes the
 * new balance back into that shared user and the cache. A failed guard, a null parse or a
 * finishing activity ends the call with no view callback, so the view cannot tell a dropped
 * request from a slow one.
 */
package com.calrovel.live.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Chronometer;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.MedalAndEffectModel;
import com.calrovel.live.model.RankModel;
import com.calrovel.live.model.UsepropConfigModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.viewfeatures.ChatRoomView;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Observer contract is satisfied by update, which is empty, so Observable notifications have
 * no effect here.
 */
public class ChatRoomPresenter implements Observer {
	private ChatRoomView view;
	private Activity activity;

	/**
	 * The activity is used for isFinishing checks, runOnUiThread and toasts; the view receives
	 * every result.
	 */
	public ChatRoomPresenter(Activity activity, ChatRoomView view) {
		this.view = view;
		this.activity = activity;
	}

	/**
	 * 获取进入房间的信息
	 * @param rid 房间id
	 * @param withdraw 是否提现
	 */
	public void loadEntenInfo(String rid, String withdraw) {
		// With no current user or uid, no request is sent and the view gets no callback at all.
		if(App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postRoomInfo(
						AppConfig.enterRoomUrl,
						rid,
						withdraw,
						App.currentUser.uid,
						App.currentUser.token,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);

								// Parsing runs in the HTTP callback, before the hop to the UI
								// thread; only the finished model is handed to the runnable.
								final CommonParseModel<EntenModel> result = JsonUtil
										.getInstance().fromJson(info,
												new TypeToken<CommonParseModel<EntenModel>>() {}.getType());

								if (!activity.isFinishing()){
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// isFinishing is checked again inside the runnable
											// because the activity may start finishing between
											// posting and running.
											if (result != null && !activity.isFinishing()) {
												// A success code delivers result.data to the view;
												// any other code shows only the server message as a
												// toast.
												if (HttpFunction.isSuccessCode(result.code)) {
													view.onEnterRoomInfo(result.data);
												} else {
													ToastUtils.showToast(activity, result.message);
												}
											}
										}
									});
								}
							}
						});
	}

	/**
	 * 获取自己的余额
	 */
	public void loadCoinBalance() {
		if(App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postUidToken(AppConfig.myCoinRemainUrl,
						App.currentUser.uid,
						App.currentUser.token,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								try {
									// If "data" is missing or is not a JSON object, the inner
									// JSONObject constructor throws JSONException, which is caught
									// below, so nothing is updated.
									JSONObject balanceInfo = new JSONObject(info);
									final String code = balanceInfo.optString("code");
									final String data = balanceInfo.optString("data");
									// The balance key is read exactly as spelled, "coin_ramin";
									// optString yields a String even when the server sends a
									// number.
									final String coinRemain = new JSONObject(data).optString("coin_ramin");
									if (HttpFunction.isSuccessCode(code) &&!activity.isFinishing()){
										// Order: the in-memory user is updated first, then the
										// cached "coin" row keyed by uid, and only then is the
										// view notified. All of this happens only on a success
										// code.
										App.currentUser.coin = String.valueOf(coinRemain);
										CacheDataManager
												.getInstance()
												.update("coin",
														coinRemain,
														String.valueOf(App.currentUser.uid));
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												view.onCoinBalance(coinRemain);
											}
										});
									}
								} catch (JSONException e){
									// A malformed body is only printed; the view is not told that
									// the balance request failed.
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * A single final listener, so every socket-path call to loadMembers registers the same
	 * instance. Socket results are parsed with isSocket true.
	 */
	final private SocketIOUtils.RefreshMemberListener memberListener = new SocketIOUtils.RefreshMemberListener() {
		@Override
		public void onMembersRefreshed(String result) {
			DebugLogs.logDebug("获取房间观众列表Socket" + result);
			parseMemberList(result, true);
		}
	};

	/**
	 * 获取房间观众列表，socket 可用时走 socket，否则走 http
	 */
	public void loadMembers(String rid, boolean refresh, String withdraw) {
		// On the socket path results arrive via memberListener once the room is joined (the socket
		// sends the refresh flag itself). No user check is made on this branch.
		if (SocketIOUtils.getInstance().isAuthenticated()) {
			// The listener is set before joinRoom so that member lists pushed once the room is
			// joined are delivered to it.
			SocketIOUtils.getInstance().setRefreshMemberListener(memberListener);
			SocketIOUtils.getInstance().joinRoom(rid);
		} else {
			if(App.currentUser == null || App.currentUser.uid == null) return;

			// HTTP fallback: the user guard applies only here, and the reply goes through the same
			// parser with isSocket false.
			HttpAction
					.getInstance()
					.enterRoomDefault(
							AppConfig.roomMemberUrl,
							rid,
							App.currentUser.uid,
							withdraw,
							App.currentUser.token,
							"1",
							new HttpBusinessCallback(){
								@Override
								public void onSuccess(String info) {
									super.onSuccess(info);
									parseMemberList(info, false);
								}
							});
		}
	}

	/**
	 * 解析成员列表
	 */
	private void parseMemberList(final String result, final boolean isSocket){
		// Both the socket and the HTTP paths are expected to send the same CommonListResult shape;
		// an unparsable body yields null and is dropped.
		final CommonListResult<MamberModel> membersModel =
				JsonUtil.getInstance().fromJson(result, new TypeToken<CommonListResult<MamberModel>>(){}.getType());

		if (membersModel == null) return;

		if (HttpFunction.isSuccessCode(membersModel.code) &&!activity.isFinishing()){

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The refresh time is 20 on the socket path. On HTTP it is the server's
					// frequence unless that is 0. Examples: HTTP frequence 30 gives 30; HTTP
					// frequence 0 gives 20; socket with frequence 30 still gives 20.
					long refreshTime = 20; // 默认刷新时间为20
					if (!isSocket){
						if (membersModel.frequence != 0){
							refreshTime = membersModel.frequence;
						}
					}
					// Both count and realCount are passed through, so the view can show either
					// figure.
					view.onMemberList(
							membersModel.data,
							membersModel.count,
							membersModel.realCount,
							refreshTime);
				}
			});
		}
	}


	/**
	 * 获取道具配置列表
	 */
	public void loadPropConfig() {
		if(App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postUidToken(
						AppConfig.allPriceUrl,
						App.currentUser.uid,
						App.currentUser.token,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								// The broad catch means any parse or runtime error in this
								// callback is only printed, and the view gets no prop config.
								try {
									final CommonParseModel<UsepropConfigModel> result = JsonUtil
											.getInstance()
											.fromJson(info,
													new TypeToken<CommonParseModel<UsepropConfigModel>>() {}.getType());
									if (result == null) return;
									if (HttpAction.isSuccessCode(result.code) &&!activity.isFinishing()){
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												view.onPropConfig(result.data);
											}
										});
									}
								} catch (Exception e){
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * 退出房间
	 */
	public void requestRoomAction(String roomId, String withdraw) {
		if(App.currentUser == null || App.currentUser.uid == null) return;

		// Fire-and-forget exit request. The literal 0 is passed as is, both callbacks only call
		// super, and no result reaches the view.
		HttpAction
				.getInstance()
				.postRoomPre(
						AppConfig.outRoomUrl,
						roomId,
						withdraw,
						App.currentUser.uid,
						0,
						App.currentUser.token,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
							}

							@Override
							public void onSuccessMap(Map<String, ?> map) {
								super.onSuccessMap(map);
							}
						});
	}

	/**
	 * 关注主播
	 * @param rid 房间id
	 */
	public void followUser(String rid) {
		if(App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postFollow(
						AppConfig.followUrl,
						"follow",
						rid,
						"",
						App.currentUser.uid,
						App.currentUser.token,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								// Parsed as a raw CommonParseModel with no success check, so the
								// view receives result.code for both success and failure and must
								// decide itself.
								final CommonParseModel result = JsonUtil
										.getInstance()
										.fromJson(info,
												CommonParseModel.class);
								if (result != null && !activity.isFinishing()){
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											view.onFollowResult(result.code);
										}
									});
								}
							}
						});
	}

	/**
	 * 获取排行榜
	 * @param rid 房间号
	 */
	public void loadRank(String rid) {
		if(App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postUserId(
						AppConfig.showRankingUrl,
						App.currentUser.uid,
						rid,
						App.currentUser.token,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								// A null body ends the call before parsing; no rank callback is
								// sent.
								if (info == null) return;

								final CommonParseModel<RankModel> result =
										JsonUtil.getInstance()
												.fromJson(info, new TypeToken<CommonParseModel<RankModel>>() {}.getType());
								if (result != null) {
									if (HttpAction.isSuccessCode(result.code) &&!activity.isFinishing()){
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												view.onRank(result.data);
											}
										});
									}
								}
							}
						});
	}

	/**
	 * 获取轮播图
	 * @param rid 房间号
	 */
	public void loadBanners(String rid) {
		if(App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postRoomAuth(
						AppConfig.roomLunboUrl,
						rid,
						App.currentUser.uid,
						App.currentUser.token,
						AppConfig.appType,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								if (info == null) return;
								final CommonListResult<BannerModel> result1 =
										JsonUtil.getInstance()
												.fromJson(info, new TypeToken<CommonListResult<BannerModel>>() {}.getType());
								if (result1 != null){
									if (HttpFunction.isSuccessCode(result1.code) && !activity.isFinishing()){
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The cast requires the parsed list to be an
												// ArrayList at runtime; any other List type would
												// throw ClassCastException on the UI thread.
												view.onBanners((ArrayList<BannerModel>) result1.data);
											}
										});
									}
								}
							}
						});
	}

	/**
	 * 买道具
	 * @param proId 道具ID
	 * @param rid 房间id
	 * @param withdraw 是否提现
	 */
	public void loadPropDetail(final String proId, final String rid, String withdraw) {
		// The proId and rid are final because the runnable below passes them back to the view
		// unchanged.
		if (App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postAuidField(
						AppConfig.usePropUrl,
						withdraw,
						proId,
						rid,
						App.currentUser.uid,
						App.currentUser.token,
						new HttpBusinessCallback(){
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								final CommonParseModel<UsepropConfigModel> com =
										JsonUtil.getInstance()
												.fromJson(info, new TypeToken<CommonParseModel<UsepropConfigModel>>() {}.getType());
								if (com == null) return;
								// Unlike most methods here, the success check happens inside the
								// runnable. A success code reports the used prop with its ids;
								// otherwise the server message is shown.
								if (!activity.isFinishing())
									activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (HttpFunction.isSuccessCode(com.code)) {
											view.onPropUsed(proId, rid, com.data);
										} else {
											ToastUtils.showToast(activity, com.message);
										}
									}
								});
							}
						});
	}

	/**
	 * 买礼物网络回调
	 *
	 */
	public void sendGift(final String rid, String withdraw, boolean isSocket,
				  final GiftModel gift, final String num) {
		// The path is chosen by socket authentication. The user guard applies only to HTTP, and
		// only the socket branch sends rid, while HTTP forwards the isSocket flag to postGrab.
		if (!SocketIOUtils.getInstance().isAuthenticated()) {
			if (App.currentUser == null || App.currentUser.uid == null) return;

			HttpAction
					.getInstance()
					.postGrab(
							AppConfig.buyGrabUrl,
							withdraw,
							isSocket,
							App.currentUser.uid,
							App.currentUser.token,
							gift.getId(),
							num,
							new HttpBusinessCallback() {
								@Override
								public void onSuccess(String info) {
									super.onSuccess(info);
									// The raw HTTP body goes to the view unparsed, tagged
									// socket=false.
									showGiftResult(info, num, gift, false);
								}
							});
		} else {
			SocketIOUtils
					.getInstance()
					.buyGrab(
							withdraw,
							rid,
							gift.getId(),
							num,
							new SocketIOUtils.GiftListener(){
								@Override
								public void onGiftResult(String info) {
									Log.e("socket", "response" + info);
									try {
										final JSONObject jsonObject = new JSONObject(info);
										final String msg = jsonObject.optString("message");
										// A reply with no message text counts as success and is
										// passed on raw, tagged socket=true. Any message text is
										// treated as an error and sent to onGiftError.
										if (msg.equals("")) {
											showGiftResult(info, num, gift, true);
										} else {
											// 出错了
											if (activity != null && !activity.isFinishing())
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														view.onGiftError(msg);
													}
												});
										}
									} catch (JSONException e) {
										// A socket reply that is not JSON is only printed; the
										// view receives neither a result nor an error.
										e.printStackTrace();
									}
								}
							});
		}
	}

	/**
	 * 买礼物回调
	 * @param response 返回值
	 * @param num 礼物数量
	 * @param gift 礼物model
	 */
	private void showGiftResult(final String response, final String num, final GiftModel gift, final boolean socket) {
		// Shared by both gift paths. A null response, a null activity or a finishing one ends here
		// without a view callback.
		if (response == null || activity == null || activity.isFinishing()) return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.onGiftResult(response, num, gift, socket);
			}
		});
	}

	/**
	 * 结束直播
	 *
	 * @param rid
	 *            房间号
	 */
	public void endLive(final long rid, final Chronometer timer) {
		if(App.currentUser == null || App.currentUser.uid == null) return;

		HttpAction
				.getInstance()
				.postWatchStats(
						AppConfig.endLiveUrl,
						String.valueOf(rid),
						String.valueOf(0),
						Utility.chronometerToSeconds(timer),
						App.currentUser.uid,
						App.currentUser.token,
						new HttpBusinessCallback() {
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								// Parsing happens before the checks below, so the same model is
								// ready when the runnable reads it.
								final CommonParseModel<EndLiveModel> com = JsonUtil
										.getInstance()
										.fromJson(info,
												new TypeToken<CommonParseModel<EndLiveModel>>() {}.getType());

								// A null body or a finishing activity stops here, and onLiveEnded
								// is not called in that case.
								if (info == null || activity.isFinishing()) return;

								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A success code passes com.data to the view. An unparsable
										// body or any other code passes null, so the room is exited;
										// a failure code also shows the server message.
										if (com != null && HttpFunction.isSuccessCode(com.code)) {
											view.onLiveEnded(rid, com.data, timer);
										} else {
											if (com != null) ToastUtils.showToast(activity, com.message);
											view.onLiveEnded(rid, null, timer);
										}
									}
								});
							}
						});
	}

	/**
	 * 获取直播的状态
	 * @param rid 房间id
	 */
	public void loadLiveStatus(String rid) {
		// Only currentUser is checked here, not its uid, so the request may go out with a null
		// uid.
		if(App.currentUser == null) return;

		HttpAction
				.getInstance()
				.postUidAuid(
						AppConfig.liveStatusUrl,
						App.currentUser.uid,
						rid,
						App.currentUser.token,
						new HttpBusinessCallback() {
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								if (info == null || activity.isFinishing()) return;
								try {
									JSONObject jsonObject = new JSONObject(info);
									final String code = jsonObject.optString("code");
									final String message = jsonObject.optString("message");
									// Only a success code reaches the view, which receives that
									// code and the server message; any other code is dropped
									// silently.
									if (HttpAction.isSuccessCode(code)){
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												view.onLiveStatus(code, message);
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * Load room notice
	 * @param rid 房间id
	 */
	public void loadRoomNotice(String rid) {
		if(App.currentUser == null) return;

		HttpAction
				.getInstance()
				.postUidAuid(
						AppConfig.roomNoticeUrl,
						App.currentUser.uid,
						rid,
						App.currentUser.token,
						new HttpBusinessCallback() {
							@Override
							public void onSuccess(final String info) {
								super.onSuccess(info);
								if (info == null || activity.isFinishing()) return;

								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The raw body is handed to the view without parsing or a
										// code check, so the view must interpret it.
										view.onRoomNotice(info);
									}
								});
							}
						});
	}

	/**
	 * 获取勋章
	 */
	public void loadMedals() {
		if(App.currentUser == null) return;

		HttpAction
				.getInstance()
				.postUidToken(
						AppConfig.medalsUrl,
						App.currentUser.uid,
						App.currentUser.token,
						new HttpBusinessCallback() {
							@Override
							public void onSuccess(String info) {
								super.onSuccess(info);
								if (info == null) return;
								final CommonParseModel<MedalAndEffectModel> medals =
										JsonUtil.getInstance()
												.fromJson(
														info,
														new TypeToken<CommonParseModel<MedalAndEffectModel>>() {}.getType());
								// All three conditions must hold: the body parsed, the code is a
								// success, and the activity is still alive.
								if (medals != null && HttpFunction.isSuccessCode(medals.code) && !activity.isFinishing()){
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											view.onMedals(medals.data);
										}
									});
								}
							}
						});
	}

	/**
	 * Empty body: Observable notifications are accepted and ignored.
	 */
	@Override
	public void update(Observable observable, Object o) {
	}
}
