/*
 * Single callback that receives the group notification text once a lookup ends.
 */
package com.calrovel.live.funaction;

/**
 * 群资料（群公告）查询结果。
 */
public interface GetGropInfoCallback {
    void onResult(String notification);
}
