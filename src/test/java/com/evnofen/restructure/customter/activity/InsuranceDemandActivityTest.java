/*
 * Opens the insurance-demand list on a seeded server as a logged-in agent, checks that both
 * customers' demands are listed, then searches by one character and waits until the other
 * customer's row has gone before checking what remains.
 */
package com.evnofen.restructure.customter.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceDemandActivityTest {

    @Test
    public void customersDemandsListedAndSearched() throws Exception {
        Screens.seed("src/test/resources/seeds/i12a.json");
        Harness.login("13800000000");
        InsuranceDemandActivity demands = Robolectric.buildActivity(InsuranceDemandActivity.class,
                new Intent(WlbxApplication.getInstance(), InsuranceDemandActivity.class)).setup().get();
        View list = demands.findViewById(R.id.list);
        Screens.shows(list, "刘洋\n关注重疾\n陈静\n关注少儿");
        ((EditText) demands.findViewById(R.id.searchContent)).setText("陈");
        Harness.click(demands.getWindow().getDecorView(), "搜索");
        // The search reply arrives asynchronously; waiting for the other row to vanish makes sure
        // the list was replaced before the last check.
        Harness.await(() -> !Harness.texts(list).contains("刘洋"));
        Screens.shows(list, "陈静");
    }
}
