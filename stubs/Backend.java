// Stand-in for the Malaysian Cars app's HTTP backend, which can't be had here.
// It keeps all its data in memory (nothing is persisted) and computes every answer from what it
// was sent. Run from the checkout root: java stubs/Backend.java [port]   (default port 80,
// listening on 127.0.0.1). The app's host names point here via stubs/hosts (-Djdk.net.hosts.file).
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class Backend {
  static final Map<String, Map<String, String>> sellers = new HashMap<>();
  static final Map<String, Map<String, String>> cars = new LinkedHashMap<>();
  static final Map<String, List<String>> carImages = new HashMap<>();
  static final Map<String, byte[]> files = new HashMap<>(); // key: lower-case file name
  static final List<Map<String, String>> requests = new ArrayList<>();
  static int nextCar = 1, nextFile = 1, nextReq = 1;
  static final String[] CAR_FIELDS = {"car_name", "car_for", "condition", "price", "currency_type",
    "type", "make", "model", "registrationyear", "milage", "terminal", "engine_capacity",
    "colourtye", "colour", "accessories", "description", "region", "sales_type"};

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", Backend::handle);
    server.start();
    System.out.println("Backend stand-in listening on 127.0.0.1:" + port);
  }

  static void handle(HttpExchange ex) throws IOException {
    try (ex) {
      String path = ex.getRequestURI().getPath(), lower = path.toLowerCase();
      int i = lower.indexOf("/upload_images/cars/");
      if (i >= 0) { serveImage(ex, path.substring(i + 20)); return; }
      Map<String, String> q = query(ex.getRequestURI().getRawQuery());
      String host = ex.getRequestHeaders().getFirst("Host");
      String[] segs = path.split("/");
      String base = "http://" + (host == null ? "127.0.0.1" : host)
        + (segs.length > 2 ? "/" + segs[1] : "") + "/upload_images/cars/";
      List<Map<String, String>> rows;
      if (lower.endsWith("cars_imageupload.aspx")) rows = upload(ex, base);
      else if (lower.endsWith("cars_json.aspx") && q.containsKey("catid")) rows = json(q, base);
      else { send(ex, 404, "text/plain", "not found".getBytes()); return; }
      StringBuilder sb = new StringBuilder("{\"data\":[");
      for (int r = 0; r < rows.size(); r++) {
        sb.append(r > 0 ? ",{" : "{");
        int n = 0;
        for (Map.Entry<String, String> e : rows.get(r).entrySet())
          sb.append(n++ > 0 ? "," : "").append(str(e.getKey())).append(':').append(str(e.getValue()));
        sb.append('}');
      }
      send(ex, 200, "application/json", sb.append("]}").toString().getBytes(StandardCharsets.US_ASCII));
    }
  }

  static List<Map<String, String>> json(Map<String, String> q, String base) {
    String cat = q.get("catid").toLowerCase(), sid = g(q, "sellerid");
    Map<String, String> s = sellers.get(sid);
    switch (cat) {
      case "sellers_data_insert":
        if ("update".equalsIgnoreCase(q.get("condition"))) {
          if (s == null) return no("userid not exists");
          for (String k : List.of("sellername", "mobileno", "address")) s.put(k, g(q, k));
          return ok("profile updated");
        }
        if (s != null) return no("User id already exists");
        if (sid.isEmpty()) return no("SellerID required");
        s = new HashMap<>();
        for (String k : List.of("password", "sellername", "mobileno", "address")) s.put(k, g(q, k));
        sellers.put(sid, s);
        return ok("registered successfully");
      case "seller_authenticate":
        if (s == null) return no("userid not exists");
        if (!s.get("password").equals(g(q, "password"))) return no("password entered wrong");
        return List.of(row("result", "true", "output", "login success", "sellerid", sid,
          "sellername", s.get("sellername"), "mobileno", s.get("mobileno"), "address", s.get("address")));
      case "seller_change_password":
        if (s == null) return no("userid not exists");
        if (!s.get("password").equals(g(q, "old_pwd"))) return no("old password wrong");
        s.put("password", g(q, "new_pwd"));
        return ok("password changed");
      case "cars_detils_insert": {
        Map<String, String> car;
        if ("update".equalsIgnoreCase(q.get("condition_for"))) {
          car = cars.get(g(q, "carid").trim());
          if (car == null || !car.get("sellerid").equals(sid)) return no("car not found for this seller");
          for (String k : CAR_FIELDS) if (q.containsKey(k)) car.put(k, q.get(k));
          return ok("car details updated");
        }
        String id = String.valueOf(nextCar++);
        car = new HashMap<>();
        car.put("carid", id);
        car.put("sellerid", sid);
        for (String k : CAR_FIELDS) car.put(k, g(q, k));
        car.put("datetime", now());
        cars.put(id, car);
        Map<String, String> r = ok("car details inserted").get(0);
        r.put("carid", id);
        return List.of(r);
      }
      case "cars_search": return search(q, base);
      case "cars_request_seller": {
        String carid = g(q, "carid").trim();
        if (!cars.containsKey(carid)) return no("car id not exists");
        requests.add(row("sno", String.valueOf(nextReq++), "name", g(q, "name"),
          "emailid", g(q, "emailid"), "phone", g(q, "phone"),
          "message", g(q, "message"), "carid", carid, "datetime", now()));
        return ok("request sent to seller");
      }
      case "cars_getdatabyid": return byId(g(q, "table").toLowerCase(), g(q, "id").trim(), base);
      default: return no("unknown catid");
    }
  }

  static List<Map<String, String>> byId(String table, String id, String base) {
    List<Map<String, String>> rows = new ArrayList<>();
    switch (table) {
      case "imagelistbyid":
        for (String f : carImages.getOrDefault(id, List.of())) rows.add(row("result", "true", "output", "success", "imagename", base + f));
        return rows.isEmpty() ? no("no images") : rows;
      case "forgotpassword": {
        Map<String, String> s = sellers.get(id);
        if (s == null) return no("userid not exists");
        System.out.println("---- mail (not sent) ----\nTo: " + id + "\nSubject: Your Malaysian Cars password\n\nDear "
          + s.get("sellername") + ",\nyour password is: " + s.get("password") + "\n-------------------------");
        return ok("password sent to your mail");
      }
      case "mycarlist":
        for (Map<String, String> c : cars.values()) if (c.get("sellerid").equals(id)) rows.add(carRow(c, base, false));
        return rows.isEmpty() ? no("no cars") : rows;
      case "requestedlist":
        for (Map<String, String> r : requests) {
          Map<String, String> c = cars.get(r.get("carid"));
          if (c == null || !c.get("sellerid").equals(id)) continue;
          Map<String, String> o = row("result", "true", "output", "success");
          o.putAll(r);
          o.put("make", c.get("make"));
          o.put("model", c.get("model"));
          rows.add(o);
        }
        return rows.isEmpty() ? no("no requests") : rows;
      case "getcarlist":
        for (String c : id.split(",")) if (cars.containsKey(c.trim())) rows.add(carRow(cars.get(c.trim()), base, true));
        return rows.isEmpty() ? no("no cars") : rows;
      default: return no("unknown table");
    }
  }

  static List<Map<String, String>> search(Map<String, String> q, String base) {
    String forv = q.getOrDefault("car_for", "all"), nw = g(q, "new_old"), reg = q.getOrDefault("region", "all");
    List<Map<String, String>> list = new ArrayList<>();
    for (Map<String, String> c : cars.values()) {
      if (!forv.equalsIgnoreCase("all") && !forv.equalsIgnoreCase(c.get("car_for"))) continue;
      if (!nw.isEmpty() && !nw.equalsIgnoreCase(c.get("condition"))) continue;
      if (!reg.equalsIgnoreCase("all") && !reg.equals("Entire Malasiya") && !reg.equals(c.get("region"))) continue;
      list.add(c);
    }
    Comparator<Map<String, String>> byId = Comparator.comparingInt(c -> Integer.parseInt(c.get("carid")));
    if ("recent".equalsIgnoreCase(q.get("cheap_recent"))) list.sort(byId.reversed());
    else list.sort(Comparator.comparingDouble((Map<String, String> c) -> price(c.get("price"))).thenComparing(byId));
    int a = 1, b = 10;
    try {
      String[] r = q.getOrDefault("range", "0-10").split("-");
      a = Math.max(Integer.parseInt(r[0].trim()), 1);
      b = Integer.parseInt(r[1].trim());
    } catch (RuntimeException e) { /* keep the first page */ }
    List<Map<String, String>> rows = new ArrayList<>();
    for (int i = a; i <= Math.min(b, list.size()); i++) rows.add(carRow(list.get(i - 1), base, true));
    return rows.isEmpty() ? no("no cars found") : rows;
  }

  static double price(String p) {
    try { return Double.parseDouble(p.replaceAll("[^0-9.]", "")); } catch (RuntimeException e) { return Double.MAX_VALUE; }
  }

  // full: the 24 fields of Services.car_search_details; else the 22 of Services.get_MyCarList
  static Map<String, String> carRow(Map<String, String> c, String base, boolean full) {
    Map<String, String> r = row("result", "true", "output", "success", "carid", c.get("carid"), "sellerid", c.get("sellerid"));
    for (String k : CAR_FIELDS) if (full || !k.equals("colourtye")) r.put(k, c.get(k));
    r.put("datetime", c.get("datetime"));
    if (full) r.put("mobileno", sellers.getOrDefault(c.get("sellerid"), Map.of()).getOrDefault("mobileno", ""));
    List<String> imgs = carImages.getOrDefault(c.get("carid"), List.of());
    r.put("carcorpimage", base + (imgs.isEmpty() ? "default_car_image.png" : imgs.get(0)));
    return r;
  }

  static List<Map<String, String>> upload(HttpExchange ex, String base) throws IOException {
    byte[] body = ex.getRequestBody().readAllBytes();
    String id = Objects.toString(ex.getRequestHeaders().getFirst("SD-CarID"), "").trim();
    if (!cars.containsKey(id)) return no("car id not exists");
    boolean png = body.length > 3 && body[0] == (byte) 0x89 && body[1] == 'P';
    String name = "car" + id + "_" + nextFile++ + (png ? ".png" : ".jpg");
    files.put(name.toLowerCase(), body);
    carImages.computeIfAbsent(id, k -> new ArrayList<>()).add(name);
    Map<String, String> r = ok("image uploaded").get(0);
    r.put("imagename", base + name);
    return List.of(r);
  }

  static void serveImage(HttpExchange ex, String name) throws IOException {
    String n = name.toLowerCase();
    byte[] data = files.get(n);
    if (data == null && n.equals("default_car_image.png")) data = placeholder();
    if (data == null) send(ex, 404, "text/plain", "not found".getBytes());
    else send(ex, 200, n.endsWith(".png") ? "image/png" : "image/jpeg", data);
  }

  static byte[] placeholder() throws IOException {
    List<Path> tries = new ArrayList<>();
    try {
      Path src = Path.of(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      tries.add(src.resolveSibling("default_car_image.png"));
    } catch (Exception e) { /* no code source */ }
    tries.add(Path.of("stubs", "default_car_image.png"));
    tries.add(Path.of("default_car_image.png"));
    for (Path p : tries) if (Files.isRegularFile(p)) return Files.readAllBytes(p);
    return null;
  }

  static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length);
    ex.getResponseBody().write(body);
  }

  static Map<String, String> query(String raw) {
    Map<String, String> m = new HashMap<>();
    if (raw == null) return m;
    for (String part : raw.split("&")) {
      if (part.isEmpty()) continue;
      int e = part.indexOf('=');
      m.put(dec(e < 0 ? part : part.substring(0, e)).toLowerCase(), e < 0 ? "" : dec(part.substring(e + 1)));
    }
    return m;
  }

  static String dec(String s) {
    try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
  }

  static String str(String s) {
    StringBuilder b = new StringBuilder("\"");
    for (char c : (s == null ? "" : s).toCharArray()) {
      if (c == '"' || c == '\\') b.append('\\').append(c);
      else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
      else b.append(c);
    }
    return b.append('"').toString();
  }

  static String g(Map<String, String> q, String k) { return q.getOrDefault(k, ""); }

  static Map<String, String> row(String... kv) {
    Map<String, String> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
    return m;
  }

  static List<Map<String, String>> ok(String msg) { return List.of(row("result", "true", "output", msg)); }
  static List<Map<String, String>> no(String msg) { return List.of(row("result", "false", "output", msg)); }

  static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
}
