package com.zego.document;

import com.zego.ZegoSDK;

/**
 * Single entry point for document sharing. Each request method returns a request number at once,
 * and the result comes back later as the requestId of the matching IZegoDocumentCallback method.
 * hasImport and createModel are the exceptions that answer directly.
 */
public final class ZegoDocument{

    // APIs
    /**
     * Obtain document sharing functional objects.
     *
     * @return Document sharing object
     */
    public static ZegoDocument getInstance() {
        // Created on first call; every later call returns this same object, since nothing else
        // assigns sInstance.
        if (null == sInstance) {
            sInstance = new ZegoDocument();
        }

        return sInstance;
    }

    /**
     * Register the document sharing callback handler.
     *
     * @param callback Callback handler for document sharing
     */
    public void registerCallback(IZegoDocumentCallback callback) {
        // The handler goes to the native layer. The requestId values it receives match the numbers
        // returned by the request methods below.
        native_registerCallback(callback);
    }

    /**
     * Create a document object.
     *
     * @param documentId document unique identifier
     * @return Document instance
     */
    public ZegoDocumentModel createModel(String documentId){
        // Only the id is set. Type stays unknown, pageCount is 0 and there are no operators until
        // the fields are filled elsewhere.
        return new ZegoDocumentModel(documentId);
    }

    /**
     * Set custom document upload address.
     *
     * @param uploadTargetURL Document URL for custom upload
     */
    public void setCustomUploadTarget(String uploadTargetURL){
        native_setCustomUploadTarget(uploadTargetURL);
    }

    /**
     * Upload Document.
     *
     * @param localFilePath localFilePath directory
     * @param virtualFolder Remote folder path
     * @return Request number, used to match the callback result of the host
     */
    public int upload(String localFilePath, String virtualFolder){
        return native_upload(localFilePath, virtualFolder);
    }


    /**
     * Import document.
     *
     * @param folderId Directory in which folders to import
     * @param documentList List of documents to import
     * @return Request number, used to match the callback result of the host
     */
    public int importDocuments(String folderId, String documentList){
        // documentList is handed to the native layer as its jsonText argument, so it is a text
        // body, not a file path.
        return native_import(folderId, documentList);
    }


    /**
     * Whether there is an import directory
     *
     * @param folderId Directory in which folders to import
     * @return Whether there is an import directory
     */
    public boolean hasImport(String folderId){
        // Returns its answer directly, with no request number and no callback.
        return native_hasImport(folderId);
    }


    /**
     * Access to document list that have been uploaded.
     *
     * @return Request number, used to match the callback result of the host
     */
    public int getMyDocuments(){
        return native_getMyDocuments();
    }

    /**
     * Delete document.
     *
     * @param documentIds List of document unique identifiers
     * @return Request number, used to match the callback result of the host
     */
    public int delete(String[] documentIds){
        return native_delete(documentIds);
    }

    /**
     * Delete Directory.
     *
     * @param documentFolder File folder directory
     * @return Request number, used to match the callback result of the host
     */
    public int deleteFolder(String documentFolder){
        return native_deleteFolder(documentFolder);
    }

    /**
     * Gets a list of shared documents.
     *
     * @return Request number, used to match the callback result of the host
     */
    public int getOpenedList(){
        return native_getOpenedList();
    }

    /**
     * Share documents
     *
     * @param documentId Document unique identifiers
     * @param targetPage Page number of the page
     * @return Request number, used to match the callback result of the host
     */
    public int open(String documentId, int targetPage){
        return native_open(documentId, targetPage);
    }

    /**
     * Document in the share directory.
     *
     * @param folderId Document file folder directory
     * @param documentId Document unique identifiers
     * @param targetPage Page number of the page
     * @return Request number, used to match the callback result of the host
     */
    public int openWithFolder(String folderId, String documentId, int targetPage){
        return native_openWithFolder(folderId, documentId, targetPage);
    }

    /**
     * Share a document object.
     *
     * @param model Documents of the object
     * @return Request number, used to match the callback result of the host
     */
    public int openWithModel(ZegoDocumentModel model){
        // All three open variants report through onOpen. This one takes its document from the
        // model rather than from an id.
        return native_openWithModel(model);
    }

    /**
     * Shutdown document sharing
     *
     * @param documentId Shared document unique identifiers
     * @return Request number, used to match the callback result of the host
     */
    public int close(String documentId){
        return native_close(documentId);
    }

    /**
     * Document page turning
     *
     * @param documentId Shared document unique identifiers
     * @param targetPage Page number of the page number
     * @return Request number, used to match the callback result of the host
     */
    public int flipPage(String documentId, int targetPage){
        return native_flipPage(documentId, targetPage);
    }

