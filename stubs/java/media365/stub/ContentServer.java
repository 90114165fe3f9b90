// A stand-in for the media365 content server: the client protocol on a loopback socket, the IP list over HTTP, a test API.
package media365.stub;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public class ContentServer {
  static final Charset U = StandardCharsets.UTF_8;
  static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

  /** An account (public for tests). info: name, email, phone, birthday (yyyy-MM-dd), sex (0 Nam, 1 Nữ). */
  public static final class Account {
    public final String user;
    public String password, pkg, token = "";
    public int type, mcoin;
    public final Map<String, String> info = new LinkedHashMap<>();
    public final Set<String> read = new HashSet<>(), bought = new HashSet<>();
    Account(String[] a) {
      user = a[0];
      password = a[1];
      String[] k = {"phone", "email", "name", "birthday", "sex"};
      for (int i = 0; i < 5; i++) info.put(k[i], a[i + 2]);
      type = num(a[7], 1);
      pkg = a[8];
    }
  }

  final File dir;
  final Map<String, String> cfg = new HashMap<>();
  final Map<String, Account> accounts = new LinkedHashMap<>();
  final Map<String, String[]> cats = new LinkedHashMap<>(), items = new LinkedHashMap<>(), matches = new LinkedHashMap<>();
  final List<String[]> lottery, mail, history, packages, channels, ads;
  final List<String> received = new ArrayList<>(), sent = new ArrayList<>(), smsOut = new ArrayList<>(),
      feedback = new ArrayList<>(), lav = new ArrayList<>();
  final Map<String, Integer> impressions = new TreeMap<>();
  final Map<String, byte[]> images = new HashMap<>();
  final List<Client> clients = new CopyOnWriteArrayList<>();
  ServerSocket tcp, http;
  ScheduledExecutorService timer;
  long t0 = System.currentTimeMillis();
  int liveOffset;
  volatile boolean verbose;

  ContentServer(File dataDir) throws IOException {
    dir = dataDir;
    for (String l : lines("config.txt")) {
      int i = l.indexOf('=');
      if (i > 0) cfg.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
    }
    for (String[] a : table("accounts.txt", 9)) accounts.put(a[0].toLowerCase(), new Account(a));
    for (String[] a : table("categories.txt", 7)) cats.put(a[1], a);
    for (String[] a : table("items.txt", 9)) items.put(a[0], a);
    for (String[] a : table("matches.txt", 11)) matches.put(a[0], a);
    lottery = table("lottery.txt", 10);
    mail = table("mailbox.txt", 7);
    history = table("history.txt", 5);
    packages = table("packages.txt", 4);
    channels = table("channels.txt", 6);
    ads = table("ads.txt", 11);
    for (String[] a : mail) a[2] = day(a[2]);
    for (String[] a : history) a[1] = day(a[1]);
    for (String[] a : lottery) a[0] = day(a[0]);
  }

  // start / stop

  /** Ports 0 = free ports; data from -Dmedia365.data or stubs/data. */
  public static ContentServer start(int tcpPort, int httpPort) throws IOException {
    return start(new File(System.getProperty("media365.data", "stubs/data")), tcpPort, httpPort);
  }

  public static ContentServer start(File dataDir, int tcpPort, int httpPort) throws IOException {
    ContentServer s = new ContentServer(dataDir);
    InetAddress lo = InetAddress.getLoopbackAddress();
    s.tcp = new ServerSocket(tcpPort, 50, lo);
    s.http = new ServerSocket(httpPort, 50, lo);
    s.timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "media365-timer"));
    s.timer.scheduleAtFixedRate(s::tick, 1, 1, TimeUnit.SECONDS);
    daemon(() -> s.accept(s.tcp, true), "media365-tcp").start();
    daemon(() -> s.accept(s.http, false), "media365-http").start();
    return s;
  }

  static Thread daemon(Runnable r, String name) {
    Thread t = new Thread(r, name);
    t.setDaemon(true);
    return t;
  }

  public int getTcpPort() { return tcp.getLocalPort(); }

  public int getHttpPort() { return http.getLocalPort(); }

  public void stop() {
    try { tcp.close(); http.close(); } catch (IOException e) { }
    for (Client c : clients) c.close();
    timer.shutdownNow();
  }

  void accept(ServerSocket ss, boolean proto) {
    while (!ss.isClosed()) {
      try {
        Socket so = ss.accept();
        so.setTcpNoDelay(true);
        if (proto) {
          Client c = new Client(this, so);
          clients.add(c);
          daemon(c, "media365-client").start();
        } else daemon(() -> answerHttp(so), "media365-http-req").start();
      } catch (IOException e) {
        if (!ss.isClosed()) e.printStackTrace();
      }
    }
  }

  /** The proxied GET of .../config/app/ips gets "127.0.0.1:port". */
  void answerHttp(Socket so) {
    try (Socket k = so) {
      BufferedReader in = new BufferedReader(new InputStreamReader(k.getInputStream(), U));
      String[] line = String.valueOf(in.readLine()).split(" ");
      for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine()) { }
      String url = line.length > 1 ? line[1] : "";
      boolean ok = line[0].equals("GET") && url.endsWith("/config/app/ips");
      synchronized (this) { received.add("HTTP " + line[0] + " " + url); notifyAll(); }
      log("<< HTTP " + url);
      byte[] body = (ok ? "127.0.0.1:" + getTcpPort() : "Not found").getBytes(U);
      OutputStream out = k.getOutputStream();
      out.write(("HTTP/1.1 " + (ok ? "200 OK" : "404 Not Found") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
          + body.length + "\r\nConnection: close\r\n\r\n").getBytes(U));
      out.write(body);
      out.flush();
    } catch (IOException e) { }
  }

  synchronized void tick() {
    for (Client c : clients) {
      try { c.pushLive(); } catch (Exception e) { }
    }
  }

  void log(String s) {
    if (verbose) System.out.println(s.length() > 160 ? s.substring(0, 160) + "…" : s);
  }

  // data helpers

  List<String> lines(String name) throws IOException {
    File f = new File(dir, name);
    List<String> r = new ArrayList<>();
    if (!f.exists()) return r;
    for (String l : Files.readAllLines(f.toPath(), U)) if (!l.trim().isEmpty() && !l.startsWith("#")) r.add(l);
    return r;
  }

  List<String[]> table(String name, int cols) throws IOException {
    List<String[]> r = new ArrayList<>();
    for (String l : lines(name)) {
      String[] a = Arrays.copyOf(l.split("\\|", cols), cols);
      for (int i = 0; i < cols; i++) if (a[i] == null) a[i] = "";
      r.add(a);
    }
    return r;
  }

  String cfg(String k, String def) {
    String v = cfg.get(k);
    return v == null ? def : v;
  }

  static int num(String s, int def) {
    try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
  }

  static String today() { return LocalDate.now().format(DAY); }

  /** "-1", "+2 18:00": days from today. */
  static String day(String s) {
    if (!s.matches("[+-]\\d+( .*)?")) return s;
    String[] p = s.split(" ", 2);
    return LocalDate.now().plusDays(Integer.parseInt(p[0].replace("+", ""))).format(DAY) + (p.length > 1 ? " " + p[1] : "");
  }

  static String txt(String s) { return s.replace("{date}", today()); }

  static String norm(String s) {
    return Normalizer.normalize(s.toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
  }

  String tree(String catId) {
    String[] c = cats.get(catId);
    return c == null ? "" : c[0];
  }

  Set<String> below(String catId) {
    Set<String> r = new LinkedHashSet<>();
    r.add(catId);
    for (boolean grew = true; grew; ) {
      grew = false;
      for (String[] c : cats.values()) if (r.contains(c[2]) && r.add(c[1])) grew = true;
    }
    return r;
  }

  byte[] file(String name) {
    try { return Files.readAllBytes(new File(dir, "img/" + name).toPath()); } catch (Exception e) { return null; }
  }

  /** A picture scaled down to fit mw x mh, as PNG. */
  synchronized byte[] pic(String name, int mw, int mh) {
    if (name == null || name.isEmpty()) return null;
    String key = name + "@" + mw + "x" + mh;
    byte[] b = images.get(key);
    if (b != null) return b;
    b = file(name);
    if (b == null) return null;
    try {
      BufferedImage src = ImageIO.read(new ByteArrayInputStream(b));
      double f = Math.min(mw / (double) src.getWidth(), mh / (double) src.getHeight());
      if (f < 1) {
        int w = Math.max(1, (int) (src.getWidth() * f)), h = Math.max(1, (int) (src.getHeight() * f));
        BufferedImage d = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = d.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(d, "png", o);
        b = o.toByteArray();
      }
    } catch (Exception e) { }
    images.put(key, b);
    return b;
  }

  void hist(String user, String kind, int mcoin, String text) {
    history.add(new String[] {user, today(), kind, String.valueOf(mcoin), text});
  }

  void addMail(String user, String from, String title, String text, boolean read) {
    int id = 0;
    for (String[] m : mail) id = Math.max(id, num(m[0], 0));
    mail.add(new String[] {String.valueOf(id + 1), user, today(), from, title, text, read ? "1" : "0"});
  }

  synchronized void record(List<String> list, String s) {
    list.add(s);
    notifyAll();
  }

  // test API

  public synchronized List<String> accounts() {
    List<String> r = new ArrayList<>();
    for (Account a : accounts.values()) r.add(a.user);
    return r;
  }

  public synchronized Account account(String user) { return accounts.get(user.toLowerCase()); }

  /** Test-only: accounts start with 0 mcoin. */
  public synchronized void credit(String user, int mcoin) {
    account(user).mcoin += mcoin;
    hist(account(user).user, "topup", mcoin, "Nạp " + mcoin + " mcoin");
  }

  /** Test-only: the carrier reports user's SMS for item or match id as paid (a LOG from the app pays nothing). */
  public synchronized void paySms(String user, String id) { account(user).bought.add(id); }

  /** Mailbox rows "id|user|day|from|title|text|read". */
  public synchronized List<String> mailbox(String user) { return rows(mail, 1, user); }

  /** History rows "user|day|kind|mcoin|text". */
  public synchronized List<String> history(String user) { return rows(history, 0, user); }

  List<String> rows(List<String[]> t, int col, String user) {
    List<String> r = new ArrayList<>();
    for (String[] a : t) if (a[col].equalsIgnoreCase(user)) r.add(String.join("|", a));
    return r;
  }

  /** "user|text" */
  public synchronized List<String> feedback() { return new ArrayList<>(feedback); }

  /** "CMD code body" (IMG 3: the index), "HTTP GET url". */
  public synchronized List<String> received() { return new ArrayList<>(received); }

  /** "CMD type text" */
  public synchronized List<String> sent() { return new ArrayList<>(sent); }

  /** SMS to phones (FGP), "phone|text". */
  public synchronized List<String> smsSent() { return new ArrayList<>(smsOut); }

  /** CPM count per ad id. */
  public synchronized Map<String, Integer> impressions() { return new TreeMap<>(impressions); }

  public synchronized List<String> lav() { return new ArrayList<>(lav); }

  public synchronized int count(String cmd) {
    int n = 0;
    for (String r : received) if (r.startsWith(cmd + " ")) n++;
    return n;
  }

  public synchronized void clearRecords() {
    received.clear();
    sent.clear();
  }

  /** The body of the latest packet of cmd received, waiting up to ms; null if none. */
  public synchronized String waitFor(String cmd, long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (true) {
      for (int i = received.size() - 1; i >= 0; i--) {
        String r = received.get(i);
        if (r.startsWith(cmd + " ")) {
          int j = r.indexOf(' ', cmd.length() + 1);
          return j < 0 ? "" : r.substring(j + 1);
        }
      }
      long left = end - System.currentTimeMillis();
      if (left <= 0) return null;
      wait(left);
    }
  }

  public synchronized void setConfig(String key, String value) { cfg.put(key, value); }

  /** To the clients of user (null = all), e.g. MSG, UPD. */
  public synchronized void push(String user, String cmd, int type, String body) {
    for (Client c : clients) if (user == null || c.user != null && c.user.user.equalsIgnoreCase(user)) c.send(cmd, type, body);
  }

  public synchronized void pushAd(String id) {
    for (Client c : clients) c.pushAd(id);
  }

  /** Moves live matches on; LNE pushes follow. */
  public synchronized void advanceLive(int minutes) {
    liveOffset += minutes;
    tick();
  }

  public static void main(String[] args) throws Exception {
    int tp = args.length > 0 ? Integer.parseInt(args[0]) : 0, hp = args.length > 1 ? Integer.parseInt(args[1]) : 0;
    File data = new File(args.length > 2 ? args[2] : System.getProperty("media365.data", "stubs/data"));
    ContentServer s = start(data, tp, hp);
    s.verbose = true;
    System.out.println("media365 stand-in server: socket 127.0.0.1:" + s.getTcpPort() + ", http 127.0.0.1:" + s.getHttpPort()
        + ", data " + data.getAbsolutePath());
    System.out.println("TCP_PORT=" + s.getTcpPort());
    System.out.println("HTTP_PORT=" + s.getHttpPort());
    System.out.println("start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getHttpPort());
    new CountDownLatch(1).await();
  }
}
