/*
 * Generic list reply where T is the row type, fixed by the TypeToken the caller parses with; lists
 * absent from the reply stay null.
 */
package com.calrovel.live.model.base;

import com.calrovel.live.model.GiftModel;

import java.util.List;

/**
 * Response envelope of a list: the CommonModel fields plus the rows in data. The gift list reply
 * also carries the combo counts (multiLick), the lucky gift privileges and the coin gifts.
 */
public class CommonListResult<T> extends CommonModel {

	public List<T> data;
	public List<String> multiLick;
	public List<String> luckyGrabsPrivileges;
	public List<GiftModel> coinGrabs;
}
