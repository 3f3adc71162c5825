/*
 * Serves share-community calls from the shared Store tables. BUSINESS and SHARED map a request's
 * type code to a table name and id key, so one handler can reach articles, posters, questions,
 * answers or platform news. List calls go through visible, which drops rows the caller (Req.owner)
 * has recorded in "hides", and through newest, which sorts by a date string, latest first. Pages
 * are then projected with pick, with author names and avatars taken from the agent's current
 * profile. Writes need a logged-in agent or owner, append rows keyed by st.id() and now(), and
 * raise counters through Store.inc.
 */
package backoffice;

import static backoffice.BackOffice.fail;
import static backoffice.BackOffice.ok;
import static backoffice.Store.any;
import static backoffice.Store.now;
import static backoffice.Store.o;
import static backoffice.Store.page;
import static backoffice.Store.pick;
import static backoffice.Store.s;

import backoffice.BackOffice.Handler;
import backoffice.BackOffice.Reply;
import backoffice.BackOffice.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Back-office methods of the share community: articles, posters, platform news, share records, questions and answers, hides and reports. */
final class ShareMethods {
    /** businessType -> table and id key; 05 is a poster seen in the preview. */
    private static final Map<String, String[]> BUSINESS = Map.of("01", new String[]{"articles", "shareArticleInfoId"},
            "02", new String[]{"posters", "shareImgPosterInfoId"}, "03", new String[]{"questions", "agentQuestionInfoId"},
            "04", new String[]{"answers", "agentAnswerInfoId"}, "05", new String[]{"posters", "shareImgPosterInfoId"});
    /** shareType -> table and id key of the shared item. */
    private static final Map<String, String[]> SHARED = Map.of("01", BUSINESS.get("01"), "02", BUSINESS.get("02"),
            "03", new String[]{"platformNews", "platformMsgInfoId"});
    /** The share channel the app sends as a code, recorded under its name. */
    private static final Map<String, String> CHANNELS = Map.of("01", "微信好友", "02", "朋友圈", "00", "其他平台");

    private final Store st;

    private ShareMethods(Store st) {
        this.st = st;
    }

