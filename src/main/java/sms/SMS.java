package sms;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.AppScreen;
import unnamed.ColorBox;
import unnamed.PendingPaint;
import unnamed.MessageParser;
import unnamed.Rect;
import unnamed.SessionManager;

public class SMS extends MIDlet implements Runnable {	
	private static SMS instance;
	private static BackgroundLoader canvas;
	private boolean started = false;
	private static Display display;
	private RecordStore recordStore = null;

	public SMS () {
		instance = this;		
		display = Display.getDisplay(this);
		Session.platform = detectPlatform();
		Session.imageFolder = "file:///E:/";
		Session.musicFolder = "file:///E:/";
		if(Session.platform.equals("5") || Session.platform.equals("4")){
			Session.imageFolder = "file:///C:/pictures/";
			Session.musicFolder = "file:///C:/music/";
		}				
		if(Session.resourcePath.indexOf("$")!=-1)
			Session.resourcePath="/large2";
		initSettings();
	}

	private static String detectPlatform() {
		// for Nokia and SonyEricsson
		try {
			String platform = System.getProperty("microedition.platform");
			if (platform.indexOf("Nokia") != -1) {
				return "1";
			}
			if (platform.indexOf("SonyEricsson") != -1) {
				return "4";
			}
		} catch (Throwable e) {
		}

		// for RIM
		try {
			Class.forName("net.rim.device.api.system.Application");
			return "2";
		} catch (ClassNotFoundException e) {
		}

		// for Samsung
		try {
			Class.forName("com.samsung.util.Vibration");
			return "5";
		} catch (Throwable e) {
		}

		// for Motorola
		try {
			Class.forName("com.motorola.multimedia.Vibrator");
			return "6";
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.motorola.graphics.j3d.Effect3D");
			return "6";
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.motorola.multimedia.Lighting");
			return "6";
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.motorola.multimedia.FunLight");
			return "6";
		} catch (Throwable e) {
		}

		// for Siemens
		try {
			Class.forName("com.siemens.mp.io.File");
			return "7";
		} catch (Throwable e) {
		}

		// for phones with the mmpp API
		try {
			Class.forName("mmpp.media.MediaPlayer");
			return "3";
		} catch (Throwable e) {
		}
		try {
			Class.forName("mmpp.phone.Phone");
			return "3";
		} catch (Throwable e) {
		}
		try {
			Class.forName("mmpp.lang.MathFP");
			return "3";
		} catch (Throwable e) {
		}
		try {
			Class.forName("mmpp.media.BackLight");
			return "3";
		} catch (Throwable e) {
		}

		return "0";
	}

	protected void destroyApp(boolean arg0) {
		
		try{
            SessionManager.session.sendPacket(new AppScreen(), "EXA", (byte)0, new byte[0]);
        }catch(NullPointerException e){

        }
		canvas.setViewMode(5);
	}

