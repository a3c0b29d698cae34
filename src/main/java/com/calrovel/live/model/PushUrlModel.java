/*
 * A single public field, read and written directly with no accessor.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Push address handed to the pusher before going live.
 */
public class PushUrlModel implements Serializable {

    public String pushUrl;
}
