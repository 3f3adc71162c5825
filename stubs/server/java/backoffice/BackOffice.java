package backoffice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the insurance back office the app talks to: the SOAP service
 * {url}/services/riskAppServer (method = local name of the Body's child, JSON in requestParam,
 * JSON {serviceName,success,msg,obj} in the CXF-style return element), the multipart uploads
 * {url}/activity/*, the files it hands out under {url}/files/* and placeholder H5 pages under
 * {url}/riskProductApp/*. Loopback only; one request at a time.
 */
public final class BackOffice {
    interface Handler {
        Reply call(Req r);
    }

    static final class Reply {
        final boolean success;
        final String msg;
        final Object obj;

        Reply(boolean success, String msg, Object obj) {
            this.success = success;
            this.msg = msg;
            this.obj = obj;
        }
    }

    static Reply ok(String msg, Object obj) {
        return new Reply(true, msg, obj);
    }

    static Reply fail(String msg) {
        return new Reply(false, msg, null);
    }

    /** The request content (all values strings) and who sends it. */
    static final class Req {
        final Map<String, String> params;
        final Store st;

        Req(Map<String, String> params, Store st) {
            this.params = params;
            this.st = st;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(p("pageNo").trim()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The calling agent: by agentId, or by mobile when no agentId is sent. */
        JsonObject agent() {
            return p("agentId").isEmpty() ? st.agentByMobile(p("mobile")) : st.agent(p("agentId"));
        }

        /** Owner key of records: the agentId, or the machineCode of a logged-out user. */
        String owner() {
            return p("agentId").isEmpty() ? p("machineCode") : p("agentId");
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern BODY_CHILD = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)");
    private static final Pattern PARAM = Pattern.compile(
            "<(?:[\\w.-]+:)?requestParam[^>]*>(.*?)</(?:[\\w.-]+:)?requestParam\\s*>", Pattern.DOTALL);
    private static byte[] placeholder;

    final Store store;
    private final Map<String, Handler> methods = new HashMap<>();
    private final ApiMethods api;
    private final Map<String, Integer> calls = new java.util.concurrent.ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "backoffice");
        t.setDaemon(true);
        return t;
    });

    private BackOffice(int port, Path seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(seed, url());
        AgentMethods.register(methods, store);
        OfficeMethods.register(methods, store);
        api = new ApiMethods(store);
        ShareMethods.register(methods, store);
        http.createContext("/", this::serve);
        http.setExecutor(worker);
        http.start();
    }

