/*
 * Answers back-office calls from in-memory tables held in one shared Store. register builds a
 * single instance and maps each method name to a handler: some are inline lambdas, some are
 * instance methods, and teamDetail and feeList are factories parameterised by fee types. Reads
 * filter Store rows by request params, copy fields out with pick, page them, and wrap the result
 * in ok or fail. Writes add rows to or remove rows from Store tables directly, usually after
 * checking that the request's agentId owns the record. Income figures sum Store.income rows by
 * feeType, with PROMOTION and RECOM each grouping a basic and a float type.
 */
package backoffice;

import static backoffice.BackOffice.fail;
import static backoffice.BackOffice.ok;
import static backoffice.Store.money;
import static backoffice.Store.num;
import static backoffice.Store.o;
import static backoffice.Store.page;
import static backoffice.Store.pick;
import static backoffice.Store.s;
import static backoffice.Store.sum;
import static backoffice.Store.today;

import backoffice.BackOffice.Handler;
import backoffice.BackOffice.Reply;
import backoffice.BackOffice.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** Back-office methods answered from seeded office records: products, home content, plans and policies, income and commission, ranking, messages, legacy reward rates. */
final class OfficeMethods {
    private static final String[] PROMOTION = {"basicPromotionFee", "floatPromotionFee"};
    private static final String[] RECOM = {"basicRecomPrize", "floatRecomPrize"};

    private final Store st;

    private OfficeMethods(Store st) {
        this.st = st;
    }

