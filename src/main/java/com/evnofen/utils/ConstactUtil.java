/*
 * Builds customer rows from the phone's contacts, as read by Contact.getContacts. Each contact
 * with a phone number becomes a SortModel whose sort letter is the uppercase first character of
 * the name's pinyin. Any other first character becomes "#".
 */
package com.evnofen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evnofen.javabean.SortModel;
import com.evnofen.restructure.commom.util.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录，转成客户列表行（SortModel），并按姓名拼音设好首字母
 */
public class ConstactUtil {

    /**
     * 通讯录中有号码的联系人（需要 READ_CONTACTS 权限）；没有名字时用号码作名字
     */
    public List<SortModel> getAllCallRecords(Context context) {
        List<SortModel> list = new ArrayList<SortModel>();
        for (Contact contact : Contact.getContacts(context)) {
            // Contacts without a number are dropped.
            if (TextUtils.isEmpty(contact.phone)) {
                continue;
            }
            SortModel model = new SortModel();
            // The name is never empty here, because a missing name falls back to the non-empty
            // phone, so substring(0, 1) below always has a character.
            String name = TextUtils.isEmpty(contact.name) ? contact.phone : contact.name;
            model.setCustomerName(name);
            model.setCustomerMobile(contact.phone);
            // "张三" gives "zhangsan", so the letter is "Z". A name made from the phone "138..."
            // gives "1", which fails [A-Z] and becomes "#".
            String letter = ChineseToSpell.getSpelling(name).substring(0, 1).toUpperCase();
            model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            list.add(model);
        }
        return list;
    }
}
