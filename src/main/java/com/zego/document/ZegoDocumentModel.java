package com.zego.document;

import java.util.ArrayList;

/**
 * Besides the constructor, only currentPage and the operator list are written in this class. All
 * other fields are never assigned here and keep their defaults unless set from outside Java code.
 */
public final class ZegoDocumentModel{

    /**
     * Get unique identifiers for documents.
     *
     * @return Documented unique identifier
     */
    public String id(){
        return mId;
    }

    /**
     * Obtain the unique identifier of the document context directory.
     *
     * @return The document contextual file directory uniquely identifies
     */
    public String parentId(){
        return mParentId;
    }

    /**
     * Obtain document types.
     *
     * @return Documentation types, {@link ZegoDocument}, {@link ZegoDocument#kZegoDocumentTypeUnknown}、{@link ZegoDocument#kZegoDocumentTypePPT}、{@link ZegoDocument#kZegoDocumentTypeDOC}、{@link ZegoDocument#kZegoDocumentTypeELS}、{@link ZegoDocument#kZegoDocumentTypePDF}、{@link ZegoDocument#kZegoDocumentTypeIMG}、{@link ZegoDocument#kZegoDocumentTypeTXT}、{@link ZegoDocument#kZegoDocumentTypeWEB}、{@link ZegoDocument#kZegoDocumentTypeFolder}
     */
    public int type(){
        return mType;
    }

    /**
     * Get document title.
     *
     * @return Documentation title
     */
    public String title(){
        return mTitle;
    }

    /**
     * Get the document address.
     *
     * @return Document address
     */
    public String url(){
        return mURL;
    }

    /**
     * Get the number of document pages.
     *
     * @return Document page Count
     */
    public int pageCount(){
        // Not a stored count but the size of mNotes. A model fresh from createModel reports 0
        // pages.
        return mNotes.size();
    }

    /**
     * Get the current page number of the document.
     *
     * @return The current page number of the document
     */
    public int currentPage(){
        return mCurrentPage;
    }

    /**
     * Set the page number of the current page.
     *
     * @param currentPage Page number of the current page
     */
    public void setCurrentPage(int currentPage){
        // Stored as given, with no range check against pageCount; negative values are kept too.
        mCurrentPage = currentPage;
    }

    /**
     * Get document aspect ratio is wide.
     *
     * @return The document aspect ratio is wide
     */
    public int aspectRatioWidth(){
        return mAspectRatioWidth;
    }

    /**
     * Obtain document aspect ratio height.
     *
     * @return Document aspect ratio height
     */
    public int aspectRatioHeight(){
        return mAspectRatioHeight;
    }

    /**
     * Get the size of the document.
     *
     * @return Document size
     */
    public int fileSize(){
        return mFileSize;
    }

    /**
     * The file directory in which the document is obtained.
     *
     * @return The file directory of the document is located
     */
    public String folder(){
        return mFolder;
    }

    /**
     * Get the upload time of the document.
     *
     * @return The upload time of the document
     */
    public long timestamp(){
        return mTimestamp;
    }

    /**
     * Get the sharing time of the document.
     *
     * @return Document shared time
     */
    public long openedTimestamp(){
        return mOpenedTimestamp;
    }

    /**
     * Obtain the number of operators for documents.
     *
     * @return Shared document operator Count
     */
    public int operatorCount(){
        return mOperators.size();
    }

    /**
     * According to the operator index, get the operator of the shared document.
     *
     * @return Operator of shared documents, or null if the index is out of range
     */
    public DocumentOperator operatorAt(int operatorIndex){
        // An index outside 0..operatorCount()-1, negative included, yields null instead of an
        // exception, so callers must check for null.
        DocumentOperator ret = null;
        try {
            ret = mOperators.get(operatorIndex);
        }
        catch (IndexOutOfBoundsException e){
        }
        return ret;
    }

    /**
     * Set document operators.
     *
     * @param userId Document operator id
     * @param permissions Operator permissions, permission: the operator performs {@link ZegoDocument} of {@link ZegoDocument#kZegoDocumentPermissionNone}、 {@link ZegoDocument#kZegoDocumentPermissionFlipPage} and its combination
     */
    public void setOperator(String userId, int permissions){
        // Ids match ignoring case, so "Abc" and "abc" are the same operator. An existing entry has
        // its permissions replaced, not OR-ed with the new value. A null userId never matches and
        // is appended as a new entry.
        for (DocumentOperator operator: mOperators){
            if (operator.id() != null && operator.id().equalsIgnoreCase(userId)){
                operator.mPermissions = permissions;
                return;
            }
        }
        // Appended at the end, so operatorAt indexes follow insertion order.
        mOperators.add(new DocumentOperator(userId, permissions));
    }

    /**
     * Is the file from an external address?.
     *
     * @return Is the file from an external address?
     */
    public boolean fromExternal(){return mFromExternal;}


    // Private
    ZegoDocumentModel(String id){
        // Package-private; code outside com.zego.document obtains models through
        // ZegoDocument.createModel.
        mId = id;
    }

    private String mId;
    private String mParentId;
    private int mType = ZegoDocument.kZegoDocumentTypeUnknown;
    private String mTitle;
    private String mURL;
    private ArrayList<String> mNotes = new ArrayList<String>();
    private int mCurrentPage = 0;
    private int mAspectRatioWidth = 0;
    private int mAspectRatioHeight = 0;
    private int mFileSize = 0;
    private String mFolder;
    private long mTimestamp = 0;
    private long mOpenedTimestamp = 0;
    /**
     * DocumentOperator is a non-static inner class, so every operator keeps a reference to the
     * model that holds it.
     */
    private ArrayList<DocumentOperator> mOperators = new ArrayList<DocumentOperator>();
    private boolean mFromExternal = false;

    /**
     * Document Operator
     */
    public class DocumentOperator{
        /**
         * Get unique identifiers for operators.
         *
         * @return unique identifier of the operator
         */
        public String id(){
            return mId;
        }

        /**
         * Get the operator's permissions.
         *
         * @return Operator permissions, permission: Operator performs {@link ZegoDocument} of {@link ZegoDocument#kZegoDocumentPermissionNone}、{@link ZegoDocument#kZegoDocumentPermissionFlipPage} and its combination
         */
        public int permissions(){
            return mPermissions;
        }

        // Private
        DocumentOperator(String id, int permissions){
            mId = id;
            mPermissions = permissions;
        }

        private String mId;
        private int mPermissions;
    }
}
