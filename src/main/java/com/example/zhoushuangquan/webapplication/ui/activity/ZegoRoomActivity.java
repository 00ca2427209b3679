/*
 * Runs a live classroom screen on the Zego SDK: it enters a room, plays the room's stream, shows
 * the presenter's courseware as a downloaded PDF or in a web view, and runs a two-tab panel for
 * discussion messages and questions with answers. onCreate shows a timed loading dialog, binds
 * views, registers every SDK callback and enters the room, then attaches the two tab fragments;
 * later callbacks write into those fragments through the adapter. questionsMap, sendingMessages,
 * the two silence flags and currentProgress are the state shared between callbacks. checkLiveRoom
 * brings the empty-list label and the reply box up to date after each change.
 */
package com.example.zhoushuangquan.webapplication.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.mylibrary.utils.DownloadUtil;
import com.example.mylibrary.utils.ObjectUtil;
import com.example.mylibrary.utils.ProgressTimeDialog;
import com.example.mylibrary.utils.ProgressUtils;
import com.example.zhoushuangquan.webapplication.BaseApp;
import com.example.zhoushuangquan.webapplication.R;
import com.example.zhoushuangquan.webapplication.adapter.SimpleFragmentPagerAdapter;
import com.example.zhoushuangquan.webapplication.bean.ZegoMessageBean;
import com.example.zhoushuangquan.webapplication.ui.fragment.DiscussFragment;
import com.example.zhoushuangquan.webapplication.ui.fragment.QuestionsFragment;
import com.example.zhoushuangquan.webapplication.ui.view.ProgressWebView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.zego.avkit.ZegoStreamPlay;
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
import com.zego.user.ZegoUser;
import com.zego.user.ZegoUserModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZegoRoomActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, DialogInterface.OnCancelListener {
	protected ProgressWebView webview;
	protected PDFView previewView;
	protected ImageView imgBack;
	protected ImageView ivFullscreen;
	protected TextView tvTitle;
	protected RelativeLayout rlayoutTitleContain;
	protected RelativeLayout rlayoutWebviewContain;
	protected RelativeLayout rlayoutReplyContain;
	protected TabLayout tablayout;
	protected EditText editReply;
	protected Button btnSendMsg;
	protected ViewPager viewpager;
	protected LinearLayout llyoutLoadContain;//加载框
	/**
	 * Cleared the first time the Q&A tab is selected, so the pager fetches history only once;
	 * later refreshes come from onPostRecord.
	 */
	private boolean isFirst = true;//是否第一次问吧
	/**
	 * Keyed by question record id. Each value maps "content" to the question record and, once
	 * answers arrive, "list" to its answers, newest first. Insertion order is kept so that a
	 * reversed copy lists the newest question first.
	 */
	private Map<String, Map<String, Object>> questionsMap = new LinkedHashMap<>();//提问内容哈希表
	/**
	 * Despite the name, true means the room reports the discussion tab as silenced; checkLiveRoom
	 * then disables input while tab 0 is shown.
	 */
	private boolean discussEnable = false;//讨论区是否全体禁言
	/**
	 * True when the room silences questions; checkLiveRoom disables input while tab 1 is shown.
	 */
	private boolean questionEnable = false;//问答区是否全体禁言
	/**
	 * Saved when the fullscreen button switches to landscape, and written back when leaving
	 * landscape by that button or by back.
	 */
	private int initHeight;//记录竖屏下-webViewContain的高度
	private String streamId;
	private String roomId;
	private ZegoMessage zegoMessageinstance;
	private SimpleFragmentPagerAdapter adapter;
	/**
	 * Keys are the sequence numbers returned by sendBigRoomMessage; each entry lives until
	 * onSendBigRoomMessage removes it with the same seq.
	 */
	private Map<Integer, ZegoMessageModel> sendingMessages = new HashMap<>();//发送中的讨论消息
	/**
	 * Last flip position from onPageFlipped, read as a share of the whole document scaled by
	 * 100000. With 25000, 4 pages and a page height of 800, the document is 3200 high and the view
	 * moves to -(0.25 * 3200) = -800, the top of page 2.
	 */
	private int currentProgress;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_zegoroom);

		//设置显示加载弹窗
		ProgressUtils.show(this, "正在进入直播间,请稍等~", new ProgressTimeDialog.OnTimeOutListener() {
			@Override
			public void onTimeOut(ProgressDialog dialog) {
				//取消加载弹窗
				ProgressUtils.dismiss();
				showLoadFailed();
			}
		});
		// Views must be bound first, since initZego writes the title and the callbacks use the
		// views; initData then sets the adapter that the message and Q&A callbacks read.
		initView();
		initZego();
		initData();
	}
	/**
	 * Shows the retry panel. A tap runs initZego again, which re-reads the intent, registers the
	 * callbacks again and re-enters the room; the fragments and their lists are kept.
	 */
	private void showLoadFailed() {
		//显示未连接成功的view
		llyoutLoadContain.setVisibility(View.VISIBLE);
		//重新读取数据
		llyoutLoadContain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initZego();
			}
		});
	}
	//获取键盘事件
	@Override
	public void onBackPressed() {
		// In landscape, back only leaves fullscreen, undoing the fullscreen button's landscape
		// branch; in portrait it closes the screen as usual.
		if (ScreenUtils.isLandscape()) {
			ScreenUtils.setPortrait(this);
			findViewById(R.id.rlayout_bottom_contain).setVisibility(View.VISIBLE);
			rlayoutTitleContain.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = rlayoutWebviewContain.getLayoutParams();
			layoutParams.height = initHeight;
			rlayoutWebviewContain.setLayoutParams(layoutParams);
		} else {
			super.onBackPressed();
		}
	}
	//加载数据
	private void initData() {
		//设置viewpager定义页
		DiscussFragment discussFragment = DiscussFragment.newInstance(0);//评论
		QuestionsFragment questionsFragment = QuestionsFragment.newInstance(1);//问答
		Fragment[] pageFragments = {discussFragment, questionsFragment};
		//创建viewpager适配器
		adapter = new SimpleFragmentPagerAdapter(this.getSupportFragmentManager(), ZegoRoomActivity.this, pageFragments);
		viewpager.setAdapter(adapter);
		tablayout.setupWithViewPager(viewpager);
	}
	//即构-建立连接;实现监听事件
	private void initZego() {
		// roomId is kept in a field so onDestroy can leave the same room.
		Intent intent = getIntent();
		roomId = intent.getStringExtra("room_id");
		String roomtitle = intent.getStringExtra("room_title");
		String userId = intent.getStringExtra("room_userid");
		String username = intent.getStringExtra("room_username");
		tvTitle.setText(roomtitle);

		//注册信息
		ZegoDocument instance = ZegoDocument.getInstance();
		instance.registerCallback(new IZegoDocumentCallback() {
			@Override
			public void onUpload(int errorCode, int seq, ZegoDocumentModel zegoDocumentModel) {

			}

			@Override
			public void onImport(int errorCode, int seq, ZegoDocumentModel[] zegoDocumentModels) {

			}

			@Override
			public void onGetMyDocuments(int errorCode, int seq, ZegoDocumentModel[] zegoDocumentModels) {

			}

			@Override
			public void onDelete(int errorCode, int seq, String[] docIds) {

			}

			@Override
			public void onGetOpenedList(int errorCode, int seq, ZegoDocumentModel[] zegoDocumentModels) {
				// Only the first opened document is shown; a null or empty list leaves the current
				// view as it is.
				if (zegoDocumentModels != null && zegoDocumentModels.length > 0) {
					onOpened(zegoDocumentModels[0]);
				}
			}

			@Override
			public void onOpen(int errorCode, int seq, ZegoDocumentModel zegoDocumentModel) {

			}
			//主讲人关闭课件
			@Override
			public void onClose(int errorCode, int seq, String docId) {

			}
			//主讲人翻页
			@Override
			public void onFlipPage(int errorCode, int seq, String docId, int page) {

			}

			@Override
			public void onAddOperator(int errorCode, int seq, String docId, String operatorId, int permission) {

			}

			@Override
			public void onRemoveOperator(int errorCode, int seq, String docId, String operatorId) {

			}

			@Override
			public void onSetPermissions(int errorCode, int seq, String docId, String userId, int permission) {

			}
			//有新课件
			@Override
			public void onOpened(ZegoDocumentModel zegoDocumentModel) {
				//如果存在课件，则加载课件
				webview.setVisibility(View.GONE);
				findViewById(R.id.img_bg_live).setVisibility(View.GONE);
				if (zegoDocumentModel.url().endsWith(".pdf")) {
					String url = zegoDocumentModel.url();
					// The download address is the text after "file="; for "viewer?file=doc.pdf"
					// that gives "doc.pdf". Without "file=" the whole URL is downloaded.
					if (url.contains("file=")) {
						url = zegoDocumentModel.url().split("file=")[1];
					}
					DownloadUtil.downloadFile(ZegoRoomActivity.this, url, new DownloadUtil.Downloadcallback() {
						@Override
						public void start() {

						}

						@Override
						public void finish(File downloadFile) {
							// Loading the file calls loadComplete when it finishes, and
							// loadComplete moves the view to the stored flip position.
							loadPDF(downloadFile);
						}

						@Override
						public void error(String error_msg) {
							ToastUtils.showShort(error_msg);
						}
					});
				} else {
					webview.setVisibility(View.VISIBLE);
					webview.loadUrl(zegoDocumentModel.url());
				}
			}
			//课件已关闭
			@Override
			public void onClosed(String docId) {

			}
			//学生课件翻页
			@Override
			public void onPageFlipped(String docId, int page) {
				// GONE here means a PDF is shown. The position is stored first so that
				// loadComplete can apply it again if the PDF is still loading; in web mode the
				// page number goes to the page's own gotoPage script.
				if (webview.getVisibility() == View.GONE) {
					currentProgress = page;
					float documentHeight = previewView.getOptimalPageHeight() * previewView.getPageCount();
					previewView.moveTo(0, -(currentProgress / 100000f * documentHeight));
					previewView.loadPages();
				} else {
					webview.loadUrl("javascript:gotoPage('" + page + "')");
				}
			}

			@Override
			public void onOperatorAdded(String docId, String operatorId, int permission) {

			}

			@Override
			public void onOperatorRemoved(String docId, String operatorId) {

			}

			@Override
			public void onPermissionsChanged(String docId, String userId, int permission) {

			}
		});
		//房间模块
		ZegoRoomModel roomModel = ZegoRoom.getInstance().createModel(roomId);
		ZegoUserModel userModel = ZegoUser.getInstance().createModel(userId, username, 2);//自己的用户信息 Model
		ZegoRoom.getInstance().registerCallback(new IZegoRoomCallback() {
			@Override
			public void onGetUserList(int errorCode, int seq, String roomId, ZegoUserModel[] zegoUserModels, String extra) {

			}

			@Override
			public void onEnterRoom(int errorCode, String roomId, String extra) {
				//取消加载弹窗
				ProgressUtils.dismiss();
				// Any nonzero errorCode counts as failure; the retry panel stays up, and its tap
				// calls initZego again.
				if (errorCode != 0) {
					//进入失败
					showLoadFailed();
					ToastUtils.showShort("进入直播间失败~");
					return;
				}
				// 进入房间后再获取课件
				// 如果已经有打开的课件，则收到 onOpened 回调, 可以用于一些首次进入房间时的 UI 布局调整等
				instance.getOpenedList();
				//显示真正的直播间
				llyoutLoadContain.setVisibility(View.GONE);
				ToastUtils.showShort("进入直播间成功~");
			}

			@Override
			public void onLeaveRoom(int errorCode, String roomId) {

			}

			@Override
			public void onDisconnect(int errorCode, String roomId, boolean connected) {

			}

			@Override
			public void onReconnect(int errorCode, String roomId) {
				//重新获取课件
				instance.getOpenedList();
			}

			@Override
			public void onKickOut(int errorCode, String roomId) {
				ToastUtils.showShort("您被踢出直播间~");
				finish();
			}

			@Override
			public void onGetRoomProfile(int errorCode, int seq, String roomId) {

			}

			@Override
			public void onSetRoomMute(int errorCode, int seq, String roomId, boolean mute) {

			}

			@Override
			public void onSetRoomSilence(int errorCode, int seq, String roomId, boolean silence) {

			}

			@Override
			public void onSetRoomQAAQuestionSilence(int errorCode, int seq, String roomId, boolean silence) {

			}

			@Override
			public void onSetRoomNoticeInfo(int errorCode, int seq, String roomId, String notice) {

			}

			@Override
			public void onUserOnline(String roomId, ZegoUserModel zegoUserModel, boolean online) {

			}

			@Override
			public void onUserOffline(String roomId, String userId) {

			}

			@Override
			public void onRoomMemberCountChanged(String roomId, int count) {

			}
			//全体禁言
			@Override
			public void onRoomMuteStateChanged(String roomId, boolean mute) {

			}
			//讨论区全部禁言
			@Override
			public void onRoomSilenceStateChanged(String roomId, boolean silence) {
				//把派发出去的事件转给讨论区
				discussEnable = silence;
				checkLiveRoom(viewpager.getCurrentItem());

			}
			//问答区全部禁言
			@Override
			public void onRoomQAAQuestionSilenceStateChanged(String roomId, boolean silence) {
				//把派发出去的事件转给问答区
				questionEnable = silence;
				checkLiveRoom(viewpager.getCurrentItem());

			}

			@Override
			public void onRoomNoticeInfoChanged(String roomId, String notice) {

			}

			@Override
			public void onGetRoomControl(int errorCode, int seq, String roomId) {

			}

			@Override
			public void onSetRoomControl(int errorCode, int seq, String roomId, String key, String value) {

			}

			@Override
			public void onRoomControlChanged(String roomId, String key, String value) {

			}
		});
		//流信息模块
		ZegoStreamInfo.getInstance().registerNotify(new IZegoStreamInfoNotify() {
			@Override
			public void onUpdate(String roomId, int type, ZegoStreamInfoModel[] zegoStreamInfoModels) {
				//创建视图
				streamId = zegoStreamInfoModels[0].streamId();
				ZegoStreamPlay.getInstance().startPlayingStream(streamId, new TextureView(getApplicationContext()), null);
			}

			@Override
			public void onExtraInfoChanged(String roomId, ZegoStreamInfoModel[] zegoStreamInfoModels) {

			}
		});

		// 通过登陆调用进入房间，在 onEnterRoom 回调中处理登陆结果
		ZegoRoom.getInstance().enter(roomModel, userModel);
		//通过登陆调用，监听消息
		zegoMessageinstance = ZegoMessage.getInstance();
		zegoMessageinstance.registerMessageCallback(new IZegoMessageCallback() {
			@Override
			public void onSendMessage(int errorCode, int seq, String roomId, long timestamp) {

			}

			@Override
			public void onReceiveMessage(String roomId, ZegoMessageModel[] messageList) {

			}

			@Override
			public void onGetHistoryMessage(int errorCode, String roomId, ZegoMessageModel[] messageList, boolean isBeginning) {

			}

			@Override
			public void onSendBigRoomMessage(int errorCode, int seq, String roomId, String messageId) {
				//发送消息
				try {
					// The local entry is built when the send is acknowledged, from the message
					// that was sent; a failed send is not listed.
					ZegoMessageModel model = sendingMessages.remove(seq);
					if (errorCode != 0 || model == null) {
						ToastUtils.showShort("发送失败~");
						return;
					}
					// The new entry goes to index 0, so the list stays newest first. It takes the
					// local clock and the user name from the intent instead of values from the
					// server.
					DiscussFragment discussFragment = (DiscussFragment) adapter.getItem(0);
					ArrayList<ZegoMessageBean> arrayList = discussFragment.getModelArrays();
					ZegoMessageBean zegoMessageBean = new ZegoMessageBean();
					zegoMessageBean.setTime(System.currentTimeMillis());
					zegoMessageBean.setModel(model);
					zegoMessageBean.setContent(model.content());//评论讨论内容
					zegoMessageBean.setUser(username);
					arrayList.add(0, zegoMessageBean);
					discussFragment.setModelArrays(arrayList);

					// Tab 0 is refreshed because the send came from the discussion tab, even if
					// the user has switched tabs since.
					checkLiveRoom(0);
				} catch (Exception e) {
					e.fillInStackTrace();
				}

			}

			//接受消息
			@Override
			public void onReceiveBigRoomMessage(String roomId, ZegoMessageModel[] messageList) {
				DiscussFragment discussFragment = (DiscussFragment) adapter.getItem(0);
				ArrayList<ZegoMessageBean> arrayList = discussFragment.getModelArrays();
				// Each message is put at index 0 in turn, so a batch [a, b] ends up as [b, a,
				// older...], keeping newest first.
				for (ZegoMessageModel message : messageList) {
					ZegoMessageBean zegoMessageBean = new ZegoMessageBean();
					zegoMessageBean.setModel(message);
					zegoMessageBean.setTime(message.sendTime());
					zegoMessageBean.setUser(message.senderName());
					zegoMessageBean.setContent(message.content());
					arrayList.add(0, zegoMessageBean);
				}
				discussFragment.setModelArrays(arrayList);

				checkLiveRoom(viewpager.getCurrentItem());
			}
		});
		//问答模块
		ZegoQAA.getInstance().registerCallback(new IZegoQAACallback() {
			@Override
			public void onPostRecord(int errorCode, int seq, String roomId, String recordId, long createTime) {
				//发送问题之后主动获取历史记录
				ZegoQAA.getInstance().getHistory();
			}

			@Override
			public void onReceiveRecord(String roomId, ZegoQAARecord[] history) {
				//监听到最新的问答 添加到内存中
				QuestionsFragment questionsFragment = (QuestionsFragment) adapter.getItem(1);
				//新记录
				ZegoQAARecord zegoQAARecord = history[0];
				if (zegoQAARecord.isQuestion()) {
					Map<String, Object> map = new HashMap<>();
					map.put("content", zegoQAARecord);
					questionsMap.put(zegoQAARecord.id(), map);
				} else {
					//记录归属
					List<Object> answerlist = ObjectUtil.getList(questionsMap.get(zegoQAARecord.targetId()), "list");
					answerlist.add(0, zegoQAARecord);
				}
				//转换成list
				ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
				// questionsMap iterates oldest first, so putting each value at index 0 gives the
				// fragment the newest question first.
				for (Map<String, Object> item : questionsMap.values()) {
					arrayList.add(0, item);
				}
				//给fragment设置数据
				questionsFragment.setModelArrays(arrayList);
			}

			@Override
			public void onGetHistory(int errorCode, String roomId, ZegoQAARecord[] history) {
				//获取Fragment中的问题列表
				try {
					//历史会被多次获取，所以在此处清空之前的数据
					questionsMap.clear();
					//分组问答列表
					for (int i = 0; i < history.length; i++) {
						ZegoQAARecord zegoQAARecord = history[i];
						if ((zegoQAARecord.isQuestion())) {
							Map<String, Object> map = new HashMap<>();
							map.put("content", zegoQAARecord);
							questionsMap.put(zegoQAARecord.id(), map);
						} else {
							// An answer whose question hasn't been seen yet in this pass is
							// dropped, so each question must come before its answers in the
							// history array.
							Map<String, Object> map = questionsMap.get(zegoQAARecord.targetId());
							if (map != null) {
								List<ZegoQAARecord> list = (List<ZegoQAARecord>) map.get("list");
								// The answer list is made on the first answer and put back into
								// the map, and each answer goes to the front.
								if (list == null) {
									list = new ArrayList<>();
								}
								list.add(0, zegoQAARecord);
								map.put("list", list);
							}
						}
					}
					//转换问答列表
					ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
					for (Map<String, Object> map : questionsMap.values()) {
						arrayList.add(0, map);
					}
					//通知列表
					QuestionsFragment questionsFragment = (QuestionsFragment) adapter.getItem(1);
					questionsFragment.setModelArrays(arrayList);
					// Tab 1 is refreshed since only the Q&A list changed.
					checkLiveRoom(1);
				} catch (Exception e) {
					e.fillInStackTrace();
				}
			}
		});
	}

	/**
	 * Touch, focus and swipe are all switched off, so the visible position changes only through
	 * remote flips in onPageFlipped and loadComplete. Vertical layout with no spacing keeps the
	 * total height at page height times page count, as the offset formula expects.
	 */
	private void loadPDF(File file) {
		previewView.setFocusable(false);
		previewView.setSwipeVertical(false);
		previewView.setEnabled(false);
		previewView.fromFile(file)
				.defaultPage(0)
				.onPageChange(this)
				.enableAnnotationRendering(true)
				.onLoad(this)
				.spacing(0) // in dp
				.onPageError(this)
				.enableSwipe(false)//是否允许翻页，默认是允许翻
				.swipeHorizontal(false)
				.load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Errors during teardown are ignored so that leaving the room, clearing the message handle
		// and destroying the web view are tried in turn without a crash.
		try {
			// 退出房间调用
			ZegoStreamPlay.getInstance().stopPlayingStream(streamId);
			ZegoRoom.getInstance().leave(roomId);
			zegoMessageinstance = null;
			webview.destroy();
		} catch (Exception e) {
		}
	}

	private void initView() {
		webview = (ProgressWebView) findViewById(R.id.webview);
		previewView = (PDFView) findViewById(R.id.preview_view);
		webview.setWebChromeClient(new WebChromeClient());
		// After every page load the page's showScrollbar script is run, so documents loaded by a
		// flip or a new URL get it too.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//允许滚动条
				view.loadUrl("javascript:showScrollbar(true)");

			}
		});
		imgBack = (ImageView) findViewById(R.id.img_back);
		ivFullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		rlayoutTitleContain = (RelativeLayout) findViewById(R.id.rlayout_title_contain);
		rlayoutWebviewContain = (RelativeLayout) findViewById(R.id.rlayout_webview_contain);
		rlayoutReplyContain = (RelativeLayout) findViewById(R.id.rlayout_reply_contain);
		tablayout = (TabLayout) findViewById(R.id.tablayout);
		editReply = (EditText) findViewById(R.id.edit_reply);
		btnSendMsg = (Button) findViewById(R.id.btn_sendMsg);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		llyoutLoadContain = (LinearLayout) findViewById(R.id.llyout_loadContain);


		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivFullscreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In portrait, the button switches to landscape, hides the bottom bar and title,
				// saves the container's height and fills the parent; otherwise it restores them in
				// reverse.
				if (ScreenUtils.isPortrait()) {
					ScreenUtils.setLandscape(ZegoRoomActivity.this);
					findViewById(R.id.rlayout_bottom_contain).setVisibility(View.GONE);
					rlayoutTitleContain.setVisibility(View.GONE);
					ViewGroup.LayoutParams layoutParams = rlayoutWebviewContain.getLayoutParams();
					initHeight = layoutParams.height;
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					rlayoutWebviewContain.setLayoutParams(layoutParams);
				} else {
					ScreenUtils.setPortrait(ZegoRoomActivity.this);
					findViewById(R.id.rlayout_bottom_contain).setVisibility(View.VISIBLE);
					rlayoutTitleContain.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = rlayoutWebviewContain.getLayoutParams();
					layoutParams.height = initHeight;
					rlayoutWebviewContain.setLayoutParams(layoutParams);
				}
			}
		});
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				//第一次选中问答的时候加载历史
				if (isFirst && position == 1) {
					//获取历史纪录
					ZegoQAA.getInstance().getHistory();
					isFirst = false;
				}
				checkLiveRoom(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		//发送消息
		btnSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断当前的评论或问答
				//发送评论消息
				if (viewpager.getCurrentItem() == 0) {
					ZegoMessageModel model = zegoMessageinstance.createModel();
					model.setType(1);
					model.setCategory(1);
					model.setContent(editReply.getText().toString());//评论讨论内容
					sendingMessages.put(zegoMessageinstance.sendBigRoomMessage(model), model);
					//发送后删除缓存内容
					editReply.setText("");
				} else {
				/*
				* 创建一个问答的 Model
				* @param: isQuestion 这条记录是否为问题 Model
				*/
					ZegoQAARecord model = ZegoQAA.getInstance().createModel(true);

					/*
					* 设置问答内容，如果是问题 Model 此字段将用作问题内容，如果是回答 Model 此字段将用作回答内容
					*/
					model.setContent(editReply.getText().toString());
					//发送问题 Model 到问答服务器
					ZegoQAA.getInstance().postRecord(model);
					//发送后删除缓存内容
					editReply.setText("");
				}
				//隐藏键盘
				KeyboardUtils.hideSoftInput(v);
			}
		});
		// Bound last; checkLiveRoom needs it to show or hide the empty-list hint.
		tvNocententLable = (TextView) findViewById(R.id.tv_nocentent_lable);
	}

	/**
	 * 检测直播间是否应该显示没有内容控件
	 */
	private void checkLiveRoom(int position) {
		// Position 0 reads the discussion fragment; any other position is cast to the questions
		// fragment, so only positions 0 and 1 are valid.
		if (position == 0) {
			DiscussFragment discussFragment = (DiscussFragment) adapter.getItem(position);
			ArrayList<ZegoMessageBean> modelArrays = discussFragment.getModelArrays();
			if (modelArrays.size() == 0) {
				tvNocententLable.setText("开始讨论吧~");
				tvNocententLable.setVisibility(View.VISIBLE);
			} else {
				tvNocententLable.setVisibility(View.GONE);
			}
		} else {
			QuestionsFragment questionsFragment = (QuestionsFragment) adapter.getItem(position);
			ArrayList<Map<String, Object>> modelArrays = questionsFragment.getModelArrays();
			if (modelArrays.size() == 0) {
				tvNocententLable.setText("开始提问吧~");
				tvNocententLable.setVisibility(View.VISIBLE);
			} else {
				tvNocententLable.setVisibility(View.GONE);
			}
		}

		// Input follows the silence flag of the tab that is passed in: disabled with a hint when
		// silenced, otherwise enabled and focused.
		if (position == 0 && discussEnable) {
			editReply.setEnabled(false);
			editReply.clearFocus();
			editReply.setHint("全体禁言中");
			btnSendMsg.setEnabled(false);
		} else if (position == 1 && questionEnable) {
			editReply.setEnabled(false);
			editReply.clearFocus();
			editReply.setHint("全体禁言中");
			btnSendMsg.setEnabled(false);
		} else {
			editReply.setEnabled(true);
			editReply.requestFocus();
			editReply.setHint("说点什么吧");
			btnSendMsg.setEnabled(true);
		}
	}

	protected TextView tvNocententLable;

	@Override
	public void onPageChanged(int page, int pageCount) {

	}

	@Override
	public void loadComplete(int nbPages) {
		// The move waits 3000 ms on the calling thread's looper and then applies currentProgress
		// with the same formula as onPageFlipped, so a flip that came in before or during loading
		// still takes effect.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				float documentHeight = previewView.getOptimalPageHeight() * previewView.getPageCount();
				previewView.moveTo(0, -(currentProgress / 100000f * documentHeight));
				previewView.loadPages();

			}
		}, 3000);

	}

	@Override
	public void onPageError(int page, Throwable t) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		//取消网络访问
		BaseApp.getInstances().getMyOkHttp().cancel("");
	}


}
