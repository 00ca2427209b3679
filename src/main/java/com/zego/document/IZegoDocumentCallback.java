package com.zego.document;

public interface IZegoDocumentCallback{

    /**
     * Document upload callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#upload}  In the successful return return value
     * @param document Uploaded document instance
     */
    void onUpload(int errorCode, int requestId, ZegoDocumentModel document);
	
	
	/**
     * Import document callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#importDocuments} In the successful return return value
     * @param documents List of imported document instances
     */
    void onImport(int errorCode, int requestId, ZegoDocumentModel[] documents);

    /**
     * Get the list of documents uploaded by one's own callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#getMyDocuments} In the successful return return value
     * @param documents Uploaded document instance list
     */
    void onGetMyDocuments(int errorCode, int requestId, ZegoDocumentModel[] documents);

    /**
     * Delete the document callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#delete} In the successful return return value
     * @param documentIds document Unique identifier list
     */
    void onDelete(int errorCode, int requestId, String[] documentIds);

    /**
     * Get the shared document list callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#getOpenedList} In the successful return return value
     * @param documents Shared document list instance
     */
    void onGetOpenedList(int errorCode, int requestId, ZegoDocumentModel[] documents);

    /**
     * Enable document sharing callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#open(String, int)}、{@link ZegoDocument#openWithFolder(String, String, int)}、{@link ZegoDocument#openWithModel(ZegoDocumentModel)} In the successful return return value
     * @param document Shared document Instance
     */
    void onOpen(int errorCode, int requestId, ZegoDocumentModel document);

    /**
     * Document sharing callback.
     *
     * @param document Shared document Instance
     */
    void onOpened(ZegoDocumentModel document);

    /**
     * Document sharing shutdown callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#close(String)} In the successful return return value
     * @param documentId shared document document.id
     */
    void onClose(int errorCode, int requestId, String documentId);

    /**
     * Document sharing callback was closed.
     *
     * @param documentId share Document document.id
     */
    void onClosed(String documentId);

    /**
     * Document page turning callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#flipPage(String, int)} In the successful return return value
     * @param documentId shared document document.id
     * @param page Flip to the first page
     */
    void onFlipPage(int errorCode, int requestId, String documentId, int page);

    /**
     * Callback for other people to turn the page.
     *
     * @param documentId share Document document.id
     * @param page Flip to the first page
     */
    void onPageFlipped(String documentId, int page);

    /**
     * Add an operator callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#addOperator(String, String, int)} In the successful return return value
     * @param documentId shared document document.id
     * @param operatorId Operator user.id
     * @param permission The permissions of the operator follow a combination of {@link ZegoDocument#kZegoDocumentPermissionNone}、{@link ZegoDocument#kZegoDocumentPermissionFlipPage}、{@link ZegoDocument#kZegoDocumentPermissionChangeOperator}
     */
    void onAddOperator(int errorCode, int requestId, String documentId, String operatorId, int permission);

    /**
     * Callback for adding an operator.
     *
     * @param documentId shared document document.id
     * @param operatorId Operator user.id
     * @param permission The permissions of the operator follow a combination of {@link ZegoDocument#kZegoDocumentPermissionNone}、{@link ZegoDocument#kZegoDocumentPermissionFlipPage}、{@link ZegoDocument#kZegoDocumentPermissionChangeOperator}
     */
    void onOperatorAdded(String documentId, String operatorId, int permission);

    /**
     * Deleting an operator callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#removeOperator(String, String)} In the successful return return value
     * @param documentId shared document document.id
     * @param operatorId Operator user.id
     */
    public void onRemoveOperator(int errorCode, int requestId, String documentId, String operatorId);

    /**
     * Delete operator callback.
     *
     * @param documentId shared document document.id
     * @param operatorId Operator user.id
     */
    public void onOperatorRemoved(String documentId, String operatorId);

    /**
     * Set the operator permission callback.
     *
     * @param errorCode 0: success, other value: failed
     * @param requestId {@link ZegoDocument#setOperatorPermissions(String, String, int)} In the successful return return value
     * @param documentId shared document document.id
     * @param operatorId Operator user.id
     * @param permission The permissions of the operator follow a combination of {@link ZegoDocument#kZegoDocumentPermissionNone}、{@link ZegoDocument#kZegoDocumentPermissionFlipPage}、{@link ZegoDocument#kZegoDocumentPermissionChangeOperator}
     */
    void onSetPermissions(int errorCode, int requestId, String documentId, String operatorId, int permission);

    /**
     * Modify operator permission callback.
     *
     * @param documentId shared document document.id
     * @param operatorId Operator user.id
     * @param permission The permissions of the operator follow a combination of {@link ZegoDocument#kZegoDocumentPermissionNone}、{@link ZegoDocument#kZegoDocumentPermissionFlipPage}、{@link ZegoDocument#kZegoDocumentPermissionChangeOperator}
     */
    void onPermissionsChanged(String documentId, String operatorId, int permission);

}
