/*
 * Stand-in for the POS server that the app com.QuareTo.integrate talks to; the real server can't be had.
 * A plain JDK HTTP server bound to 127.0.0.1, with the store's data in pos-data.json beside this class:
 *   POST /pos/api        form field d, read and answered the way the app's GsonRequest writes and reads it
 *   GET  /pos/img/<name> a plain solid-colour PNG placeholder for a goods picture
 * Stock changes live in memory for the life of the server.
 */
package stubs.pos;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PosServer {

    // The app's own placeholders; DES takes the first 8 UTF-8 bytes of key and IV.
    private static final String DES_KEY = "YOUR_DES_KEY";
    private static final String DES_IV = "YOUR_DES_IV";
    private static final String CHECK_SALT = "YOUR_CHECK_SALT";
    private static final int PAGE_SIZE = 10;

    /** Live stock of one goods unit (menuUnitPriceCode). */
    private static class Stock {
        String menuId;
        BigDecimal amount;
        BigDecimal avePrice;
        BigDecimal buyingPrice;
    }

    private final HttpServer server;
    private final String storeId;
    private final JsonArray departs;
    private final JsonArray categories;
    private final JsonArray goods;
    private final Map<String, Stock> stock = new HashMap<String, Stock>();
    private long recordId;

    private PosServer(int port) throws IOException {
        InputStream in = PosServer.class.getResourceAsStream("pos-data.json");
        JsonObject data;
        try {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        storeId = data.get("storeId").getAsString();
        departs = data.getAsJsonArray("departs");
        categories = data.getAsJsonArray("categories");
        goods = data.getAsJsonArray("goods");
        Map<String, String> departNames = new HashMap<String, String>();
        for (JsonElement e : departs) {
            e.getAsJsonObject().addProperty("storeId", storeId);
            departNames.put(str(e, "DepartTypeID"), str(e, "DepartTypeName"));
        }
        Map<String, JsonObject> categoryById = new HashMap<String, JsonObject>();
        for (JsonElement e : categories) {
            e.getAsJsonObject().addProperty("storeId", storeId);
            categoryById.put(str(e, "MenuTypeID"), e.getAsJsonObject());
        }
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            JsonObject category = categoryById.get(str(g, "menuTypeID"));
            JsonObject first = g.getAsJsonArray("menuUnitPriceList").get(0).getAsJsonObject();
            g.addProperty("menuUnit", str(first, "menuUnit"));
            g.addProperty("menuPrice0", str(first, "menuPrice0"));
            g.addProperty("menuPrice1", str(first, "menuPrice1"));
            g.addProperty("menuPrice3", str(first, "menuPrice3"));
            g.addProperty("picLargeUrl", str(g, "picSmallUrl"));
            g.addProperty("goodsType", "normal");
            g.addProperty("menuTypeName", str(category, "MenuTypeName"));
            g.addProperty("DepartTypeID", str(category, "DepartTypeID"));
            g.addProperty("DepartTypeName", departNames.get(str(category, "DepartTypeID")));
            for (JsonElement u : g.getAsJsonArray("menuUnitPriceList")) {
                JsonObject unit = u.getAsJsonObject();
                unit.addProperty("storeId", storeId);
                unit.addProperty("menuID", str(g, "menuID"));
                Stock s = new Stock();
                s.menuId = str(g, "menuID");
                s.amount = new BigDecimal(str(unit, "stockNumber"));
                s.avePrice = new BigDecimal(str(unit, "menuPrice0"));
                s.buyingPrice = s.avePrice;
                stock.put(str(unit, "menuUnitPriceCode"), s);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pos/api", this::api);
        server.createContext("/pos/img/", PosServer::image);
        server.start();
    }

    /** Starts a server on 127.0.0.1 with fresh stock from the data file; port 0 takes a free port. */
    public static PosServer start(int port) throws IOException {
        return new PosServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live stock of one goods unit. */
    public synchronized double stockOf(String menuUnitPriceCode) {
        Stock s = stock.get(menuUnitPriceCode);
        if (s == null)
            throw new IllegalArgumentException("没有此商品规格: " + menuUnitPriceCode);
        return s.amount.doubleValue();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        PosServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("POS stand-in server: POST http://127.0.0.1:" + s.getPort() + "/pos/api, images GET http://127.0.0.1:" + s.getPort() + "/pos/img/<name>");
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            if (!"POST".equals(ex.getRequestMethod()))
                throw new IllegalArgumentException("只接受 POST");
            String d = null;
            for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("d="))
                    d = URLDecoder.decode(pair.substring(2), "UTF-8");
            }
            JsonElement data = call(params(d));
            answer.addProperty("code", "1");
            answer.addProperty("message", "成功");
            answer.add("data", data);
        } catch (RuntimeException e) {
            answer.addProperty("code", "0");
            answer.addProperty("message", e.getMessage() == null ? e.toString() : e.getMessage());
        }
        byte[] body = Base64.getEncoder().encode(des(Cipher.ENCRYPT_MODE, answer.toString().getBytes(StandardCharsets.UTF_8)));
        send(ex, 200, "text/plain; charset=UTF-8", body);
    }

    /** Decrypts d and checks checkCode = md5(sorted k=v pairs joined by & + salt), as GsonRequest builds it. */
    private static Map<String, String> params(String d) {
        if (d == null || d.isEmpty())
            throw new IllegalArgumentException("缺少参数 d");
        String text = new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(d)), StandardCharsets.UTF_8);
        int at = text.lastIndexOf("&checkCode=");
        if (at < 0 || !md5(text.substring(0, at) + CHECK_SALT).equalsIgnoreCase(text.substring(at + "&checkCode=".length())))
            throw new IllegalArgumentException("校验失败");
        Map<String, String> params = new HashMap<String, String>();
        // Values are not URL-encoded, so a pair starts only where '&' is followed by a name and '='.
        for (String pair : text.substring(0, at).split("&(?=[A-Za-z_]\\w*=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }

    private synchronized JsonElement call(Map<String, String> p) {
        String store = need(p, "storeId");
        if (!store.equals(storeId))
            throw new IllegalArgumentException("门店不存在: " + store);
        String call = p.get("action") + "/" + p.get("cmd");
        JsonArray list = new JsonArray();
        if (call.equals("DepartManager/departTypeList")) {
            return departs;
        } else if (call.equals("PosMenuCategoryV2Controller/secondCategoryList")) {
            String depart = p.get("menuDepartTypeId");
            for (JsonElement c : categories) {
                if (depart == null || depart.isEmpty() || depart.equals(str(c, "DepartTypeID")))
                    list.add(c);
            }
        } else if (call.equals("PosMenuV2Controller/list")) {
            String type = need(p, "menuTypeId");
            int pageNo = p.containsKey("pageNo") ? Integer.parseInt(p.get("pageNo")) : 1;
            if (pageNo < 1)
                throw new IllegalArgumentException("页码有误: " + pageNo);
            int index = 0;
            for (JsonElement g : goods) {
                if (!type.equals(str(g, "menuTypeID")))
                    continue;
                if (index++ >= (pageNo - 1) * PAGE_SIZE && list.size() < PAGE_SIZE)
                    list.add(withStock(g.getAsJsonObject()));
            }
        } else if (call.equals("PosMenuV2Controller/conditionalQuery")) {
            String key = need(p, "queryKeys");
            for (JsonElement g : goods) {
                boolean hit = str(g, "menuName").contains(key);
                for (JsonElement b : g.getAsJsonObject().getAsJsonArray("menuBarCodeList"))
                    hit |= key.equals(str(b, "barCode"));
                if (hit)
                    list.add(withStock(g.getAsJsonObject()));
            }
        } else if (call.equals("PosStockV3Controller/menuIntout")) {
            return menuIntout(need(p, "billType"), need(p, "billId"), need(p, "stockJsonString"));
        } else {
            throw new IllegalArgumentException("未知接口: " + call);
        }
        return list;
    }

    /**
     * A copy of the goods with the live stock of each unit, the goods' own stock being that of its first
     * unit (the one its row shows), and sold-out when no unit has any left.
     */
    private JsonObject withStock(JsonObject g) {
        JsonObject copy = g.deepCopy();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray units = copy.getAsJsonArray("menuUnitPriceList");
        for (JsonElement u : units) {
            BigDecimal amount = stock.get(str(u, "menuUnitPriceCode")).amount;
            u.getAsJsonObject().addProperty("stockNumber", plain(amount));
            total = total.add(amount);
        }
        copy.add("stockNumber", units.get(0).getAsJsonObject().get("stockNumber"));
        copy.addProperty("isSaleOut", total.signum() > 0 ? "0" : "1");
        return copy;
    }

    /**
     * Applies a bill's rows to the stock: in adds stockNumber at costPrice (new weighted average price),
     * loss takes it off, a stocktake row (inventoryProfit/inventoryLoss, stockNumber the unsigned
     * difference) sets the counted stock remainNumber. Every row is checked before any is applied.
     */
    private JsonArray menuIntout(String billType, String billId, String stockJson) {
        JsonArray rows = new JsonParser().parse(stockJson).getAsJsonArray();
        for (JsonElement row : rows) {
            String code = str(row, "menuUnitPriceCode");
            if (!stock.containsKey(code))
                throw new IllegalArgumentException("没有此商品规格: " + code);
            String type = str(row, "type");
            boolean fits = billType.equals("inventory") ? "inventoryProfit".equals(type) || "inventoryLoss".equals(type)
                    : (billType.equals("in") || billType.equals("loss")) && billType.equals(type);
            if (!fits)
                throw new IllegalArgumentException("单据类型不符: " + billType + "/" + type);
            for (String name : new String[]{"stockNumber", "costPrice", "remainNumber"}) {
                if (name.equals("stockNumber") || row.getAsJsonObject().has(name))
                    number(row, name);
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray answer = new JsonArray();
        for (JsonElement row : rows) {
            String code = str(row, "menuUnitPriceCode");
            Stock s = stock.get(code);
            BigDecimal n = number(row, "stockNumber");
            String type = str(row, "type");
            if (type.equals("in")) {
                BigDecimal cost = row.getAsJsonObject().has("costPrice") ? number(row, "costPrice") : s.buyingPrice;
                BigDecimal after = s.amount.add(n);
                if (after.signum() > 0)
                    s.avePrice = s.amount.multiply(s.avePrice).add(n.multiply(cost)).divide(after, 4, RoundingMode.HALF_UP);
                s.buyingPrice = cost;
                s.amount = after;
            } else if (type.equals("loss")) {
                s.amount = s.amount.subtract(n);
            } else if (row.getAsJsonObject().has("remainNumber")) {
                s.amount = number(row, "remainNumber");
            } else {
                s.amount = type.equals("inventoryProfit") ? s.amount.add(n) : s.amount.subtract(n);
            }
            JsonObject done = new JsonObject();
            done.addProperty("avePrice", plain(s.avePrice));
            done.addProperty("buyingPrice", plain(s.buyingPrice));
            done.addProperty("id", billId + "-" + (++recordId));
            done.addProperty("itemID", s.menuId);
            done.addProperty("lastUpdateTime", now);
            done.addProperty("remainAmount", plain(s.amount));
            done.addProperty("stockID", code);
            done.addProperty("storeId", storeId);
            answer.add(done);
        }
        return answer;
    }

    /** GET /pos/img/<name>: a 64x64 PNG of one colour chosen by the name, so pictures tell goods apart. */
    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/pos/img/".length());
        if (!"GET".equals(ex.getRequestMethod()) || name.isEmpty()) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static byte[] des(int mode, byte[] in) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(first8(DES_KEY), "DES"), new IvParameterSpec(first8(DES_IV)));
            return cipher.doFinal(in);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("解密失败", e);
        }
    }

    private static byte[] first8(String s) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 8);
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty())
            throw new IllegalArgumentException("缺少参数 " + name);
        return value;
    }

    private static String str(JsonElement o, String name) {
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BigDecimal number(JsonElement row, String name) {
        try {
            return new BigDecimal(str(row, name));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("数量有误: " + name + "=" + str(row, name));
        }
    }

    private static String plain(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }
}
