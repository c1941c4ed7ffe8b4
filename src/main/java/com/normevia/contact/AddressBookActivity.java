/*
 * Shows contacts delivered by a ContactLoader in a list with a letter side bar and a search box,
 * and returns the chosen contact's phoneNum and name to the caller with RESULT_OK. onCreate runs
 * setContentView, initViews and initData in that order. initViews creates the contacts list and
 * its adapter, which must exist before initData starts the loader whose callback appends into
 * them. Typing filters contacts by name into searchResults, shown in a second list that is hidden
 * again when the box is cleared. Keyboard state changes hide or restore the side bar.
 */
package com.normevia.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normevia.contact.thread.ContactLoader;
import com.normevia.contact.thread.ViewHolderUtil;
import com.normevia.contact.util.KeyboardStateWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录首页
 */

public class AddressBookActivity extends Activity implements View.OnClickListener,SideBar.OnTouchingLetterChangedListener,AdapterView.OnItemClickListener, KeyboardStateWatcher.KeyboardStateListener {

    // 侧边栏
    private SideBar sideBar;

    // 最上端索引字符
    private TextView dialogView;

    //处理线程
    ContactLoader contactLoader;

    // 联系人列表索引
    private ContactAdapter indexAdapter;

    //搜索框
    private EditText searchEdit;
    //搜索框监控
    TextWatcher searchWatcher;

    //头部标题
    private TextView titleView;

    //返回按钮
    private View backButton;

    //软键盘监听
    KeyboardStateWatcher contactHelper;

    // 通讯录列表
    private ListView listView;
    // 联系人列表
    private List<ContactItem> contacts;
    // 搜索结果列表
    private ListView searchListView;
    //搜索联系人列表
    private List<ContactItem> searchResults = new ArrayList<ContactItem>();

    // 异步加载回来的联系人
    private void appendContacts(List<ContactItem> itemList) {
        // 更新集合
        contacts.addAll(itemList);
        // 通知适配器，界面刷新
        indexAdapter.notifyDataSetChanged();
    }
    /**
     * 滑动侧条目改变
     */
    @Override
    public void onLetterChanged(String s) {
        // -1 is the no-match result for that letter, in which case the list keeps its current
        // scroll position.
        int position = indexAdapter.getPositionForLetter(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    // 开始加载通讯录列表
    protected void loadContacts(){
        // Each batch is appended to contacts, never replacing what is already there, and the index
        // adapter is then refreshed.
        ContactLoader.LoadCallback callback = new ContactLoader.LoadCallback() {
            @Override
            public void onContactsLoaded(List<ContactItem> itemList) {
                appendContacts(itemList);
            }
        };

        contactLoader  = new ContactLoader(AddressBookActivity.this,callback);
        contactLoader.start();
    }

    //设置标题
    protected void setTitleText(String titleText) {
        if (titleView != null) {
            titleView.setText(titleText);
        } else {
            Log.i("Finals", "titleView== NULL");
        }
    }

    @Override
    public void onKeyboardStateChanged(int state, int visibleWindowHeight, int virtualKeyboardHeight) {
        // 状态为 -3 时隐藏侧边栏，其余状态恢复显示
        if (state == -3) {
            if (sideBar != null) {
                sideBar.setVisibility(View.INVISIBLE);
            }
        } else {
            // Only an INVISIBLE side bar is made visible again, so one set to GONE elsewhere stays
            // hidden.
            if (sideBar != null && sideBar.getVisibility() == View.INVISIBLE) {
                sideBar.setVisibility(View.VISIBLE);
            }
        }
    }


    // 搜索联系人
    protected void filterContacts(String str) {
        List<ContactItem> sResults = new ArrayList<ContactItem>();

        for (int i = 0; i < contacts.size(); i++) {

            ContactItem contactItem = contacts.get(i);

            // String.contains is case-sensitive and matches anywhere in the name, e.g. typing li
            // matches Ali and Lisa but not LI.
            if (contactItem.getName().contains(str)) {
                sResults.add(contactItem);
            }

        }

        // The result list is shown even when nothing matched, so the placeholder row can appear in
        // it.
        if (searchListView != null && searchListView.getVisibility() != View.VISIBLE) {
            searchListView.setVisibility(View.VISIBLE);
        }

        // searchResults is cleared and refilled in place because contactAdapter reads that same
        // list object.
        searchResults.clear();
        searchResults.addAll(sResults);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter for searchResults: an empty list reports one row of type 0, a placeholder, and
     * otherwise one type-1 row per result.
     */
    public BaseAdapter contactAdapter = new BaseAdapter() {
        @Override
        public int getCount() {

            if (searchResults == null || searchResults.size() == 0) {
                return 1;
            }

            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned, not a ContactItem; click handling reads
            // searchResults directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            if (searchResults == null || searchResults.size() == 0) {
                return 0;
            }

            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(AddressBookActivity.this)
                                .inflate(R.layout.no_contacts, null);
                    }

                    // The placeholder is sized to the list's current height so it fills the
                    // visible area, e.g. a list 900 pixels tall gets a 900-pixel row; new layout
                    // params are set only when the heights differ.
                    if (parent != null) {
                        int pHeight = parent.getHeight();
                        int cHeight = convertView.getHeight();
                        if (cHeight != pHeight) {
                            convertView.setLayoutParams(new AbsListView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, pHeight));
                        }
                    }

                    break;

                case 1:
                    // Views without a tag are inflated afresh rather than reused.
                    if (convertView == null || convertView.getTag() == null) {
                        convertView = LayoutInflater.from(AddressBookActivity.this)
                                .inflate(R.layout.list_item, null);
                    }
                    initLoadItemSearch(position, convertView);

                    break;

            }
            return convertView;
        }