    static void register(Map<String, Handler> m, Store st) {
        ShareMethods f = new ShareMethods(st);
        m.put("queryShareBannerInfo", r -> ok("查询成功", o("editClickUrl", st.base + "/riskProductApp/editShareCard?agentId=" + r.p("agentId"),
                "imgList", st.rows("shareBanners", b -> r.p("imgType").equals(s(b, "imgType"))).stream()
                        .map(b -> pick(b, "imgUrl", "appBannerInfoId")).collect(Collectors.toList()))));
        m.put("queryShareArticleList", f::queryShareArticleList);
        m.put("addArticleUrl", f::addArticleUrl);
        m.put("queryImgPosterList", f::queryImgPosterList);
        m.put("/activity/uploadImgPoster", f::uploadImgPoster);
        m.put("queryImgPosterModeInfo", r -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject t : st.t("posterTemplates"))
                groups.computeIfAbsent(s(t, "title"), k -> new JsonArray()).add(pick(t, "imgUrl", "shareImgPosterInfoId"));
            return ok("查询成功", o("imgList", groups.entrySet().stream().map(e -> o("title", e.getKey(), "list", e.getValue())).collect(Collectors.toList())));
        });
        m.put("addImgPostReadInfo", r -> {
            JsonObject p = st.find("posters", "shareImgPosterInfoId", r.p("shareImgPosterInfoId"));
            if (p == null) return fail("海报不存在");
            Store.inc(p, "readCount");
            return ok("", null);
        });
        m.put("addShareRecordInfo", f::addShareRecordInfo);
        m.put("queryArticleShareList", f::queryArticleShareList);
        m.put("queryPlatformMsgList", r -> ok("查询成功", o("platformMsgList", page(f.newest(st.t("platformNews"), "sendDate"), r.page()).stream()
                .map(x -> pick(x, "platformMsgInfoId", "title", "detailUrl", "titleImg", "sendDate", "agentImg", "agentName", "shareCount", "readCount"))
                .collect(Collectors.toList()))));
        m.put("saveDiscussInfo", f::saveDiscussInfo);
        m.put("saveAgentQuestionInfo", f::saveAgentQuestionInfo);
        m.put("queryAgentQuestionList", r -> ok("查询成功", o("agentQuestionList", page(f.visible(r, "questions", "sendDate"), r.page()).stream()
                .map(q -> f.question(q, r)).collect(Collectors.toList()))));
        m.put("queryAgentQuestionDetail", r -> {
            JsonObject q = st.find("questions", "agentQuestionInfoId", r.p("agentQuestionInfoId"));
            return q == null ? fail("问题不存在") : ok("查询成功", f.question(q, r));
        });
        m.put("queryAnswerListInfo", f::queryAnswerListInfo);
        m.put("saveAgentAnswerInfo", f::saveAgentAnswerInfo);
        m.put("deleteShareInfo", f::deleteShareInfo);
        m.put("saveShareUnattentionInfo", r -> f.mark(r, "hides", "已屏蔽，将不再为您展示此内容"));
        m.put("saveShareReportInfo", r -> f.mark(r, "reports", "举报成功，我们会尽快核实处理"));
    }

    /** Newest first; rows of the same time in reverse insertion order. */
    private List<JsonObject> newest(List<JsonObject> rows, String dateKey) {
        List<JsonObject> list = new ArrayList<>(rows);
        Collections.reverse(list);
        list.sort(Comparator.comparing((JsonObject x) -> s(x, dateKey)).reversed());
        return list;
    }

    /** Rows of a table the caller has not hidden, newest first. */
    private List<JsonObject> visible(Req r, String table, String dateKey) {
        String who = r.owner(), idKey = BUSINESS.values().stream().filter(b -> b[0].equals(table)).findFirst().get()[1];
        return newest(st.rows(table, x -> st.rows("hides", h -> who.equals(s(h, "owner")) && table.equals(s(h, "table"))
                && s(x, idKey).equals(s(h, "businessNo"))).isEmpty()), dateKey);
    }

    /** Author name and avatar: the agent's current profile, else the seeded values. */
    private String author(JsonObject row, String key, String seeded) {
        JsonObject a = st.agent(s(row, "agentId"));
        return a == null ? s(row, seeded) : key.equals("name") ? Store.name(a) : s(a, key);
    }

    private String own(Req r, JsonObject row) {
        return !r.p("agentId").isEmpty() && r.p("agentId").equals(s(row, "agentId")) ? "Y" : "N";
    }

    // ---- articles & posters

    private Reply queryShareArticleList(Req r) {
        return ok("查询成功", o("articleList", page(visible(r, "articles", "sendDate"), r.page()).stream().map(x -> {
            JsonObject a = pick(x, "shareArticleInfoId", "articleTitle", "titleImg", "detailUrl", "sendDate", "shareCount", "readCount");
            a.addProperty("agentName", author(x, "name", "agentName"));
            a.addProperty("agentImgUrl", author(x, "imageUrl", "agentImgUrl"));
            a.addProperty("deleteFlag", own(r, x));
            return a;
        }).collect(Collectors.toList())));
    }

    private Reply addArticleUrl(Req r) {
        JsonObject a = r.agent();
        String url = r.p("articleurl").trim();
        if (a == null) return fail("请先登录");
        if (!url.matches("https?://\\S+")) return fail("文章链接不正确");
        JsonObject row = st.rows("articles", x -> url.equals(s(x, "detailUrl"))).stream().findFirst().orElse(null);
        if (row == null) {
            String title = "来自" + URI.create(url).getHost() + "的文章";
            st.t("articles").add(row = o("shareArticleInfoId", st.id(), "agentId", s(a, "agentId"), "articleTitle", title,
                    "titleImg", s(a, "imageUrl"), "detailUrl", url, "describe", url, "sendDate", now(), "shareCount", "0", "readCount", "0"));
        }
        return ok("文章已添加", pick(row, "articleUrl=detailUrl", "title=articleTitle", "shareArticleInfoId", "titleImg"));
    }

    private Reply queryImgPosterList(Req r) {
        return ok("查询成功", o("imgList", page(visible(r, "posters", "sendDate"), r.page()).stream().map(x -> {
            JsonObject p = pick(x, "shareImgPosterInfoId", "imgUrl", "shareCount", "agentId", "readCount", "sendDate");
            p.addProperty("agentName", author(x, "name", "agentName"));
            p.addProperty("answerAgentImg", author(x, "imageUrl", "agentImg"));
            p.addProperty("deleteFlag", own(r, x));
            return p;
        }).collect(Collectors.toList())));
    }

    private Reply uploadImgPoster(Req r) {
        JsonObject a = r.agent();
        if (a == null) return fail("请先登录");
        st.t("posters").add(o("shareImgPosterInfoId", st.id(), "agentId", s(a, "agentId"), "imgUrl", r.p("fileUrl"), "title", Store.name(a) + "的海报",
                "sendDate", now(), "shareCount", "0", "readCount", "0"));
        return ok("上传成功", r.p("fileUrl"));
    }

    // ---- shares

    private Reply addShareRecordInfo(Req r) {
        String[] kind = SHARED.get(r.p("shareType"));
        JsonObject item = kind == null ? null : st.find(kind[0], kind[1], r.p("shareInfoId"));
        if (item == null) return fail("分享内容不存在");
        if (r.owner().isEmpty()) return fail("请先登录");
        Store.inc(item, "shareCount");
        st.t("shares").add(o("shareRecordInfoId", st.id(), "owner", r.owner(), "shareInfoId", r.p("shareInfoId"), "shareType", r.p("shareType"),
                "shareWhere", CHANNELS.getOrDefault(r.p("shareWhere"), r.p("shareWhere")), "shareDate", now()));
        return ok("分享成功", o("shareDetailUrl", any(item, "detailUrl", "imgUrl"), "title", any(item, "articleTitle", "title"),
                "weChatImg", any(item, "titleImg", "imgUrl"), "describe", any(item, "describe", "articleTitle", "title")));
    }

    private Reply queryArticleShareList(Req r) {
        String who = r.owner();
        JsonObject me = r.agent();
        List<JsonObject> mine = newest(st.rows("shares", x -> !who.isEmpty() && who.equals(s(x, "owner"))), "shareDate");
        return ok("查询成功", o("shareList", page(mine, r.page()).stream().map(x -> {
            String[] kind = SHARED.get(s(x, "shareType"));
            JsonObject item = st.find(kind[0], kind[1], s(x, "shareInfoId"));
            return o("shareRecordInfoId", s(x, "shareRecordInfoId"), "agentId", r.p("agentId"), "shareWhere", s(x, "shareWhere"),
                    "articleTitle", any(item, "articleTitle", "title"), "shareDate", s(x, "shareDate"),
                    "detailUrl", any(item, "detailUrl", "imgUrl"), "readCount", s(item, "readCount"),
                    "articleImgUrl", any(item, "titleImg", "imgUrl"), "agentImg", s(me, "imageUrl"),
                    "readImgurl", new JsonArray());
        }).collect(Collectors.toList())));
    }

    private Reply saveDiscussInfo(Req r) {
        if (r.p("discussContent").trim().isEmpty()) return fail("请输入评论内容");
        if (st.find("articles", "shareArticleInfoId", r.p("businessNo")) == null) return fail("文章不存在");
        st.t("comments").add(o("discussInfoId", st.id(), "agentId", r.p("agentId"), "discussType", r.p("discussType"),
                "discussContent", r.p("discussContent"), "businessNo", r.p("businessNo"), "discussDate", now()));
        return ok("评论成功", null);
    }

    // ---- questions & answers

    private Reply saveAgentQuestionInfo(Req r) {
        JsonObject a = r.agent();
        if (a == null) return fail("请先登录");
        if (r.p("questionTitle").trim().isEmpty()) return fail("请输入问题标题");
        st.t("questions").add(o("agentQuestionInfoId", st.id(), "agentId", s(a, "agentId"), "questionTitle", r.p("questionTitle"),
                "questionContent", r.p("questionContent"), "sendDate", now()));
        return ok("发布成功", null);
    }

    private List<JsonObject> answers(Req r, String questionId) {
        return visible(r, "answers", "answerDate").stream().filter(x -> questionId.equals(s(x, "agentQuestionInfoId"))).collect(Collectors.toList());
    }

    /** A question with its answer count and latest answer. */
    private JsonObject question(JsonObject q, Req r) {
        List<JsonObject> answers = answers(r, s(q, "agentQuestionInfoId"));
        JsonObject last = answers.isEmpty() ? null : answers.get(0);
        JsonObject x = pick(q, "agentQuestionInfoId", "questionTitle", "questionContent", "sendDate");
        x.addProperty("answerCount", String.valueOf(answers.size()));
        x.addProperty("answerContent", s(last, "answerContent"));
        x.addProperty("answeragentName", last == null ? "" : author(last, "name", "agentName"));
        x.addProperty("answerAgentName", s(x, "answeragentName"));
        x.addProperty("answerAgentImg", last == null ? "" : author(last, "imageUrl", "agentImg"));
        x.addProperty("deleteFlag", own(r, q));
        return x;
    }

    private Reply queryAnswerListInfo(Req r) {
        String order = r.p("answerOrder").isEmpty() ? "01" : r.p("answerOrder");
        List<JsonObject> answers = answers(r, r.p("agentQuestionInfoId"));
        if (!"01".equals(order)) answers.sort(Comparator.comparing((JsonObject x) -> Store.num(s(x, "praiseCount"))).reversed());
        return ok("查询成功", o("answerCount", String.valueOf(answers.size()), "answerOrder", order, "answerOrderName", st.dict("answerOrder", order),
                "answerList", answers.stream().map(x -> {
                    JsonObject a = pick(x, "agentAnswerInfoId", "answerContent", "answerDate", "praiseCount");
                    a.addProperty("answerAgentName", author(x, "name", "agentName"));
                    a.addProperty("answerAgentImg", author(x, "imageUrl", "agentImg"));
                    a.addProperty("deleteFlag", own(r, x));
                    return a;
                }).collect(Collectors.toList())));
    }

    private Reply saveAgentAnswerInfo(Req r) {
        JsonObject a = r.agent();
        if (a == null) return fail("请先登录");
        if (st.find("questions", "agentQuestionInfoId", r.p("agentQuestionInfoId")) == null) return fail("问题不存在");
        if (r.p("answerContent").trim().isEmpty()) return fail("请输入回答内容");
        st.t("answers").add(o("agentAnswerInfoId", st.id(), "agentId", s(a, "agentId"), "agentQuestionInfoId", r.p("agentQuestionInfoId"),
                "answerContent", r.p("answerContent"), "answerDate", now(), "praiseCount", "0"));
        return ok("回答成功", null);
    }

    // ---- delete, hide, report

    private Reply deleteShareInfo(Req r) {
        String[] kind = BUSINESS.get(r.p("businessType"));
        JsonObject item = kind == null ? null : st.find(kind[0], kind[1], r.p("businessNo"));
        if (item == null) return fail("内容不存在");
        if (!"Y".equals(own(r, item))) return fail("只能删除自己发布的内容");
        st.t(kind[0]).remove(item);
        if (kind[0].equals("questions")) st.t("answers").removeIf(x -> r.p("businessNo").equals(s(x, "agentQuestionInfoId")));
        return ok("删除成功", null);
    }

    private Reply mark(Req r, String table, String msg) {
        String[] kind = BUSINESS.get(r.p("businessType"));
        if (kind == null || st.find(kind[0], kind[1], r.p("businessNo")) == null) return fail("内容不存在");
        if (r.owner().isEmpty()) return fail("请先登录");
        st.t(table).add(o("owner", r.owner(), "table", kind[0], "businessType", r.p("businessType"), "businessNo", r.p("businessNo"), "date", now()));
        return ok(msg, null);
    }
}
