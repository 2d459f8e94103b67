// Plain stand-in of the app's backend server (written for this project): every path and RPC the app calls, on loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Devices, credits and boxes live in memory, one state per started server. Cash is counted in fen:
 * int fields (profit) carry fen, String cash fields yuan ("0.30"); coins are plain counts. A String
 * amount that does not apply (zero) is left out.
 */
public final class BackendServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String CRYPT_KEY = "YOUR_ENCRYPTION_KEY";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> DEVICE_PATHS = new HashSet<>(Arrays.asList("/answer/list", "/answer/question",
            "/answer/progress", "/answer/luckInfo", "/answer/luckReward", "/answer/luckCashToast", "/video/danmuList", "/video/taskList",
            "/video/taskProfitInfo"));

    // Test hooks, put back to the data file's settings by stop().
    private static Boolean audit;
    private static List<Integer> safs;
    private static Integer profitLimit;
    private static String refuseAction;
    private static String refuseMsg;
    private static final Map<String, String> fixedReplies = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject settings;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> deviceKeys = new HashMap<>();
    private final Map<String, Credit> credits = new HashMap<>();
    private final Set<String> credited = new HashSet<>();
    private final List<String> events = new ArrayList<>();

    /** isAudit of register and login replies. */
    public static void setAudit(boolean on) {
        audit = on;
    }

    /** safs of the register reply (1 Ali, 2 tracking SDK, 3 risk). */
    public static void setSafs(Integer... codes) {
        safs = Arrays.asList(codes);
    }

    /** Credits a device may get per day; past it a profit gets ret_code 0 with has_max 1. */
    public static void setProfitLimit(int perDay) {
        profitLimit = perDay;
    }

    /** Registration is refused with this ret_action and msg_desc; a null action accepts again. */
    public static void refuseRegister(String retAction, String msg) {
        refuseAction = retAction;
        refuseMsg = msg;
    }

    /** This path answers with this JSON, whatever it is asked. */
    public static void setReply(String path, String json) {
        fixedReplies.put(path, json);
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        settings = data.getAsJsonObject("settings");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        audit = null;
        safs = null;
        profitLimit = null;
        refuseAction = null;
        refuseMsg = null;
        fixedReplies.clear();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** What was reported: "type,event,value1,value2" event logs, "initadv,requestid,posId,ecpm", "safV1,scene". */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/static/") && !path.contains("..")) {
                String name = path.substring("/static/".length());
                InputStream in = BackendServer.class.getResourceAsStream("/backend/static/" + name);
                if (in == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = name.endsWith(".png") ? "image/png"
                            : name.endsWith(".wav") ? "audio/wav" : "text/html;charset=utf-8";
                    send(ex, 200, type, read(in));
                }
                return;
            }
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (fixedReplies.containsKey(path)) {
                send(ex, 200, "application/json;charset=utf-8", fixedReplies.get(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> reply;
            synchronized (this) {
                reply = reply(ex, path, body);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                if (Integer.valueOf(1).equals(reply.get("ret_code"))) {
                    reply.put("client_ip", ex.getRemoteAddress().getAddress().getHostAddress());
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> reply(HttpExchange ex, String path, String body) {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + getPort());
        if (path.equals("/app/infoFirst")) {
            body = decrypt(body);
            if (body == null) return fail("解密失败", null);
        }
        JsonObject req = body.trim().isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        // sppid is MD5 over the body's JSON and the key; the security upload signs another JSON form.
        String sppid = ex.getRequestHeaders().getFirst("sppid");
        if (sppid != null && !path.equals("/userinfo/safV1") && !sppid.equals(md5(body + SIGN_KEY))) {
            return fail("签名错误", null);
        }
        switch (path) {
            case "/app/infoFirst":
                return urls(ok(), base);
            case "/mgw/equipmentRegisterPost":
                return register(req, base);
            case "/user/tokenLogin":
                return login(req);
            case "/mgw/answerMpaasProfitPost":
                return profit(req);
            case "/log/event":
                events.add(str(req, "type") + "," + str(req, "event") + "," + str(req, "value1") + "," + str(req, "value2"));
                return ok();
            case "/userinfo/safV1":
                events.add("safV1," + str(req, "scene_code"));
                return ok();
            case "/video/equipmentInitAdv":
                events.add("initadv," + str(req, "adv_requestid") + ","
                        + new String(Base64.getDecoder().decode(str(req, "data")), StandardCharsets.UTF_8));
                return ok();
            default:
                break;
        }
        if (!DEVICE_PATHS.contains(path)) return null;
        Device d = devices.get(str(req, "equipmentid"));
        if (d == null) return fail("设备未注册", null);
        long now = System.currentTimeMillis();
        Map<String, Object> r = ok();
        switch (path) {
            case "/answer/list": {
                JsonArray pages = data.getAsJsonArray("pages");
                int page = Math.max(num(req, "page"), 1);
                List<Map<String, Object>> questions = new ArrayList<>();
                for (JsonElement e : pages.get((page - 1) % pages.size()).getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    Map<String, Object> m = copy(q, "question_id", "desc", "answer", "error_answer");
                    m.put("type", num(q, "type"));
                    m.put("play_url", url(base, str(q, "play_url")));
                    if (num(q, "type") == 2) m.put("desc", url(base, str(q, "desc")));
                    questions.add(m);
                }
                r.put("questions", questions);
                return r;
            }
            case "/answer/question":
                return answer(d, req);
            case "/answer/progress":
                r.put("question_number", d.answers + 1);
                r.put("true_answer_times", d.rightAnswers);
                return r;
            case "/answer/luckInfo":
                box(r, d, "answer_num");
                r.put("d_count_down", Math.max(0, secs(d.dailyEnd - now)));
                return r;
            case "/answer/luckReward":
                return luckReward(d, num(req, "type"), now);
            case "/answer/luckCashToast": {
                JsonArray prizes = data.getAsJsonArray("luck_prizes");
                int cash = 0;
                for (int i = 0; i < prizes.size() && cash == 0; i++) {
                    cash = num(prizes.get((d.luckClaims + i) % prizes.size()).getAsJsonObject(), "cash");
                }
                r.put("balance", yuan(d.cash));
                r.put("cash_amount", yuan(cash));
                return r;
            }
            case "/video/danmuList": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("danmu")) {
                    Map<String, Object> m = copy(e.getAsJsonObject(), "content");
                    m.put("icon", url(base, str(e.getAsJsonObject(), "icon")));
                    rows.add(m);
                }
                List<Map<String, Object>> hints = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("hints")) {
                    hints.add(copy(e.getAsJsonObject(), "content", "amount"));
                }
                r.put("danmu_list", rows);
                r.put("hints", hints);
                return r;
            }
            case "/video/taskList":
                return taskList(d, r, now);
            case "/video/taskProfitInfo": {
                JsonObject t = task(str(req, "taskcode"));
                if (t == null) return fail("任务不存在", null);
                int status = taskStatus(d, t);
                if (status != 2) return fail(status == 3 ? str(t, "taskToast") : "任务未完成", null);
                String rid = "task-" + d.id + "-" + str(t, "taskType");
                credits.put(rid, new Credit(d.id, "task", str(t, "taskType"), num(t, "cash"), num(t, "coin")));
                r.put("resultid", rid);
                r.put("title", str(t, "title"));
                if (num(t, "coin") > 0) r.put("coin_amount", String.valueOf(num(t, "coin")));
                if (num(t, "cash") > 0) r.put("account_amount", yuan(num(t, "cash")));
                return r;
            }
            default:
                return null;
        }
    }

    /** A device is known by any of its ids; a second registration gets the first one's equipment id. */
    private Map<String, Object> register(JsonObject req, String base) {
        if (refuseAction != null) return fail(refuseMsg, refuseAction);
        List<String> keys = new ArrayList<>();
        for (String name : new String[]{"androidid", "oaid", "imei"}) {
            String value = str(req, name);
            if (!value.isEmpty() && !value.equals("-1")) keys.add(name + ":" + value);
        }
        String id = null;
        for (String key : keys) {
            if (id == null) id = deviceKeys.get(key);
        }
        if (id == null) {
            id = String.valueOf(10001 + devices.size());
            Device d = new Device(id);
            for (JsonElement e : data.getAsJsonArray("tasks")) {
                d.taskStatus.put(str(e.getAsJsonObject(), "taskType"), num(e.getAsJsonObject(), "btnStatus"));
            }
            devices.put(id, d);
        }
        for (String key : keys) {
            deviceKeys.put(key, id);
        }
        Device d = devices.get(id);
        Map<String, Object> r = urls(ok(), base);
        r.put("equipmentid", id);
        r.put("isAudit", isAudit());
        r.put("appBusUrl", base);
        r.put("userPic", base + "/static/avatar.png");
        r.put("registerTime", d.registerTime);
        r.put("registerDate", Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(d.registerTime))));
        r.put("adChannel", str(settings, "ad_channel"));
        r.put("abtesst_answer_lucky_draw", 1);
        r.put("abtest_widget", num(settings, "abtest_widget"));
        r.put("abtest_interstitial", num(settings, "abtest_interstitial"));
        r.put("iav", str(settings, "iav"));
        List<Integer> codes = safs;
        if (codes == null) {
            codes = new ArrayList<>();
            for (JsonElement e : settings.getAsJsonArray("safs")) codes.add(e.getAsInt());
        }
        r.put("safs", codes);
        return r;
    }

    /** Only registered devices log in; the first login makes the device a novice until its first answer. */
    private Map<String, Object> login(JsonObject req) {
        Device d = devices.get(str(req, "equipmentid"));
        if (d == null) return fail("设备未注册，请重新打开应用", "exit");
        d.logins++;
        Map<String, Object> r = ok();
        r.put("token", md5(d.id + ":" + d.logins + ":" + d.registerTime));
        r.put("usercode", "U" + d.id);
        r.put("userid", d.id);
        r.put("isAudit", isAudit());
        r.put("iav", str(settings, "iav"));
        r.put("abtest_alive", num(settings, "abtest_alive"));
        r.put("abtest_reward_video_hint", num(settings, "abtest_reward_video_hint"));
        r.put("abtest_reward_video_toast", num(settings, "abtest_reward_video_toast"));
        if (d.logins == 1) d.novice = true;
        r.put("is_novice", d.novice ? 1 : 0);
        if (d.novice) novice(r, d);
        return r;
    }

    /**
     * Right only when the answer is the question's; the first answer of a novice is the novice
     * answer. Every video_every-th paid right answer is paid through a video (direct_get 0).
     */
    private Map<String, Object> answer(Device d, JsonObject req) {
        JsonObject q = null;
        for (JsonElement page : data.getAsJsonArray("pages")) {
            for (JsonElement e : page.getAsJsonArray()) {
                if (str(e.getAsJsonObject(), "question_id").equals(str(req, "question_id"))) q = e.getAsJsonObject();
            }
        }
        if (q == null) return fail("题目不存在", null);
        boolean right = str(q, "answer").equals(str(req, "answer"));
        d.answers++;
        int every = num(settings, "video_every");
        Map<String, Object> r = ok();
        r.put("is_right", right ? 1 : 0);
        if (right) {
            d.rightAnswers++;
            d.boxRight++;
        }
        r.put("is_novice", d.novice ? 1 : 0);
        r.put("resultid", "");
        if (d.novice) {
            d.novice = false;
            novice(r, d);
        } else if (right) {
            d.paidAnswers++;
            String rid = "ans-" + d.id + "-" + d.paidAnswers;
            int cash = num(settings, "answer_cash");
            credits.put(rid, new Credit(d.id, "answer", null, cash, num(settings, "answer_coin")));
            r.put("resultid", rid);
            r.put("direct_get", d.paidAnswers % every == 0 ? 0 : 1);
            r.put("forecast_desc", "看视频可领" + yuan(cash * 2) + "元");
        }
        r.put("next_direct_get", (d.paidAnswers + 1) % every == 0 ? 0 : 1);
        box(r, d, "re_a_num");
        return r;
    }

    /**
     * Credits a result id once, to the device it was issued to. A watched ad (codeid) doubles an
     * answer or task reward; the coin task restarts its countdown and a claimed task is done.
     */
    private Map<String, Object> profit(JsonObject req) {
        String rid = str(req, "resultid");
        if (credited.contains(rid)) return fail("奖励已领取", null);
        Credit c = credits.get(rid);
        if (c == null || !c.equipmentid.equals(str(req, "equipmentid"))) return fail("奖励不存在", null);
        Device d = devices.get(c.equipmentid);
        long now = System.currentTimeMillis();
        JsonObject coinTask = data.getAsJsonObject("coin_task");
        if (c.kind.equals("coin") && now < d.coinEnd) return fail("请" + secs(d.coinEnd - now) + "秒后再来", null);
        if (c.kind.equals("coin") && d.coinTimes >= num(coinTask, "max_times")) return fail(str(coinTask, "taskToast"), null);
        String today = LocalDate.now().toString();
        if (!today.equals(d.profitDay)) {
            d.profitDay = today;
            d.profitsToday = 0;
        }
        if (d.profitsToday >= (profitLimit != null ? profitLimit : num(settings, "profit_limit"))) {
            Map<String, Object> r = fail("今日红包已领完，请明日再来哦！", null);
            r.put("has_max", 1);
            r.put("open_toast", "今天的奖励已经领满，明天再来吧");
            return r;
        }
        int times = !str(req, "codeid").isEmpty() && !c.kind.equals("coin") ? 2 : 1;
        int cash = c.cash * times;
        int coin = c.coin * times;
        d.cash += cash;
        d.coin += coin;
        d.profitsToday++;
        credits.remove(rid);
        credited.add(rid);
        if (c.kind.equals("coin")) {
            d.coinTimes++;
            d.coinRound++;
            d.coinEnd = now + num(coinTask, "seconds") * 1000L;
        } else if (c.kind.equals("task")) {
            d.taskStatus.put(c.task, 3);
        }
        Map<String, Object> r = ok();
        r.put("msg_desc", "领取成功");
        r.put("profit", cash);
        r.put("coin_profit", coin);
        if (cash > 0) r.put("account_amount", yuan(cash));
        if (coin > 0) r.put("coin_amount", String.valueOf(coin));
        r.put("balance", yuan(d.cash));
        r.put("coin_balance", String.valueOf(d.coin));
        return r;
    }

    private Map<String, Object> taskList(Device d, Map<String, Object> r, long now) {
        JsonObject c = data.getAsJsonObject("coin_task");
        Map<String, Object> coin = copy(c, "taskType", "title", "desc", "reward", "taskToast");
        coin.put("btnStatus", d.coinTimes < num(c, "max_times") ? 1 : 0);
        coin.put("isShow", 1);
        coin.put("countDown", Math.max(0, secs(d.coinEnd - now)));
        String rid = "coin-" + d.id + "-" + d.coinRound;
        if (!credits.containsKey(rid)) credits.put(rid, new Credit(d.id, "coin", null, num(c, "cash"), num(c, "coin")));
        coin.put("resultid", rid);
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            Map<String, Object> m = copy(t, "taskType", "title", "desc", "reward", "taskToast");
            m.put("btnStatus", taskStatus(d, t));
            m.put("isShow", num(t, "isShow"));
            m.put("countDown", 0);
            m.put("resultid", "");
            tasks.add(m);
        }
        r.put("task_desc", str(data, "task_desc"));
        r.put("task_coin", coin);
        r.put("tasks", tasks);
        return r;
    }

    /**
     * A box opens when it is ready: the question box after question_box_need right answers, the
     * daily box when its countdown is over. Prizes come from luck_prizes in turn.
     */
    private Map<String, Object> luckReward(Device d, int type, long now) {
        int need = num(settings, "question_box_need");
        if (type == 1) {
            if (now < d.boxEnd) return fail("倒计时结束后可提现", null);
            if (d.boxRight < need) return fail("再猜" + (need - d.boxRight) + "首歌可提现", null);
            d.boxRight = 0;
            d.boxEnd = now + num(settings, "question_box_seconds") * 1000L;
        } else if (type == 2) {
            if (now < d.dailyEnd) return fail("倒计时结束后可提现", null);
            d.dailyEnd = now + num(settings, "daily_box_seconds") * 1000L;
        } else {
            return fail("参数错误", null);
        }
        JsonArray prizes = data.getAsJsonArray("luck_prizes");
        JsonObject prize = prizes.get(d.luckClaims++ % prizes.size()).getAsJsonObject();
        d.cash += num(prize, "cash");
        d.coin += num(prize, "coin");
        Map<String, Object> r = ok();
        r.put("type", num(prize, "type"));
        r.put("luck_desc", str(prize, "luck_desc"));
        if (num(prize, "cash") > 0) r.put("cash_amount", yuan(num(prize, "cash")));
        return r;
    }

    /** The question box: answer_cash 1 answers still needed, 2 ready, 3 counting down after a claim. */
    private void box(Map<String, Object> r, Device d, String numKey) {
        long left = d.boxEnd - System.currentTimeMillis();
        int need = num(settings, "question_box_need");
        r.put("answer_cash", left > 0 ? 3 : d.boxRight >= need ? 2 : 1);
        r.put(numKey, Math.max(0, need - d.boxRight));
        r.put("a_count_down", Math.max(0, secs(left)));
    }

    private int taskStatus(Device d, JsonObject t) {
        String code = str(t, "taskType");
        int status = d.taskStatus.get(code);
        if (status == 1 && num(t, "need_right") > 0 && d.rightAnswers >= num(t, "need_right")) {
            status = 2;
            d.taskStatus.put(code, 2);
        }
        return status;
    }

    private JsonObject task(String code) {
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (str(e.getAsJsonObject(), "taskType").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private void novice(Map<String, Object> r, Device d) {
        JsonObject n = data.getAsJsonObject("novice");
        String rid = "nov-" + d.id;
        if (!credited.contains(rid)) credits.put(rid, new Credit(d.id, "novice", null, num(n, "cash"), num(n, "coin")));
        r.put("novice_resultid", rid);
        r.put("novice_amount", yuan(num(n, "cash")));
        r.put("novice_coin_amount", String.valueOf(num(n, "coin")));
        r.put("novice_location_code", str(n, "location_code"));
        r.put("pop_desc", str(n, "pop_desc"));
    }

    private Map<String, Object> urls(Map<String, Object> r, String base) {
        r.put("showProtocol", 1);
        r.put("protocolUrl", base + "/static/agreement.html?p=privacy");
        r.put("userAgreement", base + "/static/agreement.html?p=user");
        r.put("serviceAgreementUrl", base + "/static/agreement.html?p=service");
        r.put("userOffProtocol", base + "/static/agreement.html?p=off");
        return r;
    }

    private int isAudit() {
        return audit != null ? (audit ? 1 : 0) : num(settings, "audit");
    }

    private static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ret_code", 1);
        return r;
    }

    private static Map<String, Object> fail(String msg, String action) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ret_code", 0);
        r.put("msg_desc", msg);
        if (action != null) r.put("ret_action", action);
        return r;
    }

    private static Map<String, Object> copy(JsonObject o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : keys) m.put(key, str(o, key));
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    private static String url(String base, String path) {
        return path.startsWith("/") ? base + path : path;
    }

    private static int secs(long millis) {
        return (int) ((millis + 999) / 1000);
    }

    private static String yuan(int fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's CryptoUtil rule: AES/ECB/PKCS5 with the MD5 of the key string, Base64. Null when it is not that. */
    private static String decrypt(String body) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(CRYPT_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = stream.read(chunk)) != -1) out.write(chunk, 0, n);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Device {
        final String id;
        final long registerTime = System.currentTimeMillis();
        final Map<String, Integer> taskStatus = new HashMap<>();
        boolean novice;
        int logins;
        int answers;
        int rightAnswers;
        int paidAnswers;
        int boxRight;
        int luckClaims;
        int coinRound;
        int coinTimes;
        long boxEnd;
        long dailyEnd;
        long coinEnd;
        int cash;
        int coin;
        String profitDay = "";
        int profitsToday;

        Device(String id) {
            this.id = id;
        }
    }

    /** What a result id pays, until it is credited. */
    private static final class Credit {
        final String equipmentid;
        final String kind;
        final String task;
        final int cash;
        final int coin;

        Credit(String equipmentid, String kind, String task, int cash, int coin) {
            this.equipmentid = equipmentid;
            this.kind = kind;
            this.task = task;
            this.cash = cash;
            this.coin = coin;
        }
    }
}
