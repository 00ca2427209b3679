/*
 * Robolectric tests of the live-room activity, driven end to end from a logged-in web page that
 * asks the bridge to start a room. Each test opens the room through openRoom, which also fills the
 * controller and room fields that the other helpers read, so openRoom must run before send,
 * discussion, questions, answerRows or inputEnabled. The ClassRoom stub stands in for the server
 * side. Tests set how it answers (silence, entry errors, documents, messages, silences, streams,
 * kick-out), then idle the main looper so the activity's callbacks run before the assertions.
 */
package com.example.zhoushuangquan.webapplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.stubs.zego.ClassRoom;
import com.example.zhoushuangquan.webapplication.AppTestBase;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.bean.ZegoMessageBean;
import com.example.zhoushuangquan.webapplication.ui.fragment.BaseWebFragment;
import com.example.zhoushuangquan.webapplication.ui.fragment.DiscussFragment;
import com.example.zhoushuangquan.webapplication.ui.fragment.QuestionsFragment;
import com.zego.qaa.ZegoQAARecord;
import com.zego.user.ZegoUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inherits loggedIn, js, idle, idleFor, waitFor and the toast and dialog readers from AppTestBase;
 * none of them are defined here.
 */
public class RoomTest extends AppTestBase {

    /**
     * Set by openRoom and kept so that a test can drive later lifecycle steps (pause, stop,
     * destroy) of the same activity.
     */
    private ActivityController<ZegoRoomActivity> controller;
    private ZegoRoomActivity room;

    /** From the start, after login, the page opens the live room. */
    private ZegoRoomActivity openRoom() {
        BaseWebFragment page = loggedIn();
        js(page.webview, "startLiveRoom", "销售技巧直播", "room-1", "张三", "u1");
        // The bridge call only starts the room activity. Taking the intent from the shadow lets
        // the room be built with exactly the extras the page sent.
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        // setup() runs create, start, resume and makes the activity visible, so room entry has
        // already begun when openRoom returns.
        controller = Robolectric.buildActivity(ZegoRoomActivity.class, intent).setup();
        room = controller.get();
        return room;
    }

    /**
     * Two idle passes let tasks posted during the first pass also run before the caller checks
     * lists or toasts.
     */
    private void send(String text) {
        room.editReply.setText(text);
        room.btnSendMsg.performClick();
        idle();
        idle();
    }

    /**
     * The fragment manager's list is read by position: index 0 is the discussion tab and index 1
     * the questions tab. The casts fail if that order changes.
     */
    private List<ZegoMessageBean> discussion() {
        return ((DiscussFragment) room.getSupportFragmentManager().getFragments().get(0)).getModelArrays();
    }

    private ArrayList<Map<String, Object>> questions() {
        return ((QuestionsFragment) room.getSupportFragmentManager().getFragments().get(1)).getModelArrays();
    }

