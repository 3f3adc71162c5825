/*
 * Shows compared contacts as rows of name, phone and an action label, and lets a row that is not
 * yet imported open CustomerDetailActivity for a result, prefilled with that name and phone.
 * remove and contactsAdded find the first row whose name and phone both match. They then either
 * drop that row or mark it imported, redraw the list, and return the row, or null when nothing
 * matches.
 */
package com.evnofen.restructure.customter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.customter.activity.CustomerDetailActivity;
import com.evnofen.restructure.customter.bean.CompareContacts;

import java.util.Iterator;
import java.util.List;

public class CompareContactsAdapter extends FastAdapter<CompareContacts> {

    public CompareContactsAdapter(Context context) {
        super(context, R.layout.item_contact_friends);
    }

    public CompareContactsAdapter(Context context, List<CompareContacts> data) {
        super(context, R.layout.item_contact_friends, data);
    }

    @Override
    public void binding(int position, final CompareContacts data, OldViewHolder holder) {
        TextView mCommit = (TextView) holder.getView(R.id.commit);
        holder.setText(com.fastlib.R.id.name, data.name);
        holder.setText(R.id.phone, data.phone);
        // Rows are recycled, so each branch sets background, color, text and listener; skipping
        // one would leave values from the contact last bound to this view.
        if (data.isImport) {
            mCommit.setBackgroundResource(0);
            // Copies the phone field's color list so the imported label reads like plain text.
            mCommit.setTextColor(((TextView)holder.getView(R.id.phone)).getTextColors());
            mCommit.setText("已添加");
            mCommit.setOnClickListener(null);
        } else {
            mCommit.setBackgroundResource(R.drawable.bg_new_friend);
            mCommit.setTextColor(Color.WHITE);
            mCommit.setText("添加");
            mCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is cast to Activity only when the label is clicked, so this adapter
                    // needs an Activity context; the result comes back under request code 1.
                    Intent intent = new Intent(mContext, CustomerDetailActivity.class);
                    intent.putExtra("customerName", data.name);
                    intent.putExtra("customerPhone", data.phone);
                    ((Activity)mContext).startActivityForResult(intent, 1);
                }
            });
        }
    }

    public CompareContacts remove(String name, String phone) {
        CompareContacts contacts;
        Iterator<CompareContacts> it = mData.iterator();

        while(it.hasNext()) {
            contacts = it.next();
            // TextUtils.equals counts two nulls as equal, so a contact with no phone matches a
            // null phone argument.
            if(TextUtils.equals(contacts.name, name) && TextUtils.equals(contacts.phone, phone)) {
                // The list is changed during iteration only right before the return, so the
                // iterator is never advanced after the change.
                mData.remove(contacts);
                notifyDataSetChanged();
                return contacts;
            }
        }
        return null;
    }

    public CompareContacts contactsAdded(String name, String phone) {
        Iterator<CompareContacts> it = mData.iterator();

        while(it.hasNext()) {
            CompareContacts contacts = it.next();
            if(TextUtils.equals(contacts.name, name) && TextUtils.equals(contacts.phone, phone)) {
                // Sets the flag in place; the next bind of this row shows the imported look.
                contacts.isImport = true;
                notifyDataSetChanged();
                return contacts;
            }
        }
        return null;
    }
}
