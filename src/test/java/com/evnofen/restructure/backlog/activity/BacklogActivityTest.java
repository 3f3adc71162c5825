/*
 * Tests the to-do screen on data dated around today. setUp seeds through Screens.seed and logs in.
 * The calendar test opens CalendarActivity from the list and pages the day, week and month views.
 * It then adds a to-do whose target is picked from a list screen; the picker's result is handed
 * back by hand before saving. The target tests open the income dialog through targetDialog. They
 * set a target and add other-platform income, then check the progress rate and the values the
 * dialog refuses.
 */
package com.evnofen.restructure.backlog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.Screens;
import com.evnofen.restructure.backlog.fragment.CalendarDayFragment;
import com.evnofen.restructure.backlog.fragment.CalendarMonthFragment;
import com.evnofen.restructure.backlog.fragment.CalendarWeekFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BacklogActivityTest {

    @Before
    public void setUp() throws Exception {
        // The seed's dates are relative to today, so the to-dos land on fixed days around the
        // current date.
        Screens.seed("src/test/resources/seeds/i12a.json");
        Harness.login("13800000000");
        while (shadowOf(WlbxApplication.getInstance()).getNextStartedActivity() != null) ;
    }

    /**
     * Builds BacklogActivity and waits until its window shows the given text.
     */
    private static BacklogActivity home(String shown) {
        BacklogActivity home = Robolectric.buildActivity(BacklogActivity.class,
                new Intent(WlbxApplication.getInstance(), BacklogActivity.class)).setup().get();
        Screens.shows(home.getWindow().getDecorView(), shown);
        return home;
    }

    private static View page(CalendarActivity calendar, Class<? extends Fragment> cls) {
        // Finds the calendar page of the given class among the activity's fragments.
        for (Fragment f : calendar.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + cls);
    }

    /** Clicks the view with the id in a page, then waits until the page shows the text. */
    private static void turn(View page, int id, String shown) {
        page.findViewById(id).performClick();
        Screens.shows(page, shown);
    }

    @Test
    public void toDosByDayWeekAndMonthAndOneAdded() {
        BacklogActivity home = home("自定义提醒 回访刘洋");
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Tapping the first row opens the calendar.
        CalendarActivity calendar = Harness.startNext();

        View day = page(calendar, CalendarDayFragment.class);
        Screens.shows(day, "回访刘洋");
        // The next day shows its own to-do and no longer today's.
        turn(day, R.id.next, "递送保单");
        assertFalse(Harness.texts(day).contains("回访刘洋"));
        calendar.findViewById(R.id.selectWeek).performClick();
        turn(page(calendar, CalendarWeekFragment.class), R.id.next, "团队例会");
        calendar.findViewById(R.id.selectMonth).performClick();
        turn(page(calendar, CalendarMonthFragment.class), R.id.next, "续保提醒");

        calendar.findViewById(R.id.selectDay).performClick();
        calendar.findViewById(R.id.add).performClick();
        Activity add = Harness.startNext();
        ((EditText) add.findViewById(R.id.backlog)).setText("电话回访陈静");
        add.findViewById(R.id.target).performClick();
        // The add screen asked for a target with startActivityForResult; the request is kept so
        // the result can be returned to it.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        Activity picker = Harness.startNext();
        Harness.await(() -> Harness.find(picker.getWindow().getDecorView(), "陈静") != null);
        View row = Harness.find(picker.getWindow().getDecorView(), "陈静");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        // Hands the picker's result to the add screen by hand.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Harness.click(add.getWindow().getDecorView(), "保存");
        Harness.await(add::isFinishing);
        // The new to-do appears on the day page next to the existing one.
        Screens.shows(day, "电话回访陈静");
        assertTrue(Harness.texts(day).contains("递送保单"));
    }

    private static Dialog targetDialog(BacklogActivity home) {
        home.findViewById(R.id.targetMoney).performClick();
        Harness.await(() -> Harness.dialog() != null);
        // Waits for the dialog's monthly total text, so its data has loaded before it is used.
        Screens.shows(Harness.dialog().getWindow().getDecorView(), "本月合计");
        return Harness.dialog();
    }

    @Test
    public void incomeTargetSavedAndShown() {
        BacklogActivity home = home("请设置");
        Dialog dialog = targetDialog(home);
        ((EditText) dialog.findViewById(R.id.targetIncome)).setText("1000");
        dialog.findViewById(R.id.commit).performClick();
        TextView target = home.findViewById(R.id.targetMoney), rate = home.findViewById(R.id.progressHint);
        // The target is shown with two decimals.
        Harness.await(() -> "1000.00".contentEquals(target.getText()));
        // With a target of 1000, 30% means 300 of income already counts this month.
        assertEquals("30%", rate.getText().toString());

        // other platforms' income of this month counts towards the target
        dialog = targetDialog(home);
        dialog.findViewById(R.id.date).performClick();
        ((DatePickerDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(50);
        ((EditText) dialog.findViewById(R.id.income)).setText("200");
        dialog.findViewById(R.id.addOtherPlatformIncome).performClick();
        Screens.shows(dialog.findViewById(R.id.list), "本月合计\n200.00");
        // Adding 200 gives 300 + 200 = 500 of 1000, so the rate becomes 50%.
        Harness.await(() -> "50%".contentEquals(rate.getText()));
        View row = ((RecyclerView) dialog.findViewById(R.id.list)).getChildAt(0);
        // In each income row the amount sits to the right of the date.
        assertTrue(row.findViewById(R.id.income).getLeft() > row.findViewById(R.id.date).getRight());
    }

    @Test
    public void targetAndOtherIncomeNeedValues() {
        Dialog dialog = targetDialog(home("请设置"));
        ((EditText) dialog.findViewById(R.id.income)).setText("200");
        dialog.findViewById(R.id.addOtherPlatformIncome).performClick();
        // Income without a date is refused with a toast.
        assertEquals("日期未选择", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.targetIncome)).setText("0");
        dialog.findViewById(R.id.commit).performClick();
        // A zero target is refused, and the dialog stays open.
        Harness.await(() -> "请输入正确的目标收入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }
}
