/*
 * Turns client actions such as login, registration, room entry, mic control, following, reporting,
 * payouts and admin lists into signed form-parameter maps, and hands each map to a request method
 * inherited from HttpFunction. Each method builds a fresh HashMap and usually adds the channel
 * under tune and AppConfig.appType under app. It passes the map to Md5.sign, stores the result
 * under _sign, then calls requestWithAuthType, requestWithAuth, requestWithAuthAndHeaders,
 * requestWithParams or requestRaw with an id and token chosen per endpoint. The signature must be
 * taken after the last business field is put and before _sign is added, so a field put later would
 * travel unsigned. No instance fields are declared here, so calls share nothing beyond AppConfig
 * and App.deviceId, and results come back only through the HttpBusinessCallback given to each
 * call.
 */
package com.calrovel.live.funaction;

import android.content.Context;

import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.utils.Md5;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

import java.util.HashMap;

/**
 * Methods differ only in their body keys, in which id and token reach the request call, and in
 * which inherited request variant they use. A new endpoint is usually added by copying the closest
 * method and keeping the put-fields, sign, put-_sign, request order.
 */
public class HttpAction extends HttpFunction {
	/**
	 * The JVM initializes this nested class only when getInstance first reads its field, so the
	 * single instance is created lazily and exactly once without any explicit locking.
	 */
	private static class HttpActionHolder {
		private static HttpAction instance = new HttpAction();
	}

	/**
	 * Returns the same object on every call; with the constructor private, this is the only way
	 * callers obtain an HttpAction.
	 */
	public static HttpAction getInstance() {
		return HttpActionHolder.instance;
	}

	/**
	 * Private so that no code outside this class can make a second instance next to the holder's.
	 */
	private HttpAction() {
	}



