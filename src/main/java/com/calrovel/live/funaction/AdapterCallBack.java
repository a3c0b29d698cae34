/*
 * Single callback that delivers the uid of a clicked list row.
 */
package com.calrovel.live.funaction;

/**
 * 列表适配器把点击行的用户 id 交给宿主。
 */
public interface AdapterCallBack {
    void onItemClick(String uid);
}
