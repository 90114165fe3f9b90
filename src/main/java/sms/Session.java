package sms;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;

import unnamed.ItemInfo;

public final class Session {
	public static final int DISPLAY_MODE_RECORD = 1;
	public static final int LIST_MODE_RECORD = 2;
	public static final int IMAGE_FOLDER_RECORD = 3;
	public static final int MUSIC_FOLDER_RECORD = 4;
	public static final int ALERT_RECEIVED_RECORD = 5;
	public static final int SORT_MODE_RECORD = 6;
	public static final int ALERT_ENABLED_RECORD = 7;
	public static final int USER_NAME_RECORD = 8;
	public static final int SAVED_INDEX_RECORD = 9;
	public static final int SAVED_OFFSET_RECORD = 10;
	public static final int PASSWORD_RECORD = 11;
	public static final int SESSION_KEY_RECORD = 12;
	public static final int USER_ID_RECORD = 13;
	public static final int RECENT_ITEMS_RECORD = 14;
	public static final int DOWNLOAD_MODE_RECORD = 15;
	public static final int PLAY_MODE_RECORD = 16;
	public static final int LANGUAGE_MODE_RECORD = 17;
	public static final int THEME_MODE_RECORD = 18;
	public static final int IP_LIST_URL_RECORD = 19;
	public static final int SERVER_HOST_RECORD = 20;
	public static final int DISPLAY_NAME_RECORD = 21;
	public static final int CONNECTION_MODE_RECORD = 22;
	public static final int SIGNATURE_RECORD = 23;
	public static final int DEVICE_KEY_RECORD = 24;
	public static final int PHONE_NUMBER_RECORD = 25;
	public static final int MESSAGE_COUNT_RECORD = 26;
	public static final int NICK_NAME_RECORD = 27;
	public static final int AUTO_LOGIN_RECORD = 28;
	public static final int SOUND_ENABLED_RECORD = 29;
	public static final int VIBRATE_ENABLED_RECORD = 30;
	public static final int REQUEST_COUNT_RECORD = 31;

	public static final int newsRecord = DISPLAY_MODE_RECORD;
	public static final int resultRecord = LIST_MODE_RECORD;
	public static final int imagePathKey = IMAGE_FOLDER_RECORD;
	public static final int mediaPathKey = MUSIC_FOLDER_RECORD;
	public static final int keySavePassword = ALERT_RECEIVED_RECORD;
	public static final int extraRecord = SORT_MODE_RECORD;
	public static final int autoUpdateRecord = ALERT_ENABLED_RECORD;
	public static final int keyUsername = USER_NAME_RECORD;
	public static final int keyPassword = PASSWORD_RECORD;
	public static final int recordId = PASSWORD_RECORD;
	public static final int favoritesKey = USER_ID_RECORD;
	public static final int mediaSettingKey = RECENT_ITEMS_RECORD;
	public static final int transferRecord = DOWNLOAD_MODE_RECORD;
	public static final int refreshRecord = PLAY_MODE_RECORD;
	public static final int readRecord = LANGUAGE_MODE_RECORD;
	public static final int mediaSettingRecord = THEME_MODE_RECORD;
	public static final int mediaListKey = SERVER_HOST_RECORD;
	public static final int mediaOptionKey = DISPLAY_NAME_RECORD;
	public static final int mediaKeyAlt = SIGNATURE_RECORD;
	public static final int mediaKey = MESSAGE_COUNT_RECORD;
	public static final int keyAutoLogin = AUTO_LOGIN_RECORD;

	public static String resourcePath = "${res}";
	public static String platform = "0";
	public static String devicePlatform = "0";
	public static int[] appVersion = { 1, 0, 0 };
	public static String smsKeyword = "M365";
	public static String smsNumber = "8x65";
	public static String hotline = "1900 0000";
	public static String menuIds = "";
	public static int fontVariant = 0;

	public static byte newsMode = 0;
	public static byte resultCount = 10;
	public static String imageFolder = "file:///E:/";
	public static String musicFolder = "file:///E:/";
	public static boolean savePassword = true;
	public static byte extraMode = 0;
	public static boolean autoUpdate = true;
	public static String userName = " ";
	public static int savedIndex = 0;
	public static int savedOffset = 0;
	public static String password = " ";
	public static String sessionKey = " ";
	public static String favoriteIds = " ";
	public static String[] serverUrl = null;
	public static byte transferMode = 0;
	public static byte refreshTime = 0;
	public static byte readMode = 0;
	public static byte mediaSetting = 0;
	public static String ipListUrl = "http://m.service.example/config/app/ips";
	public static String serverHost = " ";
	public static String displayName = " ";
	public static byte connectionMode = 0;
	public static String signature = " ";
	public static byte[] deviceKey = { 1, 0, 0 };
	public static String phoneNumber = " ";
	public static int mediaCounter = 0;
	public static String nickName = " ";
	public static boolean autoLogin = false;
	public static boolean soundEnabled = true;
	public static boolean vibrateEnabled = true;
	public static int requestCount = 30000;

	public static String[] newsModeName = { "Tiêu đề", "Tiêu đề và tóm tắt" };
	public static String[] autoUpdateName = { "Có", "Không" };
	public static String[] transferModeName = { "Tiết kiệm", "Đầy đủ" };
	public static String[] readModeName = { "Hiển thị", "Ẩn" };
	public static String[] refreshName = { "Không", "30 giây", "1 phút", "5 phút" };
	public static byte soundMode = 1;
	public static byte ledMode = 0;
	public static byte notifyMode = 0;

	public static byte[] clientId = { 0, 0, 0 };
	public static byte[] clientVersion = { 0, 0 };
	public static String separator = "&&";
	public static long adIntervalMillis = 300000L;
	public static ItemInfo currentInfo = null;
	public static String configId = "";
	public static String[] mediaList = null;
	public static String infoText = "";
	public static String noticeText = "";
	public static String mediaOption = "";
	public static String helpText = "";
	public static String contactText = "";
	public static String configExtra = "";
	public static int accountType = 0;

	public static int pageSize = 10;
	public static int altPageSize = 10;
	public static int listType = 0;
	public static String defaultSearch = "";
	public static int sortOrder = 0;
	public static String mediaValue = " ";

	public static int screenWidth = 240;
	public static int screenHeight = 320;
	public static int marginTop = 5;
	public static int padding = 4;
	public static int boxWidth = 160;
	public static int scrollBarMargin = 5;
	public static boolean skipFocusPainting = false;
	public static boolean dragging = false;
	public static int dragX = 0;
	public static int dragY = 0;

	private Session() {
	}

	public static void initialize() {
		Canvas canvas = MainController.getCanvas();
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();
		boxWidth = screenWidth * 3 / 4;
		favoriteIds = favoriteIds.trim();
		String device = System.getProperty("microedition.platform");
		if (device != null) {
			devicePlatform = device;
		}
		Calendar today = Calendar.getInstance();
		int day = today.get(Calendar.DAY_OF_MONTH);
		int month = today.get(Calendar.MONTH) + 1;
		defaultSearch = new StringBuffer().append(day < 10 ? "0" : "").append(day).append("-").append(month < 10 ? "0" : "")
				.append(month).append("-").append(today.get(Calendar.YEAR)).toString();
		MainController.getInstance().setupKeyCodes();
	}
}