	public static void quit() {		
		instance.destroyApp(true);		
		instance.notifyDestroyed();
		instance = null;
	}
	public static void openUrl(String url){
		try {
			MainController.getMidlet().platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
	protected void pauseApp() {//when there is an incomming interruption
		canvas.setViewMode(6);
		MainController.addPendingPaint(new PendingPaint(MainController
				.getTopScreen(), new Rect(0, 0, MainController.getCanvas()
				.getWidth(), MainController.getCanvas().getHeight())));
	}

	protected void startApp() {
		if(!started){
			started = true; // a resume while loading does not load again
			new Thread(this).start();
			return;
		}
		display.setCurrent(canvas);
		canvas.setViewMode(2);

	}
	private void loadSettings(){
		try {
			recordStore = RecordStore.openRecordStore("media_setting", true );			
			// a complete store is kept as it is
			if (recordStore.getNumRecords() >= 29) {
				return;
			}
			// an incomplete store: keep its main values, then delete it
			try{
				Session.newsMode=Byte.parseByte(new String(recordStore.getRecord(Session.DISPLAY_MODE_RECORD)));
				Session.resultCount=Byte.parseByte(new String(recordStore.getRecord(Session.LIST_MODE_RECORD)));
				Session.password=new String(recordStore.getRecord(Session.PASSWORD_RECORD));
				Session.userName=new String(recordStore.getRecord(Session.USER_NAME_RECORD));
				boolean gotAlertT=(new String(recordStore.getRecord(Session.ALERT_RECEIVED_RECORD)).equals("true"));
				Session.savePassword = gotAlertT;
				// only checks that the record exists
				new String(recordStore.getRecord(Session.ALERT_ENABLED_RECORD));
				Session.readMode = Byte.parseByte(new String(recordStore.getRecord(Session.LANGUAGE_MODE_RECORD)));
			}catch(InvalidRecordIDException e){
			}catch(NullPointerException e){
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {		
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally{
			try {
				recordStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		try {
			RecordStore.deleteRecordStore("media_setting");
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	private void initSettings() {
		loadSettings();
		try {
			recordStore = RecordStore.openRecordStore("media_setting", true);
			{
				new StringBuffer().append("RecordSize:").append(recordStore.getNumRecords()).toString();				
				try{
					Session.newsMode=Byte.parseByte(new String(recordStore.getRecord(Session.DISPLAY_MODE_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.newsMode).getBytes(), 0, String.valueOf(Session.newsMode).length());
				}
				try{
					Session.resultCount=Byte.parseByte(new String(recordStore.getRecord(Session.LIST_MODE_RECORD)));
					if (Session.resultCount > 0) Session.pageSize = Session.resultCount;
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.resultCount).getBytes(), 0, String.valueOf(Session.resultCount).length());
				}
				try{
					Session.imageFolder=new String(recordStore.getRecord(Session.IMAGE_FOLDER_RECORD),"UTF-8");
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.imageFolder).getBytes(), 0, String.valueOf(Session.imageFolder).length());				
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try{
					Session.musicFolder=new String(recordStore.getRecord(Session.MUSIC_FOLDER_RECORD),"UTF-8");
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.musicFolder).getBytes(), 0, String.valueOf(Session.musicFolder).length());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try{
					boolean gotAlertT=(new String(recordStore.getRecord(Session.ALERT_RECEIVED_RECORD)).equals("true"));
					Session.savePassword = gotAlertT;
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.savePassword).getBytes(), 0, String.valueOf(Session.savePassword).length());
				}
				try{
					Session.extraMode=Byte.parseByte(new String(recordStore.getRecord(Session.SORT_MODE_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.extraMode).getBytes(), 0, String.valueOf(Session.extraMode).length());
				}
				try{
					String str=new String(recordStore.getRecord(Session.ALERT_ENABLED_RECORD));
					if(str.equals("true"))
					{
						Session.autoUpdate = true;
					}
					else if(str.equals("false"))
					{
						Session.autoUpdate = false;
					}
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.autoUpdate).getBytes(), 0, String.valueOf(Session.autoUpdate).length());
				}							
				try{
					Session.userName=new String(recordStore.getRecord(Session.USER_NAME_RECORD));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.userName).getBytes(), 0, String.valueOf(Session.userName).length());
				}
				try{
					Session.savedIndex=Integer.parseInt(new String(recordStore.getRecord(Session.SAVED_INDEX_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.savedIndex).getBytes(), 0, String.valueOf(Session.savedIndex).length());
				}
				try{
					Session.savedOffset=Integer.parseInt(new String(recordStore.getRecord(Session.SAVED_OFFSET_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.savedOffset).getBytes(), 0, String.valueOf(Session.savedOffset).length());
				}
				try{
					Session.password=new String(recordStore.getRecord(Session.PASSWORD_RECORD));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.password).getBytes(), 0, String.valueOf(Session.password).length());
				}
				try{
					Session.sessionKey=new String(recordStore.getRecord(Session.SESSION_KEY_RECORD));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.sessionKey).getBytes(), 0, String.valueOf(Session.sessionKey).length());
				}
				try{
					Session.favoriteIds=new String(recordStore.getRecord(Session.USER_ID_RECORD));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.favoriteIds).getBytes(), 0, String.valueOf(Session.favoriteIds).length());
				}
				try{
					String tmp=new String(recordStore.getRecord(Session.RECENT_ITEMS_RECORD));
					if(!tmp.equals(" ")){
						Session.serverUrl=MessageParser.split(tmp,"|",true);
					}					
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(" ").getBytes(), 0, String.valueOf(" ").length());
				}
				try{
					Session.transferMode = Byte.parseByte(new String(recordStore.getRecord(Session.DOWNLOAD_MODE_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.transferMode).getBytes(), 0, String.valueOf(Session.transferMode).length());
				}
				try{
					Session.refreshTime = Byte.parseByte(new String(recordStore.getRecord(Session.PLAY_MODE_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.refreshTime).getBytes(), 0, String.valueOf(Session.refreshTime).length());
				}
				try{
					Session.readMode = Byte.parseByte(new String(recordStore.getRecord(Session.LANGUAGE_MODE_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.readMode).getBytes(), 0, String.valueOf(Session.readMode).length());
				}
				try{
					Session.mediaSetting = Byte.parseByte(new String(recordStore.getRecord(Session.THEME_MODE_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.mediaSetting).getBytes(), 0, String.valueOf(Session.mediaSetting).length());
				}
				try{
					Session.ipListUrl = new String(recordStore.getRecord(Session.IP_LIST_URL_RECORD));
					if(Session.ipListUrl.trim().equals("")){
						Session.ipListUrl = "http://m.service.example/config/app/ips";
					}
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.ipListUrl).getBytes(), 0, String.valueOf(Session.ipListUrl).length());
				}
				try{
					Session.serverHost=new String(recordStore.getRecord(Session.SERVER_HOST_RECORD));
					
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.serverHost).getBytes(), 0, String.valueOf(Session.serverHost).length());
				}
				try{
					try {
						Session.displayName=new String(recordStore.getRecord(Session.DISPLAY_NAME_RECORD),"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(Session.displayName.getBytes(), 0, Session.displayName.length());
				}
				try{
					Session.connectionMode=Byte.parseByte(new String(recordStore.getRecord(Session.CONNECTION_MODE_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.connectionMode).getBytes(), 0, String.valueOf(Session.connectionMode).length());
				}
				try {
					Session.signature = new String(recordStore.getRecord(Session.SIGNATURE_RECORD),"UTF-8");
				} catch (InvalidRecordIDException e) {
					recordStore.addRecord(Session.signature.getBytes(), 0, Session.signature.length());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
				try{
					byte[] keyBuffer = recordStore.getRecord(Session.DEVICE_KEY_RECORD);
					// a changed key clears the stored account values
					for(int i=0;i<keyBuffer.length;i++){
						if(keyBuffer[i]!=Session.deviceKey[i]){
							new StringBuffer().append(i).append(":").append(keyBuffer[i]).append(":").append(Session.deviceKey[i]).toString();
							Session.sessionKey=" ";
							Session.userName=" ";
							Session.password=" ";
							recordStore.setRecord(Session.SESSION_KEY_RECORD, Session.sessionKey.getBytes(), 0, Session.sessionKey.length());
							recordStore.setRecord(Session.USER_NAME_RECORD, Session.userName.getBytes(), 0, Session.userName.length());
							recordStore.setRecord(Session.PASSWORD_RECORD, Session.password.getBytes(), 0, Session.password.length());
							recordStore.setRecord(Session.DEVICE_KEY_RECORD, Session.deviceKey, 0,Session.deviceKey.length);
							break;
						}
					}
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(Session.deviceKey, 0,Session.deviceKey.length);
				}
				try{
					Session.phoneNumber=new String(recordStore.getRecord(Session.PHONE_NUMBER_RECORD)).trim();
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(Session.phoneNumber.getBytes(), 0, Session.phoneNumber.length());
				}
				try{
					Session.mediaCounter=Integer.parseInt(new String(recordStore.getRecord(Session.MESSAGE_COUNT_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.mediaCounter).getBytes(), 0, String.valueOf(Session.mediaCounter).length());
				}
				
				try{
					try {
						Session.nickName=new String(recordStore.getRecord(Session.NICK_NAME_RECORD),"UTF-8").trim();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.nickName).getBytes(), 0, String.valueOf(Session.nickName).length());
				}
				try{
					boolean gotAlertT=(new String(recordStore.getRecord(Session.AUTO_LOGIN_RECORD)).equals("true"));
					Session.autoLogin = gotAlertT;
					new StringBuffer().append("loading setting: ").append(Session.autoLogin).toString();
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.autoLogin).getBytes(), 0, String.valueOf(Session.autoLogin).length());
				}
				try{
					boolean gotAlertT=(new String(recordStore.getRecord(Session.SOUND_ENABLED_RECORD)).equals("true"));
					Session.soundEnabled = gotAlertT;
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.soundEnabled).getBytes(), 0, String.valueOf(Session.soundEnabled).length());
				}
				try{
					boolean gotAlertT=(new String(recordStore.getRecord(Session.VIBRATE_ENABLED_RECORD)).equals("true"));
					Session.vibrateEnabled = gotAlertT;
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.vibrateEnabled).getBytes(), 0, String.valueOf(Session.vibrateEnabled).length());
				}
				
				try{
					Session.requestCount=Integer.parseInt(new String(recordStore.getRecord(Session.REQUEST_COUNT_RECORD)));
				}catch (InvalidRecordIDException e) {
					recordStore.addRecord(String.valueOf(Session.requestCount).getBytes(), 0, String.valueOf(Session.requestCount).length());
				}
				
				new StringBuffer().append(recordStore.getSizeAvailable()).toString();
				recordStore.closeRecordStore();
				return;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}	
	public static void writeRecord(String recordStoreName,int recordID,String str){
		if(str.equals("")){
			str = " ";
		}
		try {
			RecordStore rs = RecordStore.openRecordStore(recordStoreName, true );
			byte[] bytes = str.getBytes();
			try {
				rs.setRecord(recordID, bytes, 0, bytes.length);
			} finally {
				rs.closeRecordStore();
			}
			return;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	public static void writeRecordWithCharset(String recordStoreName,int recordID,String str,String charset){
		try {
			RecordStore rs = RecordStore.openRecordStore(recordStoreName, true );
			try {
				rs.setRecord(recordID, str.getBytes(charset), 0, str.getBytes(charset).length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} finally {
				rs.closeRecordStore();
			}
			return;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	public void run() {
		try {
			canvas = new BackgroundLoader();
			canvas.setInterval(30);
			display.setCurrent(canvas);			
			canvas.setViewMode(1);
			while (canvas.getViewMode() == 1) {
				synchronized (this) {
					this.wait(50);
				}
			}		

			
			   MainController.setMidlet(this);
			   MainController.setCanvas(canvas);
			   MainController.getInstance().getState().setBackground(new ColorBox(0xFFFFFF));
			   try {
				   MainController.loadFont("/bo.c");
				   MainController.loadFont("/no.c");
				   MainController.loadFont("font4TextArea");
				   MainController.loadFont("/no8.c");
				   MainController.loadImage("/taskbar/bg.png");
				   MainController.loadImage("/taskbar/arrow.png");
				   MainController.loadImage("/icon/info.png");
				   MainController.loadImage("/icon/error.png");
				   MainController.loadImage("/icon/arrow.png");
				   MainController.loadImage("/icon/ball.png");
				   MainController.loadImage("/icon/substitution.png");
				   MainController.loadImage("/tick.png");
				   MainController.loadImage("/header-bar.png");

		      } catch (IOException e) {
		      }
			Session.initialize();
			SplashScreen splash = new SplashScreen();
			splash.show();
					
			started = true;			
			canvas.setViewMode(4);
			BackgroundLoader.ready = true;
		} catch (Exception e) {
				
			new StringBuffer().append("Main MIDlet Exception").append(e.toString()).toString();
			e.printStackTrace();
			quit();
		}
	}

	public static SMS getInstance() {
		return instance;
	}
	public static BackgroundLoader getCanvas(){
		return canvas;
	}
}