    /** The answer rows the questions list shows under the question at the position. */
    private int answerRows(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen. The questions test sets a tall screen qualifier for that
        // reason.
        View list = room.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_char_list);
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        return ((ViewGroup) row.findViewById(R.id.llayout_answer_contain)).getChildCount();
    }

    /**
     * Question maps hold their records as plain Objects, so each one is cast back to read its
     * text.
     */
    private static String content(Object record) {
        return ((ZegoQAARecord) record).content();
    }

    /**
     * Input counts as enabled only when both the text field and the send button are enabled.
     */
    private boolean inputEnabled() {
        return room.editReply.isEnabled() && room.btnSendMsg.isEnabled();
    }

    @Test
    public void entersWithProgressAndRetriesWhenTheServerDoesNotAnswer() {
        // With the stub not answering, entry stays pending, so the progress dialog and its timeout
        // can be observed.
        ClassRoom.setServerAnswering(false);
        openRoom();
        assertEquals(0, ClassRoom.initializedAppId());
        assertEquals("销售技巧直播", room.tvTitle.getText().toString());
        assertEquals("正在进入直播间,请稍等~", dialogMessage());
        assertTrue(latestDialog().isShowing());
        // Advancing the fake clock by 31 seconds passes the entry wait. The dialog closes, the
        // reload panel appears, and no room has been joined.
        idleFor(31000);
        assertFalse(latestDialog().isShowing());
        assertEquals(View.VISIBLE, room.llyoutLoadContain.getVisibility());
        assertNull(ClassRoom.currentRoom());

        ClassRoom.setServerAnswering(true);
        // Clicking the reload panel retries entry. The stub now answers, so the room is joined and
        // the panel hides.
        room.llyoutLoadContain.performClick();
        idle();
        assertEquals("room-1", ClassRoom.currentRoom());
        assertEquals(View.GONE, room.llyoutLoadContain.getVisibility());
        assertEquals("进入直播间成功~", toastText());
        // The user created for the logged-in id is not muted after entry.
        assertFalse(ZegoUser.getInstance().createModel("u1", "张三", 2).isMute());
    }

    @Test
    public void refusedEntryOffersARetryAndMessagesSentOutsideTheRoomAreNotListed() {
        // A non-zero entry error makes the stub refuse entry. The result is a failure toast, a
        // closed dialog and the reload panel.
        ClassRoom.setEnterError(5);
        openRoom();
        idle();
        assertEquals("进入直播间失败~", toastText());
        assertFalse(latestDialog().isShowing());
        assertEquals(View.VISIBLE, room.llyoutLoadContain.getVisibility());
        // Sending while outside the room gives a failure toast and adds nothing to the discussion
        // list.
        send("老师好");
        assertEquals("发送失败~", toastText());
        assertTrue(discussion().isEmpty());

        // Setting the error back to 0 lets the retry succeed.
        ClassRoom.setEnterError(0);
        room.llyoutLoadContain.performClick();
        idle();
        assertEquals("room-1", ClassRoom.currentRoom());
        assertEquals(View.GONE, room.llyoutLoadContain.getVisibility());
        assertEquals("进入直播间成功~", toastText());
    }

    @Test
    public void documentsShowAsPdfOrWebPageAndFollowTheTeachersFlips() throws IOException {
        // Builds a minimal PDF with five page objects, numbered 3 to 7, so the viewer should
        // report a page count of 5.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < 5; i++) {
            pdf.append(i + 3).append(" 0 obj << /Type /Page >> endobj\n");
        }
        // ISO-8859-1 writes exactly one byte per character of the built text.
        Files.write(new File(serverRoot(), "lesson.pdf").toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        // The document URL points into the test server root taken from the app.server property.
        ClassRoom.openDocument("d1", System.getProperty("app.server") + "lesson.pdf");
        openRoom();
        // PDF loading is asynchronous, so the test waits for all five pages. A PDF hides both the
        // web view and the background image.
        waitFor(() -> room.previewView.getPageCount() == 5);
        assertEquals(View.GONE, room.webview.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.img_bg_live).getVisibility());
        // The teacher's flip moves the viewer to page index 2.
        ClassRoom.flipPage("d1", 40000);
        idle();
        assertEquals(2, room.previewView.getCurrentPage());
        // A local scroll followed by 3 seconds of idling leaves the viewer on the page the teacher
        // set.
        room.previewView.moveTo(0, 0);
        idleFor(3000);
        assertEquals(2, room.previewView.getCurrentPage());

        // A web-page document is shown in the web view, which loads its URL directly.
        ClassRoom.openDocument("d2", "http://localhost/lesson/index.html");
        idle();
        assertEquals(View.VISIBLE, room.webview.getVisibility());
        assertEquals("http://localhost/lesson/index.html", lastUrl(room.webview));
        // Flipping a web document calls the page's gotoPage with the number as a quoted string, so
        // page 3 becomes gotoPage('3').
        ClassRoom.flipPage("d2", 3);
        idle();
        assertEquals("javascript:gotoPage('3')", lastUrl(room.webview));
    }

    @Test
    public void discussionSendsAndListsNewestFirstWithTheEmptyLabelUntilThen() {
        openRoom();
        idle();
        // Before any message, the discussion tab shows its empty label.
        assertEquals(View.VISIBLE, room.tvNocententLable.getVisibility());
        assertEquals("开始讨论吧~", room.tvNocententLable.getText().toString());

        // The message reaches the stub and is listed first under the logged-in display name. The
        // input is cleared and the empty label hides.
        send("老师好");
        assertEquals(List.of("老师好"), ClassRoom.discussion());
        assertEquals("张三", discussion().get(0).getUser());
        assertEquals("老师好", discussion().get(0).getContent());
        assertEquals("", room.editReply.getText().toString());
        assertEquals(View.GONE, room.tvNocententLable.getVisibility());

        // The text is taken at click time. A draft typed after the click but before idling is
        // still in the field afterwards, so the clear does not overwrite it.
        room.editReply.setText("我有问题");
        room.btnSendMsg.performClick();
        room.editReply.setText("草稿");
        idle();
        assertEquals("我有问题", discussion().get(0).getContent());
        assertEquals("草稿", room.editReply.getText().toString());

        // Two teacher messages arrive in one call. With newest first, the second sits at index 0,
        // the first at 1, and the earlier own message at 2.
        ClassRoom.say("李老师", "同学们好", "请看课件");
        idle();
        assertEquals("请看课件", discussion().get(0).getContent());
        assertEquals("同学们好", discussion().get(1).getContent());
        assertEquals("李老师", discussion().get(1).getUser());
        assertEquals("我有问题", discussion().get(2).getContent());

        DiscussFragment fragment = (DiscussFragment) room.getSupportFragmentManager().getFragments().get(0);
        // Replacing the fragment's list with a one-item copy makes the adapter report one item,
        // which shows the adapter reads the fragment's current list.
        fragment.setModelArrays(new ArrayList<>(discussion().subList(0, 1)));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_char_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void questionsListNewestFirstWithTheirAnswersInHistoryOrder() {
        openRoom();
        idle();
        // Switching to tab 1 swaps in the questions tab's empty label text.
        room.viewpager.setCurrentItem(1);
        idle();
        assertEquals("开始提问吧~", room.tvNocententLable.getText().toString());
        assertEquals(View.VISIBLE, room.tvNocententLable.getVisibility());

        send("第一个问题");
        send("第二个问题");
        assertEquals(View.GONE, room.tvNocententLable.getVisibility());
        // ids.get(0) is the first question asked, which is listed at index 1 because the newest
        // question comes first.
        List<String> ids = ClassRoom.questionIds();
        ClassRoom.answer(ids.get(0), "答一");
        idle();
        assertEquals("第二个问题", content(questions().get(0).get("content")));
        assertEquals("第一个问题", content(questions().get(1).get("content")));
        assertEquals("答一", content(((List<?>) questions().get(1).get("list")).get(0)));
        // A second answer to the same question is listed before the earlier answer.
        ClassRoom.answer(ids.get(0), "答二");
        idle();
        assertEquals("答二", content(((List<?>) questions().get(1).get("list")).get(0)));

        // Leaving and re-entering the tab reloads questions from history. Answers then show newest
        // first, and a question with no answers has a null list, not an empty one.
        room.viewpager.setCurrentItem(0);
        room.viewpager.setCurrentItem(1);
        idle();
        List<?> answers = (List<?>) questions().get(1).get("list");
        assertEquals(List.of("答二", "答一"), List.of(content(answers.get(0)), content(answers.get(1))));
        assertNull(questions().get(0).get("list"));

        // After a third question, the second question sits at position 1 with no answer rows and
        // the first at position 2 with two.
        send("第三个问题");
        idleFor(100);
        assertEquals(0, answerRows(1));
        assertEquals(2, answerRows(2));
        // A question from another user is also listed first, for four questions in all.
        ClassRoom.ask("李四", "别人的问题");
        idle();
        assertEquals("别人的问题", content(questions().get(0).get("content")));
        assertEquals(4, questions().size());

        // Returning to tab 0 restores the discussion tab's label.
        room.viewpager.setCurrentItem(0);
        idle();
        assertEquals("开始讨论吧~", room.tvNocententLable.getText().toString());
        assertEquals(View.VISIBLE, room.tvNocententLable.getVisibility());
    }

    @Test
    public void silenceDisablesTheInputForTheTabShown() {
        openRoom();
        idle();
        // Each tab has its own silence flag, and the input follows only the flag of the tab shown.
        // Silencing discussion also swaps the hint.
        ClassRoom.silenceDiscussion(true);
        idle();
        assertFalse(inputEnabled());
        assertEquals("全体禁言中", room.editReply.getHint().toString());
        room.viewpager.setCurrentItem(1);
        idle();
        assertTrue(inputEnabled());
        // A discussion message neither re-enables input nor hides the questions tab's empty label.
        ClassRoom.say("李老师", "请提问");
        idle();
        assertTrue(inputEnabled());
        assertEquals(View.VISIBLE, room.tvNocententLable.getVisibility());
        ClassRoom.silenceQuestions(true);
        idle();
        assertFalse(inputEnabled());
        // Lifting the discussion silence leaves the questions tab disabled.
        ClassRoom.silenceDiscussion(false);
        idle();
        assertFalse(inputEnabled());
        // Back on tab 0, input and the default hint return even though questions are still
        // silenced.
        room.viewpager.setCurrentItem(0);
        idle();
        assertTrue(inputEnabled());
        assertEquals("说点什么吧", room.editReply.getHint().toString());
        // Silencing questions again while discussion is shown leaves input enabled until tab 1 is
        // shown.
        ClassRoom.silenceQuestions(true);
        idle();
        assertTrue(inputEnabled());
        room.viewpager.setCurrentItem(1);
        idle();
        assertFalse(inputEnabled());
    }

    @Test
    public void streamIsPlayedAndFullScreenAndBackLeaveTheRoom() {
        openRoom();
        idle();
        // A stream published in the room is played.
        ClassRoom.publishStream("stream-1");
        idle();
        assertTrue(ClassRoom.isPlaying("stream-1"));

        // The portrait height is kept so the test can check it is restored after full screen.
        ViewGroup.LayoutParams params = room.rlayoutWebviewContain.getLayoutParams();
        int portraitHeight = params.height;
        // Full screen requests landscape, hides the title and bottom bars, and makes the web view
        // container fill its parent.
        room.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        assertEquals(View.GONE, room.rlayoutTitleContain.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.rlayout_bottom_contain).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, room.rlayoutWebviewContain.getLayoutParams().height);

        // Robolectric does not rotate on request, so the landscape qualifier is set by hand. Back
        // in landscape then leaves full screen instead of finishing.
        RuntimeEnvironment.setQualifiers("+land");
        room.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        assertEquals(View.VISIBLE, room.rlayoutTitleContain.getVisibility());
        assertEquals(portraitHeight, room.rlayoutWebviewContain.getLayoutParams().height);
        assertFalse(room.isFinishing());

        // In portrait, back finishes the activity.
        RuntimeEnvironment.setQualifiers("+port");
        room.onBackPressed();
        assertTrue(room.isFinishing());
        // Destroying the activity stops the stream and leaves the room.
        controller.pause().stop().destroy();
        assertFalse(ClassRoom.isPlaying("stream-1"));
        assertNull(ClassRoom.currentRoom());
    }

    @Test
    public void kickedOutClosesTheRoom() {
        openRoom();
        idle();
        // Being kicked out shows a toast and finishes the activity.
        ClassRoom.kickOut();
        idle();
        assertEquals("您被踢出直播间~", toastText());
        assertTrue(room.isFinishing());
    }
}