    static void register(Map<String, Handler> m, Store st) {
        OfficeMethods f = new OfficeMethods(st);
        m.put("queryProductList", f::queryProductList);
        m.put("queryProductFeeDetail", r -> {
            JsonObject p = st.find("products", "productId", r.p("productId"));
            return p == null ? fail("产品不存在") : ok("查询成功", pick(p, "productId", "productShortName", "productLogo", "productDescribe",
                    "productDetail", "maxRecommendFeeRate", "feeSetStatus"));
        });
        m.put("planProductList", r -> ok("查询成功", f.products(r).stream().map(p -> {
            JsonObject x = pick(p, "productId", "productName=productShortName", "productLogo", "productShortIntroduce=productDescribe", "isHotSale");
            x.addProperty("makePlanUrl", st.base + "/riskProductApp/makePlan?productId=" + s(p, "productId"));
            return x;
        }).collect(Collectors.toList())));
        m.put("customerSharePlan", f::customerSharePlan);
        m.put("queryAgencyComList", r -> ok("查询成功", st.t("agencyComs").stream()
                .map(c -> pick(c, "agencyComId", "agencyComShortName")).collect(Collectors.toList())));
        m.put("getHomeImage", r -> ok("查询成功", st.rows("homeImages", b -> r.p("homeType").isEmpty() || r.p("homeType").equals(s(b, "homeType")))
                .stream().map(b -> pick(b, "url", "detailPageUrl", "detailPageTitle", "shareUrl", "shareTitle", "shareContent", "shareLogo"))
                .collect(Collectors.toList())));
        m.put("queryAppVersion", r -> st.t("appVersions").stream().max(Comparator.comparing(v -> num(s(v, "versionCode"))))
                .map(v -> ok("查询成功", pick(v, "versionCode", "versionName", "downloadUrl", "updateContent")))
                .orElse(fail("暂无版本信息")));
        m.put("getAdvertImage", r -> ok("查询成功", st.t("adverts").stream().sorted(Comparator.comparing(a -> num(s(a, "showOrder"))))
                .map(a -> pick(a, "showOrder", "url")).collect(Collectors.toList())));
        m.put("queryOrderConditionInfo", r -> ok("查询成功", o(
                "orderStatusList", st.t("orderStatuses").stream().map(x -> pick(x, "orderStatusCode", "orderStatusName")).collect(Collectors.toList()),
                "agencyComList", st.t("agencyComs").stream().map(x -> pick(x, "agencyComCode=agencyComId", "agencyComName=agencyComShortName"))
                        .collect(Collectors.toList()))));
        m.put("customerPlanList", f::customerPlanList);
        m.put("/riskProductApp/savePlan", f::savePlan);
        m.put("deleteCustomerPlanInfo", f::deleteCustomerPlanInfo);
        m.put("customerPolicyList", f::customerPolicyList);
        m.put("deleteCustomerOrderInfo", f::deleteCustomerOrderInfo);
        m.put("myOrderList", f::myOrderList);
        m.put("orderProgressInfo", f::orderProgressInfo);
        m.put("ownerIncomeList", f::ownerIncomeList);
        m.put("ownerIncomePremiumDetailList", r -> ok("查询成功", f.accepted(r.p("agentId"), r, "acceptDateStart", "acceptDateEnd").stream()
                .map(p -> f.withProduct(pick(p, "acceptDate", "appntName", "insureDate", "orderNo", "payPeriod", "premium"), p))
                .collect(Collectors.toList())));
        m.put("ownerIncomeRecomPrizeDetailList", r -> ok("查询成功", f.feeRows(st.income(r.p("agentId"), r.p("acceptDateStart"), r.p("acceptDateEnd")), RECOM)));
        m.put("groupIncomeList", f::groupIncomeList);
        m.put("groupIncomeTotalPremiumDetailList", f.teamDetail());
        m.put("groupIncomeTotalPromotionFeeDetailList", f.teamDetail(PROMOTION));
        m.put("groupIncomeBasicPromotionFeeDetailList", f.teamDetail("basicPromotionFee"));
        m.put("groupIncomeFloatPromotionFeeDetailList", f.teamDetail("floatPromotionFee"));
        m.put("groupIncomeBasicRecomPrizeDetailList", f.teamDetail("basicRecomPrize"));
        m.put("groupIncomeFloatRecomPrizeDetailList", f.teamDetail("floatRecomPrize"));
        m.put("groupOrderList", f::groupOrderList);
        m.put("groupAgentOrderList", f::groupAgentOrderList);
        m.put("myIncomeCount", f::myIncomeCount);
        m.put("queryAgentSameMonthIncome", r -> ok("查询成功", money(sum(st.income(r.p("agentId"), YearMonth.now().toString(), YearMonth.now().toString())))));
        m.put("amountIncomeList", f::amountIncomeList);
        m.put("amountIncomeDetail", f::amountIncomeDetail);
        m.put("settleFeeDetail", f::settleFeeDetail);
        m.put("settelPartnerFeeList", f.feeList(true, "recAgentFee"));
        m.put("settelRecomFeeList", f.feeList(true, RECOM));
        m.put("settelRemainFeeList", f.feeList(true, "remainFee"));
        m.put("amountPartnerFeeList", f.feeList(false, "recAgentFee"));
        m.put("amountRecomFeeList", f.feeList(false, RECOM));
        m.put("amountRemainFeeList", f.feeList(false, "remainFee"));
        m.put("queryRankInfo", f::queryRankInfo);
        m.put("proposedPageList", f::proposedPageList);
        m.put("msgInfoList", f::msgInfoList);
        m.put("saveMsgReadFlagInfo", f::saveMsgReadFlagInfo);
        m.put("getMsgIsUnRead", r -> ok("查询成功", o("isUnReadMsg",
                f.messages(r.p("agentId")).stream().anyMatch(x -> !f.read(r.p("agentId"), s(x, "msgId"))) ? "Y" : "N")));
        m.put("hello2", r -> ok("hello", "hello " + r.p("name")));
        m.put("queryAgentRecomBasicFee", r -> f.rate(r) == null ? fail("尚未设置推荐费率") : ok("查询成功", pick(f.rate(r),
                "agentRecomFeeId", "basicFeeRate", "expandFeeRate", "totalExpandFeeRate", "startDate", "endDate", "referalBonusCaps")));
        m.put("queryAgentRecomFeeHistoryDetail", f::queryAgentRecomFeeHistoryDetail);
        m.put("queryAgentRecomFeeHistoryList", r -> ok("查询成功", f.extraFees(r.p("agentId"))));
        m.put("saveAgentRecomExtraFee", f::saveAgentRecomExtraFee);
        m.put("deleteAgentRecomExtraFee", f::deleteAgentRecomExtraFee);
        m.put("savePdRecomExtraFeeList", r -> {
            if (Store.date(r.p("startDate")).isEmpty() || Store.date(r.p("endDate")).isEmpty()) return fail("请选择起止日期");
            JsonObject row = o("savedDate", Store.now());
            r.params.forEach(row::addProperty);
            st.t("pdExtraFees").add(row);
            return ok("保存成功", null);
        });
    }

