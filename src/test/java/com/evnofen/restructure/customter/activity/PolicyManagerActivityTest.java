package com.evnofen.restructure.customter.activity;

import static com.evnofen.agent.Harness.await;
import static com.evnofen.agent.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.PolicyProductActivityTest;
import com.evnofen.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PolicyManagerActivityTest {

    /** From the customer tab: the agent's policies, searched by a customer's name, filtered by date, one deleted. */
    @Test
    public void searchFilterDelete() {
        MainActivity main = PolicyProductActivityTest.loggedIn();
        main.getTabHost().setCurrentTab(2);
        CustomerActivity hub = Harness.tab(main);
        hub.findViewById(R.id.policyManager).performClick();
        PolicyManagerActivity pm = Harness.startNext();
        RecyclerView list = pm.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() == 4);
        Harness.idleFor(100);
        assertTrue(texts(list).contains("投保人:周婷"));
        ((EditText) pm.findViewById(R.id.searchContent)).setText("刘洋");
        pm.findViewById(R.id.searchPolicy).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        pm.findViewById(R.id.filter).performClick();
        pm.findViewById(R.id.insuredDateStart).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(2026, 0, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(10);
        assertEquals("2026-1-5", ((TextView) pm.findViewById(R.id.insuredDateStart)).getText().toString());
        pm.findViewById(R.id.okFilter).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        Harness.idleFor(100);
        assertTrue(texts(list).contains("订单:DD20261020001"));
        Harness.click(list, "删除");
        await(() -> list.getAdapter().getItemCount() == 0);
        pm.findViewById(R.id.filter).performClick();
        pm.findViewById(R.id.reset).performClick();
        pm.findViewById(R.id.okFilter).performClick();
        pm.findViewById(R.id.searchPolicy).performClick();
        await(() -> list.getAdapter().getItemCount() == 3);
        Harness.idleFor(100);
        assertFalse(texts(list).contains("订单:DD20261020001"));
    }
}