    /**
     * Adding an operator
     *
     * @param documentId Shared document unique identifiers
     * @param userId Operator user.id
     * @param permissions The operator permissions are performed by {@link ZegoDocument} {@link ZegoDocument#kZegoDocumentPermissionNone},{@link ZegoDocument#kZegoDocumentPermissionGeneral}, {@link ZegoDocument#kZegoDocumentPermissionAll} and its combination
     * @return Request number, used to match the callback result of the host
     */
    public int addOperator(String documentId, String userId, int permissions){
        // permissions is a bit mask. For example, kZegoDocumentPermissionGeneral equals FlipPage
        // (0x200 = 512), and adding ChangeOperator gives 0x201 = 513. Passing
        // kZegoDocumentPermissionAll (-1) sets every bit.
        return native_addOperator(documentId, userId, permissions);
    }

    /**
     * Delete the operator.
     *
     * @param documentId Shared document document.id
     * @param userId Operator user.id
     * @return Request number, used to match the callback result of the host
     */
    public int removeOperator(String documentId, String userId){
        return native_removeOperator(documentId, userId);
    }


    /**
     * Set the operator permissions
     *
     * @param documentId Shared document document.id
     * @param userId Operator user.id
     * @param permissions The operator permissions are performed by {@link ZegoDocument} {@link ZegoDocument#kZegoDocumentPermissionNone},{@link ZegoDocument#kZegoDocumentPermissionGeneral}, {@link ZegoDocument#kZegoDocumentPermissionAll} and its combination
     * @return Request number, used to match the callback result of the host
     */
    public int setOperatorPermissions(String documentId, String userId, int permissions){
        // Takes the same bit mask as addOperator. The callbacks report it back as an int in
        // onSetPermissions and onPermissionsChanged.
        return native_setOperatorPermissions(documentId, userId, permissions);
    }


    // Constants

    /**
     * Unknown document type
     */
    public static final int kZegoDocumentTypeUnknown = 0;

    /**
     * PPT file
     */
    public static final int kZegoDocumentTypePPT = 1;

    /**
     * DOC file
     */
    public static final int kZegoDocumentTypeDOC = 2;

    /**
     * ELS file
     */
    public static final int kZegoDocumentTypeELS = 4;

    /**
     * PDF file
     */
    public static final int kZegoDocumentTypePDF = 8;

    /**
     * Picture types
     */
    public static final int kZegoDocumentTypeIMG = 16;

    /**
     * Text file
     */
    public static final int kZegoDocumentTypeTXT = 32;

    /**
     * H5 file
     */
    public static final int kZegoDocumentTypeWEB = 64;

    /**
     * Folder
     */
    public static final int kZegoDocumentTypeFolder = 128;


    /**
     *  No operation authority
     */
    public static final int kZegoDocumentPermissionNone = 0;

    /**
     *  Permission to change operators
     */
    public static final int kZegoDocumentPermissionChangeOperator = 1;

    /**
     * Permission to flip pages
     */
    public static final int kZegoDocumentPermissionFlipPage = 0x200;

    /**
     *   所有权限
     */
    public static final int kZegoDocumentPermissionAll = -1;

    /**
     * 常规权限
     */
    public static final int kZegoDocumentPermissionGeneral = kZegoDocumentPermissionFlipPage;




    // Private
    native int native_upload(String localFilePath, String remoteFolder);
    /**
     * Bound through JNI by method name and signature. Renaming one of these or changing a
     * parameter type breaks the link to the native library at the first call.
     */
    native int native_import(String remoteFolderDirectory, String jsonText);
    native boolean native_hasImport(String remoteFolderDirectory);
    native int native_getMyDocuments();
    native int native_delete(String[] documentIds);
    native int native_deleteFolder(String documentFolder);
    native int native_getOpenedList();
    native int native_open(String documentId, int currentPage);
    native int native_openWithFolder(String documentFolder, String documentId, int currentPage);
    native int native_openWithModel(ZegoDocumentModel document);
    native int native_close(String documentId);
    native int native_flipPage(String documentId, int currentPage);
    native int native_addOperator(String documentId, String operatorId, int permission);
    native int native_removeOperator(String documentId, String operatorId);
    native int native_setOperatorPermissions(String documentId, String operatorId, int permission);
    native void native_registerCallback(IZegoDocumentCallback callback);
    native void native_setCustomUploadTarget(String uploadTargetURL);

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ZegoDocument(){
        // The result is discarded. The call is made so that the SDK singleton is obtained before
        // this object can issue any native call.
        ZegoSDK.getInstance();
    }

    /**
     * Written only by getInstance.
     */
    private static ZegoDocument sInstance;
}