    // ---- products & home content

    private List<JsonObject> products(Req r) {
        String type = r.p("productType"), com = r.p("agencyComId");
        boolean byCom = st.find("agencyComs", "agencyComId", com) != null;
        return st.rows("products", p -> (type.isEmpty() || type.equals(s(p, "productType"))) && (!byCom || com.equals(s(p, "agencyComId"))));
    }

    private Reply queryProductList(Req r) {
        List<JsonObject> all = products(r);
        int n = r.page(), from = (n - 1) * Store.PAGE;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + Store.PAGE); i++) {
            JsonObject p = all.get(i).deepCopy();
            p.addProperty("R_ROWNUM", i + 1);
            list.add(p);
        }
        return ok("查询成功", o("pageNo", n, "productList", list));
    }

    private JsonObject product(JsonObject row) {
        return st.find("products", "productId", s(row, "productId"));
    }

    private JsonObject withProduct(JsonObject out, JsonObject row) {
        out.addProperty("productName", s(product(row), "productShortName"));
        return out;
    }

    private Reply customerSharePlan(Req r) {
        JsonObject p = st.find("products", "productId", r.p("productId")), c = st.find("customers", "customerId", r.p("customerId"));
        if (p == null) return fail("产品不存在");
        return ok("查询成功", o("planUrl", st.base + "/riskProductApp/planShare?productId=" + s(p, "productId") + "&customerId=" + r.p("customerId"),
                "sharTitle", (c == null ? "" : s(c, "name") + "的") + s(p, "productShortName") + "计划书",
                "sharContent", Store.any(p, "sharContent", "productDescribe"),
                "sharImage", s(p, "productLogo")));
    }

    // ---- plans & policies

    private Reply customerPlanList(Req r) {
        String id = r.p("customerId");
        List<JsonObject> plans = st.rows("plans", p -> id.equals(s(p, "customerId")));
        return ok("查询成功", o("customerPlanCount", String.valueOf(plans.size()),
                "customerPolicyCount", String.valueOf(st.rows("policies", p -> id.equals(s(p, "customerId"))).size()),
                "customerPlanList", plans.stream().map(p -> {
                    JsonObject x = withProduct(pick(p, "customerPlanInfoId", "productId", "makeDate", "premium"), p);
                    x.addProperty("planUrl", planUrl(p));
                    return x;
                }).collect(Collectors.toList())));
    }

    /** The plan's page; the app offers to share a page whose URL carries planPageUrl and customerPlanInfoId. */
    private String planUrl(JsonObject plan) {
        return st.base + "/riskProductApp/planDetail?planPageUrl=planDetail&customerPlanInfoId=" + s(plan, "customerPlanInfoId");
    }

    /** The plan maker page's form: stores a plan for one of the agent's customers and answers the plan's page. */
    private Reply savePlan(Req r) {
        JsonObject p = st.find("products", "productId", r.p("productId")), c = st.find("customers", "customerId", r.p("custInfoId"));
        if (p == null) return fail("产品不存在");
        if (c == null || r.p("agentId").isEmpty() || !r.p("agentId").equals(s(c, "agentId"))) return fail("客户不存在");
        if (num(r.p("premium")).signum() <= 0) return fail("请输入保费");
        JsonObject plan = o("customerPlanInfoId", st.id(), "customerId", s(c, "customerId"), "agentId", r.p("agentId"),
                "productId", s(p, "productId"), "makeDate", today(), "premium", money(num(r.p("premium"))));
        st.t("plans").add(plan);
        return ok("保存成功", planUrl(plan));
    }

    private Reply deleteCustomerPlanInfo(Req r) {
        JsonObject p = st.find("plans", "customerPlanInfoId", r.p("customerPlanInfoId"));
        JsonObject c = p == null ? null : st.find("customers", "customerId", s(p, "customerId"));
        if (c == null || r.p("agentId").isEmpty() || !r.p("agentId").equals(s(c, "agentId"))) return fail("计划书不存在");
        st.t("plans").remove(p);
        return ok("删除成功", null);
    }

    private JsonObject status(JsonObject policy) {
        return st.find("orderStatuses", "orderStatusCode", s(policy, "orderStatusCode"));
    }

    private JsonObject policyRow(JsonObject p) {
        JsonObject x = withProduct(pick(p, "orderInfoId", "orderNo", "policyNo", "appntName", "insuredName", "birthday", "payPeriod",
                "premium", "insureDate", "acceptDate", "otherFlag", "orderRenewalFlag", "payInfoFlag"), p);
        x.addProperty("orderStatus", s(status(p), "orderStatusName"));
        x.addProperty("orderDetailUrl", st.base + "/riskProductApp/orderDetail?orderNo=" + s(p, "orderNo"));
        x.addProperty("renewalUrl", "Y".equals(s(p, "orderRenewalFlag")) ? st.base + "/riskProductApp/renewal?orderNo=" + s(p, "orderNo") : "");
        x.addProperty("payInfoUrl", "Y".equals(s(p, "payInfoFlag")) ? st.base + "/riskProductApp/payInfo?orderNo=" + s(p, "orderNo") : "");
        x.addProperty("isDelete", "Y".equals(s(p, "otherFlag")) ? "Y" : "N");
        return x;
    }

    private Reply customerPolicyList(Req r) {
        String id = r.p("customerId");
        List<JsonObject> policies = st.rows("policies", p -> id.equals(s(p, "customerId")));
        return ok("查询成功", o("customerPolicyCount", String.valueOf(policies.size()),
                "customerPlanCount", String.valueOf(st.rows("plans", p -> id.equals(s(p, "customerId"))).size()),
                "customerPolicyList", policies.stream().map(p -> pick(policyRow(p), "orderStatus", "orderInfoId", "orderNo", "policyNo",
                        "appntName", "productName", "payPeriod", "premium", "insureDate", "acceptDate", "orderDetailUrl"))
                        .collect(Collectors.toList())));
    }

    private Reply deleteCustomerOrderInfo(Req r) {
        JsonObject p = st.find("policies", "orderInfoId", r.p("orderInfoId"));
        if (p == null || r.p("agentId").isEmpty() || !r.p("agentId").equals(s(p, "agentId"))) return fail("保单不存在");
        st.t("policies").remove(p);
        return ok("删除成功", null);
    }

    private Reply myOrderList(Req r) {
        String id = r.p("agentId"), stage = r.p("orderStatus"), code = r.p("orderStatusCode"), name = r.p("appntName").trim(),
                com = r.p("agencyComCode");
        List<JsonObject> all = st.rows("policies", p -> !id.isEmpty() && id.equals(s(p, "agentId"))
                && (stage.isEmpty() || stage.equals(s(status(p), "stage"))) && (code.isEmpty() || code.equals(s(p, "orderStatusCode")))
                && s(p, "appntName").contains(name) && (com.isEmpty() || com.equals(s(p, "agencyComId")))
                && Store.inRange(s(p, "acceptDate"), r.p("acceptDateStart"), r.p("acceptDateEnd"))
                && Store.inRange(s(p, "insureDate"), r.p("applyDateStart"), r.p("applyDateEnd")));
        all.sort(Comparator.comparing((JsonObject p) -> s(p, "insureDate")).reversed());
        List<JsonObject> rows = page(all, r.page());
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, policyRow(rows.get(i)));
            rows.get(i).addProperty("R_ROWUM", String.valueOf((r.page() - 1) * Store.PAGE + i + 1));
        }
        return ok("查询成功", rows);
    }

    private Reply orderProgressInfo(Req r) {
        JsonObject p = st.find("policies", "orderNo", r.p("orderNo"));
        if (p == null || !r.p("agentId").equals(s(p, "agentId"))) return fail("订单不存在");
        // 最新的节点在前：app 把第一条当作当前进度
        List<JsonObject> steps = new ArrayList<>();
        if (p.has("progress")) p.getAsJsonArray("progress").forEach(x -> steps.add(x.getAsJsonObject()));
        steps.sort(Comparator.comparing((JsonObject x) -> Store.date(s(x, "nodeStartDate"))).reversed());
        return ok("查询成功", o("orderNo", s(p, "orderNo"), "staffPhone", s(st.find("agencyComs", "agencyComId", s(p, "agencyComId")), "servicePhone"),
                "productLogo", s(product(p), "productLogo"), "orderStatus", s(status(p), "orderStatusName"),
                "orderStatusList", steps));
    }

    // ---- income & commission

    /** Accepted policies of an agent in the date range named by the two params, filtered by riskName / agencyComName when sent. */
    private List<JsonObject> accepted(String agentId, Req r, String startKey, String endKey) {
        String risk = r.p("riskName").trim(), com = r.p("agencyComName").trim();
        return st.rows("policies", p -> !agentId.isEmpty() && agentId.equals(s(p, "agentId")) && !s(p, "acceptDate").isEmpty()
                && Store.inRange(s(p, "acceptDate"), r.p(startKey), r.p(endKey)) && s(product(p), "productShortName").contains(risk)
                && s(st.find("agencyComs", "agencyComId", s(p, "agencyComId")), "agencyComShortName").contains(com));
    }

    private static BigDecimal premium(List<JsonObject> policies) {
        return policies.stream().map(p -> num(s(p, "premium"))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private List<JsonObject> feeRows(List<JsonObject> income, String... types) {
        return income.stream().filter(x -> List.of(types).contains(s(x, "feeType")))
                .map(x -> o("agentName", s(x, "fromName"), "value", money(num(s(x, "value"))))).collect(Collectors.toList());
    }

    private String feeUrl(Req r) {
        return st.base + "/riskProductApp/promotionFeeDetail?agentId=" + r.p("agentId");
    }

    private Reply ownerIncomeList(Req r) {
        List<JsonObject> inc = st.income(r.p("agentId"), r.p("acceptDateStart"), r.p("acceptDateEnd"));
        BigDecimal promo = sum(inc, PROMOTION), recAgent = sum(inc, "recAgentFee"), recom = sum(inc, RECOM);
        return ok("查询成功", o("premium", money(premium(accepted(r.p("agentId"), r, "acceptDateStart", "acceptDateEnd"))),
                "promotionFee", money(promo), "promotionFeeDetailUrl", feeUrl(r), "recAgentFee", money(recAgent),
                "recomPrize", money(recom), "totalIncomePreTax", money(promo.add(recAgent).add(recom))));
    }

    private List<JsonObject> team(Req r) {
        return st.team(st.agent(r.p("agentId")));
    }

    private Reply groupIncomeList(Req r) {
        List<JsonObject> inc = new ArrayList<>(), policies = new ArrayList<>();
        for (JsonObject a : team(r)) {
            inc.addAll(st.income(s(a, "agentId"), r.p("acceptDateStart"), r.p("acceptDateEnd")));
            policies.addAll(accepted(s(a, "agentId"), r, "acceptDateStart", "acceptDateEnd"));
        }
        BigDecimal promo = sum(inc, PROMOTION), recom = sum(inc, RECOM);
        return ok("查询成功", o("totalPremium", money(premium(policies)), "totalPromotionFee", money(promo),
                "totalBasicPromotionFee", money(sum(inc, "basicPromotionFee")), "totalFloatPromotionFee", money(sum(inc, "floatPromotionFee")),
                "totalBasicRecomPrize", money(sum(inc, "basicRecomPrize")), "totalFloatRecomPrize", money(sum(inc, "floatRecomPrize")),
                "totalIncomePreTax", money(promo.add(recom))));
    }

    /** Per team member: the given fee types summed, or the accepted premium when no type is given. */
    private Handler teamDetail(String... types) {
        return r -> ok("查询成功", team(r).stream().map(a -> o("agentName", Store.name(a), "money", money(types.length == 0
                ? premium(accepted(s(a, "agentId"), r, "acceptDateStart", "acceptDateEnd"))
                : sum(st.income(s(a, "agentId"), r.p("acceptDateStart"), r.p("acceptDateEnd")), types)))).collect(Collectors.toList()));
    }

    private Reply groupOrderList(Req r) {
        String name = r.p("agentName").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : team(r)) {
            List<JsonObject> ps = accepted(s(a, "agentId"), r, "acceptDateStart", "acceptDateEnd");
            if (Store.name(a).contains(name))
                rows.add(o("agentId", s(a, "agentId"), "agentName", Store.name(a), "orderCount", String.valueOf(ps.size()), "sumPremium", money(premium(ps))));
        }
        return ok("查询成功", page(rows, r.page()));
    }

    private Reply groupAgentOrderList(Req r) {
        JsonObject a = st.agent(r.p("agentId"));
        if (a == null) return fail("用户不存在");
        List<JsonObject> ps = accepted(s(a, "agentId"), r, "acceptDateStart", "acceptDateEnd");
        ps.sort(Comparator.comparing((JsonObject p) -> s(p, "acceptDate")).reversed());
        return ok("查询成功", o("agentName", Store.name(a), "orderCount", String.valueOf(ps.size()), "sumPremium", money(premium(ps)),
                "orderList", page(ps, r.page()).stream().map(p -> withProduct(pick(p, "acceptDate", "premium", "payPeriod"), p)).collect(Collectors.toList())));
    }

    private Reply myIncomeCount(Req r) {
        JsonObject a = st.agent(r.p("agentId"));
        if (a == null) return fail("用户不存在，请先登录");
        String id = s(a, "agentId"), month = YearMonth.now().toString();
        // Me shows withdrawCash as "可提现" (what proposedPageList offers) and balanceNow as "结算中" (settleFeeDetail's rows)
        return ok("查询成功", o("amountOfIncome", money(sum(st.income(id, "", ""))),
                "incomethIsMonth", money(sum(st.rows("income", x -> id.equals(s(x, "agentId")) && "Y".equals(s(x, "settled")) && s(x, "date").startsWith(month)))),
                "balanceNow", money(sum(st.rows("income", x -> id.equals(s(x, "agentId")) && !"Y".equals(s(x, "settled"))))),
                "withdrawCash", money(st.balance(id)), "isProposedPwd", s(a, "withdrawPwd").isEmpty() ? "N" : "Y"));
    }

    private Reply amountIncomeList(Req r) {
        TreeMap<String, BigDecimal> months = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject x : st.income(r.p("agentId"), r.p("startDate"), r.p("endDate")))
            months.merge(Store.date(s(x, "date")).substring(0, 7), Store.net(x), BigDecimal::add);
        List<JsonObject> rows = new ArrayList<>();
        months.forEach((k, v) -> rows.add(o("incomeDate", k.substring(0, 4) + "年" + k.substring(5) + "月", "incomeMoney", money(v))));
        return ok("查询成功", rows);
    }

    private Reply amountIncomeDetail(Req r) {
        String month = r.p("incomeDate");
        if (Store.date(month).isEmpty()) return fail("请选择月份");
        List<JsonObject> inc = st.income(r.p("agentId"), month, month);
        return ok("查询成功", o("promotionFee", money(sum(inc, PROMOTION)), "promotionFeeUrl", feeUrl(r), "recAgentFee", money(sum(inc, "recAgentFee")),
                "recomPrize", money(sum(inc, RECOM)), "remainFee", money(sum(inc, "remainFee")), "taxFee", money(sum(inc, "taxFee"))));
    }

    private Reply settleFeeDetail(Req r) {
        List<JsonObject> inc = st.income(r.p("agentId"), "", "");
        inc.removeIf(x -> "Y".equals(s(x, "settled")));
        return ok("查询成功", o("recomPrize", money(sum(inc, RECOM)), "recAgentFee", money(sum(inc, "recAgentFee")),
                "promotionFee", money(sum(inc, PROMOTION)), "remainFee", money(sum(inc, "remainFee")), "promotionFeeUrl", feeUrl(r)));
    }

    /** Fee rows of the month incomeDate (all months if empty), unsettled ones only or all, paged. */
    private Handler feeList(boolean unsettled, String... types) {
        return r -> {
            List<JsonObject> inc = st.income(r.p("agentId"), r.p("incomeDate"), r.p("incomeDate"));
            if (unsettled) inc.removeIf(x -> "Y".equals(s(x, "settled")));
            return ok("查询成功", page(feeRows(inc, types), r.page()));
        };
    }

    private Reply queryRankInfo(Req r) {
        List<JsonObject> rank = st.ranking("01".equals(r.p("rankType")));
        String id = r.p("agentId");
        JsonObject me = rank.stream().filter(x -> !id.isEmpty() && id.equals(s(x, "agentId"))).findFirst().orElse(null);
        // the app shows "您与第一名收入还差 %s 元" with this amount, and nothing when it is empty
        String tip = me == null ? "" : money(num(s(rank.get(0), "income")).subtract(num(s(me, "income"))));
        return ok("查询成功", o("tipIncome", tip, "rankInfoList", page(rank, 1), "myRankInfoList", me == null ? List.of() : List.of(me)));
    }

    private Reply proposedPageList(Req r) {
        JsonObject a = st.agent(r.p("agentId"));
        if (a == null) return fail("用户不存在，请先登录");
        String q = "?agentId=" + s(a, "agentId");
        return ok("查询成功", o("proposedMoney", money(st.balance(s(a, "agentId"))), "isCertification", s(a, "idNo").isEmpty() ? "N" : "Y",
                "certificationUrl", st.base + "/riskProductApp/certification" + q, "certificationShowUrl", st.base + "/riskProductApp/certificationShow" + q,
                "certificationRealName", s(a, "name"), "proposedRuleUrl", st.base + "/riskProductApp/proposedRule" + q));
    }

    // ---- messages

    /** Broadcast messages plus those addressed to the agent. */
    private List<JsonObject> messages(String agentId) {
        return st.rows("messages", x -> s(x, "agentMobile").isEmpty() && s(x, "agentId").isEmpty()
                || !agentId.isEmpty() && agentId.equals(s(x, "agentId")));
    }

    private boolean read(String agentId, String msgId) {
        return !st.rows("reads", x -> agentId.equals(s(x, "agentId")) && msgId.equals(s(x, "msgId"))).isEmpty();
    }

    private Reply msgInfoList(Req r) {
        String id = r.p("agentId"), type = r.p("msgType"), sub = r.p("msgSubType");
        List<JsonObject> all = messages(id).stream().filter(x -> (type.isEmpty() || type.equals(s(x, "msgType")))
                && (sub.isEmpty() || sub.equals(s(x, "msgSubType")))).sorted(Comparator.comparing((JsonObject x) -> s(x, "sendTime")).reversed())
                .collect(Collectors.toList());
        List<JsonObject> news = page(all, r.page()).stream().map(x -> {
            JsonObject m = pick(x, "msgId", "msgType", "msgSubType", "url", "title", "content", "sendTime");
            m.addProperty("readFlag", read(id, s(x, "msgId")) ? "Y" : "N");
            return m;
        }).collect(Collectors.toList());
        return ok("查询成功", o("pageNo", String.valueOf(r.page()), "news", news));
    }

    private Reply saveMsgReadFlagInfo(Req r) {
        String id = r.p("agentId"), msg = r.p("msgId");
        if (st.find("messages", "msgId", msg) == null) return fail("消息不存在");
        if (!read(id, msg)) st.t("reads").add(o("agentId", id, "msgId", msg, "readTime", Store.now()));
        return ok("已读", null);
    }

    // ---- legacy reward rates (ksoap2 screens)

    private JsonObject rate(Req r) {
        JsonObject own = st.find("rewardRates", "agentId", r.p("agentId"));
        return own != null ? own : st.rows("rewardRates", x -> s(x, "agentMobile").isEmpty()).stream().findFirst().orElse(null);
    }

    private Reply queryAgentRecomFeeHistoryDetail(Req r) {
        JsonObject rate = rate(r);
        if (rate == null) return fail("尚未设置推荐费率");
        JsonObject extra = st.rows("extraFees", x -> r.p("agentId").equals(s(x, "agentId")) && r.p("startDate").equals(s(x, "startDate"))
                && r.p("endDate").equals(s(x, "endDate"))).stream().findFirst().orElse(null);
        BigDecimal add = num(s(extra, "extraAddFeeRate"));
        JsonObject res = pick(rate, "basicFeeRate", "expandFeeRate", "referalBonusCaps");
        res.addProperty("startDate", r.p("startDate"));
        res.addProperty("endDate", r.p("endDate"));
        res.addProperty("extraAddReeRate", add.toPlainString());
        res.addProperty("totalFeeRate", num(s(rate, "basicFeeRate")).add(add).toPlainString());
        return ok("查询成功", res);
    }

    private JsonObject extraFees(String agentId) {
        return o("agentId", agentId, "recommendFeeList", st.rows("extraFees", x -> agentId.equals(s(x, "agentId"))).stream()
                .map(x -> o("agentRecomExtraFeeId", Long.parseLong(s(x, "agentRecomExtraFeeId")), "startDate", s(x, "startDate"),
                        "endDate", s(x, "endDate"), "isDelete", s(x, "startDate").compareTo(today()) > 0 ? "Y" : "N"))
                .collect(Collectors.toList()));
    }

    private Reply saveAgentRecomExtraFee(Req r) {
        String id = r.p("agentRecomExtraFeeId"), agentId = r.p("agentId");
        if (st.agent(agentId) == null) return fail("用户不存在");
        if (num(r.p("extraAddFeeRate")).signum() < 0 || r.p("extraAddFeeRate").trim().isEmpty()) return fail("请输入正确的加扣费比例");
        if (Store.date(r.p("startDate")).isEmpty() || Store.date(r.p("endDate")).isEmpty()) return fail("请选择起止日期");
        JsonObject row = st.find("extraFees", "agentRecomExtraFeeId", id);
        if (row == null && !id.isEmpty() || row != null && !agentId.equals(s(row, "agentId"))) return fail("记录不存在");
        if (row == null) st.t("extraFees").add(row = o("agentRecomExtraFeeId", st.id(), "agentId", agentId));
        for (String k : new String[]{"agentRecomFeeId", "extraAddFeeRate", "startDate", "endDate"}) row.addProperty(k, r.p(k));
        return ok("保存成功", null);
    }

    private Reply deleteAgentRecomExtraFee(Req r) {
        JsonObject row = st.find("extraFees", "agentRecomExtraFeeId", r.p("agentRecomExtraFeeId"));
        if (row == null || !r.p("agentId").equals(s(row, "agentId"))) return fail("记录不存在");
        st.t("extraFees").remove(row);
        return ok("删除成功", extraFees(r.p("agentId")));
    }
}
