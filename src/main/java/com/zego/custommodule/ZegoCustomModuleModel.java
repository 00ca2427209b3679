/*
 * Holds a custom module's state in Java. This covers its type and subType, text fields, size,
 * position, z-order, display flags, and a list of operators with their permission bits. Callers
 * fill it through setters before ZegoCustomModule.create, and callbacks such as onCreate and
 * onGetList hand back models of this type. Operators are kept in the order they were added.
 * setOperator updates a matching user's permissions in place or appends a new entry, and
 * operatorAt reads by index.
 */
package com.zego.custommodule;

import android.graphics.Point;

import java.util.ArrayList;

public final class ZegoCustomModuleModel {

    /**
     * These are the values for setDeleteFlag. DeleteNone 0 is also mDeleteFlag's default.
     */
    public static final int kZegoModuleDeleteNone = 0;
    public static final int kZegoModuleDeleteCreatorLeave = 1;

    /**
     * These are distinct bits that can be combined, for example SubType 1 | Title 2 = 3.
     * mUniqueFlag starts at None 0.
     */
    public static final int kZegoModuleUniqueMaskNone = 0;
    public static final int kZegoModuleUniqueMaskSubType = 1;
    public static final int kZegoModuleUniqueMaskTitle = 2;
    public static final int kZegoModuleUniqueMaskContent = 4;
    public static final int kZegoModuleUniqueMaskExtra = 8;
    public static final int kZegoModuleUniqueMaskReserve = 16;

    /**
     * Window states are 0, 1, 2 and 4, and Normal 0 is mWindowState's default.
     */
    public static final int kZegoModuleWindowStateNormal = 0;
    public static final int kZegoModuleWindowStateMinimize = 1;
    public static final int kZegoModuleWindowStateMaximize = 2;
    public static final int kZegoModuleWindowStateFullScreen = 4;

    /**
     * No method in this class writes mId or mCreateTime. So id() and createTime() return 0 on a
     * model built by the constructor.
     */
    private long mId = 0L;
    private int mType = 0;
    private int mSubType = 0;
    private int mDeleteFlag = 0;
    private int mUniqueFlag = 0;
    private long mCreateTime;
    private String mTitle;
    private String mContent;
    private int mReserved = 0;
    private String mExtraInfo;

    private int mWidth = 0;
    private int mHeight = 0;
    private Point mPosition;
    private int mZOrder = 0;
    private boolean mEnabled = false;
    private boolean mVisible = false;
    private int mWindowState = 0;
    private ArrayList<ModuleOperator> mOperators;

    /**
     * This constructor is package-private, so code outside the package gets models from
     * ZegoCustomModule.createModel. Only type and subType are set; every other field keeps its
     * default.
     */
    ZegoCustomModuleModel(int type, int subType) {
        this.mType = type;
        this.mSubType = subType;
    }

    /**
     * ModuleOperator is a non-static inner class, so each operator belongs to one model. The
     * enclosing model writes mPermissions directly in setOperator.
     */
    public class ModuleOperator {

        private String mId;
        private int mPermissions;

        ModuleOperator(String userID, int permissions) {
            this.mId = userID;
            this.mPermissions = permissions;
        }

        public String userId() {
            return mId;
        }

        public int permissions() {
            return mPermissions;
        }
    }

    public long id() {
        return mId;
    }

    public int type() {
        return mType;
    }

    public int subType() {
        return mSubType;
    }

    public void setDeleteFlag(int deleteFlag) {
        mDeleteFlag = deleteFlag;
    }

    public void setUniqueFlag(int uniqueFlag) {
        mUniqueFlag = uniqueFlag;
    }

    public long createTime() {
        return mCreateTime;
    }

    public String title() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String content() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int reserved() {
        return mReserved;
    }

    public void setReserved(int reserved) {
        this.mReserved = reserved;
    }

    public String extraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public Point position() {
        return mPosition;
    }

    public void setPosition(Point position) {
        this.mPosition = position;
    }

    public int zOrder() {
        return mZOrder;
    }

    public void setZOrder(int zOrder) {
        this.mZOrder = zOrder;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean bEnabled) {
        this.mEnabled = bEnabled;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean bVisible) {
        this.mVisible = bVisible;
    }

    public int windowState() {
        return mWindowState;
    }

    public void setWindowState(int windowState) {
        this.mWindowState = windowState;
    }

    public int operatorCount() {
        return mOperators.size();
    }

    /**
     * With two operators, operatorAt(1) returns the second one. operatorAt(2) or operatorAt(-1)
     * returns null instead of throwing.
     */
    public ModuleOperator operatorAt(int index) {
        ModuleOperator operator = null;
        try {
            operator = mOperators.get(index);
        } catch (Exception e) {
            // an invalid index yields null
        }
        return operator;
    }

    /**
     * The match ignores case. With an entry for user1, setOperator("USER1", 16) sets that entry's
     * permissions to 16 and keeps its stored ID. Entries with a null ID are skipped, and a null
     * userID never matches, so it is appended.
     */
    public void setOperator(String userID, int permissions) {
        for (ModuleOperator o : mOperators) {
            // Only the first match is updated; later entries with the same ID keep their old
            // permissions.
            if (o.userId() != null && o.userId().equalsIgnoreCase(userID)) {
                o.mPermissions = permissions;
                return;
            }
        }
        mOperators.add(new ModuleOperator(userID, permissions));
    }
}
