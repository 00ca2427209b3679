/*
 * Callback contract for ZegoCustomModule, installed through its registerCallback. The methods fall
 * into two groups. Methods with errorCode and seq line up with a request method by name, such as
 * setTitle, move or addOperator, and repeat the moduleID and the value asked for. Methods without
 * them, such as onTitleChanged or onOperatorAdded, carry only the moduleID and the new value, or
 * the whole module in onAdded. Creating, destroying and listing follow the same split through
 * onCreate, onAdded, onDestroy, onRemoved and onGetList.
 */
package com.zego.custommodule;

import android.graphics.Point;

public interface IZegoCustomModuleCallback {

    void onCreate(int errorCode, int seq, ZegoCustomModuleModel module);

    void onAdded(ZegoCustomModuleModel module);

    void onGetList(int errorCode, int seq, ZegoCustomModuleModel[] modules);

    void onDestroy(int errorCode, int seq, long moduleID);

    void onRemoved(long moduleID);

    void onSetTitle(int errorCode, int seq, long moduleID, String title);

    void onTitleChanged(long moduleID, String title);

    void onSetContent(int errorCode, int seq, long moduleID, String content);

    void onContentChanged(long moduleID, String content);

    /**
     * reserved is an int here, as in ZegoCustomModuleModel.reserved(), while title, content and
     * extraInfo are Strings.
     */
    void onSetReserved(int errorCode, int seq, long moduleID, int reserved);

    void onReservedChanged(long moduleID, int reserved);

    void onSetExtraInfo(int errorCode, int seq, long moduleID, String extraInfo);

    void onExtraInfoChanged(long moduleID, String extraInfo);

    void onResize(int errorCode, int seq, long moduleID, int width, int height);

    void onSizeChanged(long moduleID, int width, int height);

    void onMove(int errorCode, int seq, long moduleID, Point position);

    void onPositionChanged(long moduleID, Point position);

    void onSetZOrder(int errorCode, int seq, long moduleID, int zOrder);

    void onZOrderChanged(long moduleID, int zOrder);

    void onSetEnabled(int errorCode, int seq, long moduleID, boolean enabled);

    /**
     * This method names its flag enable, while onSetEnabled names it enabled; both carry a boolean
     * state.
     */
    void onEnabledChanged(long moduleID, boolean enable);

    void onSetVisible(int errorCode, int seq, long moduleID, boolean visible);

    void onVisibleChanged(long moduleID, boolean visible);

    void onSetWindowState(int errorCode, int seq, long moduleID, int windowState);

    void onWindowStateChanged(long moduleID, int windowState);

    void onSetPermissions(int errorCode, int seq, long moduleID, String userID, int permissions);

    void onAddOperator(int errorCode, int seq, long moduleID, String userID, int permissions);

    void onOperatorAdded(long moduleID, String userID, int permissions);

    void onRemoveOperator(int errorCode, int seq, long moduleID, String userID);

    void onOperatorRemoved(long moduleID, String userID);

    void onPermissionsChanged(long moduleID, String userID, int permissions);
}
