/*
 * Answers named calls by merging multipart fields with either a body that starts with "{" (parsed
 * as a JSON object) or a url-encoded form into one parameter map, then, holding the Store's lock,
 * looks up the caller agent and runs the handler registered under that name, turning a
 * RuntimeException into a code "9999" reply. Handlers read and change the shared Store tables and
 * codes. Rebinding a mobile takes four calls in order: getVerifyCode, then checkValidCode, which
 * sets mobileVerified, then sendValidCode for the new number, then bindMobile with that code. List
 * replies are paged by curPage and length.
 */
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backoffice.Store.o;
import static backoffice.Store.s;

/**
 * The other app generation's JSON service, POST {url}/api/{method}: arguments as a JSON body, a form
 * or a multipart form; the caller named by the agentId header; replies {"code","msg","data"} with
 * code "1000" for success. Answers from the same store as the SOAP methods: agents and SMS codes,
 * seeded products, agencies, policies, product news and dictionaries (productType, issueMode,
 * suitableGroup), app versions.
 */
final class ApiMethods {
    static final class Call {
        final Map<String, String> p;
        final JsonObject agent;
        final Object[] file;

        Call(Map<String, String> p, JsonObject agent, Object[] file) {
            this.p = p;
            this.agent = agent;
            this.file = file;
        }

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Math.max(1, Integer.parseInt(p(key)));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store st;
    private final Map<String, Function<Call, JsonObject>> methods = new LinkedHashMap<>();

    ApiMethods(Store st) {
        this.st = st;
        methods.put("getUserInfo", this::userInfo);
        methods.put("getAgentInfo", this::userInfo);
        methods.put("upload", this::upload);
        methods.put("changePassword", this::changePassword);
        methods.put("getVerifyCode", this::getVerifyCode);
        methods.put("checkValidCode", this::checkValidCode);
        methods.put("sendValidCode", this::sendValidCode);
        methods.put("getValidCode", this::sendValidCode);
        methods.put("bindMobile", this::bindMobile);
        methods.put("cancelAccount", this::cancelAccount);
        methods.put("checkVersion", this::checkVersion);
        methods.put("getVersionInfo", this::checkVersion);
        methods.put("getBillboardList", this::billboard);
        methods.put("getNewsList", this::news);
        methods.put("getProductList", this::products);
        methods.put("getProductSubTypes", c -> dict("productType", "productSubType", "productSubTypeName"));
        methods.put("getProductSubTypeList", c -> dict("productType", "productSubType", "productSubTypeName"));
        methods.put("getIssueList", c -> dict("issueMode", "issueCode", "issueName"));
        methods.put("getSuitableGroups", c -> dict("suitableGroup", "suitableGroup", "suitableGroupName"));
        methods.put("getPartnerList", c -> ok(rows("agencyComs", "partnerId=agencyComId", "partnerName=agencyComShortName")));
    }

    boolean has(String method) {
        return methods.containsKey(method);
    }

