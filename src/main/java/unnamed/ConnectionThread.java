/*
 * Keeps one socket session with a server picked at random from the given hosts and turns its byte
 * stream into listener callbacks. The constructor builds the URL and starts run() on its own
 * thread. run() connects, starts a RequestWorker thread and a KeepAliveTask thread, then loops
 * reading packets. Each packet is a 14-byte header (3 command bytes, a code, 3 client-id bytes, 2
 * version bytes, 5 length bytes) followed by a body, and is routed by type code and command name.
 * sendPacket builds outgoing packets, enqueue places them on sendQueue and writeMessage puts one
 * on the wire; IMG replies drive a chunked, acknowledged download into a file, and close() stops
 * the loop and drops every resource.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import sms.IconEntry;
import sms.MainController;
import sms.SMS;
import sms.Session;

public final class ConnectionThread extends Thread implements Runnable {
   /**
    * Outgoing packets waiting to be written; the queue's own monitor guards it, and notify wakes
    * one waiter after each change. close() sets it to null, after which enqueue drops packets.
    */
   private Vector sendQueue = new Vector();
   private String url = null;
   private SocketConnection socket = null;
   private OutputStream outputStream = null;
   private InputStream inputStream = null;
   private ConnectionListener listener = null;
   /**
    * Set by close() and tested by the read loop, the read helpers and writeMessage; once true,
    * reads stop early and writes are skipped.
    */
   public boolean closed = false;
   private Thread readerThread = null;
   private Thread connectThread = null;
   /**
    * Shared by all instances: writeMessage on any of them sets it, and resendLast queues it again.
    */
   private static Packet lastMessage = null;
   /**
    * Command and code of the latest sendPacket call; a reply with the same pair is read with
    * progress and passed to onPacket instead of being discarded.
    */
   private String sessionKey = "";
   private byte pendingCode = 0;
   /**
    * Chunk total announced by an IMG type 2 reply; the divisor for download progress.
    */
   private int chunkCount = 0;
   /**
    * True from a successful IMG type 2 setup until closeFileSession; IMG type 3 and 4 replies act
    * only while it is set.
    */
   public boolean receiving = false;
   /**
    * Body of the packet being handled, sized from its header and replaced for every packet.
    */
   private byte[] buffer = null;
   private byte[] payload = null;
   private byte[] scratch = null;
   private Timer pingTimer = new Timer();
   private Timer retryTimer = new Timer();
   private Player audioPlayer = null;
   private Player tonePlayer = null;
   private Player mediaPlayer = null;
   private FileConnection fileConnection = null;
   private DataOutputStream fileStream = null;
   /**
    * File name within Session.imageFolder for the current download.
    */
   private String fileKey = "";
   /**
    * Counts the acknowledgements sent; each ack carries its value, and it feeds the progress
    * percentage.
    */
   private int chunkIndex;
   /**
    * Sub-fields of the third field of an IMG type 2 body, split on '¡'.
    */
   private String[] parts;
   private Thread watchdogThread = null;
   private int timeout = 10000;
   private Runnable task = null;

   /**
    * sendPacket also replaces the listener, so whichever of the two runs last decides where
    * replies go.
    */
   public final void setListener(ConnectionListener listener) {
      this.listener = listener;
   }

   public final void clearListener() {
      this.listener = null;
   }

   /**
    * One host is picked at random from the array; an empty array makes nextInt throw, which leaves
    * url null.
    */
   public ConnectionThread(String[] hosts, ConnectionListener listener) {
      try {
         this.listener = listener;
         Random random = new Random();
         int index = random.nextInt(hosts.length);
         this.url = new StringBuffer().append("socket://").append(hosts[index]).toString();
         // Transport suffixes are added only on platform "2": connectionMode 0 adds
         // deviceside=true, 1 adds interface=wifi, and any other mode adds nothing.
         if (Session.platform.equals("2")) {
            if (Session.connectionMode == 0) {
               this.url = new StringBuffer().append(this.url).append(";deviceside=true").toString();
            }

            if (Session.connectionMode == 1) {
               this.url = new StringBuffer().append(this.url).append(";interface=wifi").toString();
            }
         }
      } catch (Exception e) {
         this.url = null;
      }

      // Cleared before any connect attempt, whether or not a URL could be built.
      AppScreen.loginPending = false;
      if (this.url != null && this.url.startsWith("socket://")) {
         synchronized(this) {
            this.closed = false;
         }

         StringBuffer message = new StringBuffer();
         message.append("Connecting..............:").append(this.url);
         message.toString();
         if (this.connectThread != null && this.connectThread.isAlive()) {
            this.connectThread.interrupt();
         }

         // run() on this thread does the blocking connect and then becomes the packet read loop;
         // priority 10 is Thread.MAX_PRIORITY.
         this.connectThread = new Thread(this);
         this.connectThread.setPriority(10);
         this.connectThread.start();
      } else {
         new Thread(this).start(); // no host: run() fails at once and reports it off the caller's (UI) thread
      }
   }

   /**
    * Can be called more than once. The stream and socket teardown runs only on the first call,
    * while the interrupts, the field nulling and the timer cancels run on every call.
    */
   public final void close() {
      try {
         if (!this.closed) {
            synchronized(this) {
               this.closed = true;
            }

            // Wakes one thread waiting on the queue's monitor, if any, so it can see closed.
            synchronized(this.sendQueue) {
               this.sendQueue.notify();
            }

            // Closing the streams and socket ends a read blocked in run() with an exception;
            // reportFailure stays silent about it because closed is already true.
            if (this.outputStream != null) {
               try {
                  this.outputStream.close();
                  synchronized(this) {
                     this.outputStream = null;
                  }
               } catch (Exception e) {
               }
            }

            if (this.inputStream != null) {
               try {
                  this.inputStream.close();
                  synchronized(this) {
                     this.inputStream = null;
                  }
               } catch (Exception e) {
               }
            }

            if (this.socket != null) {
               try {
                  this.socket.close();
                  this.socket = null;
               } catch (Exception e) {
               }
            }
         }

         if (this.connectThread != null && this.connectThread.isAlive()) {
            this.connectThread.interrupt();
         }

         if (this.readerThread != null && this.readerThread.isAlive()) {
            this.readerThread.interrupt();
         }

         ConnectionThread self = this;
         // From here on fields are dropped. With sendQueue null, later enqueue calls do nothing
         // and getSendQueue returns null.
         if (this.sendQueue != null) {
            self.sendQueue = null;
         }

         if (self.socket != null) {
            self.socket = null;
         }

         if (self.outputStream != null) {
            self.outputStream = null;
         }

         if (self.inputStream != null) {
            self.inputStream = null;
         }

         if (self.listener != null) {
            self.listener = null;
         }

         if (self.readerThread != null) {
            self.readerThread = null;
         }

         if (self.connectThread != null) {
            self.connectThread = null;
         }

         if (self.buffer != null) {
            self.buffer = null;
         }

         // A cancelled Timer cannot schedule again, so the timer is also nulled.
         if (self.pingTimer != null) {
            self.pingTimer.cancel();
            self.pingTimer = null;
         }

         if (self.retryTimer != null) {
            self.retryTimer.cancel();
            self.retryTimer = null;
         }

         this.closeFileHandles(); // an image download cut short
         if (self.fileConnection != null) {
            self.fileConnection = null;
         }

         if (self.fileStream != null) {
            self.fileStream = null;
         }

         if (self.parts != null) {
            self.parts = null;
         }

         // The keep-alive thread is interrupted only if it is still running.
         if (self.watchdogThread != null && self.watchdogThread.isAlive()) {
            self.watchdogThread.interrupt();
            self.watchdogThread = null;
         }

         AppScreen.loginPending = false;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Connects and, on success, stays in the read loop until closed is set; a connect failure is
    * reported to the listener and ends the thread without looping.
    */
   public final void run() {
      try {
         try {
            this.socket = (SocketConnection)Connector.open(this.url);
            this.socket.setSocketOption((byte)0, 0);
            this.outputStream = this.socket.openOutputStream();
            this.inputStream = this.socket.openInputStream();
            // The worker and the keep-alive thread receive this instance only after both streams
            // are open, so those streams are already set when the threads start.
            RequestWorker worker = new RequestWorker(this);
            if (this.readerThread != null && this.readerThread.isAlive()) {
               this.readerThread.interrupt();
            }

            this.readerThread = new Thread(worker);
            this.readerThread.start();
            this.listener.onDisconnect();
            KeepAliveTask keepAlive = new KeepAliveTask(this);
            this.watchdogThread = new Thread(keepAlive);
            this.watchdogThread.start();
         } catch (SecurityException e) {
            this.listener.reset();
            return;
         } catch (IllegalArgumentException e) {
            this.listener.setState(1);
            return;
         } catch (ConnectionNotFoundException e) {
            this.listener.setState(1);
            return;
         } catch (InterruptedIOException e) {
            this.listener.setState(1);
            return;
         } catch (IOException e) {
            if (Session.platform.equals("2")) {
               this.listener.setState(3);
               return;
            }

            this.listener.setState(1);
            return;
         } catch (Exception e) {
            this.listener.setState(1);
            return;
         }

         this.closed = false;

         // Each pass reads one packet. A failed pass is reported and the loop goes on to the next
         // header, stopping only when close() sets closed.
         while(!this.closed) {
            try {
               // fixed-size packet header
               byte[] commandBytes = new byte[3];
               // The header fields arrive in this order, 3+1+3+2+5 = 14 bytes. The code is a
               // single raw read, so end of stream there yields -1 cast to byte.
               this.readFully(this.inputStream, commandBytes);
               byte code = (byte)this.inputStream.read();
               byte[] clientIdBytes = new byte[3];
               this.readFully(this.inputStream, clientIdBytes);
               byte[] versionBytes = new byte[2];
               this.readFully(this.inputStream, versionBytes);
               byte[] lengthBytes = new byte[5];
               this.readFully(this.inputStream, lengthBytes);
               this.listener.removeListener(this.listener);
               // The header yields the type, the command text and, through getValue, the body
               // length that sizes buffer.
               MessageHeader header = new MessageHeader(commandBytes, code, clientIdBytes, versionBytes, lengthBytes);
               InputStream in = this.inputStream;
               byte type = header.type;
               String command = header.getText();
               StringBuffer trace = new StringBuffer();
               trace.append(type).append(":").append(command).append(":").append(header.getValue());
               trace.toString();
               // Set back to 60000 on every header received.
               MinuteTimer.ts = 60000;
               // A zero length gives an empty array, and the read helpers return from it at once.
               this.buffer = new byte[header.getValue()];
               // Branch order matters. Numeric type ranges are tested before command names, so a
               // type in 60–80 or 113–120 is routed by type whatever its command; 70 falls in two
               // ranges and goes to onFailure because that test comes first. Type 120 reads no
               // body.
               if (type == 120) {
                  AppScreen.loginPending = false;
                  this.listener.onResult(command, type);
                  this.notifyUpdated();
               } else if (60 <= type && type <= 70) {
                  this.readFully(in, this.buffer);
                  AppScreen.loginPending = false;
                  this.listener.onFailure(new String(this.buffer, "UTF-8"), type);
               } else if (type >= 113 && type <= 119) {
                  this.readFully(in, this.buffer);
                  this.listener.onStatus(new String(this.buffer, "UTF-8"), type);
               } else if (type <= 80 && type >= 70) {
                  this.readFully(in, this.buffer);
                  this.listener.sendWithSecondary(command, new String(this.buffer, "UTF-8"), type);
               } else if (command.equals("MSG")) {
                  this.readFully(in, this.buffer);
                  String text = new String(this.buffer, "UTF-8");
                  AppScreen.loginPending = false;
                  this.listener.sendRawText(type, text);
               } else if (command.equals("UPD")) {
                  this.readFully(in, this.buffer);
                  this.listener.sendTextMessage(type, new String(this.buffer, "UTF-8"));
               } else if (command.equals("LNE")) {
                  this.readFully(in, this.buffer);
                  StringBuffer lineTrace = new StringBuffer();
                  lineTrace.append("LNE:").append(new String(this.buffer, "UTF-8"));
                  lineTrace.toString();
                  this.listener.sendWithText(command, type, new String(this.buffer, "UTF-8"));
               } else if (!command.equals("ACC") && !command.equals("LGH") && !command.equals("CAC") && !command.equals("LPK")) {
                  if (command.equals("UPI")) {
                     this.readFully(in, this.buffer);
                     this.notifyUpdated();
                     this.listener.onPacket(command, type, this.buffer);
                  } else if (command.equals("ICN")) {
                     this.readFully(this.inputStream, this.buffer);
                     String text = new String(this.buffer, "UTF-8");
                     StringBuffer iconTrace = new StringBuffer();
                     iconTrace.append("process Packet ICN : ").append(text).toString();
                     String[] fields = MessageParser.split(text, "|", false);
                     byte[] iconBytes = new byte[Integer.parseInt(fields[4])];
                     this.readFully(this.inputStream, iconBytes);
                     new IconEntry(this.buffer.length, text, iconBytes);
                     this.notifyUpdated();
                  } else if (!command.equals("IFN") && !command.equals("IFS")) {
                     if (command.equals("CNF")) {
                        this.readFully(in, this.buffer);
                        this.handleConfigPacket(this.buffer, type);
                     } else if (type == 0) {
                        this.handleListPacket(type, command);
                     } else if (command.equals("IMG") && type != 1 && type != 0) {
                        this.handleFileReply(type);
                        this.notifyUpdated();
                     } else if (command.equals("ACT")) {
                        this.readFully(in, this.buffer);
                        new String(this.buffer, "UTF-8");
                     } else if (command.equals("DTL")) {
                        this.handleDetailPacket(type, command);
                        this.notifyUpdated();
                     } else if (command.equals("MBX") && type == 1) {
                        this.handleDetailPacket(type, command);
                        this.notifyUpdated();
                     } else if (command.equals("FBG")) {
                        // FBG bodies are read with progress, then parsed according to the type
                        // code.
                        this.readFullyWithProgress(in, this.buffer);
                        String text = new String(this.buffer, "UTF-8");
                        if (type == 0) {
                           MessageParser.parseNews(text);
                        } else if (type == 1) {
                           ProductItem response = MessageParser.parseEvent(text);
                           this.listener.sendPacket(command, type, response);
                        } else if (type == 2) {
                           ContentItem item = MessageParser.parseImage(text);
                           this.listener.sendItem(command, type, item);
                        }

                        this.notifyUpdated();
                     } else if (command.equals("BXH")) {
                        this.readFullyWithProgress(in, this.buffer);
                        this.listener.onPacket(command, type, this.buffer);
                        this.notifyUpdated();
                     } else if (command.equals("ADV")) {
                        this.handleMetaPacket(type, command);
                        this.notifyUpdated();
                     } else if (command.equals("TSC")) {
                        this.readFullyWithProgress(in, this.buffer);
                        String text = new String(this.buffer, "UTF-8");
                        ContentItem item = MessageParser.parseImage(text);
                        this.listener.sendItem(command, type, item);
                        this.notifyUpdated();
                     } else if (command.equals("CTG")) {
                        this.readFully(in, this.buffer);
                        String text = new String(this.buffer, "UTF-8");
                        CatPacketInfo message = MessageParser.parseDetail(text);
                        if (message.getCount() > 0) {
                           byte[] imageBytes = new byte[message.getCount()];
                           this.readFully(in, imageBytes);
                           message.setIcon(Image.createImage(imageBytes, 0, imageBytes.length));
                        }

                        this.listener.onResponse(message);
                     } else if (this.sessionKey.equals(command) && this.pendingCode == type) {
                        this.readFullyWithProgress(in, this.buffer);
                        this.listener.onPacket(command, type, this.buffer);
                        this.notifyUpdated();
                        this.buffer = null;
                     } else {
                        this.readFully(in, this.buffer);
                        this.buffer = null;
                     }
                  } else {
                     this.readFully(in, this.buffer);
                     this.listener.sendData(command, type, this.buffer);
                     this.notifyUpdated();
                  }
               } else {
                  this.readFully(in, this.buffer);
                  this.listener.onPacket(command, type, this.buffer);
                  this.notifyUpdated();
               }
            } catch (InterruptedIOException e) {
               e.printStackTrace();
               this.reportFailure();
            } catch (IOException e) {
               e.printStackTrace();
               this.reportFailure();
            } catch (NullPointerException e) {
               e.printStackTrace();
               this.reportFailure();
            } catch (Exception e) {
               e.printStackTrace();
               this.reportFailure();
            }
         }
      } catch (Throwable e) {
      }

   }

   /**
    * Type 2 opens a download, type 3 delivers a chunk after acknowledging it, and type 4 delivers
    * the last chunk and finishes. Body reads rely on buffer having been sized by run().
    */
   private void handleFileReply(byte type) {
      if (type == 2) {
         try {
            this.readFully(this.inputStream, this.buffer);
            String text;
            // The body format is key|chunkCount|parts, with parts split on '¡'. For example,
            // pic.jpg|8|... names the file pic.jpg and announces 8 chunks.
            String[] fields = MessageParser.split(text = new String(this.buffer, "UTF-8"), "|", false);
            this.buffer = null;
            this.fileKey = fields[0];
            this.chunkCount = Integer.parseInt(fields[1]);
            this.parts = MessageParser.split(fields[2], "¡", false);
            int result;
            // Stops if the file cannot be opened; by then openFileForWrite has told the listener
            // and closed its handles.
            if ((result = this.openFileForWrite(this.fileKey, 2)) != 1) {
               return;
            }

            this.chunkIndex = 0;
            this.receiving = true;
            // When both a title and a subtitle are present, they are set on the listener, which
            // must be a MatchDetailScreen, and no ack is sent here. parts[2] must parse as an int,
            // or the catch reports a failure.
            if (this.parts[0].length() > 0 && this.parts[1].length() > 0) {
               MatchDetailScreen screen = (MatchDetailScreen)this.listener;
               String title = this.parts[0];
               Integer.parseInt(this.parts[2]);
               String subtitle = this.parts[1];
               screen.title = title;
               screen.subtitle = subtitle;
               return;
            }

            // Otherwise the first ack goes out, carrying chunk index 0.
            this.sendImageAck();
         } catch (Exception e) {
            e.printStackTrace();
            this.reportFailure();
         }
      } else {
         if (type != 3 && type != 4) {
            return;
         }

         // Chunk replies that arrive with no download in progress are left alone.
         if (!this.receiving) {
            return;
         }

         try {
            // Type 3 is acknowledged before its data is read, so chunkIndex has already advanced
            // when progress is computed.
            if (type == 3) {
               this.sendImageAck();
            }

            this.readFully(this.inputStream, this.buffer);
            if (this.buffer.length > 0) {
               this.fileStream.write(this.buffer, 0, this.buffer.length);
            }

            // Progress is chunkIndex * 100 / chunkCount with integer division; for example, 3 acks
            // of 8 chunks gives 37.
            if (this.receiving) {
               this.listener.onProgress(this.chunkIndex * 100 / this.chunkCount);
            }

            // The final chunk closes the file and sends MSC. The listener, a MatchDetailScreen,
            // then reloads its media settings and shows a dialog naming the save folder.
            if (type == 4) {
               this.closeFileSession();
               MatchDetailScreen screen;
               (screen = (MatchDetailScreen)this.listener).loadMediaSettings();
               StringBuffer message = new StringBuffer();
               message.append("Ảnh đã được lưu vào thư mục ").append(Session.imageFolder.substring(8));
               ProgressDialog.showSimple(screen, message.toString(), (byte)103, new SelectableList("Đóng"));
               return;
            }
         } catch (IOException e) {
            this.reportFailure();
            this.closeFileSession();
         }
      }

   }

   /**
    * Reads an ADV body and any image bytes after it, sets the ad interval, then either delivers
    * the item or shows it as an ad dialog.
    */
   private void handleMetaPacket(byte type, String command) throws IOException {
      this.readFully(this.inputStream, this.buffer);
      String text = new String(this.buffer, "UTF-8");
      ItemInfo info;
      if ((info = MessageParser.parseMatch(text)).getCount() > 0) {
         byte[] imageBytes = new byte[info.getCount()];
         this.readFully(this.inputStream, imageBytes);
         info.setImageBytes(imageBytes);
      }

      // The interval is getConnectTimeout times 1000; for example, 45 becomes 45000 ms. An
      // exception, or a result of zero or less, falls back to 300000.
      try {
         Session.adIntervalMillis = (long)(info.getConnectTimeout() * 1000);
      } catch (Exception e) {
         Session.adIntervalMillis = 300000L;
      }

      if (Session.adIntervalMillis <= 0L) {
         Session.adIntervalMillis = 300000L;
      }

      if (info.getKind() == 1) {
         this.listener.sendItem(command, type, info);
      } else {
         AppScreen top;
         // An ad is shown only when the top screen is not already an AdDialog, ProgressDialog or
         // TaskbarMenu, so these screens do not stack. The server is then sent CPM with the item's
         // service code.
         if (!((top = MainController.getTopScreen()) instanceof AdDialog) && !(top instanceof ProgressDialog) && !(top instanceof TaskbarMenu)) {
            Session.currentInfo = info;

            try {
               AdDialog.create(Session.currentInfo, (AppScreen)this.listener).loadMediaSettings();
               this.sendPacket(this.listener, "CPM", (byte)0, Session.currentInfo.getServiceCode().getBytes());
            } catch (NullPointerException e) {
            }
         }
      }

   }

   /**
    * Serves DTL and MBX type 1: the body is read with progress, and a positive getCount means
    * image bytes follow. If decoding them runs out of memory, the item is not delivered at all.
    */
   private void handleDetailPacket(byte type, String command) throws IOException {
      this.readFullyWithProgress(this.inputStream, this.buffer);
      String text;
      ContentItem item;
      if ((item = MessageParser.parseImage(text = new String(this.buffer, "UTF-8"))).getCount() > 0) {
         byte[] imageBytes = new byte[item.getCount()];
         this.readFully(this.inputStream, imageBytes);

         Image image;
         try {
            image = Image.createImage(imageBytes, 0, imageBytes.length);
         } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return;
         }

         item.setIcon(image);
      }

      this.listener.sendItem(command, type, item);
   }

   /**
    * Parses a type-0 body into a product item; a parse that indexes past its fields returns
    * without notifying the listener.
    */
   private void handleListPacket(byte type, String command) throws IOException {
      this.readFully(this.inputStream, this.buffer);
      String text = new String(this.buffer, "UTF-8");
      ProductItem response;
      try {
         response = MessageParser.parseEvent(text);
      } catch (IndexOutOfBoundsException e) {
         e.printStackTrace();
         return;
      }

      if (response.getCount() > 0) {
         byte[] imageBytes = new byte[response.getCount()];
         this.readFully(this.inputStream, imageBytes);
         response.setIcon(Image.createImage(imageBytes, 0, imageBytes.length));
      }

      this.listener.sendPacket(command, type, response);
   }

   /**
    * Restarts the listener's timer after a packet is handled; a listener that is not an AppScreen
    * only logs the cast failure.
    */
   private void notifyUpdated() {
      try {
         ((AppScreen)this.listener).restartTimer();
      } catch (ClassCastException e) {
         e.printStackTrace();
      }
   }

   /**
    * Code 1 carries the configuration, code 0 calls addListener, and other codes do nothing. Any
    * exception, such as fewer than 12 '|' fields or a non-numeric field 8, 9 or 10, is shown to
    * the user in a dialog with the exception text.
    */
   private void handleConfigPacket(byte[] data, byte code) {
      try {
         String text;
         try {
            text = new String(data, "UTF-8");
            StringBuffer trace;
            (trace = new StringBuffer()).append("CNF:").append(text);
            trace.toString();
         } catch (UnsupportedEncodingException e) {
            return;
         }

         if (code == 1) {
            String joined;
            String[] fields = MessageParser.split(joined = text, "|", false);
            Session.configId = fields[0];
            String[] mediaItems;
            // Media entries are split on '&' and saved joined with a trailing '|' after each; for
            // example, a&b is stored as a|b|. An empty split leaves the previous list in place.
            if ((mediaItems = MessageParser.split(fields[1], "&", true)).length > 0) {
               Session.mediaList = mediaItems;
               joined = "";

               for(int i = 0; i < Session.mediaList.length; ++i) {
                  StringBuffer line = new StringBuffer();
                  line.append(joined).append(Session.mediaList[i]).append("|");
                  joined = line.toString();
               }

               SMS.writeRecord("media_setting", Session.mediaListKey, joined);
            }

            // fields[2] is not read.
            Session.infoText = fields[3];
            Session.noticeText = fields[4];
            Session.mediaOption = fields[5];
            SMS.writeRecord("media_setting", Session.mediaOptionKey, Session.mediaOption);
            Session.helpText = fields[6];
            Session.contactText = fields[7];
            Integer.parseInt(fields[8]);
            Integer.parseInt(fields[9]);
            Integer.parseInt(fields[10]);
            Session.configExtra = fields[11];
            // The listener hears of the new configuration only after everything is stored.
            this.listener.sendCommand("CNF", code);
         } else if (code == 0) {
            this.listener.addListener(this.listener);
         }
      } catch (Exception e) {
         e.printStackTrace();
         ProgressDialog.showConfirm(MainController.getTopScreen(), e.toString(), (byte)103, (SelectableList)null, new SelectableList("Đóng"));
      }

   }

   /**
    * Returns 1 when the stream is open, 2 after an IO or security error that the listener is told
    * about, and 3 for other errors. Any result other than 1 closes whatever was opened. An
    * existing file is deleted and created again, so the download starts from an empty file.
    */
   private int openFileForWrite(String name, int mode) {
      int result = 1;
      byte accessMode = 3;

      try {
         try {
            this.fileConnection = (FileConnection)Connector.open(new StringBuffer().append(Session.imageFolder).append(name).toString(), accessMode);
            if (!this.fileConnection.exists()) {
               this.fileConnection.create();
            } else {
               this.fileConnection.delete();
               this.fileConnection.create();
            }

            try {
               this.fileStream = this.fileConnection.openDataOutputStream();
            } catch (IOException e) {
               ((AppScreen)this.listener).setState(2, (byte)2);
               result = 2;
            } catch (SecurityException e) {
               ((AppScreen)this.listener).showSecurityError();
               result = 2;
            } catch (Exception e) {
               ((AppScreen)this.listener).setState(2, (byte)2);
               result = 3;
            }
         } catch (IOException e) {
            ((AppScreen)this.listener).setState(2, (byte)2);
            result = 2;
         } catch (SecurityException e) {
            ((AppScreen)this.listener).showSecurityError();
            result = 2;
         } catch (Exception e) {
            result = 3;
         }
      } finally {
         if (result != 1) {
            this.closeFileHandles();
         }

      }

      return result;
   }

   /**
    * Closes the stream, then the connection, but leaves the fields and receiving unchanged; errors
    * are only logged.
    */
   private void closeFileHandles() {
      try {
         if (this.fileStream != null) {
            this.fileStream.close();
         }

         if (this.fileConnection != null) {
            this.fileConnection.close();
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends the current chunkIndex as one byte and then advances it. The cast wraps, so index 256
    * goes out as 0. Does nothing outside a download.
    */
   public final void sendImageAck() {
      if (this.receiving) {
         this.sendPacket(this.listener, "IMG", (byte)3, new byte[]{(byte)this.chunkIndex});
         ++this.chunkIndex;
      }
   }

   /**
    * Unlike closeFileHandles, this also ends the receiving state, reports 100 percent and sends
    * MSC with code 6 and no data; failures are swallowed.
    */
   public final void closeFileSession() {
      try {
         if (this.fileStream != null) {
            this.fileStream.close();
         }

         if (this.fileConnection != null) {
            this.fileConnection.close();
         }

         this.receiving = false;
         this.listener.onProgress(100);
         this.sendPacket(this.listener, "MSC", (byte)6, new byte[0]);
      } catch (Exception e) {
      }

   }

   /**
    * Passes the listener to its own addListener, but only while the connection is open, so errors
    * caused by close() stay silent.
    */
   public final void reportFailure() {
      if (!this.closed) {
         ((AppScreen)this.listener).addListener(this.listener);
      }

   }

   /**
    * Counts every call in AppScreen.instanceCount, even when the packet is then refused or
    * dropped.
    */
   private void enqueue(Packet packet) {
      AppScreen.instanceCount++;
      // 2147483633 is Integer.MAX_VALUE minus 14, the header size read in run(), so header plus
      // body length stays within an int.
      if (packet.getHeader().getValue() > 2147483633) {
         throw new IllegalArgumentException("Message too long 2147483633 bytes");
      } else {
         if (this.sendQueue != null) {
            synchronized(this.sendQueue) {
               this.sendQueue.addElement(packet);
               this.sendQueue.notify();
            }
         }

      }
   }

   /**
    * Builds a packet with the current Session client id and version and queues it on
    * SessionManager.session, starting a new session first if that one is closed. It records the
    * command and code so run() can recognise the reply. Every error is swallowed, so callers get
    * no sign of failure.
    */
   public final void sendPacket(ConnectionListener listener, String command, byte code, byte[] data) {
      try {
         if (SessionManager.session.closed) {
            SessionManager.start(listener);
         }

         AppScreen.retryEnabled = true;
         AppScreen.sentCount = Session.requestCount;
         // The body length goes into the header as 5 bytes.
         byte[] lengthBytes = ByteSpreader.spread(data.length, 5);
         MessageHeader header = new MessageHeader(command.getBytes(), code, Session.clientId, Session.clientVersion, lengthBytes);
         Packet packet = new Packet(header, data);
         this.listener = listener; // before the packet goes: a quick reply must find its listener
         this.sessionKey = command;
         this.pendingCode = code;
         SessionManager.session.enqueue(packet);
         this.listener = listener;
      } catch (Throwable e) {
      }

   }

   /**
    * Writes the whole packet and flushes; does nothing once closed or when no stream is open.
    */
   public final void writeMessage(Packet packet) throws IOException {
      if (!this.closed) {
         if (this.outputStream != null) {
            if (!packet.getHeader().getText().equals("PNG")) lastMessage = packet; // the last request outlives a reconnect
            this.outputStream.write(packet.toBytes());
            this.outputStream.flush();
         }
      }
   }

   /**
    * Fills target completely unless closed is set, in which case it stops early and leaves the
    * rest untouched. Only bytes actually read are added to bytesReceived, and end of stream raises
    * IOException.
    */
   private void readFully(InputStream stream, byte[] target) throws IOException {
      int offset = 0;

      while(offset < target.length) {
         if (this.closed) {
            break;
         }

         int read;
         if ((read = stream.read(target, offset, target.length - offset)) == -1) {
            throw new IOException("Input stream closed");
         }

         offset += read;
      }

      SessionManager.bytesReceived += offset;
   }

   /**
    * Queues the last written non-PNG packet again; because the field is static, that packet may
    * come from another instance.
    */
   public final void resendLast() {
      if (this.lastMessage != null) {
         this.enqueue(this.lastMessage);
      }
   }

   /**
    * Example with 1000 bytes: the loop runs while offset < 800 and reports 20, 40, 60 and 80 if
    * each read returns 200, then readFullyFrom reads the last 200 and 100 is reported. Bodies of
    * 200 bytes or less skip the loop and report only 100.
    */
   private void readFullyWithProgress(InputStream stream, byte[] target) throws IOException {
      int offset = 0;
      int length = target.length;

      // read in 200-byte steps, reporting progress, then read the remainder
      while(offset < length - 200) {
         if (this.closed) {
            break;
         }

         int read;
         if ((read = stream.read(target, offset, 200)) == -1) {
            throw new IOException("Input stream closed");
         }

         offset += read;
         this.listener.onProgress(offset * 100 / length);
      }

      SessionManager.bytesReceived += offset;
      this.readFullyFrom(stream, target, offset);
      this.listener.onProgress(100);
   }

   /**
    * Fills target from offset to its end, with the same close and end-of-stream rules as
    * readFully.
    */
   private void readFullyFrom(InputStream stream, byte[] target, int offset) throws IOException {
      int start = offset; // the bytes before it are counted by the caller
      while(offset < target.length) {
         if (this.closed) {
            break;
         }

         int read;
         if ((read = stream.read(target, offset, target.length - offset)) == -1) {
            throw new IOException("Input stream closed");
         }

         offset += read;
      }

      SessionManager.bytesReceived += offset - start;
   }

   // accessors for the helper runnables
   static ConnectionListener getListener(ConnectionThread thread) {
      return thread.listener;
   }

   static int getTimeout(ConnectionThread thread) {
      return thread.timeout;
   }

   /**
    * Returns null once close() has run.
    */
   static Vector getSendQueue(ConnectionThread thread) {
      return thread.sendQueue;
   }

}
