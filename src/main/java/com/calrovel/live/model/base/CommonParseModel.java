/*
 * Generic single-payload reply; the caller's TypeToken fixes T, as NewRoomPresenter does for
 * PushUrlModel and UinfoModel.
 */
package com.calrovel.live.model.base;

/**
 * Response envelope with one payload: code, message and the other envelope fields of CommonModel,
 * plus data. Parsed without a type argument, data holds Gson's map of the JSON object.
 */
public class CommonParseModel<T> extends CommonModel {

	public T data;
}
