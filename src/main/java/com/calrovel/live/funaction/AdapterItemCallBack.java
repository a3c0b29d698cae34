/*
 * Single callback that delivers the chosen item text to its caller.
 */
package com.calrovel.live.funaction;

/**
 * 选项对话框把选中的菜单项交给调用者。
 */
public interface AdapterItemCallBack {
    void onItemClick(String item);
}
