/*
 * Stand-in for the classroom SDK's native engine (libZegoClassRoom.so behind the native_* methods
 * of com.zego) and its room server, neither of which can be had here. The nested classes are
 * Robolectric shadows of the natives the live room reaches (listed in robolectric.properties);
 * every other native keeps Robolectric's default. ClassRoom itself is a small in-memory room, and
 * its static methods are the other side of the class: the teacher opens documents, flips pages,
 * talks, answers questions, silences the room, publishes a stream or kicks the student out; the
 * other students ask questions; the room server may refuse entry.
 * As in the SDK, models come filled in on their private fields, and callbacks come on the main
 * thread after the call returns.
 */
package com.example.stubs.zego;

import android.os.Handler;
import android.os.Looper;

import com.zego.ZegoSDK;
import com.zego.document.IZegoDocumentCallback;
import com.zego.document.ZegoDocument;
import com.zego.document.ZegoDocumentModel;
import com.zego.message.IZegoMessageCallback;
import com.zego.message.ZegoMessage;
import com.zego.message.ZegoMessageModel;
import com.zego.qaa.IZegoQAACallback;
import com.zego.qaa.ZegoQAA;
import com.zego.qaa.ZegoQAARecord;
import com.zego.room.IZegoRoomCallback;
import com.zego.room.ZegoRoom;
import com.zego.room.ZegoRoomModel;
import com.zego.streaminfo.IZegoStreamInfoNotify;
import com.zego.streaminfo.ZegoStreamInfo;
import com.zego.streaminfo.ZegoStreamInfoModel;
import com.zego.avkit.ZegoStreamPlay;
import com.zego.user.ZegoUserModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ClassRoom {

    /** Error code of a room entered before the SDK was initialised. */
    public static final int ERROR_NOT_INITIALIZED = 1;
    /** Error code of a message or question sent outside a room. */
    public static final int ERROR_NOT_IN_ROOM = 2;
    private static final String TEACHER_ID = "teacher";

    private static long appId = -1;
    private static boolean serverAnswering = true;
    private static int enterError;
    private static String roomId;
    private static ZegoUserModel student;
    private static int seq;
    private static long nextId = 1;
    private static IZegoRoomCallback roomCallback;
    private static IZegoDocumentCallback documentCallback;
    private static IZegoMessageCallback messageCallback;
    private static IZegoQAACallback qaaCallback;
    private static IZegoStreamInfoNotify streamNotify;
    private static final List<ZegoDocumentModel> openedDocuments = new ArrayList<>();
    private static final List<ZegoQAARecord> history = new ArrayList<>();
    private static final List<String> discussion = new ArrayList<>();
    private static final Set<String> playing = new HashSet<>();

    private ClassRoom() {
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> T model(Class<T> type, ClassParameter<?>... parameters) {
        return ReflectionHelpers.callConstructor(type, parameters);
    }

    // ---- the teacher's side ----

    /** The AppID the SDK was initialised with, or -1. */
    public static long initializedAppId() {
        return appId;
    }

    /** Empties the room server; each test starts with it, after the app has initialised the SDK. */
    public static void reset() {
        serverAnswering = true;
        enterError = 0;
        roomId = null;
        student = null;
        roomCallback = null;
        documentCallback = null;
        messageCallback = null;
        qaaCallback = null;
        streamNotify = null;
        openedDocuments.clear();
        history.clear();
        discussion.clear();
        playing.clear();
    }

    /** Whether the room server answers requests to enter. */
    public static void setServerAnswering(boolean answering) {
        serverAnswering = answering;
    }

    /** The error code the room server refuses entry with; 0 lets the student in. */
    public static void setEnterError(int errorCode) {
        enterError = errorCode;
    }

    /** The room the student is in, or null. */
    public static String currentRoom() {
        return roomId;
    }

    public static boolean isPlaying(String streamId) {
        return playing.contains(streamId);
    }

    /** What the students said, in order. */
    public static List<String> discussion() {
        return discussion;
    }

    public static void openDocument(String documentId, String url) {
        final ZegoDocumentModel document = model(ZegoDocumentModel.class, ClassParameter.from(String.class, documentId));
        ReflectionHelpers.setField(document, "mURL", url);
        ReflectionHelpers.setField(document, "mTitle", url.substring(url.lastIndexOf('/') + 1));
        openedDocuments.add(0, document);
        if (roomId != null) {
            later(() -> documentCallback.onOpened(document));
        }
    }

    public static void flipPage(String documentId, int page) {
        later(() -> documentCallback.onPageFlipped(documentId, page));
    }

    /** The teacher talks; the texts arrive in one batch. */
    public static void say(String teacherName, String... texts) {
        ZegoMessageModel[] messages = new ZegoMessageModel[texts.length];
        for (int i = 0; i < texts.length; i++) {
            ZegoMessageModel message = model(ZegoMessageModel.class);
            ReflectionHelpers.setField(message, "mId", nextId++);
            ReflectionHelpers.setField(message, "mBigRoomId", roomId);
            ReflectionHelpers.setField(message, "mSenderId", TEACHER_ID);
            ReflectionHelpers.setField(message, "mSenderName", teacherName);
            ReflectionHelpers.setField(message, "mContent", texts[i]);
            ReflectionHelpers.setField(message, "mSendTime", System.currentTimeMillis());
            messages[i] = message;
        }
        later(() -> messageCallback.onReceiveBigRoomMessage(roomId, messages));
    }

    /** Another student asks a question; returns its id. */
    public static String ask(String userName, String text) {
        ZegoQAARecord question = record(true, "student-" + nextId, userName, text);
        later(() -> qaaCallback.onReceiveRecord(roomId, new ZegoQAARecord[]{question}));
        return question.id();
    }

    /** The teacher answers a question; returns the answer's id. */
    public static String answer(String questionId, String text) {
        ZegoQAARecord answer = record(false, TEACHER_ID, "老师", text);
        answer.setTargetId(questionId);
        later(() -> qaaCallback.onReceiveRecord(roomId, new ZegoQAARecord[]{answer}));
        return answer.id();
    }

    /** The question ids in the order they were asked. */
    public static List<String> questionIds() {
        List<String> ids = new ArrayList<>();
        for (ZegoQAARecord record : history) {
            if (record.isQuestion()) {
                ids.add(record.id());
            }
        }
        return ids;
    }

    public static void silenceDiscussion(boolean silence) {
        later(() -> roomCallback.onRoomSilenceStateChanged(roomId, silence));
    }

    public static void silenceQuestions(boolean silence) {
        later(() -> roomCallback.onRoomQAAQuestionSilenceStateChanged(roomId, silence));
    }

    public static void publishStream(String streamId) {
        ZegoStreamInfoModel stream = model(ZegoStreamInfoModel.class);
        ReflectionHelpers.setField(stream, "mStreamId", streamId);
        ReflectionHelpers.setField(stream, "mUserId", TEACHER_ID);
        ReflectionHelpers.setField(stream, "mUserName", "老师");
        later(() -> streamNotify.onUpdate(roomId, ZegoStreamInfo.kZegoStreamInfoUpdateTypeAdded, new ZegoStreamInfoModel[]{stream}));
    }

    public static void kickOut() {
        String room = roomId;
        roomId = null;
        later(() -> roomCallback.onKickOut(0, room));
    }

    private static ZegoQAARecord record(boolean question, String userId, String userName, String content) {
        ZegoQAARecord record = model(ZegoQAARecord.class, ClassParameter.from(boolean.class, question));
        fill(record, userId, userName);
        record.setContent(content);
        history.add(record);
        return record;
    }

    private static void fill(ZegoQAARecord record, String userId, String userName) {
        ReflectionHelpers.setField(record, "mId", "qaa-" + nextId++);
        ReflectionHelpers.setField(record, "mFromUserId", userId);
        ReflectionHelpers.setField(record, "mFromUserName", userName);
        ReflectionHelpers.setField(record, "mPostTime", System.currentTimeMillis());
    }

    // ---- the engine: shadows of the natives the live room reaches ----

    @Implements(value = ZegoSDK.class, isInAndroidSdk = false)
    public static class ShadowZegoSDK {
        @Implementation
        protected int native_init(long id, byte[] signKey) {
            appId = id;
            return 0;
        }

    }

    @Implements(value = ZegoRoom.class, isInAndroidSdk = false)
    public static class ShadowZegoRoom {
        @Implementation
        protected void native_registerCallback(IZegoRoomCallback callback) {
            roomCallback = callback;
        }

        @Implementation
        protected int native_enter(ZegoRoomModel room, ZegoUserModel user) {
            int request = ++seq;
            if (appId < 0) {
                later(() -> roomCallback.onEnterRoom(ERROR_NOT_INITIALIZED, room.id(), ""));
            } else if (enterError != 0) {
                int error = enterError;
                later(() -> roomCallback.onEnterRoom(error, room.id(), ""));
            } else if (serverAnswering) {
                roomId = room.id();
                student = user;
                later(() -> roomCallback.onEnterRoom(0, room.id(), ""));
            }
            return request;
        }

        @Implementation
        protected void native_leave(String id) {
            if (id != null && id.equals(roomId)) {
                roomId = null;
            }
        }
    }

    @Implements(value = ZegoDocument.class, isInAndroidSdk = false)
    public static class ShadowZegoDocument {
        @Implementation
        protected void native_registerCallback(IZegoDocumentCallback callback) {
            documentCallback = callback;
        }

        @Implementation
        protected int native_getOpenedList() {
            int request = ++seq;
            ZegoDocumentModel[] opened = openedDocuments.toArray(new ZegoDocumentModel[0]);
            later(() -> documentCallback.onGetOpenedList(0, request, opened));
            return request;
        }
    }

    @Implements(value = ZegoMessage.class, isInAndroidSdk = false)
    public static class ShadowZegoMessage {
        @Implementation
        protected void native_registerMessageCallback(IZegoMessageCallback callback) {
            messageCallback = callback;
        }

        @Implementation
        protected int native_sendBigRoomMessage(ZegoMessageModel message) {
            int request = ++seq;
            if (roomId == null) {
                later(() -> messageCallback.onSendBigRoomMessage(ERROR_NOT_IN_ROOM, request, null, null));
                return request;
            }
            String messageId = String.valueOf(nextId++);
            discussion.add(message.content());
            String room = roomId;
            later(() -> messageCallback.onSendBigRoomMessage(0, request, room, messageId));
            return request;
        }
    }

    @Implements(value = ZegoQAA.class, isInAndroidSdk = false)
    public static class ShadowZegoQAA {
        @Implementation
        protected void native_registerCallback(IZegoQAACallback callback) {
            qaaCallback = callback;
        }

        @Implementation
        protected int native_postRecord(ZegoQAARecord record) {
            int request = ++seq;
            if (roomId == null) {
                later(() -> qaaCallback.onPostRecord(ERROR_NOT_IN_ROOM, request, null, null, 0));
                return request;
            }
            fill(record, student.id(), student.name());
            history.add(record);
            String room = roomId;
            later(() -> qaaCallback.onPostRecord(0, request, room, record.id(), record.postTime()));
            return request;
        }

        @Implementation
        protected int native_getHistory() {
            int request = ++seq;
            ZegoQAARecord[] records = history.toArray(new ZegoQAARecord[0]);
            String room = roomId;
            later(() -> qaaCallback.onGetHistory(0, room, records));
            return request;
        }
    }

    @Implements(value = ZegoStreamInfo.class, isInAndroidSdk = false)
    public static class ShadowZegoStreamInfo {
        @Implementation
        protected void native_registerNotify(IZegoStreamInfoNotify notify) {
            streamNotify = notify;
        }
    }

    @Implements(value = ZegoStreamPlay.class, isInAndroidSdk = false)
    public static class ShadowZegoStreamPlay {
        @Implementation
        protected int native_startPlayingStream(String streamId, Object streamView, String params) {
            playing.add(streamId);
            return 0;
        }

        @Implementation
        protected int native_stopPlayingStream(String streamId) {
            playing.remove(streamId);
            return 0;
        }
    }
}
