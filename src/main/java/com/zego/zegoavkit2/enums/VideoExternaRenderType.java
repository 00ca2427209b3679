/*
 * Gives each external video render mode a fixed integer code, which value() returns.
 */
package com.zego.zegoavkit2.enums;

/**
  外部视频渲染模式。
 */
public enum VideoExternaRenderType {
    ADVANCED(1);

    VideoExternaRenderType(int value) {
        this.mType = value;
    }

    /**
     * ADVANCED returns 1.
     */
    public int value()
    {
        return mType;
    }
    private int mType;
}
