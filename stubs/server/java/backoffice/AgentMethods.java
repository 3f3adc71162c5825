package backoffice;

import static backoffice.BackOffice.fail;
import static backoffice.BackOffice.ok;
import static backoffice.Store.date;
import static backoffice.Store.day;
import static backoffice.Store.first;
import static backoffice.Store.mask;
import static backoffice.Store.money;
import static backoffice.Store.now;
import static backoffice.Store.num;
import static backoffice.Store.o;
import static backoffice.Store.page;
import static backoffice.Store.pick;
import static backoffice.Store.s;
import static backoffice.Store.today;

import backoffice.BackOffice.Handler;
import backoffice.BackOffice.Reply;
import backoffice.BackOffice.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Back-office methods about the agent: session and profile, customers, referrals, bank cards and withdrawals, to-dos and targets. */
final class AgentMethods {
    private static final String[] PROFILE = {"name", "sex", "idNo", "accBank", "accBranchBank", "accCardNo", "province", "city",
            "weChat", "company", "selfIntroduction"};
    private static final String[] CUSTOMER = {"name", "sex", "age", "birthday", "mobile", "idType", "idNo", "province", "city",
            "street", "email", "QQ", "weChat", "remark", "accBank", "accBranchBank", "accNo", "custGrade", "custType", "custSource",
            "followSchedule"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store st;

    private AgentMethods(Store st) {
        this.st = st;
    }

    static void register(Map<String, Handler> m, Store st) {
        AgentMethods a = new AgentMethods(st);
        m.put("getValidateCode", a::getValidateCode);
        m.put("memberLogin", a::memberLogin);
        m.put("saveMemberInfo", a::saveMemberInfo);
        m.put("queryMemberBaseInfo", r -> withAgent(r, x -> ok("查询成功", a.baseInfo(x))));
        m.put("updateMemberInfo", a::updateMemberInfo);
        m.put("saveTempMemberInfo", a::saveTempMemberInfo);
        m.put("queryBusinessCardInfo", a::queryBusinessCardInfo);
        m.put("/activity/uploadAgentImg", r -> a.uploaded(r, "imageUrl"));
        m.put("/activity/uploadAgentOrCusImage", r -> a.uploaded(r, "weChatUrl"));
        m.put("/activity/uploadAgentIdCard", a::uploadAgentIdCard);
        m.put("saveCustomerInfo", a::saveCustomerInfo);
        m.put("custBatchImport", a::custBatchImport);
        m.put("deleteCustomerInfo", r -> a.deleteOwned("customers", "customerId", r.p("customerInfoId"), "agentId", r.p("agentId"), "客户"));
        m.put("customerList", a::customerList);
        m.put("customerDetailInfo", a::customerDetailInfo);
        m.put("customerHouseKeeper", a::customerHouseKeeper);
        m.put("insuranceCustList", a::insuranceCustList);
        m.put("queryCustomerTypeInfo", r -> ok("查询成功", st.t("custConditions")));
        m.put("myRecommendAgentList", r -> a.recommend(r, false));
        m.put("myRecommendPartnerList", r -> a.recommend(r, true));
        m.put("memberRegisterGetBankInfo", r -> ok("查询成功", st.t("banks").stream()
                .map(b -> pick(b, "bankId", "bankCode", "bankName")).collect(Collectors.toList())));
        m.put("agentBindAccBankCard", a::agentBindAccBankCard);
        m.put("agentAccBankList", r -> ok("查询成功", a.cards(r.p("agentId"))));
        m.put("expenseListAccBankList", a::expenseListAccBankList);
        m.put("deleteBankCardInfo", r -> a.deleteOwned("cards", "agentAccBankInfoId", r.p("agentAccBankInfoId"), "agentId", r.p("agentId"), "银行卡"));
        m.put("checkOrigialPassWord", r -> withAgent(r, x -> s(x, "withdrawPwd").isEmpty() ? fail("尚未设置提现密码")
                : s(x, "withdrawPwd").equals(r.p("originalPwd")) ? ok("密码正确", null) : fail("原密码错误")));
        m.put("updatePassWord", a::updatePassWord);
        m.put("agentPropose", a::agentPropose);
        m.put("expenseResult", a::expenseResult);
        m.put("incomeAndExpenseList", a::incomeAndExpenseList);
        m.put("saveToDoThing", r -> a.saveTodo(r, null));
        m.put("updateToDoThing", r -> a.saveTodo(r, r.p("todoThingInfoId")));
        m.put("deleteToDoThing", r -> a.deleteOwned("todos", "toDoThingInfoId", r.p("todoThingInfoId"), "owner", r.owner(), "待办事项"));
        m.put("queryToDoThingInfo", a::queryToDoThingInfo);
        m.put("queryTodoListInfo", a::queryTodoListInfo);
        m.put("queryTargetInfo", a::queryTargetInfo);
        m.put("saveTargetIncomeInfo", a::saveTargetIncomeInfo);
        m.put("saveOtherPlatformFeeInfo", a::saveOtherPlatformFeeInfo);
        m.put("queryOtherPlatformFeeInfo", a::queryOtherPlatformFeeInfo);
        m.put("deleteOtherPlatformFeeInfo", r -> a.deleteOwned("otherIncome", "otherPlatformIncomeId", r.p("otherPlatformIncomeId"), "owner", r.owner(), "收入记录"));
    }

    private static Reply withAgent(Req r, Function<JsonObject, Reply> f) {
        JsonObject a = r.agent();
        return a == null ? fail("用户不存在，请先登录") : f.apply(a);
    }

    private Reply deleteOwned(String table, String idKey, String id, String ownerKey, String owner, String what) {
        JsonObject row = st.find(table, idKey, id);
        if (row == null || owner.isEmpty() || !owner.equals(s(row, ownerKey))) return fail(what + "不存在");
        st.t(table).remove(row);
        return ok("删除成功", null);
    }

    // ---- session & profile

    private Reply getValidateCode(Req r) {
        String mobile = r.p("mobile").trim();
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.codes.put(mobile, code);
        return ok("验证码已发送", o("mobile", mobile, "validateCode", code));
    }

    private Reply memberLogin(Req r) {
        String mobile = r.p("mobile").trim(), code = st.codes.get(mobile);
        if (code == null) return fail("请先获取验证码");
        if (!code.equals(r.p("validateCode").trim())) return fail("验证码错误");
        st.codes.remove(mobile);
        JsonObject a = st.agentByMobile(mobile);
        if (a == null) a = st.newAgent(mobile);
        if (!r.p("machineCode").isEmpty()) a.addProperty("machineCode", r.p("machineCode"));
        // recomeCode here is the referrer's code: the app keeps it where it keeps UserInfo.recommendCode and
        // prefills the completion screen's referrer field with it.
        JsonObject bean = pick(a, "agentId", "ifcomit", "Mobile=mobile", "imageUrl", "isGroupLeader", "recomeCode=recommendCode");
        return ok("登录成功", links(a, bean));
    }

    /** Share links and the referrer ("broker") of the agent, as login and registration return them. */
    private JsonObject links(JsonObject a, JsonObject bean) {
        JsonObject ref = st.agentByCode(s(a, "recommendCode"));
        bean.addProperty("sharePageUrl", st.base + "/riskProductApp/sharePage?agentId=");
        bean.addProperty("quicklyRegisterUrl", st.base + "/riskProductApp/quicklyRegister?recomeCode=" + s(a, "recomeCode"));
        bean.addProperty("agentName", s(ref, "name"));
        bean.addProperty("agentMobile", s(ref, "mobile"));
        JsonArray consult = new JsonArray();
        if (ref != null) consult.add(o("agentNameNew", s(ref, "name"), "agentMobileNew", s(ref, "mobile")));
        bean.add("insuranceConsulting", consult);
        return bean;
    }

    private Reply saveMemberInfo(Req r) {
        JsonObject a = st.agentByMobile(r.p("mobile"));
        if (a == null) return fail("该手机号尚未登录，请先登录");
        if (r.p("name").trim().isEmpty()) return fail("请填写姓名");
        String code = r.p("recommendCode").trim();
        JsonObject ref = st.agentByCode(code);
        if (!code.isEmpty() && (ref == null || ref == a)) return fail("推荐码不存在");
        for (String k : PROFILE) if (r.has(k)) a.addProperty(k, r.p(k));
        a.addProperty("recommendCode", code);
        a.addProperty("isGroupLeader", "Y".equals(r.p("isAgent")) ? "01" : "02");
        if (!"02".equals(s(a, "ifcomit"))) {
            a.addProperty("ifcomit", "02");
            a.addProperty("regDate", today());
            a.addProperty("memberSumNext", String.valueOf(st.rows("agents", x -> "02".equals(s(x, "ifcomit"))).size()));
        }
        JsonObject u = pick(a, "mobile", "isGroupLeader", "memberSumNext", "name", "idNo", "idNO=idNo", "province", "city", "sex",
                "accCardNo", "accBank", "accBranchBank", "recommendCode");
        u.addProperty("agentId", Long.parseLong(s(a, "agentId")));
        return ok("注册成功", links(a, u));
    }

    private JsonObject baseInfo(JsonObject a) {
        JsonObject b = pick(a, "name", "sex", "mobile", "accBranchBank", "imageUrl", "weChat", "weChatUrl", "company",
                "selfIntroduction", "recommendCode", "idNOtr=idNo", "provincetr=province", "citytr=city", "accBanktr=accBank",
                "accCardNotr=accCardNo");
        b.addProperty("idNO", mask(s(a, "idNo")));
        b.addProperty("accCardNo", mask(s(a, "accCardNo")));
        b.addProperty("province", st.dict("area", s(a, "province")));
        b.addProperty("city", st.dict("area", s(a, "city")));
        b.addProperty("accBank", s(st.find("banks", "bankId", s(a, "accBank")), "bankName"));
        return b;
    }

    private Reply updateMemberInfo(Req r) {
        return withAgent(r, a -> {
            if (r.has("name") && r.p("name").trim().isEmpty()) return fail("姓名不能为空");
            for (String k : PROFILE) if (r.has(k)) a.addProperty(k, r.p(k));
            return ok("修改成功", baseInfo(a));
        });
    }

    /** The share-card details a user (or a logged-out visitor) typed in. */
    private JsonObject card(Req r, boolean create) {
        JsonObject t = st.find("tempMembers", "owner", r.owner());
        if (t == null && create && !r.owner().isEmpty()) st.t("tempMembers").add(t = o("owner", r.owner()));
        return t;
    }

    private Reply saveTempMemberInfo(Req r) {
        JsonObject t = card(r, true);
        if (t == null) return fail("请先登录");
        for (String k : new String[]{"name", "mobile", "company", "selfIntroduction"}) t.addProperty(k, r.p(k));
        return ok("保存成功", null);
    }

    private Reply queryBusinessCardInfo(Req r) {
        JsonObject a = r.agent(), t = card(r, false);
        if (a == null && t == null) return fail("用户不存在，请先登录");
        return ok("查询成功", o("agentName", first("name", t, a), "mobile", first("mobile", t, a), "agentJob", first("company", t, a),
                "agentImg", first("imageUrl", t, a), "weChatImg", first("weChatUrl", t, a)));
    }

    /** Avatar or WeChat QR upload: kept on the agent, or on the visitor's card. */
    private Reply uploaded(Req r, String key) {
        JsonObject holder = r.agent() != null ? r.agent() : card(r, true);
        if (holder == null) return fail("请先登录");
        holder.addProperty(key, r.p("fileUrl"));
        return ok("上传成功", r.p("fileUrl"));
    }

    /** Real-name verification with both ID card photos: the agent's name, ID number and photos are kept. */
    private Reply uploadAgentIdCard(Req r) {
        if (!r.has("cardFrontUrl") || !r.has("cardBackUrl")) return fail("请上传身份证正反面照片");
        if (!r.p("idNo").matches("\\d{15}|\\d{17}[\\dXx]")) return fail("身份证号码有误");
        return withAgent(r, x -> {
            x.addProperty("name", r.p("name"));
            x.addProperty("idNo", r.p("idNo"));
            x.addProperty("cardFrontUrl", r.p("cardFrontUrl"));
            x.addProperty("cardBackUrl", r.p("cardBackUrl"));
            return ok("实名认证已提交", null);
        });
    }

    // ---- customers

    private Reply saveCustomerInfo(Req r) {
        String id = r.p("customerId"), agentId = r.p("agentId");
        JsonObject c;
        if (id.isEmpty()) {
            if (st.agent(agentId) == null) return fail("用户不存在，请先登录");
            if (r.p("name").trim().isEmpty()) return fail("请填写客户姓名");
            st.t("customers").add(c = o("customerId", st.id(), "agentId", agentId, "createDate", now()));
        } else if ((c = st.find("customers", "customerId", id)) == null || !agentId.equals(s(c, "agentId"))) {
            return fail("客户不存在");
        }
        for (String k : CUSTOMER) if (r.has(k)) c.addProperty(k, r.p(k));
        if (r.has("county")) c.addProperty("country", r.p("county"));
        LocalDate birth = day(s(c, "birthday"));
        if (!r.has("age") && birth != null) c.addProperty("age", String.valueOf(birth.until(LocalDate.now()).getYears()));
        return ok("保存成功", detail(c));
    }

    private String custName(String kind, String code) {
        for (JsonObject t : st.t("custConditions"))
            if (t.has(kind + "List"))
                for (JsonElement e : t.getAsJsonArray(kind + "List"))
                    if (code.equals(s(e.getAsJsonObject(), kind + "Code"))) return s(e.getAsJsonObject(), kind + "Name");
        return "";
    }

    private JsonObject detail(JsonObject c) {
        JsonObject d = pick(c, "customerId", "country", "customerImageUrl");
        for (String k : CUSTOMER) d.add(k, pick(c, k).get(k));
        d.addProperty("sexName", st.dict("sex", s(c, "sex")));
        d.addProperty("idTypeName", st.dict("idType", s(c, "idType")));
        d.addProperty("provinceName", st.dict("area", s(c, "province")));
        d.addProperty("cityName", st.dict("area", s(c, "city")));
        d.addProperty("accBankName", s(st.find("banks", "bankId", s(c, "accBank")), "bankName"));
        d.addProperty("followScheduleName", st.dict("followSchedule", s(c, "followSchedule")));
        for (String k : new String[]{"custGrade", "custType", "custSource"}) d.addProperty(k + "Name", custName(k, s(c, k)));
        return d;
    }

    private Reply customerDetailInfo(Req r) {
        JsonObject c = st.find("customers", "customerId", r.p("customerId"));
        if (c == null || (!r.p("agentId").isEmpty() && !r.p("agentId").equals(s(c, "agentId")))) return fail("客户不存在");
        return ok("查询成功", detail(c));
    }

    private List<JsonObject> customers(Req r) {
        String id = r.p("agentId"), name = r.p("customerName").trim(), area = r.p("custAreaCode");
        return st.rows("customers", c -> !id.isEmpty() && id.equals(s(c, "agentId")) && s(c, "name").contains(name)
                && matches(c, "custGrade", r.p("custGradeCode")) && matches(c, "custType", r.p("custTypeCode"))
                && matches(c, "custSource", r.p("custSourceCode"))
                && (area.isEmpty() || area.equals(s(c, "province")) || area.equals(s(c, "city"))));
    }

    private static boolean matches(JsonObject row, String key, String wanted) {
        return wanted.isEmpty() || wanted.equals(s(row, key));
    }

    private Reply customerList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : customers(r)) {
            String id = s(c, "customerId");
            boolean complete = !s(c, "name").isEmpty() && !s(c, "sex").isEmpty() && !s(c, "mobile").isEmpty()
                    && !s(c, "idNo").isEmpty() && !s(c, "birthday").isEmpty();
            list.add(o("customerId", id, "customerName", s(c, "name"), "customerMobile", s(c, "mobile"),
                    "custGrade", custName("custGrade", s(c, "custGrade")), "custType", custName("custType", s(c, "custType")),
                    "customerImageUrl", s(c, "customerImageUrl"), "isComplete", complete ? "Y" : "N",
                    "isAccepedOrder", st.find("policies", "customerId", id) != null ? "Y" : "N",
                    "insuredSavePageUrl", st.base + "/riskProductApp/insuredSavePageUrl01?customerId=" + id + "&",
                    "importFlag", "Y".equals(s(c, "importFlag")) ? "Y" : "N"));
        }
        return ok("查询成功", list);
    }

    private Reply custBatchImport(Req r) {
        String agentId = r.p("agentId");
        if (st.agent(agentId) == null) return fail("用户不存在，请先登录");
        JsonArray list;
        try {
            list = JsonParser.parseString(r.p("custList")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("导入的联系人格式不正确");
        }
        int added = 0;
        for (JsonElement e : list) {
            String name = s(e.getAsJsonObject(), "customerName"), mobile = s(e.getAsJsonObject(), "mobile").replaceAll("[\\s-]", "");
            if (name.isEmpty() || !st.rows("customers", c -> agentId.equals(s(c, "agentId")) && mobile.equals(s(c, "mobile"))).isEmpty())
                continue;
            st.t("customers").add(o("customerId", st.id(), "agentId", agentId, "name", name, "mobile", mobile,
                    "importFlag", "Y", "createDate", now()));
            added++;
        }
        return ok("成功导入" + added + "位客户", added);
    }

    /** Days from today to the next yearly occurrence of the date, or -1. */
    private static long daysToNext(String date) {
        LocalDate d = day(date), today = LocalDate.now();
        if (d == null) return -1;
        LocalDate next = MonthDay.from(d).atYear(today.getYear());
        if (next.isBefore(today)) next = MonthDay.from(d).atYear(today.getYear() + 1);
        return today.until(next, ChronoUnit.DAYS);
    }

    private static boolean within30(String date) {
        LocalDate d = day(date), today = LocalDate.now();
        return d != null && !d.isBefore(today) && !d.isAfter(today.plusDays(30));
    }

    private Reply customerHouseKeeper(Req r) {
        String id = r.p("agentId");
        List<JsonObject> policies = st.rows("policies", p -> !id.isEmpty() && id.equals(s(p, "agentId")));
        long birthdays = customers(r).stream().filter(c -> { long n = daysToNext(s(c, "birthday")); return n >= 0 && n <= 30; }).count();
        return ok("查询成功", o("birthdayRemindCount", String.valueOf(birthdays),
                "renewalPaymentRemindCount", String.valueOf(policies.stream().filter(p -> within30(s(p, "renewalDate"))).count()),
                "policyExpirationRemindCount", String.valueOf(policies.stream().filter(p -> within30(s(p, "endDate"))).count())));
    }

    private Reply insuranceCustList(Req r) {
        return ok("查询成功", customers(r).stream().map(c -> o("customerId", s(c, "customerId"), "customerNo", s(c, "customerId"),
                "customerName", s(c, "name"), "descripe", s(c, "remark"),
                "isInsuranceAssessment", st.find("plans", "customerId", s(c, "customerId")) != null ? "Y" : "N",
                "testUrl", st.base + "/riskProductApp/riskRequiremengInfoUrl?customerId=" + s(c, "customerId")))
                .collect(Collectors.toList()));
    }

    // ---- referrals

    private Reply recommend(Req r, boolean partners) {
        JsonObject a = st.agentByMobile(r.p("mobile"));
        if (a == null) return fail("用户不存在，请先登录");
        List<JsonObject> direct = st.direct(a), indirect = new ArrayList<>();
        direct.forEach(d -> indirect.addAll(st.direct(d)));
        if (partners) {
            direct.removeIf(x -> !"01".equals(s(x, "isGroupLeader")));
            indirect.removeIf(x -> !"01".equals(s(x, "isGroupLeader")));
        }
        List<JsonObject> rows = ("02".equals(r.p("recommendType")) ? indirect : direct).stream()
                .map(x -> o("name", Store.name(x), "mobile", s(x, "mobile"), "regDate", s(x, "regDate"))).collect(Collectors.toList());
        return ok("查询成功", o("directRecom", direct.size(), "indirectRecom", indirect.size(),
                "referrerList", r.has("pageNo") ? page(rows, r.page()) : rows, "pageNo", r.p("pageNo")));
    }

    // ---- bank cards & withdrawals

    private Reply agentBindAccBankCard(Req r) {
        String id = r.p("agentId"), no = r.p("accBankNo").replaceAll("\\s", "");
        if (st.agent(id) == null) return fail("用户不存在，请先登录");
        if (!no.matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
        if (st.find("banks", "bankId", r.p("accBank")) == null) return fail("请选择开户银行");
        if (!st.rows("cards", c -> id.equals(s(c, "agentId")) && no.equals(s(c, "accBankNo"))).isEmpty()) return fail("该银行卡已绑定");
        st.t("cards").add(o("agentAccBankInfoId", st.id(), "agentId", id, "name", r.p("name"), "accBankNo", no, "accBank", r.p("accBank"),
                "accBankProvince", r.p("accBankProvince"), "accBankCity", r.p("accBankCity"), "bindDate", now()));
        return ok("绑定银行卡成功", null);
    }

    private JsonObject cardRow(JsonObject c) {
        JsonObject bank = st.find("banks", "bankId", s(c, "accBank"));
        return o("agentAccBankInfoId", s(c, "agentAccBankInfoId"), "accBankName", s(bank, "bankName"),
                "accBankLogo", s(bank, "accBankLogo"), "accBankNo", s(c, "accBankNo"));
    }

    private List<JsonObject> cards(String agentId) {
        return st.rows("cards", c -> agentId.equals(s(c, "agentId"))).stream().map(this::cardRow).collect(Collectors.toList());
    }

    private Reply expenseListAccBankList(Req r) {
        return withAgent(r, a -> {
            String id = s(a, "agentId");
            List<JsonObject> w = st.withdrawals(id), cards = cards(id);
            JsonObject last = w.isEmpty() ? null : st.find("cards", "agentAccBankInfoId", s(w.get(w.size() - 1), "agentAccBankInfoId"));
            JsonObject lastRow = last != null ? cardRow(last) : cards.isEmpty() ? new JsonObject() : cards.get(0);
            return ok("查询成功", o("remainMoney", money(st.balance(id)), "isProposedPwd", s(a, "withdrawPwd").isEmpty() ? "N" : "Y",
                    "lastAccBankList", lastRow, "accBankList", cards));
        });
    }

    private Reply updatePassWord(Req r) {
        return withAgent(r, a -> {
            if (r.p("newPwd").isEmpty()) return fail("请输入新密码");
            if (!r.p("newPwd").equals(r.p("newPwdNext"))) return fail("两次输入的密码不一致");
            a.addProperty("withdrawPwd", r.p("newPwd"));
            return ok("提现密码设置成功", null);
        });
    }

    private Reply agentPropose(Req r) {
        return withAgent(r, a -> {
            String id = s(a, "agentId");
            if (s(a, "withdrawPwd").isEmpty()) return fail("请先设置提现密码");
            if (!s(a, "withdrawPwd").equals(r.p("password"))) return fail("提现密码错误");
            JsonObject card = st.find("cards", "agentAccBankInfoId", r.p("agentAccBankInfoId"));
            if (card == null || !id.equals(s(card, "agentId"))) return fail("请选择提现银行卡");
            BigDecimal money = num(r.p("proposedMoney"));
            if (money.signum() <= 0) return fail("请输入正确的提现金额");
            if (money.compareTo(st.balance(id)) > 0) return fail("可提现余额不足");
            String serial = "TX" + now().replaceAll("\\D", "") + st.id();
            st.t("withdrawals").add(o("serivalNo", serial, "agentId", id, "proposedMoney", money(money),
                    "agentAccBankInfoId", s(card, "agentAccBankInfoId"), "proposeState", "0", "proposeDate", now()));
            return ok("提现申请已提交", o("agentAccBankInfoId", s(card, "agentAccBankInfoId"),
                    "accBankName", s(cardRow(card), "accBankName"), "proposedMoney", money(money)));
        });
    }

    private Reply expenseResult(Req r) {
        String id = r.p("agentId"), serial = r.p("serivalNo");
        List<JsonObject> w = st.rows("withdrawals", x -> id.equals(s(x, "agentId")) && (serial.isEmpty() || serial.equals(s(x, "serivalNo"))));
        if (w.isEmpty()) return fail("没有找到提现记录");
        JsonObject x = w.get(w.size() - 1), card = st.find("cards", "agentAccBankInfoId", s(x, "agentAccBankInfoId"));
        return ok("查询成功", o("agentAccBankInfoId", s(x, "agentAccBankInfoId"), "accBankName", s(cardRow(card), "accBankName"),
                "proposedMoney", s(x, "proposedMoney"), "proposeState", s(x, "proposeState")));
    }

    /** Settled income and withdrawals with the running balance, newest first. */
    private Reply incomeAndExpenseList(Req r) {
        String id = r.p("agentId");
        List<JsonObject> ev = new ArrayList<>();
        for (JsonObject i : st.rows("income", x -> id.equals(s(x, "agentId")) && "Y".equals(s(x, "settled"))))
            ev.add(o("feeDate", date(s(i, "date")), "delta", money(Store.net(i)), "feeType", st.dict("feeType", s(i, "feeType")),
                    "feeTypeCode", "N", "serivalNo", "", "accBankId", ""));
        for (JsonObject w : st.withdrawals(id))
            ev.add(o("feeDate", s(w, "proposeDate"), "delta", "-" + s(w, "proposedMoney"), "feeType", st.dict("feeType", "withdraw"),
                    "feeTypeCode", "Y", "serivalNo", s(w, "serivalNo"), "accBankId", s(w, "agentAccBankInfoId")));
        ev.sort(Comparator.comparing(x -> s(x, "feeDate")));
        BigDecimal balance = BigDecimal.ZERO;
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject e : ev) {
            BigDecimal d = num(s(e, "delta"));
            balance = balance.add(d);
            e.addProperty("remainFee", money(balance));
            e.addProperty("feeCount", (d.signum() > 0 ? "+" : "") + money(d));
            e.remove("delta");
            if (Store.inRange(s(e, "feeDate"), r.p("startDate"), r.p("endDate"))) shown.add(0, e);
        }
        return ok("查询成功", page(shown, r.page()));
    }

    // ---- to-dos & targets

    private Reply saveTodo(Req r, String id) {
        String owner = r.owner(), when = date(r.p("todoDate"));
        if (owner.isEmpty()) return fail("请先登录");
        if (r.p("todoContent").trim().isEmpty()) return fail("请输入待办内容");
        if (when.length() < 10) return fail("请选择待办日期");
        JsonObject t;
        if (id == null) st.t("todos").add(t = o("toDoThingInfoId", st.id(), "owner", owner));
        else if ((t = st.find("todos", "toDoThingInfoId", id)) == null || !owner.equals(s(t, "owner"))) return fail("待办事项不存在");
        t.addProperty("todoContent", r.p("todoContent"));
        t.addProperty("todoDate", when);
        t.addProperty("remindType", r.p("remindType"));
        t.addProperty("custInfoId", r.p("custInfoId"));
        return ok(id == null ? "添加待办成功" : "修改待办成功", null);
    }

    private Reply queryToDoThingInfo(Req r) {
        JsonObject t = st.find("todos", "toDoThingInfoId", r.p("todoThingInfoId"));
        if (t == null) return fail("待办事项不存在");
        return ok("查询成功", o("thingId", s(t, "toDoThingInfoId"), "todoContent", s(t, "todoContent"), "custInfoId", s(t, "custInfoId"),
                "custInfoName", s(st.find("customers", "customerId", s(t, "custInfoId")), "name"), "remindType", s(t, "remindType"),
                "remindName", st.dict("remindType", s(t, "remindType")), "updateFlag", r.owner().equals(s(t, "owner")) ? "Y" : "N",
                "todoDate", s(t, "todoDate")));
    }

    /** 01 the day, 02 its Monday-Sunday week, 03 its month, else the coming 30 days: own to-dos plus birthdays, renewals, expiries. */
    private Reply queryTodoListInfo(Req r) {
        String type = r.p("queryToDoType"), owner = r.owner();
        LocalDate d = day(r.p("toDay")) == null ? LocalDate.now() : day(r.p("toDay")), from, to;
        switch (type) {
            case "01": from = to = d; break;
            case "02": from = d.with(DayOfWeek.MONDAY); to = from.plusDays(6); break;
            case "03": from = d.withDayOfMonth(1); to = d.with(TemporalAdjusters.lastDayOfMonth()); break;
            default: from = d; to = d.plusDays(30);
        }
        TreeMap<LocalDate, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject t : st.rows("todos", x -> !owner.isEmpty() && owner.equals(s(x, "owner")))) {
            String when = s(t, "todoDate");
            add(days, from, to, day(when), o("toDoThingInfoId", s(t, "toDoThingInfoId"), "detailDate", when.length() > 15 ? when.substring(11, 16) : "全天",
                    "todoType", st.dict("todoType", "custom"), "updateFlag", "Y",
                    "custName", s(st.find("customers", "customerId", s(t, "custInfoId")), "name"), "todoContent", s(t, "todoContent")));
        }
        String agentId = r.p("agentId");
        for (JsonObject c : st.rows("customers", x -> !agentId.isEmpty() && agentId.equals(s(x, "agentId")))) {
            LocalDate b = day(s(c, "birthday"));
            for (int y = from.getYear(); b != null && y <= to.getYear(); y++)
                add(days, from, to, MonthDay.from(b).atYear(y), derived("birthday", s(c, "name"), s(c, "name") + "的生日"));
        }
        for (JsonObject p : st.rows("policies", x -> !agentId.isEmpty() && agentId.equals(s(x, "agentId")))) {
            String what = s(p, "appntName") + " " + s(st.find("products", "productId", s(p, "productId")), "productShortName");
            add(days, from, to, day(s(p, "renewalDate")), derived("renewal", s(p, "appntName"), what));
            add(days, from, to, day(s(p, "endDate")), derived("expire", s(p, "appntName"), what));
        }
        List<JsonObject> list = new ArrayList<>();
        days.forEach((k, v) -> {
            v.sort(Comparator.comparing(x -> s(x, "detailDate")));
            list.add(o("todoDate", k.toString(), "todoDateWeek", WEEK[k.getDayOfWeek().getValue() - 1], "toDoList", v));
        });
        return ok("查询成功", o("queryToDoType", type, "list", list));
    }

    private JsonObject derived(String type, String custName, String content) {
        return o("toDoThingInfoId", "", "detailDate", "全天", "todoType", st.dict("todoType", type), "updateFlag", "N",
                "custName", custName, "todoContent", content);
    }

    private static void add(TreeMap<LocalDate, List<JsonObject>> days, LocalDate from, LocalDate to, LocalDate d, JsonObject item) {
        if (d != null && !d.isBefore(from) && !d.isAfter(to)) days.computeIfAbsent(d, k -> new ArrayList<>()).add(item);
    }

    private Reply saveTargetIncomeInfo(Req r) {
        BigDecimal target = num(r.p("targetIncome"));
        if (r.owner().isEmpty()) return fail("请先登录");
        if (target.signum() <= 0) return fail("请输入正确的目标收入");
        JsonObject t = st.find("targets", "owner", r.owner());
        if (t == null) st.t("targets").add(t = o("owner", r.owner()));
        t.addProperty("targetIncome", money(target));
        return ok("目标收入设置成功", o("targetIncome", target.floatValue()));
    }

    private Reply saveOtherPlatformFeeInfo(Req r) {
        String when = date(r.p("incomeDate"));
        BigDecimal income = num(r.p("income"));
        if (r.owner().isEmpty()) return fail("请先登录");
        if (when.isEmpty()) return fail("请选择收入日期");
        if (income.signum() <= 0) return fail("请输入正确的收入金额");
        JsonObject row = o("otherPlatformIncomeId", st.id(), "owner", r.owner(), "incomeDate", when, "income", money(income));
        st.t("otherIncome").add(row);
        return ok("添加成功", pick(row, "otherPlatformIncomeId", "incomeDate", "income"));
    }

    /** This month's other-platform income, newest first, ending with the month's total (id -1), which the dialog adds to. */
    private Reply queryOtherPlatformFeeInfo(Req r) {
        String month = YearMonth.now().toString();
        List<JsonObject> list = st.rows("otherIncome", x -> r.owner().equals(s(x, "owner")) && s(x, "incomeDate").startsWith(month));
        list.sort(Comparator.comparing((JsonObject x) -> s(x, "incomeDate")).reversed());
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject x : list) total = total.add(num(s(x, "income")));
        list.replaceAll(x -> pick(x, "otherPlatformIncomeId", "incomeDate", "income"));
        list.add(o("otherPlatformIncomeId", "-1", "incomeDate", "本月合计", "income", money(total)));
        return ok("查询成功", list);
    }

    private Reply queryTargetInfo(Req r) {
        String owner = r.owner(), id = r.p("agentId"), month = YearMonth.now().toString();
        JsonObject t = st.find("targets", "owner", owner);
        BigDecimal income = Store.sum(st.income(id, month, month));
        for (JsonObject x : st.rows("otherIncome", x -> owner.equals(s(x, "owner")) && s(x, "incomeDate").startsWith(month)))
            income = income.add(num(s(x, "income")));
        List<JsonObject> monthRank = st.ranking(true), totalRank = st.ranking(false);
        JsonObject me = monthRank.stream().filter(x -> id.equals(s(x, "agentId"))).findFirst().orElse(null);
        JsonObject meTotal = totalRank.stream().filter(x -> id.equals(s(x, "agentId"))).findFirst().orElse(null);
        JsonObject res = o("incomeFlag", t == null ? "N" : "Y", "targetIncome", s(t, "targetIncome"),
                "monthRank", me == null ? "未上榜" : s(me, "rankInfo"), "totalRank", meTotal == null ? "未上榜" : s(meTotal, "rankInfo"),
                "rankProgress", me == null ? "0%" : (monthRank.size() - Integer.parseInt(s(me, "rankInfo"))) * 100 / monthRank.size() + "%");
        if (t != null) {
            BigDecimal target = num(s(t, "targetIncome"));
            res.addProperty("progressRate", income.multiply(BigDecimal.valueOf(100)).divide(target, 0, RoundingMode.HALF_UP) + "%");
            res.addProperty("progressMsg", income.compareTo(target) >= 0 ? "目标已达成" : "还差" + money(target.subtract(income)) + "元");
        }
        return ok("查询成功", res);
    }
}
