/*
 * Java entry point for custom modules. registerCallback installs an IZegoCustomModuleCallback.
 * Each request method passes its arguments unchanged to a native method with the same parameters
 * and returns that method's int. createModel is the only method that stays in Java. It builds a
 * ZegoCustomModuleModel, whose constructor is package-private, so callers outside this package
 * need createModel to get a model for create. The callback interface has a method with errorCode
 * and seq that matches each request by name.
 */
package com.zego.custommodule;

import android.graphics.Point;

import com.zego.ZegoSDK;

public final class ZegoCustomModule {

    /**
     * Permission values other than All are single bits or sums of bits, so they combine with OR.
     * For example, ChangeTitle 16 | ChangePosition 32 gives 48.
     */
    public static final int kZegoModulePermissionNone = 0;
    public static final int kZegoModulePermissionChangeOperator = 1;
    public static final int kZegoModulePermissionChangeTitle = 16;
    public static final int kZegoModulePermissionChangeContent = 128;
    public static final int kZegoModulePermissionChangeReseved = 512;
    public static final int kZegoModulePermissionChangeExtraInfo = 256;
    public static final int kZegoModulePermissionChangePosition = 32;
    public static final int kZegoModulePermissionChangeStatus = 64;
    /**
     * General is the OR of every Change flag except ChangeOperator: 16+32+64+128+256+512 = 1008.
     * Bit value 1 stays clear.
     */
    public static final int kZegoModulePermissionGeneral = 1008;
    /**
     * 4096 is the first power of two above the highest predefined bit, 512.
     */
    public static final int kZegoModulePermissionCustomBegin = 4096;
    /**
     * -1 has every bit set in two's complement, so it includes each flag above and any higher bit.
     */
    public static final int kZegoModulePermissionAll = -1;

    /**
     * Type codes start at CustomTypeBegin 1000, and LiveStreamPlayer is the code right after it.
     */
    public static final int kZegoModuleCustomTypeBegin = 1000;
    public static final int kZegoModuleCustomTypeLiveStreamPlayer = 1001;

    private static ZegoCustomModule sInstance = null;

    private ZegoCustomModule() {
        ZegoSDK.getInstance();
    }

    public static ZegoCustomModule getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoCustomModule();
        }
        return sInstance;
    }

    public void registerCallback(IZegoCustomModuleCallback callback) {
        native_registerCallback(callback);
    }

    /**
     * Builds the model in Java with no native call. Its id stays 0 and only type and subType are
     * set, so fill the other fields before passing it to create.
     */
    public ZegoCustomModuleModel createModel(int type, int subType) {
        return new ZegoCustomModuleModel(type, subType);
    }

    /**
     * bCalculateUnique goes to native as calculate_unique. The mask set by setUniqueFlag travels
     * inside the model object.
     */
    public int create(ZegoCustomModuleModel module, boolean bCalculateUnique) {
        return native_create(module, bCalculateUnique);
    }

    public int destroy(long moduleID) {
        return native_destroy(moduleID);
    }

    public int getList(int moduleType) {
        return native_getList(moduleType);
    }

    public int setTitle(long moduleID, String title) {
        return native_setTitle(moduleID, title);
    }

    public int setContent(long moduleID, String content) {
        return native_setContent(moduleID, content);
    }

    public int setReserved(long moduleID, int reserved) {
        return native_setReserved(moduleID, reserved);
    }

    public int setExtraInfo(long moduleID, String extraInfo) {
        return native_setExtraInfo(moduleID, extraInfo);
    }

    public int resize(long moduleID, int width, int height) {
        return native_resize(moduleID, width, height);
    }

    /**
     * The Point is passed as is, and nothing here changes any ZegoCustomModuleModel's position.
     */
    public int move(long moduleID, Point position) {
        return native_move(moduleID, position);
    }

    public int setZOrder(long moduleID, int zOrder) {
        return native_setZOrder(moduleID, zOrder);
    }

    public int setEnable(long moduleID, boolean bEnable) {
        return native_setEnable(moduleID, bEnable);
    }

    public int setVisible(long moduleID, boolean visible) {
        return native_setVisible(moduleID, visible);
    }

    public int setWindowState(long moduleID, int windowsState) {
        return native_setWindowState(moduleID, windowsState);
    }

    public int addOperator(long moduleID, String userID, int permissions) {
        return native_addOperator(moduleID, userID, permissions);
    }

    public int removeOperator(long moduleID, String userID) {
        return native_removeOperator(moduleID, userID);
    }

    /**
     * permissions is an int bit set like those above, for example General 1008 or All -1.
     */
    public int setOperatorPermissions(long moduleID, String userID,
            int permissions) {
        return native_setOperatorPermissions(moduleID, userID, permissions);
    }

    native void native_registerCallback(IZegoCustomModuleCallback callback);

    native int native_create(ZegoCustomModuleModel module, boolean calculate_unique);
    
    native int native_destroy(long moduleID);
    
    native int native_getList(int moduleType);

    native int native_setTitle(long moduleID, String title);

    native int native_setContent(long moduleID, String content);

    native int native_setReserved(long moduleID, int reserved);

    native int native_setExtraInfo(long moduleID, String extraInfo);

    native int native_resize(long moduleID, int width, int height);

    native int native_move(long moduleID, Point position);

    native int native_setZOrder(long moduleID, int zOrder);

    native int native_setEnable(long moduleID, boolean bEnable);

    native int native_setVisible(long moduleID, boolean visible);

    native int native_setWindowState(long moduleID, int windowsState);

    native int native_addOperator(long moduleID, String userID, int permissions);

    native int native_removeOperator(long moduleID, String userID);

    native int native_setOperatorPermissions(long moduleID, String userID,
            int permissions);
}
