/*
 * Holds state for combining video streams and turns a stream URL into its bare stream name.
 * setMainVideoStream passes the URL through extractStreamName, which strips the query, the path
 * and the extension in that order and returns null if a step leaves nothing.
 */
package com.calrovel.live.utils;

import android.util.Log;

import java.util.Vector;

/**
 * 流合并处理类
 */

public class StreamMixturer {
    private final String TAG = StreamMixturer.class.getName();

    // main video
    private String mainVideoStream = "";
    // sub video
    private String subVideoStream = "";


    // video stream list
    private Vector<String> streamUrls = new Vector<String>();

    // Video Area Properties
    private int videoWidth = 540;
    private int videoHeight = 960;

    //Control Field.
    private long mixId = 1254100650;


    public void setMainVideoStream(String mainVideoStream) {
        // A null or empty result is stored as null here, replacing the initial empty string.
        this.mainVideoStream = extractStreamName(mainVideoStream);
        Log.e(TAG, "MergeVideoStream: setMainVideoStream " + this.mainVideoStream);
    }
    /**
     * 从URL中提取流名称
     *
     * @param url 例如：rtmp://live.example/live/stream01.flv?key=value
     * @return 提取后的流名称，如 stream01
     */
    private String extractStreamName(String url) {
        if (null == url || url.length() == 0) {
            return null;
        }

        // 先去除问号及其后面的内容
        int questionMarkIndex = url.indexOf("?");
        if (questionMarkIndex != -1) {
            url = url.substring(0, questionMarkIndex);
        }

        if (null == url || url.length() == 0) {
            return null;
        }

        // 去除最后一个 / 及其前面的内容
        int lastIndexOfSlash = url.lastIndexOf("/");
        if (lastIndexOfSlash != -1) {
            url = url.substring(lastIndexOfSlash + 1);
        }

        // A URL ending in "/" leaves an empty string here and returns null.
        if (null == url || url.length() == 0) {
            return null;
        }

        // 去除 . 后面的字符串
        int firstIndexOfDot = url.indexOf(".");
        if (firstIndexOfDot != -1) {
            url = url.substring(0, firstIndexOfDot);
        }

        if (null == url || url.length() == 0) {
            return null;
        }

        return url;
    }
}
