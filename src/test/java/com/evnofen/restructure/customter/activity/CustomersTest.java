/*
 * Covers the customer tab end to end: the hub's badge of phone contacts not yet customers, adding,
 * searching, editing and deleting customers, importing from and exporting to the phone book, and
 * the links the hub and detail screens open. Each test starts the server and registers a contacts
 * provider with read and write access granted; the helpers then log in, tap screens by their
 * visible text, and pass each child screen's result back to its caller by hand. The list rows are
 * rendered through their adapters, so checks reach rows that are not laid out on screen. The
 * seeded account starts with three customers, which the counts such as 3人 and 5人 follow.
 */
package com.evnofen.restructure.customter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.providers.contacts.ContactsProvider;
import com.evnofen.agent.DialogWaiting;
import com.evnofen.agent.Harness;
import com.evnofen.agent.ImportConstactActivity;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.javabean.SortModel;
import com.evnofen.restructure.commom.util.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The customer tab and the screens it opens, driven from the login, with the phone's contacts in the stand-in provider. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Harness.startServer();
        // Contact reads and writes then go to a database inside the test process.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Both permissions are granted here; the export test revokes read to walk the request
        // path.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @Test
    public void hubCountsContactsNotYetCustomersAndAddsOne() {
        // The badge must reach 2: the contact who is already a customer and the entry with an
        // empty number are not counted.
        phoneHas("刘洋 13700000001", "孙丽 136-0000-0001", "周杰 13600000002", "无号码 ");
        CustomerActivity hub = hub();
        // The badge appears only after a contacts scan and a server reply, so it is polled.
        Harness.await(() -> text(hub, R.id.newsNotify).equals("2"));
        assertEquals("有新联系人", text(hub, R.id.newContactsHint));
        Harness.click(root(hub), "新的联系人");
        CompareMobileContactsActivity compare = Harness.startNext();
        ListView rows = compare.findViewById(R.id.list);
        // A contact already among the customers shows 已添加 where the others offer an add button.
        assertEquals("已添加", text(row(rows, "刘洋"), R.id.commit));
        row(rows, "孙丽").findViewById(R.id.commit).performClick();
        CustomerDetailActivity detail = Harness.startNext();
        // The dashed phone number reaches the new-customer form with its dashes removed.
        assertEquals("13600000001", text(detail, R.id.phone));
        save(compare, detail);
        compare.finish();
        // The hub receives the compare screen's result and recounts, one contact fewer: 2 becomes
        // 1.
        back(hub, compare);
        assertEquals("1", text(hub, R.id.newsNotify));
    }

    @Test
    public void addFindEditAndDeleteCustomers() {
        MyCustomerActivity list = myCustomers(hub());
        menu(list, "添加客户");
        CustomerDetailActivity detail = Harness.startNext();
        type(detail, R.id.name, "王芳");
        type(detail, R.id.phone, "13911112222");
        detail.findViewById(R.id.sex).performClick();
        choose("女");
        Harness.click(root(detail), "所在地区");
        // The area picker is confirmed unchanged, so its default province and city are stored;
        // they come back later joined by a dash.
        Harness.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Harness.click(root(detail), "客户级别");
        choose("VIP客户");
        save(list, detail);
        menu(list, "添加客户");
        detail = Harness.startNext();
        type(detail, R.id.name, "赵强");
        // The second customer has a name only, so the list grows from three to five.
        save(list, detail);
        Harness.await(() -> count(list).equals("5人"));
        CustomerDetailActivity bare = open(list, "赵强");
        Harness.settle();
        assertEquals("", text(bare, R.id.province)); // saved without an area: no "-" or "null-null"

        type(list, R.id.searchContent, "王");
        // Searching one character leaves only the customer whose name contains it.
        Harness.click(root(list), "搜索");
        Harness.await(() -> count(list).equals("1人"));
        CustomerDetailActivity edit = open(list, "王芳");
        Harness.await(() -> text(edit, R.id.province).equals("北京市-北京市"));
        assertEquals("女 VIP客户", text(edit, R.id.sex) + " " + text(edit, R.id.customerLevel));
        type(edit, R.id.phone, "13911114444");
        save(list, edit);
        // After saving the edit the count is five again, so the list reloads without the search
        // term.
        Harness.await(() -> count(list).equals("5人"));

        CustomerDetailActivity del = open(list, "王芳");
        Harness.await(() -> text(del, R.id.phone).equals("13911114444"));
        Harness.click(root(del), "删除客户");
        // Time is advanced before the latest dialog is read, so the confirmation is the one
        // showing.
        Harness.idleFor(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(del::isFinishing);
        // The list gets the delete result, reloads to four, and no row shows the deleted name.
        back(list, del);
        Harness.await(() -> count(list).equals("4人"));
        assertEquals(-1, rowsOf(list).indexOf("王芳"));
    }

    @Test
    public void importsTwoPhoneContacts() {
        phoneHas("刘洋 13700000001", "孙丽 13600000001", "周杰 13600000002");
        MyCustomerActivity list = myCustomers(hub());
        menu(list, "从通讯录导入");
        ImportConstactActivity contacts = Harness.startNext();
        ListView rows = contacts.findViewById(R.id.list);
        // Rows come in after the contacts are read and compared with the customers, so the count
        // is polled.
        Harness.await(() -> rows.getAdapter().getCount() == 6);
        // The contact already a customer carries the import flag, so only the other two are
        // ticked.
        assertEquals(View.VISIBLE, row(rows, "刘洋").findViewById(R.id.import_flag_text).getVisibility());
        tick(rows, "孙丽");
        tick(rows, "周杰");
        Harness.click(root(contacts), "导入");
        Harness.await(contacts::isFinishing);
        back(list, contacts);
        // The import only counts once the list reloads: three customers plus the two ticked make
        // five, and at below throws if the imported name has no row.
        Harness.await(() -> count(list).equals("5人"));
        at(list.findViewById(R.id.list), "孙丽");
    }

    @Test
    public void importFromAnEmptyPhoneBookLeavesNoSpinner() {
        MyCustomerActivity list = myCustomers(hub());
        menu(list, "从通讯录导入");
        ImportConstactActivity contacts = Harness.startNext();
        Harness.settle();
        assertFalse(contacts.isFinishing());
        // With nothing to read, the screen must stay open and no waiting dialog may remain once
        // everything has settled.
        assertFalse(Harness.dialog() instanceof DialogWaiting); // no spinner left on top
    }

    @Test
    public void exportWithContactsAllowedAsksForTheCustomersOnce() {
        MyCustomerActivity list = myCustomers(hub());
        // The server's call count for the customer list, taken before opening export, shows that
        // export asks for it exactly once when contacts are already readable.
        int before = Harness.server.calls("customerList");
        menu(list, "导出到通讯录");
        ExportContactsActivity export = Harness.startNext();
        Harness.await(() -> ((ListView) export.findViewById(R.id.list)).getAdapter().getCount() == 6);
        Harness.settle();
        assertEquals(before + 1, Harness.server.calls("customerList"));
    }

    @Test
    public void exportsCustomersToPhoneContacts() {
        phoneHas("刘洋 13700000001");
        // Reading contacts is denied, so the export screen must ask; the request code is then
        // taken from the last recorded request and answered as granted.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        MyCustomerActivity list = myCustomers(hub());
        menu(list, "导出到通讯录");
        ExportContactsActivity export = Harness.startNext();
        ListView rows = export.findViewById(R.id.list);
        Harness.await(() -> rows.getAdapter().getCount() == 6);
        int[] loads = {0};
        // The observer counts adapter refreshes; the test waits for one after the permission
        // answer and four by the end of the export.
        rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // The user allows reading the contacts when asked; the screen loads again.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        export.onRequestPermissionsResult(Shadows.shadowOf(export).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        Harness.await(() -> loads[0] == 1);
        type(export, R.id.filter_edit, "陈");
        // The filter applies at once: one character leaves two rows.
        assertEquals(2, rows.getAdapter().getCount());
        // A row ticked while filtered stays ticked after the filter is cleared, since both ticked
        // customers end up exported.
        tick(rows, "陈静");
        type(export, R.id.filter_edit, "");
        tick(rows, "黄磊");
        Harness.click(root(export), "导出");
        Harness.await(() -> loads[0] == 4);
        // The phone book holds the contact it had plus the two exported ones, in insertion order.
        assertEquals("[刘洋 13700000001, 陈静 13700000002, 黄磊 13700000003]", phoneBook());
        // An exported row then shows the import flag like contacts that were already in the phone.
        assertEquals(View.VISIBLE, row(rows, "黄磊").findViewById(R.id.import_flag_text).getVisibility());
    }

    @Test
    public void emptyNameIsRefusedAndNothingSaved() {
        CustomerActivity hub = hub();
        MyCustomerActivity list = myCustomers(hub);
        menu(list, "添加客户");
        CustomerDetailActivity detail = Harness.startNext();
        type(detail, R.id.phone, "13911112222");
        Harness.click(root(detail), "保存");
        // An empty name is refused with a toast, the form stays open, and the list still counts
        // three.
        assertEquals("请输入客户名", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals("3人", count(myCustomers(hub)));
    }

    @Test
    public void hubRoutesFilterPickerAndDetailLinks() {
        com.evnofen.application.WlbxAccountManage.getInstance().setUserIsLogin(false);
        CustomerActivity guest = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        Harness.click(root(guest), "我的客户");
        // A logged-out user tapping the customer list is sent to login; the start is only
        // recorded.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        CustomerActivity hub = hub();
        Harness.click(root(hub), "保单管理");
        assertEquals(PolicyManagerActivity.class.getName(), next().getComponent().getClassName());
        MyCustomerActivity list = myCustomers(hub);
        // The filter drawer's level options load from the server, three of them.
        Harness.await(() -> list.mCustomerLevel.getChildCount() == 3);
        Harness.click(root(list), "筛选");
        frames(list);
        View drawer = list.mDrawerLayout.getChildAt(1);
        Harness.click(drawer, "客户级别");
        Harness.click(drawer, "重要客户");
        Harness.click(drawer, "确定");
        Harness.await(() -> count(list).equals("1人"));
        // rowsOf joins every row's texts; the one match comes with its section letter ahead of it.
        assertEquals("C\n陈\n陈静\n潜在客户\n重要客户\n", rowsOf(list));
        Harness.click(root(list), "筛选");
        frames(list);
        Harness.click(drawer, "重置");
        Harness.click(drawer, "确定");
        Harness.await(() -> count(list).equals("3人"));

        MyCustomerActivity picker = Robolectric.buildActivity(MyCustomerActivity.class,
                new Intent(app, MyCustomerActivity.class).putExtra("getCustomer", true)).setup().get();
        Harness.await(() -> count(picker).equals("3人"));
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.moreMenu).getVisibility());
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, at(picker.findViewById(R.id.list), "黄磊"), 0);
        SortModel picked = (SortModel) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("resultCustomer");
        assertEquals("黄磊 13700000003", picked.getCustomerName() + " " + picked.getCustomerMobile());

        CustomerDetailActivity detail = open(list, "陈静");
        Harness.await(() -> text(detail, R.id.phone).equals("13700000002"));
        StringBuilder got = new StringBuilder();
        // Each link's recorded intent is summarised as action and data when it has no component,
        // else as the simple class name, then its extras sorted by key so the expected text has a
        // fixed order.
        for (String link : new String[]{"打电话", "发短信", "制作计划书", "投保", "查保单"}) {
            Harness.click(root(detail), link);
            Intent i = next();
            got.append(i.getComponent() == null ? i.getAction() + " " + i.getDataString() : i.getComponent().getClassName().replaceAll(".*\\.", ""));
            for (String k : i.getExtras() == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(i.getExtras().keySet()))
                got.append(' ').append(k).append('=').append(i.getExtras().get(k));
            got.append('\n');
        }
        assertEquals("android.intent.action.DIAL tel:13700000002\nandroid.intent.action.SENDTO smsto:13700000002\n"
                + "ProposalActivity custInfoId=102 visibleBack=true\n"
                + "PolicyProductActivity customerId=102 insuredSavePageUrl=/riskProductApp/insuredSavePageUrl01?customerId=102&\n"
                + "PolicyManagerActivity filterName=陈静\n", got.toString().replace(Harness.server.url(), ""));
    }

    // ---- helpers

    /** Logs in as the demo agent and opens the customer tab. */
    private static CustomerActivity hub() {
        Harness.login("13800000000");
        MainActivity main = Harness.startNext();
        main.findViewById(R.id.tabCustomer).performClick();
        // tab returns the activity behind the selected tab.
        CustomerActivity hub = Harness.tab(main);
        Harness.settle(); // the demo agent's advert opens once its reply is in
        while (next() != null) ;
        // The drain loop above empties every recorded start, the advert included, so later reads
        // see only what the test triggers.
        return hub;
    }

    private static MyCustomerActivity myCustomers(CustomerActivity hub) {
        Harness.click(root(hub), "我的客户");
        MyCustomerActivity list = Harness.startNext();
        // The count label ends in 人 only once the first load has filled it.
        Harness.await(() -> count(list).endsWith("人"));
        return list;
    }

    private void phoneHas(String... contacts) {
        List<Contact> list = new ArrayList<>();
        // The name is the text before the first space and the phone is the rest: "无号码 " splits
        // with limit 2 into a name and an empty phone.
        for (String c : contacts) list.add(new Contact(c.split(" ")[0], null, c.split(" ", 2)[1], null, null));
        Contact.insertContacts(app, list);
    }

    private String phoneBook() {
        List<String> all = new ArrayList<>();
        // Name and phone of each stored contact, as one string for comparing.
        for (Contact c : Contact.getContacts(app)) all.add(c.name + " " + c.phone);
        return all.toString();
    }

    /** Opens the more-menu of the customer list and taps an item. */
    private void menu(MyCustomerActivity list, String item) {
        list.findViewById(R.id.more).performClick();
        // Time is advanced so the popup is showing before the latest popup window is read.
        Harness.idleFor(100);
        ListView menu = listIn(Shadows.shadowOf(app).getLatestPopupWindow().getContentView());
        // Every item whose title matches is tapped; if none matches, nothing happens and no error
        // is raised.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (item.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) menu.performItemClick(null, i, i);
    }

    private static ListView listIn(View v) {
        // Depth-first over the view tree; returns the first ListView found, or null when there is
        // none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Taps the item of the list dialog shown last. */
    private static void choose(String item) {
        Harness.idleFor(100);
        // The list dialog shown last is the one just opened by the tap before this call.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, at(items, item), 0);
    }

    /** Saves the detail screen and hands its result to the screen that opened it. */
    private static void save(Activity caller, CustomerDetailActivity detail) {
        Harness.click(root(detail), "保存");
        Harness.await(detail::isFinishing);
        back(caller, detail);
    }

    private static void back(Activity caller, Activity child) {
        // The child's own launch intent is passed back as the request, with the child's result
        // code and data, so the caller's result handling runs as if Android had delivered it.
        Shadows.shadowOf(caller).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
    }

    private static CustomerDetailActivity open(MyCustomerActivity list, String name) {
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, at(list.findViewById(R.id.list), name), 0);
        return Harness.startNext();
    }

    private static Intent next() {
        // Returns null once no recorded start remains, which ends the drain loops.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The position of the row showing the text. */
    private static int at(ListView lv, String text) {
        // Each row is built fresh through the adapter and searched for the text, so rows off
        // screen are found too; no match raises AssertionError.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (Harness.find(lv.getAdapter().getView(i, null, lv), text) != null) return i;
        throw new AssertionError("no row shows " + text);
    }

    private static String rowsOf(MyCustomerActivity list) {
        ListView lv = list.findViewById(R.id.list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(Harness.texts(lv.getAdapter().getView(i, null, lv)));
        return sb.toString();
    }

    private static View row(ListView lv, String text) {
        // The view is built fresh, not taken from the screen.
        return lv.getAdapter().getView(at(lv, text), null, lv);
    }

    private static void tick(ListView lv, String text) {
        ((CheckBox) row(lv, text).findViewById(R.id.selector_check)).setChecked(true);
    }

    /** Draws a second of frames, as the screen does; the drawer slides open on them. */
    private static void frames(Activity a) {
        View root = root(a);
        // Bitmap.createBitmap throws on zero width or height, so the root must already be laid
        // out.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each come to about one second.
        for (int i = 0; i < 60; i++) {
            Harness.idleFor(16);
            root.draw(canvas);
        }
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String count(MyCustomerActivity list) {
        return text(list, R.id.customerCount);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id), 0);
    }

    private static String text(View v, int id) {
        // An id of 0 reads the view itself; any other id reads that child.
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}
