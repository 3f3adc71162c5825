/*
 * Exercises screens that read and save back-office data over SOAP: the recommend-award ratio
 * screen reached from cost management, a promotion period screen, two company pickers, and the
 * team pages along with two fragments in a bare host. Each test starts the Harness server and logs
 * in before opening a screen. pick and text are shared helpers for date pickers and text views.
 * openReward waits until the base ratio has loaded, so later reads see server values.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 39: the SOAP screens show and save what the back office stores. */
@RunWith(RobolectricTestRunner.class)
public class SoapScreensTest {
    /**
     * Opens the date picker behind the view, sets year and month and confirms; DatePickerDialog
     * counts months from zero, so month 6 is passed as 5, and the day is fixed at 1. The idle lets
     * the date reach the view.
     */
    static void pick(Activity a, int id, int year, int month) {
        a.findViewById(id).performClick();
        // Harness.dialog must return the picker the click just showed, or this cast fails.
        DatePickerDialog picker = (DatePickerDialog) Harness.dialog();
        picker.updateDate(year, month - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(10);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The ratio screen as the cost screen opens it, once the base ratio is shown. */
    static RewardActivity openReward() {
        // The cost screen is built directly with an empty intent, and its row text opens the ratio
        // screen.
        CostManageActivity cost = LegacyCustomerTest.start(CostManageActivity.class, new Intent());
        Harness.click(cost.getWindow().getDecorView(), "推荐奖提奖比例");
        RewardActivity reward = Harness.startNext();
        // A base ratio of 10 on screen means the server answer has been applied before the caller
        // reads other fields.
        Harness.await(() -> "10".equals(text(reward, R.id.base_reward_bl)));
        return reward;
    }

    @Test
    public void extraRatioIsSavedListedAndDeleted() {
        Harness.startServer();
        Harness.login("13800000000");
        RewardActivity reward = openReward();
        // The extra ratio of 5 is loaded from the server along with the base.
        assertEquals("5", text(reward, R.id.extra_ratio));
        pick(reward, R.id.startdate, 2027, 1);
        pick(reward, R.id.enddate, 2027, 6);
        ((EditText) reward.findViewById(R.id.extra_ratio)).setText("2.5");
        // The total is recomputed as the text changes, base plus extra: 10 + 2.5 = 12.5.
        assertEquals("12.5", text(reward, R.id.total));
        Harness.click(reward.getWindow().getDecorView(), "保存");
        // The screen finishes only once the save is confirmed, then the success toast is checked.
        Harness.await(reward::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        RewardActivity again = openReward();
        ListView history = again.findViewById(R.id.ListViewCompat);
        // The saved period is listed by its start and end months, as picked above.
        Harness.await(() -> Harness.find(history, "2027-01——2027-06") != null);
        // Choosing the row's radio loads that period back into the form, ratio and total included.
        history.getChildAt(0).findViewById(R.id.radio).performClick();
        Harness.await(() -> "2.5".equals(text(again, R.id.extra_ratio)));
        assertEquals("2027-01", text(again, R.id.startdate));
        assertEquals("12.5", text(again, R.id.total));
        // A one-element array lets the anonymous observer count reloads while the captured
        // reference stays final.
        int[] reloads = {0};
        history.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        history.getChildAt(0).findViewById(R.id.holder).performClick(); // 删除, after a swipe
        // Waiting for the adapter to report a change avoids reading the count before the list
        // reloads after the delete.
        Harness.await(() -> reloads[0] > 0);
        assertEquals(0, history.getCount());
    }

    @Test
    public void extraRatioInputRules() {
        Harness.startServer();
        Harness.login("13800000000");
        RewardActivity reward = openReward();
        EditText extra = reward.findViewById(R.id.extra_ratio);
        // Two decimals are refused with a toast and the field is cut to one, so 1.25 becomes 1.2.
        extra.setText("1.25");
        assertEquals("只能输入1位小数", ShadowToast.getTextOfLatestToast());
        assertEquals("1.2", extra.getText().toString());
        extra.setText("1.2.");
        assertEquals("输入不合法", ShadowToast.getTextOfLatestToast());
        // Negative values and values over the allowed raise are refused, each with its own toast.
        extra.setText("-1");
        assertEquals("上浮费用不能为负值", ShadowToast.getTextOfLatestToast());
        extra.setText("60000");
        assertEquals("不能超过上浮额度", ShadowToast.getTextOfLatestToast());
        // The over-limit value leaves the last accepted 1.2, so the total stays 10 + 1.2 = 11.2.
        assertEquals("1.2", extra.getText().toString());
        assertEquals("11.2", text(reward, R.id.total));
    }

    @Test
    public void promotionPeriodIsSavedOnlyWithBothMonths() {
        Harness.startServer();
        Harness.login("13800000000");
        // The screen is built with its extras: a JSON fragment naming product 1001, empty current
        // dates and the allowed window, which the tip text repeats.
        DetailNextStepActivity next = Robolectric.buildActivity(DetailNextStepActivity.class, new Intent()
                .setClassName("com.evnofen.agent", DetailNextStepActivity.class.getName())
                .putExtra("json", "\"productId\":\"1001\"").putExtra("startDate", "").putExtra("endDate", "")
                .putExtra("execStartDate", "2027-01").putExtra("execEndDate", "2027-12")).setup().get();
        assertEquals("注释：允许调整的时间为:2027-01至2027-12", text(next, R.id.nextStep_tv_tip));
        Harness.click(next.getWindow().getDecorView(), "保存");
        // Saving with no dates is refused until both months are picked.
        Harness.await(() -> "请选择起止日期".equals(ShadowToast.getTextOfLatestToast()));
        pick(next, R.id.startdate, 2027, 3);
        pick(next, R.id.enddate, 2027, 9);
        Harness.click(next.getWindow().getDecorView(), "保存");
        Harness.await(next::isFinishing);
        // A successful save returns RESULT_OK with a success extra to the caller.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(next).getResultCode());
        assertEquals("success", Shadows.shadowOf(next).getResultIntent().getStringExtra("success"));
    }

    @Test
    public void companyPickersReturnTheCompanyOrClearTheChosenOne() {
        Harness.startServer();
        Harness.login("13800000000");
        // The picker gets the current comId 2; picking another company finishes with that
        // company's name and id 1.
        Activity insurer = Robolectric.buildActivity(InsurerCompanyActivity.class, new Intent()
                .setClassName("com.evnofen.agent", InsurerCompanyActivity.class.getName()).putExtra("comId", "2")).setup().get();
        Harness.await(() -> Harness.find(insurer.getWindow().getDecorView(), "恒信人寿") != null);
        Harness.click(insurer.getWindow().getDecorView(), "安康人寿");
        assertTrue(insurer.isFinishing());
        assertEquals("安康人寿", Shadows.shadowOf(insurer).getResultIntent().getStringExtra("comName"));
        assertEquals("1", Shadows.shadowOf(insurer).getResultIntent().getStringExtra("comId"));
        // This picker receives the already chosen company; clicking that same company returns an
        // empty id, which clears the choice.
        Activity cptg = Robolectric.buildActivity(CptgInsurerCompanyActivity.class, new Intent()
                .setClassName("com.evnofen.agent", CptgInsurerCompanyActivity.class.getName())
                .putExtra("shortname", "福泰人寿").putExtra("id", "2")).setup().get();
        Harness.await(() -> Harness.find(cptg.getWindow().getDecorView(), "恒信人寿") != null);
        Harness.click(cptg.getWindow().getDecorView(), "福泰人寿");
        assertEquals("", Shadows.shadowOf(cptg).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void teamPagesListDirectAndIndirectMembers() {
        Harness.startServer();
        Harness.login("13800000000");
        MyteamActivity team = LegacyCustomerTest.start(MyteamActivity.class, new Intent());
        View root = team.getWindow().getDecorView();
        // Tab titles carry the counts, one indirect and two direct recommendations.
        Harness.await(() -> Harness.find(root, "我的间接推荐(1)") != null);
        assertNotNull(Harness.find(root, "我推荐的人(2)"));
        Harness.await(() -> Harness.find(root, "王强") != null);
        // Clicking the indirect tab moves the pager to page 1, which then lists the indirect
        // member.
        Harness.click(root, "我的间接推荐(1)");
        assertEquals(1, ((ViewPager) team.findViewById(R.id.list_viewpager)).getCurrentItem());
        Harness.await(() -> Harness.find(root, "赵敏") != null);

        // the scratch pages MyTeamSoapFragment (a page of the team over SOAP) and HelloSoapFragment (SOAP hello2),
        // shown in a plain host
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The team fragment takes its list type from its arguments; 02 selects the indirect list,
        // matching the single entry asserted below.
        MyTeamSoapFragment indirect = new MyTeamSoapFragment();
        Bundle type = new Bundle();
        type.putString("type", "02");
        indirect.setArguments(type);
        for (Fragment f : new Fragment[]{indirect, new HelloSoapFragment()})
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The two fragments load their lists separately, so each list is awaited on its own view.
        Harness.await(() -> ((ListView) host.findViewById(R.id.listViewt2)).getCount() == 51);
        Harness.await(() -> Harness.find(host.findViewById(R.id.content_view), "赵敏") != null);
        assertEquals(1, ((ListView) host.findViewById(R.id.content_view)).getCount());
    }
}
