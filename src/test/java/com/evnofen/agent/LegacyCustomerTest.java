/*
 * Robolectric tests that drive the older customer screens against the server Harness starts. One
 * test adds a customer through the add form's dialogs, then finds the same values on the record
 * and detail screens. The other checks the search filter and the edit form's checks before a save.
 * Small helpers do the shared steps: start a screen with an empty queue of started activities,
 * find the first NumberPicker in a dialog, read a TextView's text, and open a customer's record
 * from the search list. Each test starts the server and logs in before it opens any screen.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evnofen.javabean.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 37: the older customer screens list, show and save a customer. */
@RunWith(RobolectricTestRunner.class)
public class LegacyCustomerTest {
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The first NumberPicker under a view. */
    static NumberPicker wheel(View v) {
        // Depth-first search in child order. A view that is neither a picker nor a ViewGroup fails
        // the loop test at once and yields null. The result is the first NumberPicker in
        // pre-order, or null when the tree has none.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (wheel(((ViewGroup) v).getChildAt(i)) != null) return wheel(((ViewGroup) v).getChildAt(i));
        return null;
    }

    static String text(Activity a, int id) {
        // The cast also serves EditText fields, which extend TextView. If the id is not on the
        // screen, findViewById returns null and this line throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The search list as agent.CustomerActivity opens it, waiting for a customer's row, which is then tapped. */
    static CustomerRecordActivity openRecord(String name) {
        SearchCustomerListActivity list = start(SearchCustomerListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.customer_search_list);
        // Rows are clicked only once the named customer is listed, because the loop reads the
        // adapter as it stands then. Items that are not SortModel are passed over, and the name
        // must match exactly.
        Harness.await(() -> Harness.find(lv, name) != null);
        for (int i = 0; i < lv.getCount(); i++)
            if (lv.getItemAtPosition(i) instanceof SortModel && name.equals(((SortModel) lv.getItemAtPosition(i)).getCustomerName()))
                lv.performItemClick(null, i, i);
        // The record screen is whatever the tap started. Draining in start() keeps an earlier
        // intent from being taken here instead.
        return Harness.startNext();
    }

    @Test
    public void addedCustomerIsListedAndShown() {
        Harness.startServer();
        Harness.login("13800000000");
        AddCustomerActivity add = start(AddCustomerActivity.class, new Intent().putExtra("page", "CustomerActivity"));
        ((EditText) add.findViewById(R.id.et_customerActivity_name)).setText("孙悦");
        ((EditText) add.findViewById(R.id.et_customerActivity_mobile)).setText("13600000009");
        add.findViewById(R.id.tv_addCustomerActivity_sex).performClick();
        AlertDialog sex = (AlertDialog) Harness.dialog();
        // The sex is picked by its label 女 rather than by a fixed row index, so the pick does not
        // depend on the list's order.
        for (int i = 0; i < sex.getListView().getCount(); i++)
            if ("女".equals(sex.getListView().getItemAtPosition(i))) sex.getListView().performItemClick(null, i, i);
        add.findViewById(R.id.tv_addCustomerActivity_birth).performClick();
        DatePickerDialog birth = (DatePickerDialog) Harness.dialog();
        // DatePickerDialog months are zero-based, so month 2 here is March. That is why the detail
        // screen later shows 1990-03-05.
        birth.updateDate(1990, 2, 5);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(10);
        add.findViewById(R.id.tv_addCustomerActivity_area).performClick();
        // setValueInternal is reached by reflection with its notify flag true, so the picker's
        // change listener runs as it would on a real scroll. A public setValue call does not
        // notify.
        AlertDialog area = (AlertDialog) Harness.dialog();
        // a user scrolls the province wheel to 浙江省; its city wheel then offers 杭州市
        ReflectionHelpers.callInstanceMethod(wheel(area.getWindow().getDecorView()), "setValueInternal",
                ClassParameter.from(int.class, 3), ClassParameter.from(boolean.class, true));
        area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(10);
        // the bank list closed with back, without a pick, opens again on the next tap
        add.findViewById(R.id.tv_addCustomerActivity_bank).performClick();
        Harness.await(() -> Harness.dialog() instanceof AlertDialog);
        Harness.dialog().onBackPressed();
        add.findViewById(R.id.tv_addCustomerActivity_bank).performClick();
        assertTrue(Harness.dialog() instanceof AlertDialog);
        // The bank is left unpicked, and the ID number and street are never filled. The save below
        // still succeeds, so none of these is needed to add a customer.
        Harness.dialog().onBackPressed();
        Harness.click(add.getWindow().getDecorView(), "保存");
        // Saving finishes the add screen, and the toast is read only once the screen is finishing.
        Harness.await(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        CustomerRecordActivity record = openRecord("孙悦");
        // A new customer has no plans, so the record shows 0份 once its data is in. Waiting on that
        // text also keeps the mobile assertion below from reading the screen before it loads.
        Harness.await(() -> "0份".equals(text(record, R.id.record_plan_sum)));
        assertEquals("13600000009", text(record, R.id.mobile_text));
        Harness.click(record.getWindow().getDecorView(), "详细资料 >");
        DetailCustomerActivity detail = Harness.startNext();
        Harness.await(() -> "孙悦".equals(text(detail, R.id.name_text)));
        assertEquals("女", text(detail, R.id.gender_text));
        assertEquals("1990-03-05", text(detail, R.id.birthday_text));
        assertEquals("浙江省-杭州市", text(detail, R.id.province_city_text));
    }

    @Test
    public void listFiltersAndEditIsCheckedBeforeSaving() {
        Harness.startServer();
        Harness.login("13800000000");
        SearchCustomerListActivity list = start(SearchCustomerListActivity.class, new Intent());
        // The filter text is typed only after 陈静 is listed, so the checks below see a filtered
        // list rather than one that has not loaded yet.
        Harness.await(() -> Harness.find(list.getWindow().getDecorView(), "陈静") != null);
        ((EditText) list.findViewById(R.id.search_filter_edit)).setText("liu");
        Harness.idleFor(10);
        // The Latin filter text liu keeps 刘洋 and hides 陈静. A null from Harness.find means no view
        // shows that text.
        assertNotNull(Harness.find(list.getWindow().getDecorView(), "刘洋"));
        assertEquals(null, Harness.find(list.getWindow().getDecorView(), "陈静"));

        // the detail page as the record page opens it, then its edit page as it opens that
        ActivityController<DetailCustomerActivity> shown = Robolectric.buildActivity(DetailCustomerActivity.class,
                new Intent(list, DetailCustomerActivity.class).putExtra("customerId", "101")).setup();
        DetailCustomerActivity detail = shown.get();
        Harness.await(() -> "身份证".equals(text(detail, R.id.id_type_text)));
        Harness.click(detail.getWindow().getDecorView(), "编辑");
        // The edit screen is built from the intent the detail screen started for result when 编辑
        // was tapped. The detail is paused while the edit screen is in front and resumed after the
        // save, and the new street is then awaited on it.
        AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        shown.pause();
        Harness.await(() -> "刘洋".equals(text(edit, R.id.et_customerActivity_name)));
        EditText name = edit.findViewById(R.id.et_customerActivity_name), idNo = edit.findViewById(R.id.et_customerActivity_idNo),
                card = edit.findViewById(R.id.et_customerActivity_bankNo), street = edit.findViewById(R.id.et_customerActivity_street);
        // Each failing save shows its toast and leaves the form open. The checks come in the order
        // name, ID number, bank card.
        name.setText("");
        Harness.click(edit.getWindow().getDecorView(), "保存");
        assertEquals("请输入客户名", ShadowToast.getTextOfLatestToast());
        name.setText("刘洋");
        Harness.click(edit.getWindow().getDecorView(), "保存"); // the seeded number's check digit is wrong
        assertEquals("身份证无效，不是合法的身份证号码。", ShadowToast.getTextOfLatestToast());
        // An 18-character ID number ending in X passes. The card set here has 14 digits, one below
        // the 15 to 20 the message asks for.
        idNo.setText("44030119850612001X");
        card.setText("62258802123456");
        Harness.click(edit.getWindow().getDecorView(), "保存");
        assertEquals("需要15-20位的银行卡号", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached the server, since saveCustomerInfo was never called.
        assertEquals(0, Harness.server.calls("saveCustomerInfo"));
        // 16 digits, within the 15 to 20 range.
        card.setText("6225880212345678");
        street.setText("福田区深南大道1号");
        edit.findViewById(R.id.tv_addCustomerActivity_bank).performClick();
        Harness.await(() -> Harness.dialog() instanceof AlertDialog);
        ((AlertDialog) Harness.dialog()).getListView().performItemClick(null, 1, 1);
        Harness.click(edit.getWindow().getDecorView(), "保存");
        Harness.await(edit::isFinishing);
        shown.resume();
        Harness.await(() -> "福田区深南大道1号".equals(text(detail, R.id.street_text)));
        assertEquals("6225880212345678", text(detail, R.id.bank_no));
        assertEquals("中国建设银行", text(detail, R.id.open_bank_text));
    }
}