    /** Answers one call; body is JSON, a url-encoded form, or already split multipart fields. */
    JsonObject call(String method, String agentId, String type, String body, Map<String, String> fields, Object[] file) {
        Map<String, String> p = new LinkedHashMap<>(fields);
        String b = body == null ? "" : body.trim();
        if (b.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else if (String.valueOf(type).startsWith("application/x-www-form-urlencoded") && !b.isEmpty()) {
            for (String kv : b.split("&")) {
                String[] x = kv.split("=", 2);
                p.put(URLDecoder.decode(x[0], StandardCharsets.UTF_8), x.length > 1 ? URLDecoder.decode(x[1], StandardCharsets.UTF_8) : "");
            }
        }
        synchronized (st) {
            try {
                return methods.get(method).apply(new Call(p, st.agent(agentId), file));
            } catch (RuntimeException e) {
                e.printStackTrace();
                return fail("9999", "服务器内部错误：" + e);
            }
        }
    }

    private static JsonObject ok(Object data) {
        return o("code", "1000", "msg", "成功", "data", BackOffice.GSON.toJsonTree(data));
    }

    private static JsonObject fail(String code, String msg) {
        return o("code", code, "msg", msg, "data", msg);
    }

    private static final JsonObject NOT_LOGGED_IN = fail("2004", "请先登录");

    // ---- the agent

    private JsonObject userInfo(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        return ok(o("name", Store.name(c.agent), "workNo", s(c.agent, "agentId"), "image", s(c.agent, "imageUrl"),
                "mobile", s(c.agent, "mobile"), "loginPwdFlag", s(c.agent, "password").isEmpty() ? "N" : "Y"));
    }

    private JsonObject upload(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        if (c.file[1] == null) return fail("2001", "请选择要上传的图片");
        String name = st.id() + (String.valueOf(c.file[0]).matches(".*\\.\\w{1,5}") ? String.valueOf(c.file[0]).replaceAll(".*\\.", ".").toLowerCase() : ".jpg");
        st.files.put(name, (byte[]) c.file[1]);
        c.agent.addProperty("imageUrl", st.base + "/files/" + name);
        return ok(s(c.agent, "imageUrl"));
    }

    private JsonObject changePassword(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        String pw = c.p("password");
        if (!pw.equals(c.p("rePassword"))) return fail("2001", "两次输入密码不一致");
        if (!pw.matches("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])[a-zA-Z0-9]{8,20}")) return fail("2001", "密码须为8-20位大小写字母和数字");
        c.agent.addProperty("password", pw);
        return ok(null);
    }

    /** A 4-digit code to the mobile, kept until used. */
    private JsonObject sendCode(String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        st.codes.put(mobile, code);
        return o("code", "1000", "msg", "验证码已发送", "data", null);
    }

    private JsonObject getVerifyCode(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        return sendCode(s(c.agent, "mobile"));
    }

    /** Checks the code sent to the agent's current mobile; a right code lets the agent bind a new one. */
    private JsonObject checkValidCode(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        String mobile = s(c.agent, "mobile");
        if (c.p("validCode").isEmpty() || !c.p("validCode").equals(st.codes.get(mobile))) return fail("2002", "验证码错误");
        st.codes.remove(mobile);
        c.agent.addProperty("mobileVerified", "Y");
        return ok(null);
    }

    private JsonObject sendValidCode(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        String phone = c.p("phone");
        if (!"Y".equals(s(c.agent, "mobileVerified"))) return fail("2003", "请先验证原手机号");
        if (!phone.matches("1\\d{10}")) return fail("2001", "请输入正确的手机号");
        if (st.agentByMobile(phone) != null) return fail("2001", "该手机号已被绑定");
        return sendCode(phone);
    }

    private JsonObject bindMobile(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        String mobile = c.p("mobile");
        if (!"Y".equals(s(c.agent, "mobileVerified"))) return fail("2003", "请先验证原手机号");
        if (c.p("validateCode").isEmpty() || !c.p("validateCode").equals(st.codes.get(mobile))) return fail("2002", "验证码错误");
        if (st.agentByMobile(mobile) != null) return fail("2001", "该手机号已被绑定");
        st.codes.remove(mobile);
        c.agent.addProperty("mobile", mobile);
        c.agent.remove("mobileVerified");
        return ok(null);
    }

    private JsonObject cancelAccount(Call c) {
        if (c.agent == null) return NOT_LOGGED_IN;
        st.t("agents").remove(c.agent);
        return ok(null);
    }

    /** The newest seeded version (highest versionCode). */
    private JsonObject checkVersion(Call c) {
        JsonObject v = st.t("appVersions").stream()
                .max(Comparator.comparing((JsonObject x) -> Store.num(s(x, "versionCode")))).orElse(null);
        if (v == null) return fail("2001", "暂无版本信息");
        return ok(o("versionNo", s(v, "versionName"), "downloadUrl", s(v, "downloadUrl"),
                "isMandatory", s(v, "isMandatory").isEmpty() ? "N" : s(v, "isMandatory"), "appType", "01"));
    }

    // ---- lists

    private static <T> List<T> page(List<T> all, Call c) {
        int len = c.num("length", 10), from = (c.num("curPage", 1) - 1) * len;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + len)));
    }

    private static JsonObject paged(List<JsonObject> all, Call c) {
        return ok(o("count", all.size(), "list", page(all, c)));
    }

    /** Policies by premium, highest first, with their agent, product and agency. */
    private JsonObject billboard(Call c) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : st.t("policies")) {
            JsonObject product = st.find("products", "productId", s(p, "productId"));
            JsonObject com = st.find("agencyComs", "agencyComId", s(p, "agencyComId"));
            all.add(o("contractId", Store.num(s(p, "orderInfoId")).intValue(), "memberName", Store.name(st.agent(s(p, "agentId"))),
                    "productAbbrName", s(product, "productShortName"), "branchAbbrName", s(com, "agencyComShortName"),
                    "annualPrem", Store.num(s(p, "premium")), "paymentPeriodDesc", s(p, "payPeriod"),
                    "previewOrderImg", s(p, "previewOrderImg")));
        }
        all.sort(Comparator.comparing((JsonObject x) -> x.get("annualPrem").getAsBigDecimal()).reversed());
        for (int i = 0; i < all.size(); i++) all.get(i).addProperty("rank", i + 1);
        return paged(all, c);
    }

    /** Seeded product news, newest first. */
    private JsonObject news(Call c) {
        List<JsonObject> all = new ArrayList<>(st.t("productNews"));
        all.sort(Comparator.comparing((JsonObject x) -> s(x, "sendTime")).reversed());
        return paged(all, c);
    }

    /** Seeded products through the filters the catalogue sends. */
    private JsonObject products(Call c) {
        List<String> partners = Arrays.asList(c.p("partnerId").split(","));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : st.t("products")) {
            if (!c.p("isOnline").isEmpty() && !c.p("isOnline").equals(s(p, "onlineInsureFlag"))) continue;
            if (!c.p("partnerId").isEmpty() && !partners.contains(s(p, "agencyComId"))) continue;
            if (!c.p("productSubType").isEmpty() && !c.p("productSubType").equals(s(p, "productType"))) continue;
            if (!c.p("suitableGroup").isEmpty() && !Arrays.asList(s(p, "suitableGroups").split(",")).contains(c.p("suitableGroup"))) continue;
            if (!c.p("productName").isEmpty() && !s(p, "productShortName").contains(c.p("productName"))) continue;
            if ("Y".equals(c.p("isWanliPrefer")) && !"Y".equals(s(p, "wanliPrefer"))) continue;
            JsonObject row = Store.pick(p, "productName=productShortName", "productAbbrDescription=productDescribe",
                    "logoUrl=productLogo", "productUrl=productDetilSharUrl", "isOnline=onlineInsureFlag", "isHot=isHotSale",
                    "needLogin=loginFlag", "productSubType=productType", "startPrice", "customLabel", "backgroundUrl", "partnerUrl", "isCarFlag");
            row.addProperty("productId", Store.num(s(p, "productId")).intValue());
            all.add(row);
        }
        return paged(all, c);
    }

    /** A seeded dictionary as [{codeKey, nameKey}] in its own order. */
    private JsonObject dict(String dict, String codeKey, String nameKey) {
        JsonArray list = new JsonArray();
        JsonObject d = st.dictionary(dict);
        if (d != null) for (Map.Entry<String, JsonElement> e : d.entrySet()) list.add(o(codeKey, e.getKey(), nameKey, e.getValue().getAsString()));
        return ok(list);
    }

    private List<JsonObject> rows(String table, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.t(table)) out.add(Store.pick(r, keys));
        return out;
    }
}
