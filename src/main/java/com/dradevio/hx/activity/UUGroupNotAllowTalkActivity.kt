/*
 * Shows the members of one group, leaving out the current user, sorted by initial, and lets a
 * member be muted or unmuted. The flow is onCreate, then initViews, then readIntentExtras, which
 * stores the group id and calls registerRequest. That call enqueues a GroupIdRequest, and when the
 * result is valid populateList builds the adapter from the cached group info. muteMember sends a
 * GroupRequestBody through a GroupConnection. On success it calls joinGroup and refreshAfterMute,
 * and onDestroy drops any pending connection.
 */
package com.dradevio.hx.activity

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.push.chat.GroupMember
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.huanxin.R
import com.dradevio.net.driver.DriverSignedTask
import com.dradevio.net.driver.GroupIdRequest
import com.dradevio.system.app.BaseUserInfoAccessor
import finals.AppBar
import app.chat.group.GroupConnection
import app.chat.group.GroupRequestBody
import app.ui.noallow.NoAllowTalkAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.Collections

@Route(path = "/worker/group_not_talk")
class UUGroupNotAllowTalkActivity : BaseActivity() {
    var appBar: AppBar? = null
    var groupMembersList: ListView? = null
    var adapter: NoAllowTalkAdapter? = null
    var groupId: Long = 0
    var request: DriverSignedTask? = null
    var sendQuest: GroupConnection? = null
    /**
     * Counts listed members per initial in first-seen order, with a null initial counted under the
     * empty string; initials A, A, B give {A=2, B=1}.
     */
    var mNameNum: LinkedHashMap<String, Int> = LinkedHashMap<String, Int>()

    /**
     * [读取传送过来的数据]
     */
    private fun readIntentExtras() {
        // Falls back to 0 when the extra is missing.
        groupId = intent.getLongExtra("GroupID", 0)
        // Must run after groupId is set, because the request is built from it.
        registerRequest()
    }

    /**
     * [初始化控件]
     */
    private fun initViews() {
        appBar = findViewById<View>(R.id.app_bar) as AppBar?
        appBar?.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            // Only index 0 does anything: it closes the screen.
            override fun onHeadViewClick(index: Int, view: View?) {
                when (index) {
                    0 -> finish()
                }
            }
        })
        appBar?.setTitle(intent.getStringExtra("TITLE"))
        groupMembersList = findViewById<View>(R.id.group_members) as ListView?
    }

    /**
     * [注册需要调用的内容]
     */
    private fun registerRequest() {
        // Cancels any earlier request before the field is replaced.
        querryTask()
        request = DriverSignedTask(this)
        request!!.enqueue(GroupIdRequest(groupId.toString())) { result ->
            if (result.isValid()) {
                // The list is filled only on a valid result; otherwise the screen stays empty.
                populateList()
            }
        }
    }

    /**
     * [取消之前的请求]
     */
    private fun querryTask() {
        request?.cancel()
    }

    /**
     * [加载群成员列表，排除当前用户]
     */
    fun populateList() {
        var memberList: ArrayList<GroupMember>? = null
        // When uuApplication is null, memberList stays null and no adapter is attached.
        if (uuApplication != null) {
            memberList = ArrayList()
            // Appending "" turns the id into a String so it can be compared with driverId.
            val userId = BaseUserInfoAccessor.getUserId() + ""
            for (nextGroupMemberModel in uuApplication.fragmentCache.groupInfoModel.members.values) {
                if (nextGroupMemberModel.driverId != userId) {
                    memberList.add(nextGroupMemberModel)
                    val ins = nextGroupMemberModel.initial ?: ""
                    if (mNameNum.containsKey(ins)) {
                        val preLength = mNameNum.get(ins)
                        mNameNum.put(ins, preLength!! + 1)
                    } else {
                        mNameNum.put(ins, 1)
                    }
                }
            }
            // Sorts by initial only; members with the same initial keep their map order because
            // Collections.sort is stable.
            Collections.sort(memberList, GroupMemberComparator())
        }
        if (memberList != null) {
            adapter = NoAllowTalkAdapter(this, memberList, mNameNum)
            // Relies on initViews having bound the ListView, which onCreate does before requesting
            // data.
            groupMembersList!!.adapter = adapter
        }
    }

    /**
     * 成员比较类
     */
    class GroupMemberComparator : Comparator<GroupMember?> {
        override fun compare(lhs: GroupMember?, rhs: GroupMember?): Int {
            return compareByName(lhs, rhs)
        }

        private fun compareByName(lhs: GroupMember?, rhs: GroupMember?): Int {
            // A null member or a null initial sorts as the empty string, ahead of every non-empty
            // initial.
            val name1: String = lhs?.initial ?: ""
            val name2: String = rhs?.initial ?: ""
            return name1.compareTo(name2!!)
        }
    }

    fun muteMember(item: GroupMember, action: Int) {
        // driverId must be non-null or the !! throws before any request is sent.
        val body = GroupRequestBody(
            item.driverId!!, groupId.toString(),
            action
        )
        // The previous connection gets onPrepare before it is dropped, so only the newest one is
        // kept.
        sendQuest?.onPrepare()
        sendQuest = null
        val listener = object : NetCallback {
            override fun onStart(any: Any) {}
            override fun onSuccess(any: Any, baseNetResult: NetResult) {
                // onDestroy nulls sendQuest, so a success that arrives after the screen is
                // destroyed skips the refresh.
                if (sendQuest != null) {
                    sendQuest!!.joinGroup()
                    refreshAfterMute()
                }
            }

            override fun onFail(any: Any, baseNetResult: NetResult) {
                // A failure only shows the message; the list is left unchanged.
                AppUtils.showToast(this@UUGroupNotAllowTalkActivity, baseNetResult.getMessage())
            }
        }
        sendQuest = GroupConnection(this, listener, item)
        sendQuest?.loadGroup(groupId, body)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groupmember_nospeak)
        initViews()
        readIntentExtras()
    }

    override fun onDestroy() {
        sendQuest?.onPrepare()
        sendQuest = null
        super.onDestroy()
    }

    /**
     * 实现该界面的数据交互与刷新
     */
    fun refreshAfterMute() {
        // RESULT_OK tells the caller that a member's mute state changed.
        setResult(RESULT_OK)
        adapter?.notifyDataSetChanged()
    }
}
