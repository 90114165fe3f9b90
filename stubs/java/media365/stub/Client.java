// A stand-in for the media365 content server: one phone connection; each reply is computed from the request and the data.
package media365.stub;

import java.io.*;
import java.net.Socket;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static media365.stub.ContentServer.*;

final class Client implements Runnable {
  static final List<String> NEED = Arrays.asList("ACC BUY TFC CPW MBX HSR LPK FBG LGH TIP LOG IMG".split(" "));
  static final String[] PRIZE = "Đặc biệt,Giải nhất,Giải nhì,Giải ba,Giải tư,Giải năm,Giải sáu,Giải bảy".split(","),
      FORM = {"name¡1¡Họ tên", "email¡1¡Email", "phone¡2¡Số điện thoại", "birthday¡6¡Ngày sinh", "sex¡8¡Giới tính"},
      CHECK = {".+", "|[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "\\d{9,11}", "\\d{4}-\\d\\d-\\d\\d", ".*"};

  static final class Row {
    final boolean cat;
    final String body;
    final byte[] img;
    Row(boolean cat, String body, byte[] img) { this.cat = cat; this.body = body; this.img = img; }
  }

  final ContentServer s;
  final Socket so;
  final OutputStream out;
  Account user;
  boolean trial, loginTried;
  String version = "0.0", lastItem = "", lastTip = "", lastAd = "";
  int w = 240, h = 320, lists, chunks, chunk;
  final Set<String> read = new HashSet<>(), bought = new HashSet<>();
  final List<Object[]> pending = new ArrayList<>();
  final Map<String, Integer> live = new LinkedHashMap<>();
  byte[] dl;

  Client(ContentServer s, Socket so) throws IOException {
    this.s = s;
    this.so = so;
    out = so.getOutputStream();
  }

  /** Header: 3 letters, code, 5 ignored bytes, length in 7-bit groups (low first). */
  public void run() {
    try {
      DataInputStream in = new DataInputStream(so.getInputStream());
      byte[] hd = new byte[14];
      while (true) {
        in.readFully(hd);
        int len = 0;
        for (int i = 0; i < 5; i++) len |= (hd[9 + i] & 0x7f) << (7 * i);
        byte[] body = new byte[len];
        in.readFully(body);
        String c = new String(hd, 0, 3, ISO_8859_1);
        version = (hd[7] & 0xff) + "." + (hd[8] & 0xff);
        String b = c.equals("IMG") && hd[3] == 3 && len > 0 ? "" + (body[0] & 0xff) : new String(body, U);
        s.record(s.received, c + " " + hd[3] + " " + b);
        if (!c.equals("PNG")) s.log("<< " + c + " " + hd[3] + " " + b);
        try { Thread.sleep(40); } catch (InterruptedException e) { } // network latency: the client marks its list stale just after sending
        synchronized (s) {
          try { handle(c, hd[3], body, false); } catch (RuntimeException e) { e.printStackTrace(); }
        }
      }
    } catch (IOException e) {
      close();
    }
  }

  void close() {
    s.clients.remove(this);
    try { so.close(); } catch (IOException e) { }
  }

  synchronized void send(String c, int t, byte[] body, byte[] img) {
    byte[] hd = new byte[14];
    System.arraycopy(c.getBytes(ISO_8859_1), 0, hd, 0, 3);
    hd[3] = (byte) t;
    for (int i = 0; i < 5; i++) hd[9 + i] = (byte) ((body.length >> (7 * i)) & 0x7f);
    try {
      out.write(hd);
      out.write(body);
      if (img != null) out.write(img);
      out.flush();
    } catch (IOException e) {
      close();
    }
    String text = c.equals("IMG") && t > 2 || c.startsWith("IF") ? body.length + " bytes" : new String(body, U);
    s.record(s.sent, c + " " + t + " " + text);
    s.log(">> " + c + " " + t + " " + text + (img == null ? "" : " +" + img.length + " bytes"));
  }

  void send(String c, int t, String text) { send(c, t, text.getBytes(U), null); }

  static String at(String[] f, int i) { return i < f.length ? f[i].trim() : ""; }

  static String join(Object... a) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < a.length; i++) sb.append(i > 0 ? "&&" : "").append(a[i]);
    return sb.toString();
  }

  /** A detail (parseImage), t=1. */
  void detail(String c, int type, String title, String info, String content, String note, String label, String extra, byte[] img) {
    send(c, 1, (join(type, title, info, content, note, label, extra, img == null ? 0 : img.length) + "&&").getBytes(U), img);
  }

  Account need(String c) {
    if (user == null) send(c, 74, (trial ? "Bạn đang dùng thử." : "Bạn chưa đăng nhập.") + " Vui lòng đăng nhập để dùng chức năng này.");
    return user;
  }

  Set<String> readSet() { return user != null ? user.read : read; }

  Set<String> boughtSet() { return user != null ? user.bought : bought; }

  /** Account requests before any login wait up to 4 s for the LIN that follows. */
  void handle(String c, int code, byte[] raw, boolean late) {
    String b = new String(raw, U);
    String[] f = b.split("\\|", -1);
    if (!late && user == null && !trial && !loginTried && NEED.contains(c) && !(c.equals("IMG") && code != 2)) {
      pending.add(new Object[] {c, code, raw});
      s.timer.schedule(() -> { synchronized (s) { loginTried = true; drain(); } }, 4, TimeUnit.SECONDS);
      return;
    }
    if (c.equals(s.cfg("mute", ""))) return; // tests: setConfig("mute", cmd) leaves that request unanswered
    switch (c) {
      case "CNF": config(f, true); return;
      case "PRM": config(f, false); return;
      case "LIN": login(f); return;
      case "DMO": trial(b); return;
      case "REG": register(f); return;
      case "FGP": forgot(b.trim()); return;
      case "CPW": password(f); return;
      case "CTG": case "RLX": category(c, f); return;
      case "SXG": if (f.length < 7) category(c, f); else search(c, f); return;
      case "FBL": football(f); return;
      case "END": live.clear(); return;
      case "DTL": detail(f); return;
      case "IFC": tipImage(code, b); return;
      case "TIP": tip(b); return;
      case "BUY": buy(b, f); return;
      case "IMG": if (code == 2) download(f); else if (code == 3) chunk(raw); else search(c, f); return;
      case "ACC": if (code == 1) accountSave(f); else accountForm(); return;
      case "LPK": packages(); return;
      case "HSR": historyList(f); return;
      case "MBX": mailbox(code, b.trim(), f); return;
      case "LGH": channels(); return;
      case "TFC": transfer(f); return;
      case "FBG": bets(f); return;
      case "ADV": adList(f); return;
      case "CPM": s.impressions.merge(b.trim(), 1, Integer::sum); return;
      case "LAV": s.lav.add(b); return;
      case "PNG": case "LUS": case "EXA": case "MSC": case "LOG": return; // LOG: what the app says it sent; billing answers unpaid
      default:
        if (f.length >= 5 && num(f[0], -1) >= 0) search(c, f);
        else send(c, 116, "Chức năng " + c + " chưa được hỗ trợ");
    }
  }

  void drain() {
    List<Object[]> p = new ArrayList<>(pending);
    pending.clear();
    for (Object[] o : p) handle((String) o[0], (Integer) o[1], (byte[]) o[2], true);
  }

  // account

  /** CNF/PRM "V¡S¡L¡N¡R|A¡B¡W¡H". */
  void config(String[] f, boolean reply) {
    String[] a = f[0].split("¡", -1), d = at(f, 1).split("¡", -1);
    if (f.length < 2 || a.length < 5 || d.length < 4) { if (reply) send("CNF", 0, "Cấu hình không hợp lệ"); return; }
    w = num(d[2], w);
    h = num(d[3], h);
    if (!reply) return;
    send("CNF", 1, String.join("|", s.cfg("configId", "1"), so.getLocalAddress().getHostAddress() + ":" + so.getLocalPort(), today(),
        txt(s.cfg("info", "")), s.cfg("notice", ""), s.cfg("mediaOption", "0"), s.cfg("help", ""), s.cfg("contact", ""),
        "" + num(a[4], 0), "" + w, "" + h, s.cfg("hotline", "")));
  }

  /** After the login or trial reply, over the home screen it opens. */
  void update() {
    String v = s.cfg("latest", "");
    if (!v.isEmpty() && version.compareTo(v) < 0) send("UPD", 1, s.cfg("updateText", "").replace("{v}", v) + "|" + s.cfg("updateUrl", ""));
  }

  static String token() { return Long.toHexString(new Random().nextLong() & Long.MAX_VALUE); }

  void login(String[] f) {
    loginTried = true;
    String u = f[0].trim();
    Account a = s.accounts.get(u.toLowerCase());
    if (u.isEmpty()) send("LIN", 61, "Bạn chưa nhập tên tài khoản");
    else if (a == null) send("LIN", 62, "Tài khoản " + u + " không tồn tại");
    else if (!a.password.equals(at(f, 1))) send("LIN", 63, "Mật khẩu không đúng, bạn vui lòng thử lại");
    else {
      user = a;
      trial = false;
      a.token = token();
      send("LIN", 70, a.token + "|" + a.user);
      update();
      int n = 0;
      for (String[] m : s.mail) if (m[1].equalsIgnoreCase(a.user) && m[6].equals("0")) n++;
      if (n > 0 && s.cfg("notifyMail", "0").equals("1")) send("MSG", 0, "||http://m.service.example/mail|Bạn có " + n + " thư chưa đọc trong Hộp thư");
    }
    drain();
  }

  void trial(String counter) {
    loginTried = trial = true;
    user = null;
    send("DMO", 70, token() + "|Khách " + num(counter, 0));
    update();
    drain();
  }

  void register(String[] f) {
    String u = f[0].trim(), p = at(f, 1), ph = at(f, 2);
    if (!u.matches("[A-Za-z0-9_.]{3,20}")) send("REG", 61, "Tên tài khoản có 3-20 ký tự: chữ không dấu, số, _ hoặc .");
    else if (p.length() < 4 || p.length() > 20) send("REG", 62, "Mật khẩu phải có từ 4 đến 20 ký tự");
    else if (!ph.matches("(0|84)\\d{9,10}")) send("REG", 63, "Số điện thoại " + ph + " không hợp lệ");
    else if (s.accounts.containsKey(u.toLowerCase())) send("REG", 64, "Tên tài khoản " + u + " đã có người dùng");
    else {
      s.accounts.put(u.toLowerCase(), new Account(new String[] {u, p, ph, "", "", "", "0", "2", ""}));
      s.addMail(u, "media365", "Chào mừng bạn", "Cảm ơn bạn đã đăng ký media365, tài khoản " + u + ".", false);
      send("REG", 70, "Đăng ký thành công tài khoản " + u + ". Bạn có muốn đăng nhập ngay?");
    }
  }

  void forgot(String u) {
    Account a = s.accounts.get(u.toLowerCase());
    if (a == null) { send("FGP", 116, "Tài khoản " + u + " không tồn tại"); return; }
    String ph = a.info.get("phone");
    s.smsOut.add(ph + "|media365: mat khau cua tai khoan " + a.user + " la " + a.password);
    send("FGP", 113, "Mật khẩu của tài khoản " + a.user + " đã được gửi qua SMS tới số " + ph.replaceAll("(?<=^\\d{4})\\d+(?=\\d{3}$)", "***"));
  }

  void password(String[] f) {
    Account a = need("CPW");
    if (a == null) return;
    String nw = at(f, 1);
    if (!a.password.equals(f[0])) send("CPW", 61, "Mật khẩu cũ không đúng");
    else if (nw.length() < 4 || nw.length() > 20) send("CPW", 62, "Mật khẩu mới phải có từ 4 đến 20 ký tự");
    else if (nw.equals(f[0])) send("CPW", 63, "Mật khẩu mới phải khác mật khẩu cũ");
    else {
      a.password = nw;
      send("CPW", 70, "Đổi mật khẩu thành công cho tài khoản " + a.user);
    }
  }

  void accountForm() {
    Account a = need("ACC");
    if (a == null) return;
    StringBuilder sb = new StringBuilder();
    for (String x : FORM) {
      String[] k = x.split("¡");
      sb.append(k[0]).append('¡').append(k[1]).append("¡0¡").append(k[2]).append('¡')
          .append(k[0].equals("sex") ? "0çNam¿1çNữ¡" + a.info.get("sex") : a.info.get(k[0]) + "¡0").append('|');
    }
    send("ACC", 1, sb + "mcoin¡4¡0¡Số dư mcoin¡" + a.mcoin + "¡0");
  }

  void accountSave(String[] f) {
    Account a = need("ACC");
    if (a == null) return;
    Map<String, String> v = new HashMap<>();
    for (String p : f) {
      String[] kv = p.split("¡", 2);
      if (kv.length == 2) v.put(kv[0], kv[0].equals("sex") ? kv[1].matches("1|Nữ") ? "1" : "0" : kv[1].trim());
    }
    for (int i = 0; i < FORM.length; i++) {
      String x = v.get(FORM[i].split("¡")[0]);
      try {
        if (x != null && (!x.matches(CHECK[i]) || i == 3 && LocalDate.parse(x) == null)) throw new IllegalArgumentException();
      } catch (RuntimeException e) { send("ACC", 116, FORM[i].split("¡")[2] + " không hợp lệ, bạn vui lòng nhập lại"); return; }
    }
    List<String> changed = new ArrayList<>();
    for (String x : FORM) {
      String[] k = x.split("¡");
      if (v.containsKey(k[0]) && !v.get(k[0]).equals(a.info.put(k[0], v.get(k[0])))) changed.add(k[2].toLowerCase());
    }
    send("ACC", 113, changed.isEmpty() ? "Thông tin tài khoản " + a.user + " không thay đổi"
        : "Đã cập nhật " + String.join(", ", changed) + " của tài khoản " + a.user);
  }

  void transfer(String[] f) {
    Account a = need("TFC");
    if (a == null) return;
    String to = f[0].trim();
    int n = num(at(f, 1), -1);
    Account b = s.accounts.get(to.toLowerCase());
    if (to.isEmpty()) send("TFC", 61, "Bạn chưa nhập tài khoản nhận");
    else if (b == null) send("TFC", 62, "Tài khoản " + to + " không tồn tại");
    else if (b == a) send("TFC", 63, "Bạn không thể chuyển mcoin cho chính mình");
    else if (n <= 0) send("TFC", 64, "Số mcoin không hợp lệ");
    else if (a.mcoin < n) send("TFC", 65, "Tài khoản của bạn còn " + a.mcoin + " mcoin, không đủ để chuyển " + n + " mcoin");
    else {
      a.mcoin -= n;
      b.mcoin += n;
      s.hist(a.user, "transfer", -n, "Chuyển " + n + " mcoin cho " + b.user);
      s.hist(b.user, "transfer", n, "Nhận " + n + " mcoin từ " + a.user);
      s.addMail(b.user, a.user, "Bạn nhận được mcoin", a.user + " vừa chuyển cho bạn " + n + " mcoin.", false);
      send("TFC", 70, "Đã chuyển " + n + " mcoin cho " + b.user + ". Số dư của bạn: " + a.mcoin + " mcoin");
    }
  }

  // lists

  /** Rows svc&&total&&percent&&body&&imageLength (+ image), then t=120; none: 113. */
  void page(String c, int t, int svc, List<Row> rows, String off, String size, String empty) {
    int o = Math.max(0, num(off, 0)), n = num(size, 10), end = Math.min(rows.size(), o + (n > 0 ? n : 10));
    if (o >= rows.size()) { send(c, 113, rows.isEmpty() ? empty : "Đã hết dữ liệu"); return; }
    for (int i = o; i < end; i++) {
      Row r = rows.get(i);
      int len = r.img == null ? 0 : r.img.length;
      String text = svc + "&&" + rows.size() + "&&" + (i - o + 1) * 100 / (end - o) + "&&" + r.body + "&&" + len + (r.cat ? "" : "&&");
      send(r.cat ? "CTG" : c, r.cat ? 1 : t, text.getBytes(U), r.img);
    }
    send(c, 120, new byte[0], null);
    int every = num(s.cfg("adEvery", "0"), 0);
    if (every > 0 && ++lists % every == 0 && !s.ads.isEmpty()) pushAd(s.ads.get(lists / every % s.ads.size())[0]);
  }

  int thumb() { return w >= 240 ? 48 : 36; }

  boolean league(String[] k) { return k[0].equals("3") && k[3].equals("5"); }

  Row catRow(String[] k) {
    int kids = 0;
    for (String[] c : s.cats.values()) if (c[2].equals(k[1]) || k[1].equals("1006") && league(c)) kids++;
    String extra = k[5];
    if (k[3].equals("23")) {
      int n = 0;
      for (String[] m : s.matches.values()) if (status(m) == 0) n++;
      extra = "Có " + n + " trận sắp diễn ra. Chọn Lấy TIP để xem nhận định (" + s.cfg("tipPrice", "5") + " mcoin).";
      String[] m = s.matches.get(k[1]); // a tip row of one match: its id is the match id
      if (m != null) extra = m[2] + " - " + m[3] + ", " + state(m) + ". Chọn Lấy TIP để xem nhận định (" + num(m[7], num(s.cfg("tipPrice", "5"), 5)) + " mcoin).";
    }
    return new Row(true, join(k[1], k[2], k[3], kids, k[4], k[5], "", "", extra), s.pic(k[6], thumb(), thumb()));
  }

  /** SMS descriptor code¡name¡rank¡prefix¡suffix¡parentId¡sortOrder (rank 1 = charge by SMS first), or "". */
  String sms(String charge, String id, int rank) {
    return charge.isEmpty() ? "" : charge + "¡" + rank + "¡0¡" + id + "¡-1¡0";
  }

  /** note = SMS descriptor, data = read. */
  Row itemRow(String[] it) {
    int price = num(it[4], 0);
    String data = readSet().contains(it[0]) ? "1" : "0";
    String info = txt(it[3]) + (price > 0 ? " - " + price + " mcoin" : "");
    return new Row(false, join(it[0], it[2], info, sms(it[5], it[0], boughtSet().contains(it[0]) ? 0 : 1), data, txt(it[7])), s.pic(it[6].split(",")[0], thumb(), thumb()));
  }

  void category(String c, String[] f) {
    int svc = num(f[0], 0);
    String id = at(f, 1);
    List<String> trees = trees(c, svc);
    List<Row> rows = new ArrayList<>();
    boolean root = id.matches("|0|-1");
    if (!root && !s.cats.containsKey(id)) { send(c, 116, "Không tìm thấy chuyên mục " + id); return; }
    for (String[] k : s.cats.values())
      if (root ? k[2].equals("0") && trees.contains(k[0]) : k[2].equals(id) || id.equals("1006") && league(k)) rows.add(catRow(k));
    for (String[] it : s.items.values()) if (it[1].equals(id)) rows.add(itemRow(it));
    page(c, 0, svc, rows, at(f, 2), at(f, 3), "Chuyên mục này chưa có nội dung");
  }

  List<String> trees(String c, int svc) {
    return Arrays.asList((c.equals("RLX") ? "R" : c.equals("SXG") ? "X" : s.cfg("trees." + svc, "" + svc)).split(","));
  }

  /** svc|keyword|category|offset|size|page|0 */
  void search(String c, String[] f) {
    int svc = num(f[0], 0);
    if (svc == 3) { football(f); return; }
    String kw = norm(at(f, 1)), sub = at(f, 2);
    if (kw.isEmpty() && sub.equals("0")) { category(c, new String[] {f[0], "0", at(f, 3), at(f, 4)}); return; } // SXG root
    Set<String> scope = s.cats.containsKey(sub) ? s.below(sub) : null;
    List<String> trees = trees(c, svc);
    List<Row> rows = new ArrayList<>();
    for (String[] it : s.items.values())
      if (trees.contains(s.tree(it[1])) && (scope == null || scope.contains(it[1])) && norm(it[2] + " " + it[3] + " " + it[7] + " " + it[8]).contains(kw))
        rows.add(itemRow(it));
    page(c, 0, svc, rows, at(f, 3), at(f, 4), kw.isEmpty() ? "Chuyên mục này chưa có nội dung" : "Không tìm thấy kết quả cho: " + at(f, 1));
  }

  // football

  /** A live match moves on a minute every liveSeconds; -1 = not started. */
  int minute(String[] m) {
    if (m[5].equals("2")) return 90;
    if (!m[5].equals("1")) return -1;
    long ticks = (System.currentTimeMillis() - s.t0) / 1000 / Math.max(1, num(s.cfg("liveSeconds", "5"), 5));
    return (int) Math.min(90, num(m[6], 0) + ticks + s.liveOffset);
  }

  int status(String[] m) {
    int n = minute(m);
    return n < 0 ? 0 : n >= 90 ? 2 : 1;
  }

  List<String[]> events(String[] m) {
    List<String[]> r = new ArrayList<>();
    for (String e : m[9].split(";")) {
      String[] x = e.split(",", 4);
      if (x.length == 4 && num(x[1], 99) <= minute(m)) r.add(x);
    }
    return r;
  }

  String score(String[] m) {
    if (status(m) == 0) return m[2] + " - " + m[3];
    int a = 0, b = 0;
    for (String[] e : events(m)) if (e[0].equals("0")) { if (e[2].equals("h")) a++; else b++; }
    return m[2] + " " + a + " - " + b + " " + m[3];
  }

  String state(String[] m) {
    int st = status(m);
    return st == 1 ? "Đang đá, phút " + minute(m) : st == 2 ? "Kết thúc, " + day(m[4]).split(" ")[0] : day(m[4]);
  }

  String league(String id) {
    String[] k = s.cats.get(id);
    return k == null ? "" : k[4];
  }

  /** 3|keyword|leagues|offset|size|page|mode; page 1002 or mode 1 = live, watched for LNE. */
  void football(String[] f) {
    int pg = num(at(f, 5), 0), mode = pg == 1006 ? num(at(f, 6), 0) : pg == 1002 ? 1 : 0;
    if (pg == 31) { bets(new String[] {at(f, 3), at(f, 4)}); return; } // a bet-log row (action 31) opens as a search
    String kw = norm(at(f, 1));
    Set<String> leagues = new HashSet<>();
    for (String x : at(f, 2).split(",")) if (s.cats.containsKey(x.trim()) && !x.trim().startsWith("100")) leagues.addAll(s.below(x.trim()));
    List<Row> rows = new ArrayList<>();
    live.clear();
    for (String[] m : s.matches.values()) {
      int st = status(m);
      if ((leagues.isEmpty() || leagues.contains(m[1])) && (mode == 0 || mode == st) && norm(m[2] + " " + m[3]).contains(kw)) {
        rows.add(new Row(false, join(m[0], score(m), league(m[1]) + "¡" + state(m), sms(m[10], m[0], boughtSet().contains(m[0]) ? 0 : 1), (readSet().contains(m[0]) ? 1 : 0) + "¡¡¡0", m[1]), null));
        if (mode == 1) live.put(m[0], minute(m));
      }
    }
    page("FBL", 0, 3, rows, at(f, 3), at(f, 4), mode == 1 ? "Hiện không có trận nào đang đá" : "Không có trận đấu nào");
  }

  void pushLive() {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Integer> e : live.entrySet()) {
      String[] m = s.matches.get(e.getKey());
      for (String[] x : events(m)) if (num(x[1], 0) > e.getValue()) sb.append(sb.length() > 0 ? "|" : "").append(m[0]).append('¡').append(x[0]);
      e.setValue(minute(m));
    }
    if (sb.length() > 0) send("LNE", 1, sb.toString());
  }

  void matchDetail(String[] m) {
    lastItem = m[0];
    readSet().add(m[0]);
    StringBuilder ev = new StringBuilder();
    for (String[] e : events(m))
      ev.append(ev.length() > 0 ? "¿" : "").append(e[0]).append('†').append(e[3]).append('†').append(e[1]).append('†').append(e[2].equals("h") ? m[2] : m[3]);
    String content = "ĉffcc00" + league(m[1]) + "¿ĉffffff" + state(m) + (ev.length() > 0 ? "çµ" + ev + "µ" : "¿Chưa có diễn biến");
    boolean paid = boughtSet().contains(m[0]);
    String[] sm = (m[10] + "¡").split("¡", -1); // a tip sold by SMS: shown once the carrier reports it paid
    if (!m[10].isEmpty()) content += paid ? "¿ĉffcc00Nhận định: " + m[8] : "¿ĉff8800Soạn tin " + sm[1] + " gửi " + sm[0] + " để xem nhận định trận này.";
    detail("DTL", 0, score(m), league(m[1]), content, m[10].isEmpty() ? "0¡0¡0" : sms(m[10], m[0], paid ? 0 : 1), day(m[4]), m[1], null);
  }

  void bets(String[] f) {
    Account a = need("FBG");
    if (a == null) return;
    List<Row> rows = new ArrayList<>();
    for (int i = s.history.size() - 1; i >= 0; i--) {
      String[] x = s.history.get(i);
      if (x[0].equalsIgnoreCase(a.user) && x[2].equals("bet")) rows.add(new Row(false, join("b" + i, x[4], x[1], "", 1, ""), null));
    }
    page("FBG", 1, 3, rows, f[0], at(f, 1), "Bạn chưa đặt cược lần nào");
  }

  // details, tips, purchases

  /** type|cateSub|code|itemId|... (19: an ad; lottery: field 4 = day) */
  void detail(String[] f) {
    if (f[0].equals("19")) { adDetail(f); return; }
    String id = at(f, 3);
    String[] it = s.items.get(id);
    if (s.matches.containsKey(id)) matchDetail(s.matches.get(id));
    else if (it == null) send("DTL", 116, "Không tìm thấy nội dung " + id);
    else if (s.tree(it[1]).equals("2")) lottery(it, at(f, 4));
    else {
      lastItem = id;
      readSet().add(id);
      String tree = s.tree(it[1]), content = txt(it[8]);
      String[] sm = (it[5] + "¡").split("¡", -1), pics = it[6].split(",");
      boolean sms = !it[5].isEmpty();
      if (sms && !boughtSet().contains(id)) {
        int i = content.indexOf(". ");
        content = (i > 0 ? content.substring(0, i + 1) : content) + "..¿ĉff8800Soạn tin " + sm[1] + " gửi " + sm[0] + " để xem toàn bộ.";
      }
      int price = num(it[4], 0);
      String extra = tree.equals("16") ? clip(id, "3gp") + "|" + clip(id, "flv") + "|" + clip(id, "mp4") : txt(it[7]);
      if (user != null) s.hist(user.user, "view", 0, "Xem " + it[2]);
      detail("DTL", sms ? 1 : 0, it[2], sms ? "0¡1¡1" : "0¡0¡0", content, sms(it[5], it[0], 0), txt(it[3]) + (price > 0 ? " - Giá " + price + " mcoin" : ""), extra,
          s.pic(pics[0], w - 10, tree.equals("6") ? h - 60 : h / 2));
      int slots = content.length() - content.replace("¡", "").length();
      for (int i = 0; i < slots && i + 1 < pics.length; i++) {
        byte[] p = s.pic(pics[i + 1], w - 20, h / 2);
        if (p != null) send("IFN", i, p, null);
      }
    }
  }

  static String clip(String id, String ext) { return "http://m.service.example/clip/" + id + "." + ext; }

  void lottery(String[] it, String date) {
    if (!date.matches("\\d\\d-\\d\\d-\\d{4}")) date = "";
    List<String[]> res = new ArrayList<>();
    for (String[] r : s.lottery) if (r[1].equals(it[0])) res.add(r);
    res.sort((x, y) -> LocalDate.parse(y[0], DAY).compareTo(LocalDate.parse(x[0], DAY)));
    String[] hit = null;
    StringBuilder days = new StringBuilder();
    for (String[] r : res) {
      if (hit == null && (r[0].equals(date) || date.isEmpty())) hit = r;
      days.append(days.length() > 0 ? ", " : "").append(r[0]);
    }
    if (hit == null) {
      send("DTL", 113, "Chưa có kết quả " + it[2] + " ngày " + date + (days.length() > 0 ? ". Có kết quả các ngày: " + days : ""));
      return;
    }
    StringBuilder t = new StringBuilder("ĉffcc00" + it[2] + "¿Ngày " + hit[0]);
    for (int i = 2; i < hit.length && !hit[i].isEmpty(); i++)
      t.append(i == 2 ? "¿ĉff4444" : "¿ĉffffff").append(PRIZE[i - 2]).append(": ").append(hit[i].replace(" ", " - "));
    detail("DTL", 0, it[2], hit[0], t.toString(), "0¡0¡0", "Ngày " + hit[0], "", null);
  }

  String find(String b, Map<String, String[]> in) {
    for (String x : b.split("[|¡]")) if (in.containsKey(x.trim())) return x.trim();
    return null;
  }

  void tipImage(int code, String b) {
    String id = code == 0 ? find(b, s.items) : null, m = code == 0 ? find(b, s.matches) : null;
    lastTip = id != null ? id : m != null ? m : "";
    byte[] p = id == null ? null : s.pic(s.items.get(id)[6].split(",")[0], w - 20, h / 3);
    if (p != null) send("IFN", 0, p, null);
  }

  /** The tip of the match named, of the tip screen or of all coming matches. */
  void tip(String b) {
    Account a = need("TIP");
    if (a == null) return;
    String id = find(b, s.matches);
    if (id == null) id = s.matches.containsKey(lastTip) ? lastTip : s.matches.containsKey(lastItem) ? lastItem : "all";
    String[] m = s.matches.get(id);
    int price = num(m == null ? "" : m[7], num(s.cfg("tipPrice", "5"), 5));
    String title = m == null ? "các trận sắp diễn ra" : m[2] + " - " + m[3];
    StringBuilder t = new StringBuilder();
    for (String[] x : s.matches.values())
      if (x == m || m == null && status(x) == 0)
        t.append("ĉffcc00").append(x[2]).append(" - ").append(x[3]).append(", ").append(state(x)).append("¿ĉffffffNhận định: ").append(x[8]).append('¿');
    if (pay(a, "TIP", "tip:" + id + ":" + today(), price, "Xem TIP " + title))
      detail("TSC", 0, "TIP " + title, today(), t.length() > 0 ? t.toString() : "Chưa có trận nào sắp diễn ra", "¡TIP " + title + "¡0", // TipScreen heads with getName()
          m == null ? today() : state(m), "", null);
  }

  void buy(String b, String[] f) {
    Account a = need("BUY");
    if (a == null) return;
    String id = find(b, s.items);
    for (String[] it : s.items.values()) for (String x : f) if (id == null && !x.trim().isEmpty() && norm(it[2]).equals(norm(x.trim()))) id = it[0];
    if (id == null) id = lastItem;
    String[] it = s.items.get(id);
    int price = it == null ? 0 : num(it[4], 0);
    if (it == null) send("BUY", 116, "Bạn hãy chọn clip cần tải");
    else if (price == 0 || a.bought.contains(id)) send("BUY", 80, "Mời bạn tải clip " + it[2]);
    else if (pay(a, "BUY", id, price, "Mua clip " + it[2])) send("BUY", 80, "Bạn đã mua clip " + it[2] + " giá " + price + " mcoin. Số dư: " + a.mcoin + " mcoin");
  }

  /** Takes price mcoin once for key; false (and a 78 "Nạp tiền" message) when the balance is short. */
  boolean pay(Account a, String c, String key, int price, String what) {
    if (price <= 0 || a.bought.contains(key)) return true;
    if (a.mcoin < price) {
      send(c, 78, what + ": cần " + price + " mcoin, tài khoản của bạn còn " + a.mcoin + " mcoin. Bạn hãy nạp thêm.");
      return false;
    }
    a.mcoin -= price;
    a.bought.add(key);
    s.hist(a.user, "buy", -price, what);
    return true;
  }

  void download(String[] f) {
    String[] it = s.items.get(f[0].trim());
    String name = it == null ? "" : it[6].split(",")[0];
    byte[] data = s.file(name);
    if (data == null) { send("IMG", 116, "Không tìm thấy ảnh " + f[0]); return; }
    int price = num(it[4], 0);
    if (price > 0 && !boughtSet().contains(it[0]) && (need("IMG") == null || !pay(user, "IMG", it[0], price, "Tải ảnh " + it[2]))) return;
    dl = data;
    chunk = Math.max(64, num(s.cfg("chunk", "1024"), 1024));
    chunks = (data.length + chunk - 1) / chunk;
    send("IMG", 2, it[0] + name.substring(name.lastIndexOf('.')) + "|" + chunks + "|¡¡0");
  }

  void chunk(byte[] raw) {
    int k = raw.length > 0 ? raw[0] & 0xff : 0;
    if (dl == null || k >= chunks) return;
    byte[] part = Arrays.copyOfRange(dl, k * chunk, Math.min(dl.length, (k + 1) * chunk));
    if (k == chunks - 1) dl = null;
    send("IMG", dl == null ? 4 : 3, part, null);
  }

  // My Zone

  void packages() {
    StringBuilder sb = new StringBuilder();
    for (String[] p : s.packages)
      sb.append(sb.length() > 0 ? "|" : "").append(String.join("¡", p[0], p[1], p[2], p[2] + " mcoin/tháng - " + p[3],
          user != null && p[0].equals(user.pkg) ? "Đang sử dụng" : "Soạn DK " + p[0] + " gửi 8577"));
    send("LPK", 1, sb.toString());
  }

  void channels() {
    StringBuilder sb = new StringBuilder();
    for (String[] c : s.channels)
      sb.append(sb.length() > 0 ? "|" : "").append(String.join("¡", c[1], c[2], c[3], c[4] + (user != null ? " " + user.user : ""), "" + (s.channels.indexOf(c) + 1)));
    send("LGH", 1, sb.toString());
  }

  void historyList(String[] f) {
    Account a = need("HSR");
    if (a == null) return;
    List<Row> rows = new ArrayList<>();
    for (int i = s.history.size() - 1; i >= 0; i--) {
      String[] x = s.history.get(i);
      int n = num(x[3], 0);
      if (x[0].equalsIgnoreCase(a.user)) rows.add(new Row(false, join("h" + i, x[4], x[1] + (n != 0 ? ", " + (n > 0 ? "+" : "") + n + " mcoin" : ""), "", 1, ""), null));
    }
    page("HSR", 0, 17, rows, at(f, 3), at(f, 4), "Tài khoản " + a.user + " chưa có giao dịch nào");
  }

  void mailbox(int code, String b, String[] f) {
    if (code == 2) {
      String text = at(f, 1);
      if (text.isEmpty()) send("MBX", 116, "Bạn chưa nhập nội dung góp ý");
      else {
        s.feedback.add((user != null ? user.user : "khach") + "|" + text);
        if (user != null) s.addMail(user.user, user.user, "Góp ý của bạn", text, true);
        send("MBX", 113, "Cảm ơn bạn đã góp ý! Chúng tôi sẽ trả lời vào Hộp thư của bạn.");
      }
      return;
    }
    Account a = need("MBX");
    if (a == null) return;
    List<Row> rows = new ArrayList<>();
    for (int i = s.mail.size() - 1; i >= 0; i--) {
      String[] m = s.mail.get(i);
      if (!m[1].equalsIgnoreCase(a.user)) continue;
      if (code == 1 && m[0].equals(b)) {
        m[6] = "1";
        detail("MBX", 0, m[4], m[3] + ", " + m[2], m[5], "0¡0¡0", "Từ " + m[3] + ", " + m[2], "", null);
        return;
      }
      rows.add(new Row(false, join(m[0], m[4], m[3] + ", " + m[2], "", m[6], m[0]), null));
    }
    if (code == 1) send("MBX", 116, "Không tìm thấy thư " + b);
    else page("MBX", 0, 20, rows, at(f, 2), at(f, 3), "Hộp thư của bạn chưa có thư nào");
  }

  // ads

  String[] ad(String id) {
    for (String[] a : s.ads) if (a[0].equals(id)) return a;
    return null;
  }

  void sendAd(String[] a, int kind) {
    byte[] img = s.pic(a[8], w - 20, h / 3);
    send("ADV", 1, (join(kind == 1 ? 1 : 0, a[0], a[0], a[0], kind == 1 ? a[1] : kind, s.cfg("adInterval", "300"), a[0], 1, a[3],
        a[9].isEmpty() ? a[4] : a[9], a[5], "", a[6], a[7], "0¡" + a[2] + "¡1", "Quảng cáo", a[10],
        img == null ? 0 : img.length) + "&&").getBytes(U), img);
  }

  void pushAd(String id) {
    String[] a = ad(id);
    if (a == null) return;
    lastAd = id;
    sendAd(a, a[1].equals("1") ? 5 : num(a[1], 5));
  }

  /** 19|search|category|offset|size: the ads as list rows of service 19, the ad id where DTL 19 carries it back. */
  void adList(String[] f) {
    List<Row> rows = new ArrayList<>();
    for (String[] a : s.ads) rows.add(new Row(false, join(a[0], a[3], a[4], "", 0, ""), s.pic(a[8], thumb(), thumb())));
    page("ADV", 0, 19, rows, at(f, 3), at(f, 4), "Chưa có quảng cáo nào");
  }

  void adDetail(String[] f) {
    String[] a = null;
    for (int i = 2; i < f.length && a == null; i++) a = ad(f[i].trim());
    if (a == null) a = ad(lastAd);
    if (a == null) send("DTL", 116, "Quảng cáo không còn hiệu lực");
    else sendAd(a, 1); // AdDialog.sendItem needs an ItemInfo: only ADV kind 1 gives one
  }
}