	/**
	 * There is no session before login, so the request call gets empty strings for id and token,
	 * and the credentials, imei, tune and app are all covered by the signature instead.
	 */
	public void loginByAccount(String url, String account, String password,
			String imei, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
        params.put("imei", imei);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));

		// Computed while _sign is still absent, so the signature covers exactly the five fields
		// above; any new login field has to be put before this line or it will not be signed.
		String sign = Md5.sign(params);

		params.put("_sign", sign);
		requestWithAuthType(url, params, "", "", callback);

	}

    /**
     * Sends only tune and app through requestWithParams, with no _sign entry and no id or token;
     * it is the one method in this class that never calls Md5.sign.
     */
    public void postAppParams(String url,  HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));

		requestWithParams(url, params,  callback);


	}


	/**
	 * Signs uid, imei, tune and app; token is not a body field here and reaches the transport only
	 * as the fourth argument of requestWithAuthType, paired with uid as the id.
	 */
	public void postUidImei(String url,String uid,String imei,String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("tune", AppConfig.channel);
		map.put("imei", imei);
		map.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(map);
		map.put("_sign", sign);
		requestWithAuthType(url, map, uid, token, callback);

	}



	/**
	 * Sent through requestWithParams, so unlike most methods no id or token is handed to the
	 * transport; the body is still signed with _sign.
	 */
	public void postAppName(String url,String app, HttpBusinessCallback callback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app", app);
		map.put("tune", AppConfig.channel);
		map.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(map);
		map.put("_sign", sign);
		requestWithParams(url, map, callback);

	}
	/**
	 * Adds the fixed markers os=android and n=new to the signed body and passes empty id and token
	 * strings, so it needs no session.
	 */
	public void postOsNew(String url,String app,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", app);
		params.put("os", "android");
		params.put("n", "new");
		params.put("app", String.valueOf(AppConfig.appType));
		params.put("tune", AppConfig.channel);

		String sign = Md5.sign(params);

		params.put("_sign", sign);
		requestWithAuthType(url, params, "", "", callback);

	}

	/**
	 * Unlike most methods, app comes from the appType argument rather than AppConfig.appType, and
	 * openId is sent under the key referer. The token is a signed body field, while the request
	 * call itself receives empty id and token strings.
	 */
	public void updateWeixinProfile(String url, String openId, String token,
			String nickname, String headImgUrl, String sex, String imei,
			int appType, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("referer", openId);
        params.put("nickname", nickname);
        params.put("headimgurl", headImgUrl);
        params.put("sex", sex);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(appType));
        params.put("imei",imei);
        params.put("token", token);

        String sign = Md5.sign(params);

        params.put("_sign", sign);
        requestWithAuthType(url, params, "", "", callback);
		

	}

	/**
	 * Signs the phone number and a caller-chosen type string; empty id and token are passed, so no
	 * account or session is required to call it.
	 */
	public void sendSmsCode(String url, String cellphone, String type,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("cellphone", cellphone);
        params.put("type", type);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        requestWithAuthType(url, params, "", "", callback);
		
	}

	/**
	 * Same body as registerByPhoneNoImei plus imei, and app is taken from the appType argument, so
	 * a caller may register under an app type other than AppConfig.appType.
	 */
	public void registerByPhone(String url, String cellphone, String password,
			String code, String cid, String imei, int appType,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("cellphone", cellphone);
        params.put("password", password);
        params.put("code", code);
        params.put("cid", cid);
        params.put("imei", imei);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(appType));
        
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        requestWithAuthType(url, params, "", "", callback);
		
	}

	/**
	 * Signs cellphone, password, the SMS code and cid with AppConfig.appType; empty id and token
	 * are passed because the account does not exist yet.
	 */
	public void registerByPhoneNoImei(String url, String cellphone, String password,
								String code, String cid,
								HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("cellphone", cellphone);
		params.put("password", password);
		params.put("code", code);
		params.put("cid", cid);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);

		params.put("_sign", sign);
		requestWithAuthType(url, params, "", "", callback);

	}

	/**
	 * Basic session call: uid and token are signed inside the body and also passed to
	 * requestWithAuthType. checkToken, fetchUserToken and several postUid* methods build the same
	 * four-key body, so the url argument alone decides the endpoint.
	 */
	public void postUidToken(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
		
	}


	/**
	 * Identical body and transport to postUidToken; only the url the caller passes gives this
	 * method its meaning.
	 */
	public void checkToken(String url,String uid,String token, HttpBusinessCallback callback){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);

		params.put("_sign", sign);
		requestWithAuthType(url, params, uid, token, callback);
	}


	/**
	 * Both uid and muid are signed, but muid rather than uid is passed to requestWithAuthType as
	 * the id, so the transport sees a different user from the body's uid.
	 */
	public void postMuidToken(String url, String uid,String token,String muid,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("muid", muid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, muid, token, callback);
		
	}

    /**
     * cpi is an int and becomes decimal text before signing, for example 3 is sent as "3"; mid
     * rather than uid is passed to the request call as the id.
     */
    public void postMidCpi(String url, String uid, String mid, String token,
            int cpi, HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("mid", mid);
        params.put("token", token);
        params.put("cpi", String.valueOf(cpi));
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        requestWithAuthType(url, params, mid, token, callback);
        
        
    }

	/**
	 * Same body as postUidToken, but it goes through requestWithAuth instead of
	 * requestWithAuthType, so any behavioural difference lies in those inherited methods.
	 */
	public void refreshUidToken(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);

		params.put("_sign", sign);
        requestWithAuth(url, params, uid, token, callback);
		
	}

	/**
	 * kws is sent exactly as given, so joining several keywords into one string is left to the
	 * caller; cpi is an int converted to decimal text.
	 */
	public void postKeywords(String url, String uid, String token,
			String kws, int cpi, HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("kws", kws);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);

		params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);

		
	}



	/**
	 * limit, iscryptshow and cpi are ints turned into decimal strings before signing, so limit 20
	 * is sent as "20"; posi and v pass through unchanged as text.
	 */
	public void postPositionList(String url,String posi,String uid,
			int limit,int iscryptshow,String v,String token,int cpi,
			 
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("posi", posi);
        params.put("uid", uid);
        params.put("v", v);
        params.put("limit", String.valueOf(limit));
        params.put("iscryptshow", String.valueOf(iscryptshow));
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
       
         
         
        String sign = Md5.sign(params);
         
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * Delegates to postRoomAuth with a null auid, which leaves the auid, posi and auth keys out
	 * and sends only uid, token, app and _sign.
	 */
	public void postCpiToken(String url, String uid, String token, int cpi,
			HttpBusinessCallback callback) {
		postRoomAuth(url, null, uid, token, cpi, callback) ;
	}

	

	
	/**
	 * Builds a smaller body than most: no tune key is added, the app key is set from cpi instead
	 * of AppConfig.appType, and the request goes through requestWithAuth rather than
	 * requestWithAuthType.
	 */
	public void postRoomAuth(String url,String auid,String uid,String token,
			int cpi,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
	    params.put("uid", uid);
	    params.put("token", token);
	    // A non-null auid adds auid plus the fixed posi=room and auth=1; with null the three keys
	    // are absent from the map, not present with empty values, so the signature input differs
	    // too.
	    if (auid != null) {
	    	 params.put("auid", auid);
		     params.put("posi", "room");
		     params.put("auth", "1");
		}
	    
        params.put("app", String.valueOf(cpi));
        
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        
        requestWithAuth(url, params, uid, token, callback);
	}

    /**
     * Same four-key body and requestWithAuthType call as checkToken; the url passed in is the only
     * difference between them.
     */
    public void fetchUserToken(String url,String uid,String token, HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));

        String sign = Md5.sign(params);

        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);

    }

	/**
	 * The target user goes under followuid and an alias under rename; both are signed with the
	 * session uid and token, and type is passed through as the caller's string.
	 */
	public void postFollow(String url, String type, String followUid,
			String rename, String uid, String token,
			HttpBusinessCallback businessCallback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("followuid", followUid);
        params.put("rename", rename);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, businessCallback);
		
	}

	
	/**
	 * Signs the received code, the phone number and smsid together with uid and token, so all of
	 * them must match what the caller got from the earlier SMS step.
	 */
	public void postVerifyCode(String url, String code, String cellphone,
			String smsid, String uid, String token,
			HttpBusinessCallback businessCallback) {
		
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("code", code);
        params.put("cellphone", cellphone);
        params.put("smsid", smsid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, businessCallback);
		
	}

	/**
	 * Same shape as postVerifyCode but carries cid instead of smsid; uid is the request id.
	 */
	public void postBindPhone(String url, String code, String cellphone, String cid,
			String uid, String token, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("code", code);
		params.put("cellphone", cellphone);
		params.put("cid", cid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);
		requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * token is put after tune and app yet still before Md5.sign, so it is covered by the
	 * signature; put order does not change a HashMap's contents, only whether a key exists at
	 * signing time.
	 */
	public void postCpiUid(String url, int cpi, String uid, String token,
                           HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("cpi", String.valueOf(cpi));
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

        params.put("token", token);
		String sign = Md5.sign(params);
		
		params.put("_sign", sign);
		requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * mid is passed to the request call as the id while uid stays in the body; type is sent as
	 * given and cpi as decimal text.
	 */
	public void postMidType(String url, String type, int cpi, String uid, String mid, String token,
            HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("mid", mid);
        params.put("type", type);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        requestWithAuthType(url, params, mid, token, callback);
		
	}

    /**
     * Builds the same body as postCpiUid with the same transport; only the url the caller pairs
     * with it differs.
     */
    public void postUidCpi(String url, int cpi, String uid, String token,
            HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
    }

    
    /**
     * Turns the numeric command and type codes into words before signing, and passes suid, which
     * is not a body field, to requestWithAuthType as the id.
     */
    public void postBlacklistCommand(String url,int cpi,String uid,String adminUid,String suid,String token,
    		 
            int command, int type, String dellUid, HttpBusinessCallback callback) {
    	// Any command other than 1 becomes nowords, so 0, 2 or -1 all select the same list.
    	String commandString = command == 1? "blacklist" : "nowords";
    	String typeString;
    	// Codes 1 to 3 map to add, del and get; 4 and every unknown code end up as search, so type
    	// 9 with command 1 sends command=blacklist and type=search.
    	switch (type) {
		case 1:
			typeString = "add";
			break;
		case 2:
			typeString = "del";
			break;
		case 3:
			typeString = "get";
			break;
		case 4:
			typeString = "search";
			break;
		default:
			typeString = "search";
			break;
		}
    	HashMap<String,String> params = new HashMap<String, String>();
    	params.put("uid", uid);
    	params.put("adminUid", adminUid);
    	params.put("command", commandString);
    	params.put("type", typeString);
		params.put("dellUid", dellUid);
		params.put("cpi", String.valueOf(cpi));
		params.put("token", token);
	     params.put("tune", AppConfig.channel);
	     params.put("app", String.valueOf(AppConfig.appType));
    	String sign = Md5.sign(params);
    	params.put("_sign", sign);
    	requestWithAuthType(url, params, suid, token, callback);
	}
    
    /**
     * Uses the same command mapping as postBlacklistCommand, so command 1 here still yields
     * blacklist; the body is identical and adminUid is passed as the request id.
     */
    public void postNowordsCommand(String url,int cpi,String uid,String adminUid,String token,
    		 
            int command, int type, String dellUid, HttpBusinessCallback callback) {
    	// Example: command 2 with type 2 sends command=nowords and type=del.
    	String commandString  = command == 1? "blacklist" : "nowords";
    	String typeString;
    	switch (type) {
		case 1:
			typeString = "add";
			break;
		case 2:
			typeString = "del";
			break;
		case 3:
			typeString = "get";
			break;
		case 4:
			typeString = "search";
			break;
		default:
			typeString = "search";
			break;
		}
    	HashMap<String,String> params = new HashMap<String, String>();
    	params.put("uid", uid);
    	params.put("adminUid", adminUid);
    	params.put("command", commandString);
    	params.put("type", typeString);
		params.put("dellUid", dellUid);
		params.put("cpi", String.valueOf(cpi));
		params.put("token", token);
	     params.put("tune", AppConfig.channel);
	     params.put("app", String.valueOf(AppConfig.appType));
    	String sign = Md5.sign(params);
    	params.put("_sign", sign);
    	requestWithAuthType(url, params, adminUid, token, callback);
	}

	/**
	 * Builds the same body as the two methods above; dellUid is passed to the request call as the
	 * id, so the id sent to the transport is the user named in dellUid.
	 */
	public void postBlacklistCommandAlt(String url,int cpi,String uid,String adminUid,String token,
										 
							   int command, int type, String dellUid, HttpBusinessCallback callback) {
		// Same rule as the other list methods: 1 gives blacklist, every other value gives nowords.
		String commandString = command == 1? "blacklist" : "nowords";
		String typeString;
		switch (type) {
			case 1:
				typeString = "add";
				break;
			case 2:
				typeString = "del";
				break;
			case 3:
				typeString = "get";
				break;
			case 4:
				typeString = "search";
				break;
			default:
				typeString = "search";
				break;
		}
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("adminUid", adminUid);
		params.put("command", commandString);
		params.put("type", typeString);
		params.put("dellUid", dellUid);
		params.put("cpi", String.valueOf(cpi));
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));
		String sign = Md5.sign(params);
		params.put("_sign", sign);
		requestWithAuthType(url, params, dellUid, token, callback);
	}
    
    /**
     * appName travels under the key command, and the int buid becomes decimal text before signing.
     */
    public void postBuid(String url, int buid, String uid, String token, String appName,
    		
    		HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("buid", String.valueOf(buid));
        params.put("command", appName);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
    }
    
    /**
     * inx and the long seq are converted with String.valueOf, so a seq beyond the int range such
     * as 1234567890123 is still sent in full.
     */
    public void postSequence(String url, int inx, long seq, String uid, String token,
    		 
            HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("inx", String.valueOf(inx));
        params.put("seq", String.valueOf(seq));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
    }

    
    /**
     * is_anchor is sent as the string true on each call; reportUid is an int converted to text
     * under ruid, and reason is signed as given.
     */
    public void reportUser(String url, String uid, String token,
			int reportUid, String reason, HttpBusinessCallback callback) {
		
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("ruid", String.valueOf(reportUid));
        params.put("reason", reason);
        params.put("is_anchor", "true");
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

	}

	/**
	 * Free-text contact and content go into the signed body exactly as given, with uid as the
	 * request id.
	 */
	public void postFeedback(String url, String uid, String token,
			String contact,
			String content, HttpBusinessCallback callback) {
		
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("contact", contact);
        params.put("content", content);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);

        requestWithAuthType(url, params, uid, token, callback);

	}
	
	/**
	 * Normalizes the age argument through Utility.dateToTimestamp and Utility.formatTimestamp
	 * before sending. The sign parameter is a profile field unrelated to the request signature.
	 */
	public void updateProfile(String url, String uid, String token, String nickname,
			String age, String sign, String sex,
            HttpBusinessCallback businessCallback) {
		// The returned string is parsed as a long, so a non-empty result that is not a number
		// throws NumberFormatException here and nothing is sent.
		String timeStamp = Utility.dateToTimestamp(age);
		// Stays empty when no timestamp comes back, so age is then sent as an empty string rather
		// than the caller's raw input.
		String showTime = "";
		if (!timeStamp.isEmpty()) {
			long timeLong = Long.parseLong(timeStamp);
			// Reformats the parsed value as year-month-day, so whatever date text the caller gave
			// reaches the server in the yyyy-MM-dd shape.
			showTime = Utility.formatTimestamp("yyyy-MM-dd", timeLong);
		}

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("nickname", nickname);
        params.put("age",showTime);
        params.put("sign", sign);
        params.put("sex", sex);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));

        // A local named sign would clash with the sign parameter, so the signature uses appSign;
        // the profile sign above is still one of the signed fields.
        String appSign = Md5.sign(params);

        params.put("_sign", appSign);
        requestWithAuthType(url, params, uid, token, businessCallback);

	}

	/**
	 * Builds and signs the body on the calling thread, then starts a new thread that runs
	 * requestRaw with uid, token, muid and suid. The method returns without waiting for the
	 * request, and the callback is invoked wherever requestRaw invokes it.
	 */
	public void postTokenInBackground(final String url, final String uid, final String token, final String muid, final String suid,
			final HttpBusinessCallback callback) {

		// Declared final so the anonymous Runnable can capture it; the calling thread does not
		// touch the map again after start, so the worker is its only user from then on.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", muid);
		params.put("token", suid);
	    params.put("tune", AppConfig.channel);
	    params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);

		// One new thread is created per call with no pool or limit, so frequent calls create as
		// many threads as calls.
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestRaw(url, uid, token, params, muid, suid, callback);
			}
		}).start();
	}


	/**
	 * Joins with iscryptshow fixed at "0"; that value is sent only when roomtype is "1", as
	 * postRoomJoin decides.
	 */
	public void enterRoomDefault(String url, String rid, String uid,
			String roomtype, String token, String cpi,
			HttpBusinessCallback callback) {

		postRoomJoin(url, rid, uid, roomtype, token, cpi, "0", callback) ;
	}

	
	
	/**
	 * cpi arrives here already as a String, unlike the int cpi of most other methods, and is put
	 * into the body unchanged.
	 */
	public void postRoomJoin(String url,String rid,String uid,String roomtype,String token,
			String cpi,String iscryptshow,HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("rid", rid);
        params.put("cpi", cpi);
        params.put("uid", uid);
        params.put("roomtype", roomtype);
        // Comparing from the literal keeps a null roomtype from throwing; for roomtype "0" or
        // null, is_list is left out and iscryptshow is ignored.
        if ("1".equals(roomtype)) {
            params.put("is_list", iscryptshow);
        }
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * Signs rid and roomType with the session pair; there is no is_list handling here, unlike
	 * postRoomJoin.
	 */
	public void postRoomInfo(String url, String rid, String roomType, String uid, String token,
							 HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("rid", rid);
		params.put("uid", uid);
		params.put("roomtype", roomType);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));
		String sign = Md5.sign(params);
		params.put("_sign", sign);
		requestWithAuthType(url, params, uid, token, callback);
	}
	
	/**
	 * pre is an int sent as decimal text together with the room id and type, signed with uid and
	 * token.
	 */
	public void postRoomPre(String url,String rid,String roomtype,String uid,
			int pre,String token,
			HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("rid", rid);
        params.put("uid", uid);
        params.put("roomtype", roomtype);
        params.put("token", token);
        params.put("pre", String.valueOf(pre));
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * The parameter order is token then uid, the reverse of postUidToken; swapping arguments at a
	 * call site still compiles but sends the token as uid.
	 */
	public void postUidTokenF(String url, String token, String uid,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

		
	}



	/**
	 * Delegates with rid set to the empty string, so the rid key is present but empty; its uid
	 * argument becomes postMuidRid's suid.
	 */
	public void postMuidSuidEmpty(String url, String muid, String uid, String token,
			HttpBusinessCallback callback) {
		postMuidRid(url, muid, uid, token, "", callback) ;
	}

	
	/**
	 * suid is sent under uid, while muid is both a body field and the id passed to the request
	 * call.
	 */
	public void postMuidRid(String url,String muid,String suid,String token,
			String rid,HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", suid);
        params.put("muid", muid);
        params.put("token", token);
        params.put("rid", rid);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, muid, token, callback);
		
	}

	/**
	 * isLiver is converted with String.valueOf, so it is sent as "true" or "false"; grabid and num
	 * are passed through as text, and suid fills both uid and the request id.
	 */
	public void postGrab(String url, String auid,boolean isLiver,String suid, String token, String grabID,
			 
			String num,HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", suid);
        params.put("auid", auid);
        params.put("grabid", grabID);
        params.put("num", num);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        params.put("isliver", String.valueOf(isLiver));
        params.put("token", token);
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, suid, token, callback);

	}

	/**
	 * Same token-then-uid parameter order as postUidTokenF, but the request goes through
	 * requestWithAuth.
	 */
	public void postUidTokenG(String url, String token, String uid,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuth(url, params, uid, token, callback);
		
	}

	/**
	 * field and contents are sent as a name and value pair with suid under uid, so one method
	 * serves any field name the server accepts.
	 */
	public void postAuidField(String url,String auid,String field,
			String contents,String suid,String token,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", suid);
        params.put("auid", auid);
        params.put("field", field);
        params.put("contents", contents);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, suid, token, callback);
		
	}

	/**
	 * Standard four-key session body, with uid before token in the parameter list.
	 */
	public void postUidTokenH(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

	}
	/**
	 * Carries muid and suid as separate keys with no uid key at all; cross is an int sent as
	 * decimal text, and suid is the id for requestWithAuthAndHeaders.
	 */
	public void postCrossMuid(String url, String muid,String suid, String token, int cross,
			
			HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("muid", muid);
        params.put("suid", suid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        params.put("cross", String.valueOf(cross));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthAndHeaders(url, params, suid, token, callback);

		
	}

	/**
	 * The fixed user=suid value separates this body from postMuidUser's user=muid; the uid
	 * argument is not in the body and only reaches the request call as its id.
	 */
	public void postSuidUser(String url, String muid,String suid,String uid, String token,
							 
							  HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("muid", muid);
		params.put("suid", suid);
		params.put("user", "suid");
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);
		requestWithAuthAndHeaders(url, params, uid, token, callback);


	}

	/**
	 * Mirror of postSuidUser with user=muid; suid is passed as the request id.
	 */
	public void postMuidUser(String url, String muid,String suid,  String token,  HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("muid", muid);
		params.put("suid", suid);
		params.put("user", "muid");
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);
		requestWithAuthAndHeaders(url, params, suid, token, callback);


	}
	
	/**
	 * Reads the app version through Utility.getVersionCode, so a Context has to be supplied; the
	 * version is signed like any other field.
	 */
	public void postVersion(String url, String posi, String uid, String token,Context context,
             
            HttpBusinessCallback callback) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("posi", posi);
        params.put("uid", uid);
        params.put("token", token);
        params.put("version", Utility.getVersionCode(context)); 
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        requestWithAuthType(url, params, uid, token, callback);
    }

	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidTokenI(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

		
	}

	/**
	 * money is taken as a String and sent unchanged, so formatting the amount, such as decimal
	 * places, is settled by the caller; the account name goes under aliaccount_name.
	 */
	public void postAliPay(String url, String uid, String aliaccountName,
			String cellphone, String token, String aliaccount, String money,
			HttpBusinessCallback callback) {
		
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("aliaccount", aliaccount);
        params.put("aliaccount_name", aliaccountName);
        params.put("cellphone", cellphone);
        params.put("money", money);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * startTime and endTime are passed as text under starttime and endtime; this method does not
	 * compare them, so an empty or reversed range is sent as given.
	 */
	public void postTimeRange(String url, String uid, String token,
			int cpi, String startTime, String endTime, HttpBusinessCallback callback) {
		
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("cpi", String.valueOf(cpi));
        params.put("tune", AppConfig.channel);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

	}

	/**
	 * Standard four-key session body, uid before token.
	 */
	public void postUidTokenJ(String url, String uid, String token, HttpBusinessCallback callback) {

		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * shell is signed and sent as given alongside the session pair.
	 */
	public void postShell(String url, String uid, String token, String shell,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("shell", shell);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

		
	}

	/**
	 * The code string is signed with uid and token and uid is the request id.
	 */
	public void postCode(String url, String uid, String token, String code,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("code", code);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);
		
	}
	
	/**
	 * name, cardId and cellphone go into the signed body exactly as given, with no format checks
	 * in this method.
	 */
	public void postRealName(String url, String uid, String token, String name, String cardId,
			 String cellphone,
			HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("name", name);
        params.put("cardId", cardId);
        params.put("cellphone", cellphone);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * Uses the same type-to-word table as the list methods above but adds no command key; adminUid
	 * is a body field while uid is the request id.
	 */
	public void postAdmin(String url, String uid, String token, int type,
			 
			String adminUid, int cpi, HttpBusinessCallback callback) {
		String typeStr;
		// Example: type 2 sends type=del; type 0 or 5 falls back to search.
		switch (type) {
		case 1:
			typeStr = "add";
			break;
		case 2:
			typeStr = "del";
			break;
		case 3:
			typeStr = "get";
			break;
		case 4:
			typeStr = "search";
			break;
		default:
			typeStr = "search";
			break;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
     
    	params.put("uid", uid);
    	params.put("token", token);
    	params.put("type", typeStr);
    	params.put("adminUid", adminUid);
	    params.put("tune", AppConfig.channel);
	    params.put("app", String.valueOf(AppConfig.appType));
	    
	    // cpi is added after tune and app but still ahead of signing, so it is covered by _sign.
	    params.put("cpi", String.valueOf(cpi));
	    String sign = Md5.sign(params);
	    params.put("_sign", sign);
	    
	    requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * Standard session body sent through requestWithAuthAndHeaders rather than
	 * requestWithAuthType.
	 */
	public void postUidTokenK(String url, String uid, String token, HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthAndHeaders(url, params, uid, token, callback);
	}

	/**
	 * Has no tune key. latitude and longitude are doubles converted by String.valueOf, so 30.5
	 * becomes "30.5" and a whole value such as 120 becomes "120.0"; key names mix camelCase and
	 * snake_case, and each must match exactly.
	 */
	public void createRoom(String url, String uid, String token,
			String username, String avatar, String title, String cover,
			String chatroomId, String avroomId, double latitude, double longitude,
			String address, int iscryptshow, String roompassword, String pillowTalk,
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("username", username);
        params.put("avatar", avatar);
        params.put("title", title);
        params.put("cover", cover);
        params.put("chatRoomId", chatroomId);
        params.put("avRoomId", avroomId);
        // longitude is put before latitude here, which does not matter to a HashMap; only the key
        // names matter.
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("address", address);
        params.put("iscryptshow", String.valueOf(iscryptshow));
        params.put("room_password", roompassword);
        params.put("pillow_talk", pillowTalk);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthAndHeaders(url, params, uid, token, callback);
		
	}
	
	/**
	 * token is accepted but not put into the body, so it is not covered by _sign and reaches the
	 * transport only through requestWithAuthAndHeaders.
	 */
	public void postUidTokenL(String url, String uid, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String,String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthAndHeaders(url, params, uid, token, callback);

	}

	/**
	 * times is sent as timeSpan. token is not in the signed body and only
	 * reaches the request call.
	 */
	public void postWatchStats(String url, String watchCount,String admireCount,
							   String times, String uid, String token, HttpBusinessCallback callback) {
		// The three counters arrive as strings and are signed as given, so any number formatting
		// happens before this call.
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("watchCount", watchCount);
		params.put("admireCount", admireCount);
		params.put("timeSpan", times);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);


		requestWithAuthAndHeaders(url, params, uid, token, callback);
	}

	/**
	 * Signs uid, posi, type and nfv without token; token is passed only to requestWithAuthType.
	 */
	public void postPositionType(String url, String posi, String type,
			String nfv, String uid, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("posi", posi);
        params.put("type", type);
        params.put("nfv", nfv);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);

	}

	/**
	 * Same body as postPositionType, but muid rather than uid is the request id, so the two ids
	 * can differ.
	 */
	public void postPositionNfv(String url, String uid,String posi,
			String type, String nfv, String muid, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("posi", posi);
        params.put("type", type);
        params.put("nfv", nfv);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, muid, token, callback);

	}

	/**
	 * Signs delluid, uid, crid, type and timespan; token stays out of the body and muid, also
	 * absent from the body, is the request id.
	 */
	public void postDeleteCrid(String url, String delluid, String type,
			String uid, String crid, String timespan, String muid, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("delluid", delluid);
        params.put("uid", uid);
        params.put("crid", crid);
        params.put("type", type);
        params.put("timespan", timespan);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, muid, token, callback);
		
	}

	/**
	 * ts goes under endTS; adminUid and uid are signed, and muid, which is not in the body, is the
	 * request id.
	 */
	public void postEndTs(String url, String adminUid,String uid,
			String ts, String muid, String token,
			 
			HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("adminUid", adminUid);
        params.put("uid", uid);
        params.put("endTS", ts);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, muid, token, callback);
		
	}

	/**
	 * Body holds only delluid and uid besides tune and app; muid and token are given to the
	 * request call alone.
	 */
	public void postDeleteUid(String url, String delluid, 
			String uid, String muid, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("delluid", delluid);
        params.put("uid", uid);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, muid, token, callback);
		
	}

	/**
	 * Body carries uid alone besides tune and app; token goes only to requestWithAuth.
	 */
	public void postUidM(String url, String uid, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();

        params.put("uid", uid);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuth(url, params, uid, token, callback);
		
	}

	/**
	 * sharer is both signed and used as the request id, while uid appears only in the body.
	 */
	public void postSharer(String url, String uid, String sharer,
			String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("sharer", sharer);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, sharer, token, callback);
		
	}

	/**
	 * cpi arrives as a String; token is kept out of the body and reaches requestWithAuth only.
	 */
	public void postCpiAuid(String url, String cpi, String uid, String token,
			 
			HttpBusinessCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cpi", cpi);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuth(url, params, uid, token, callback);
		
	}

	/**
	 * Standard four-key body sent through requestWithAuth.
	 */
	public void postUidN(String url, String uid, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuth(url, params, uid, token, callback);
		
	}

	
	/**
	 * Same four-key body and transport as postUidToken; the caller's url selects the endpoint.
	 */
	public void postUidO(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);
		
	}
	
	
	
	
	/**
	 * Same four-key body and transport as postUidToken; only the url differs.
	 */
	public void postUidP(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * os is fixed at "1" here, unlike the os=android text of postOsNew; aid is signed, and token
	 * reaches only the request call.
	 */
	public void postOsAid(String url, String aid, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("os", "1");
        params.put("aid", aid);  
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

		
	}




	/**
	 * Same four-key body and transport as postUidToken.
	 */
	public void postUidQ(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);
	}

	
	
	

	/**
	 * Same four-key body and transport as postUidToken.
	 */
	public void postUidR(String url, String uid, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);
	}
	



	/**
	 * password and rid are signed together with uid and token, and uid is the request id.
	 */
	public void postPasswordRid(String url, String password,
			String rid, String uid, String token, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("password", password);
        params.put("rid", rid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        requestWithAuthType(url, params, uid, token, callback);

		
	}

	/**
	 * up and cpi are ints sent as decimal text, while begin, end and sor pass through unchanged.
	 */
	public void postBeginEnd(String url, String uid, String begin, String end,
			String sor, int up, int cpi, String token,
			HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("begin", begin);
        params.put("end", end);
        params.put("sor", sor);
        params.put("up", String.valueOf(up));
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * Like postBeginEnd with a single date instead of a begin and end pair.
	 */
	public void postDateSort(String url, String uid, String date,
			int cpi, String sor, int up, String token,
			 
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("date", date);
        params.put("sor", sor);
        params.put("up", String.valueOf(up));
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);

	}

	/**
	 * mode is sent under the key cpi, so the body has the same keys as postDateSort minus date.
	 */
	public void postSortUp(String url, String uid, int mode, String sort, int up, String token,
			 
			HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("sor", sort);
        params.put("up", String.valueOf(up));
        params.put("cpi", String.valueOf(mode));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);

	}

	/**
	 * anchor_id is signed beside uid and token; uid remains the request id.
	 */
	public void postAnchor(String url, String uid, String anchor_id, String token, HttpBusinessCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("anchor_id", anchor_id);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));

        String sign = Md5.sign(params);
        params.put("_sign", sign);


		requestWithAuthType(url, params, uid, token, callback);

	}

	/**
	 * Signs auid, date and the decimal cpi; postAuidDateAlt and postAuidDateAlt2 build the
	 * identical body, so only the url passed in separates the three.
	 */
	public void postAuidDate(String url, String uid,String auid,
			String date,int cpi,String token,HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("date", date);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * Identical body and transport to postAuidDate.
	 */
	public void postAuidDateAlt(String url, String uid,String auid,
			String date,int cpi,String token,HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("auid", auid);
		params.put("date", date);
		params.put("cpi", String.valueOf(cpi));
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);


		requestWithAuthType(url, params, uid, token, callback);

	}

	/**
	 * Identical body and transport to postAuidDate.
	 */
	public void postAuidDateAlt2(String url, String uid,String auid,
								String date,int cpi,String token,HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("auid", auid);
		params.put("date", date);
		params.put("cpi", String.valueOf(cpi));
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);


		requestWithAuthType(url, params, uid, token, callback);

	}




	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidS(String url, String uid, String token, HttpBusinessCallback callback){
			HashMap<String, String> params = new HashMap<String, String>();
	        params.put("uid", uid);
	        params.put("token", token);
	        params.put("tune", AppConfig.channel);
	        params.put("app", String.valueOf(AppConfig.appType));
	        
	        String sign = Md5.sign(params);
	        params.put("_sign", sign);
	        
	        
			requestWithAuthType(url, params, uid, token, callback);
	}
	
	
	
	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidT(String url, String uid, String token,HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);
	}
	
	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidU(String url, String uid, String token,HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * v is fixed at 2.
	 */
	public void postCateIndex(String url, String uid, String cate, int inx, String token, 
			
			HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cate", cate);
        params.put("inx", String.valueOf(inx));
        params.put("v", String.valueOf(2));
        params.put("token", token);
        
        
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);
		
	}
    
    /**
     * The body's uid comes from suid while the uid argument is the request id, so body and
     * transport can name different users.
     */
    public void postUidL(String url, String uid, String suid, String token,HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", suid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, uid, token, callback);
	}




	/**
	 * user_id is signed and also passed as the request id, while suid is sent under uid.
	 */
	public void postUserId(String url,String user_id, String suid, String token,
			 
			HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("uid", suid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
		requestWithAuthType(url, params, user_id, token, callback);
	}

	
	
	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidV(String url, String uid, String token,HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
        requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * auid is an int turned into decimal text; action is a caller-chosen string signed as given.
	 */
	public void postAuidAction(String url, String uid, int auid, String action,String token,
			HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("auid", String.valueOf(auid));
        params.put("action", action);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
        requestWithAuthType(url, params, uid, token, callback);
		
	}

	/**
	 * suid fills the uid key and token is a signed body field; requestWithAuthType is handed suid
	 * and auid, in that order, after the map.
	 */
	public void postUidN2(String url, 
			String suid, String token,String auid,
			HttpBusinessCallback callback) {
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", suid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
        requestWithAuthType(url, params, suid, auid, callback);
		
	}





	/**
	 * suid fills both the uid key and the request id.
	 */
	public void postUidW(String url, String suid, String token, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", suid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
        
        requestWithAuthType(url, params, suid, token, callback);
		
	}





	/**
	 * title and cover are signed as given; an empty cover string still puts the key into the body.
	 */
	public void postTitleCover(String url, String suid, String title, String cover,String token,
			HttpBusinessCallback callback) {
		 HashMap<String, String> params = new HashMap<String, String>();
         params.put("uid", suid);
         params.put("title", title);
         params.put("cover", cover);
         
         params.put("token", token);
         params.put("tune", AppConfig.channel);
         params.put("app", String.valueOf(AppConfig.appType));
         
         String sign = Md5.sign(params);
         params.put("_sign", sign);
         
         
         requestWithAuthType(url, params, suid, token, callback);
		
		
	}





	/**
	 * suid fills both the uid key and the request id.
	 */
	public void postUidX(String url, String suid,String token, HttpBusinessCallback callback) {
		 HashMap<String, String> params = new HashMap<String, String>();
         params.put("uid", suid);
         params.put("token", token);
         params.put("tune", AppConfig.channel);
         params.put("app", String.valueOf(AppConfig.appType));
         
         String sign = Md5.sign(params);
         params.put("_sign", sign);
         
         
         requestWithAuthType(url, params, suid, token, callback);
		
	}






	/**
	 * Fills room_id, uid and token from its string parameters, adds tune and app, signs, and sends
	 * through requestWithAuthType.
	 */
	public void postRoomUid(String url, String suid, String token, String muid,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", suid);
        params.put("uid", token);
        params.put("token", muid);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
		requestWithAuthType(url, params, token, muid, callback);
	}



	/**
	 * index and onOff become mic_position and mic_status as decimal text, isUse passes through as
	 * a string, and uid is the request id.
	 */
	public void postMicPosition(String url, String roomId, String uid,
			String avatar, int index, int onOff, String isUse, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        params.put("uid", uid);
        params.put("mic_position", String.valueOf(index));
        params.put("mic_status", String.valueOf(onOff));
        params.put("avatar", avatar);
        params.put("isUse", isUse);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
		requestWithAuthType(url, params, uid, token, callback);
	}



	/**
	 * uid is signed, but muid, absent from the body, is the request id.
	 */
	public void postRoomUidToken(String url, String roomId, String uid,
			String muid, String token, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        params.put("uid", uid);
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
		requestWithAuthType(url, params, muid, token, callback);
	}


	/**
	 * muid fills both the uid key and the request id.
	 */
	public void postRoomUid2(String url, String roomId, String muid,
									String token, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("room_id", roomId);
		params.put("uid", muid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);
		requestWithAuthType(url, params, muid, token, callback);
	}



	/**
	 * Like postMicPosition without avatar and isUse; both ints are sent as decimal text.
	 */
	public void postMicStatus(String url, String room_id, String uid,
							  int mic_position, int mic_status, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", room_id);
        params.put("uid", uid);
        params.put("mic_position", String.valueOf(mic_position));
        params.put("mic_status", String.valueOf(mic_status));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
		requestWithAuthType(url, params, uid, token, callback);
	}



	/**
	 * The parameter order is right before left; left is also the request id.
	 */
	public void postLeftRight(String url, String right,
			String left,
			String command, String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("left", left);
        params.put("right", right);
        params.put("token", token);
        params.put("command", command);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
		requestWithAuthType(url, params, left, token, callback);
	}



	/**
	 * keyword is sent under search_uid and action under type; muid serves as both uid and request
	 * id.
	 */
	public void postSearch(String url, String muid, String action,
			String cpi,String keyword,
			String token,
			HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", muid);
        params.put("type", action);
        params.put("token", token);
        params.put("search_uid", keyword);
        params.put("cpi", cpi);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        

	        String sign = Md5.sign(params);
	        
	        params.put("_sign", sign);

		requestWithAuthType(url, params, muid, token, callback);
	}



	/**
	 * isTime is an int sent as text under isPushTime.
	 */
	public void postAuidPush(String url, String uid, String auid,
							 int isTime, String token, HttpBusinessCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("isPushTime", String.valueOf(isTime));
        params.put("token", token);
        params.put("tune", AppConfig.channel);
        params.put("app", String.valueOf(AppConfig.appType));
        
        String sign = Md5.sign(params);
        params.put("_sign", sign);
        
		requestWithAuthType(url, params, uid, token, callback);
	}


	/**
	 * ruid is signed beside uid and token; uid is the request id.
	 */
	public void postRuid(String url, String uid, String ruid, String token,HttpBusinessCallback callback){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ruid", ruid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);

		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * kickerUid goes in as uid while kickedUid, sent as ruid, is also the request id.
	 */
	public void postRuidStatus(String url, String kickerUid,String kickedUid,
							   String status, String token ,HttpBusinessCallback callback){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", kickerUid);
		params.put("ruid", kickedUid);
		params.put("status", status);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);

		params.put("_sign", sign);

		requestWithAuthType(url, params, kickedUid, token, callback);
	}

	/**
	 * Body has no uid key; auid is the request id and is_abnormal is passed as text.
	 */
	public void  postAbnormal(String url,String auid,String is_abnormal,String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auid", auid);
		params.put("is_abnormal", is_abnormal);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, auid, token, callback);
	}

	/**
	 * type is a caller-chosen string signed with uid and token.
	 */
	public void  postType(String url,String uid,String type,String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("type", type);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidY(String url,String uid,String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}

	/**
	 * prid, auid and is_used are signed as given; uid is the request id.
	 */
	public void  postPrid(String url,String uid,String prid,String auid,String is_used,String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("prid", prid);
		params.put("auid", auid);
		params.put("is_used", is_used);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}
	
	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidZ(String url,String uid,String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}
	
	/**
	 * auid is signed beside uid and token; uid is the request id.
	 */
	public void postUidAuid(String url,
			String uid,String auid,String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("auid", auid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}
	
	/**
	 * Standard four-key session body sent through requestWithAuthType.
	 */
	public void postUidA(String url,
			String uid,String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}
	
	/**
	 * latitude and longitude are doubles rendered by String.valueOf, so 22.5 becomes "22.5"; type
	 * passes through as given.
	 */
	public void postLocation(String url,
			String uid,String type,double latitude,double longitude,
			String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("type", type);
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String sign = Md5.sign(params);
		params.put("_sign", sign);

		requestWithAuthType(url, params, uid, token, callback);
	}
	
	
	
	/**
	 * Forwards a caller-computed sign under the key sign and then adds this class's own signature
	 * under _sign, which covers that value too. The device id comes from App.deviceId rather than
	 * a parameter.
	 */
	public void registerApp(String url,
			String appId,String appKey,String accessToken,String telecom,
			String ts,String randoms,String sign,String version,String device,
			HttpBusinessCallback callback){
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("appkey", appKey);
		params.put("accessToken", accessToken);
		params.put("telecom", telecom);
		params.put("ts", ts);
		params.put("randoms", randoms);
		params.put("sign", sign);
		params.put("version", version);
		params.put("device", device);
		// App.deviceId is read when this line runs, so the signed imei is whatever that static
		// field holds at call time.
		params.put("imei", App.deviceId);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		// Named rSign because the sign parameter already uses that name.
		String rSign = Md5.sign(params);
		params.put("_sign", rSign);

		// Empty id and token are passed, so this call needs no user session.
		requestWithAuthType(url, params, "", "", callback);

	}

	/**
	 * Signs uid, command, muid and suid; uid is the request id, and suid appears only as a body
	 * field here.
	 */
	public void postCommandMuid(String url,String uid,String command,String muid,String suid,
			String token,HttpBusinessCallback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("command", command);
		params.put("muid", muid);
		params.put("suid", suid);
		params.put("token", token);
		params.put("tune", AppConfig.channel);
		params.put("app", String.valueOf(AppConfig.appType));

		String rSign = Md5.sign(params);
		params.put("_sign", rSign);

		requestWithAuthType(url, params, uid, token, callback);
	}

}