    public static BackOffice start(int port, Path seedFile) {
        try {
            return new BackOffice(port, seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** The SMS code last sent to a mobile and not yet used (what the agent's phone would show). */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** A stored value of the agent with this mobile ("" when unset); null when no agent has it. */
    public String agent(String mobile, String key) {
        synchronized (store) {
            JsonObject a = store.agentByMobile(mobile);
            return a == null ? null : Store.s(a, key);
        }
    }

    /** How many times the app has called a method. */
    public int calls(String method) {
        return calls.getOrDefault(method, 0);
    }

    public void stop() {
        http.stop(0);
        worker.shutdownNow();
    }

    /** Args: seed file, optional port. Prints the URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        BackOffice bo = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, Paths.get(args[0]));
        System.out.println(bo.url());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/services/riskAppServer")) soap(ex, new String(body, StandardCharsets.UTF_8));
            else if (path.startsWith("/api/")) api(ex, path.substring(5), body);
            else if (path.startsWith("/activity/")) upload(ex, path.substring(10), body);
            else if (path.startsWith("/files/")) file(ex, path.substring(7));
            else if (path.startsWith("/riskProductApp/")) page(ex, path.substring(16));
            else send(ex, 404, "text/plain; charset=utf-8", "not found");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    // ---- SOAP

    private void soap(HttpExchange ex, String xml) throws IOException {
        String method;
        Map<String, String> content;
        try {
            Map<String, String> fields = new LinkedHashMap<>();
            method = parseSoap(xml, fields);
            content = fields.containsKey("requestParam") ? content(fields.get("requestParam")) : fields;
        } catch (Exception e) {
            send(ex, 500, "text/xml; charset=utf-8", "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e))
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        Reply r = call(method, content);
        JsonObject env = Store.o("serviceName", method, "success", r.success, "msg", r.msg, "obj", GSON.toJsonTree(r.obj));
        send(ex, 200, "text/xml; charset=utf-8", "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns2:"
                + method + "Response xmlns:ns2=\"http://backoffice/\"><return>" + esc(GSON.toJson(env))
                + "</return></ns2:" + method + "Response></soap:Body></soap:Envelope>");
    }

    private Reply call(String method, Map<String, String> content) {
        calls.merge(method, 1, Integer::sum);
        Handler h = methods.get(method);
        if (h == null) return fail("unknown method " + method);
        try {
            return h.call(new Req(content, store));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail("服务器内部错误：" + e);
        }
    }

    /** Returns the method and fills the call's child elements (local name -> text). */
    private static String parseSoap(String xml, Map<String, String> fields) throws Exception {
        try {
            Element env = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            Element call = child(child(env, "Body"), null);
            for (Element c = child(call, null); c != null; c = next(c)) fields.put(local(c), c.getTextContent());
            return local(call).trim();
        } catch (Exception e) {
            // The app's own envelope puts the JSON in unescaped, which need not be well-formed XML.
            Matcher m = BODY_CHILD.matcher(xml), p = PARAM.matcher(xml);
            if (!m.find() || !p.find()) throw e;
            fields.put("requestParam", p.group(1));
            return m.group(1);
        }
    }

    private static Element child(Element parent, String name) {
        return sibling(parent.getFirstChild(), name);
    }

    private static Element next(Element e) {
        return sibling(e.getNextSibling(), null);
    }

    private static Element sibling(Node n, String name) {
        for (; n != null; n = n.getNextSibling())
            if (n instanceof Element && (name == null || local((Element) n).equals(name))) return (Element) n;
        return null;
    }

    private static String local(Element e) {
        return e.getTagName().substring(e.getTagName().indexOf(':') + 1);
    }

    /** The riskAppContent of a requestParam JSON as a flat String map. */
    private static Map<String, String> content(String json) {
        JsonObject root = JsonParser.parseString(json.trim()).getAsJsonObject();
        JsonObject c = root.has("riskAppContent") ? root.getAsJsonObject("riskAppContent") : root;
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : c.entrySet())
            if (!e.getValue().isJsonNull())
                map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return map;
    }

    // ---- the other generation's JSON service

    private void api(HttpExchange ex, String method, byte[] body) throws IOException {
        if (!api.has(method)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        calls.merge(method, 1, Integer::sum);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        Map<String, Object[]> files = new LinkedHashMap<>();
        Matcher b = Pattern.compile("multipart/.*boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
        boolean multi = b.find();
        if (multi) multipart(body, b.group(1) != null ? b.group(1) : b.group(2), fields, files);
        Object[] file = files.isEmpty() ? new Object[2] : files.values().iterator().next();
        String text = multi ? "" : new String(body, StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api.call(method,
                ex.getRequestHeaders().getFirst("agentId"), type, text, fields, file)));
    }

    // ---- uploads, files, pages

    private void upload(HttpExchange ex, String endpoint, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
        Map<String, String> fields = new HashMap<>();
        Map<String, Object[]> files = new LinkedHashMap<>();
        if (b.find()) multipart(body, b.group(1) != null ? b.group(1) : b.group(2), fields, files);
        Reply r;
        if (!methods.containsKey("/activity/" + endpoint)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        if (files.isEmpty()) r = fail("请选择要上传的图片");
        else {
            Map<String, String> content = fields.containsKey("requestParam") ? content(fields.get("requestParam")) : new HashMap<>();
            // each file part as {part}Url; fileUrl is the last one, for the one-image uploads
            for (Map.Entry<String, Object[]> file : files.entrySet()) {
                String ext = String.valueOf(file.getValue()[0]).matches(".*\\.\\w{1,5}") ? String.valueOf(file.getValue()[0]).replaceAll(".*\\.", ".") : ".jpg";
                String name = store.id() + ext.toLowerCase();
                store.files.put(name, (byte[]) file.getValue()[1]);
                String url = store.base + "/files/" + name;
                content.put(file.getKey() + "Url", url);
                content.put("fileUrl", url);
            }
            r = call("/activity/" + endpoint, content);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(Store.o("success", r.success, "msg", r.msg, "obj", GSON.toJsonTree(r.obj))));
    }

    /** Splits a multipart body into text fields and its file parts, each (file name, bytes) under its part name. */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Object[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            boolean named = name.find();
            if (fileName.find()) files.put(named ? name.group(1) : "file", new Object[]{fileName.group(1), data});
            else if (named) fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] data = store.files.get(name);
        if (data == null && store.seededFiles.contains(name)) data = placeholder();
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String n = name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, data == placeholder ? "image/png" : type, data);
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xE8, 0xEC, 0xF1));
            g.fillRect(0, 0, 160, 100);
            g.setColor(new Color(0xB0, 0xB8, 0xC4));
            g.drawRect(0, 0, 159, 99);
            g.drawLine(0, 0, 159, 99);
            g.drawLine(0, 99, 159, 0);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    /**
     * Placeholder for the H5 pages the app opens; an article page lists its comments, the plan maker
     * (makePlan) has the form its page submits (savePlan), a page handler redirects to the page it answers.
     */
    private void page(HttpExchange ex, String name) throws IOException {
        String raw = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String query = URLDecoder.decode(raw, StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String kv : raw.split("&"))
            if (!kv.isEmpty())
                params.put(URLDecoder.decode(kv.replaceAll("=.*", ""), StandardCharsets.UTF_8), URLDecoder.decode(kv.replaceAll("^[^=]*=?", ""), StandardCharsets.UTF_8));
        if (methods.containsKey("/riskProductApp/" + name)) {
            Reply r = call("/riskProductApp/" + name, params);
            if (r.success) {
                ex.getResponseHeaders().set("Location", String.valueOf(r.obj));
                send(ex, 302, "text/plain; charset=utf-8", "");
            } else send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>" + esc(r.msg) + "</p></body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(name)).append("</title></head><body><h3>").append(esc(name)).append("</h3><p>").append(esc(query)).append("</p>");
        Matcher agent = Pattern.compile("agentId=([^&]+)").matcher(query);
        JsonObject inviter = name.equals("sharePage") && agent.find() ? store.agent(agent.group(1)) : null;
        if (inviter != null)
            html.append("<p>").append(esc(Store.name(inviter))).append(" 邀请您加入，邀请码 ").append(esc(Store.s(inviter, "recomeCode"))).append("</p>");
        Matcher id = Pattern.compile("shareArticleInfoId=([^&]+)").matcher(query);
        if (id.find())
            for (JsonObject c : store.rows("comments", c -> id.group(1).equals(Store.s(c, "businessNo"))))
                html.append("<p>").append(esc(Store.s(c, "discussContent"))).append(" <small>").append(esc(Store.s(c, "discussDate"))).append("</small></p>");
        if (name.equals("makePlan")) {
            html.append("<form action=\"savePlan\">");
            params.forEach((k, v) -> html.append("<input type=\"hidden\" name=\"").append(esc(k)).append("\" value=\"").append(esc(v)).append("\">"));
            html.append("保费 <input name=\"premium\"> <button>生成计划书</button></form>");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
