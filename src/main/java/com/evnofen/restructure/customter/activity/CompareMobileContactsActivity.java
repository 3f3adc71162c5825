/*
 * Shows a list of compared contacts handed over in the launching intent, and collects the contacts
 * the adapter reports as added whenever a screen launched with REQ_ADD_FRIEND returns RESULT_OK.
 * After each such result the activity result is reset to the full list gathered so far, so the
 * caller gets every addition when this screen finishes.
 */
package com.evnofen.restructure.customter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.customter.adapter.CompareContactsAdapter;
import com.evnofen.restructure.customter.bean.CompareContacts;

import java.util.ArrayList;
import java.util.List;

public class CompareMobileContactsActivity extends FastActivity {
    public static final String ARG_SEL_COMPARED_LIST="comparedList";

    public static final String RES_ADDED_FRIENDS="addedFriend";

    /**
     * Request code that onActivityResult matches before reading the name and phone extras.
     */
    public static final int REQ_ADD_FRIEND=1;

    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    CompareContactsAdapter mAdapter;

    /**
     * Grows across several add-friend results during one visit and is never cleared here.
     */
    ArrayList<CompareContacts> mAddedFriends=new ArrayList<CompareContacts>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_contact_friends);

        // The serialized extra is cast to a raw List and given to the adapter, which contactsAdded
        // later consults.
        mList.setAdapter(mAdapter=new CompareContactsAdapter(this,(List)getIntent().getSerializableExtra(ARG_SEL_COMPARED_LIST)));

        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQ_ADD_FRIEND && resultCode==RESULT_OK){
            String name=data.getStringExtra("name");
            String phone=data.getStringExtra("phone");
            CompareContacts contacts=mAdapter.contactsAdded(name,phone);
            // A null from the adapter adds nothing, but the result intent is still rebuilt below.
            if(contacts!=null)
                mAddedFriends.add(contacts);

            // A new result intent holding the whole accumulated list replaces the previous one, so
            // two successful additions leave both contacts in the final result.
            Intent result=new Intent();
            result.putParcelableArrayListExtra(RES_ADDED_FRIENDS,mAddedFriends);
            setResult(RESULT_OK,result);
        }
    }
}