        private void initLoadItemSearch(int position, View convertView) {
            ContactItem item = searchResults.get(position);
            // The tag text is hidden in every search row; only name and phone number are shown.
            TextView tag_tv = ViewHolderUtil.get(convertView, R.id.tv_lv_item_tag);
            tag_tv.setVisibility(View.GONE);
            TextView user_tv = ViewHolderUtil.get(convertView, R.id.tv_lv_item_name);
            user_tv.setText(item.getName());
            TextView num_tv = ViewHolderUtil.get(convertView, R.id.tv_lv_item_num);
            num_tv.setText(item.getPhoneNumber());

        }
    };

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        }
    }
    // 开始加载
    protected void startLoad() {
        loadContacts();
    }

    protected int getLayoutId() {
        return R.layout.addressbook_activity;
    }

    // 初始化界面
    protected void initViews() {

        //头部后退按钮
        backButton = findViewById(R.id.addressbook_back);

        titleView = (TextView) findViewById(R.id.title);

        // 侧边字母索引栏
        sideBar = (SideBar) findViewById(R.id.sidebar);
        // 初始化通讯录listview
        listView = (ListView) findViewById(R.id.listview);

        //初始化搜索结果列表
        searchListView = (ListView) findViewById(R.id.search_list);
        // Clicks on the search list are handled here, not by onItemClick below, which serves only
        // the main list.
        searchListView.setAdapter(contactAdapter);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ContactItem item = null;

                Intent data = new Intent();
                try {
                    // The bounds check skips the placeholder row: with no results, position 0 is
                    // not below size 0, so item stays null and nothing happens.
                    if (i < searchResults.size()) {
                        item = searchResults.get(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item != null) {
                    data.putExtra("phoneNum",item.getPhoneNumber());
                    data.putExtra("name",item.getName());
                    setResult(RESULT_OK,data);
                    finish();
                }
            }
        });
        //搜索输入框
        searchEdit = (EditText) findViewById(R.id.f_search);
        searchWatcher =new  TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box only hides the result list; searchResults keeps its old content
                // until the next search.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    // 隐藏搜索结果列表
                    if (searchListView != null) {
                        searchListView.setVisibility(View.GONE);
                    }

                } else {
                    // 搜索列表
                    filterContacts(str);
                }
            }
        };
        searchEdit.addTextChangedListener(searchWatcher);

        dialogView = (TextView) findViewById(R.id.dialog);


        if (backButton != null) {
            backButton.setOnClickListener(AddressBookActivity.this);
        } else {
            Log.i("Finals", "back== NULL");
        }

        // The side bar writes the touched letter into dialogView and reports it to
        // onLetterChanged.
        sideBar.setTextView(dialogView);
        sideBar.setOnTouchingLetterChangedListener(this);
         //索引初始值
        contacts = new ArrayList<ContactItem>();
        // contacts starts empty here and is only filled by the loader, which is why this must run
        // before initData.
        indexAdapter = new ContactAdapter(AddressBookActivity.this, contacts);
        listView.setAdapter(indexAdapter);
    }

    protected void initData(){
        Intent intent = getIntent();

        // An optional title extra replaces the layout's title; an empty or missing value leaves it
        // unchanged.
        String tit  = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(tit)) {
            setTitleText(tit);
        }
        // The keyboard watcher is created before loading starts and is unregistered in onDestroy.
        contactHelper = new KeyboardStateWatcher(AddressBookActivity.this);
        contactHelper.setListener(this);
        startLoad();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        initViews();
        initData();
        // The main list's click listener is attached last, after initViews has assigned listView.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ContactLoader and unregisters the keyboard watcher created in initData; the
        // null checks cover fields that were never set.
        if (contactLoader != null) {
            contactLoader.cancel();
        }
        if (contactHelper != null) {
            contactHelper.unregister();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes contacts directly, the same list indexAdapter was built on.
        intent.putExtra("phoneNum",contacts.get(position).getPhoneNumber());
        intent.putExtra("name",contacts.get(position).getName());

        setResult(RESULT_OK,intent);
        finish();
    }

 }
