/*
 * Shows a group's members as avatar cells in a ListView, five cells to a row. A footer holds three
 * settings entries: the no-speak page, a global do-not-disturb toggle and clear history. initViews
 * must run before initData, because initData dereferences disturbSwitchView with !!. Members come
 * from the application's fragmentCache groupInfoModel, while the title, group ID and conversation
 * ID come from the intent. Tapping an avatar opens a web detail page. RESULT_OK goes back to the
 * caller when history is cleared or when the no-speak page returns OK.
 */
package com.dradevio.hx.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.alvirel.push.chat.GroupMember
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.ChatHelper
import com.dradevio.baseorder.dialog.CommonDialogBuilder
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.huanxin.HuanxinManager
import com.dradevio.huanxin.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.ArrayList
import java.util.HashMap

/**
 * 群成员列表页
 */
@Route(path = "/worker/group_member")
class UUGroupMemberActivity : BaseActivity(), View.OnClickListener {

    var appBar: AppBar? = null
    var memberList: ListView? = null
    var noAllowSpeakView: View? = null
        private set
    var cleanHistoryView: View? = null
        private set
    var disturbSwitchView: View? = null
        private set
    var groupId = 0L
    var conversationId: String? = null

    var processDialog: CommonDialogBuilder<Any>? = null
    /**
     * Starts empty; initData appends to it through a cast to MutableList, which works because the
     * object is an ArrayList.
     */
    var members: List<GroupMember?> = ArrayList()

    var memberAdapter: BaseAdapter = object : BaseAdapter() {
        private val itemIds = intArrayOf(R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4)
        // Equals the number of cell IDs, which is five, so each list row holds five members.
        private var columnCount = itemIds.size

        override fun getCount(): Int {
            // Rounds up. For 12 members, 12 / 5 = 2 with remainder 2, so the list has 3 rows.
            return members.size / columnCount +
                    if (members.size % columnCount == 0) 0 else 1
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(
            position: Int, convertView: View?, parent: ViewGroup
        ): View {
            var convertView = convertView
            // Reuses a recycled row only if it has a tag; otherwise a new row is inflated.
            if (convertView == null || convertView.tag == null) {
                convertView = LayoutInflater.from(this@UUGroupMemberActivity).inflate(
                    R.layout.item_groupmember_list, null
                )
            }
            val views = arrayOfNulls<View>(columnCount)
            for (i in 0 until columnCount) {
                views[i] = DeviceInfo.findViewById(convertView, itemIds[i])
                val root = DeviceInfo.findViewById<View>(views[i], R.id.root)
                // Maps a row cell to a member index. In row 2, cell 3 is member 13, and with 12
                // members that cell is hidden.
                val curPosition = position * columnCount + i
                if (curPosition >= members.size) {
                    // INVISIBLE instead of GONE keeps the empty cells' space, so a partly filled
                    // last row keeps its column widths.
                    root?.visibility = View.INVISIBLE
                    continue
                }
                root?.visibility = View.VISIBLE
                bindItem(curPosition, views[i]!!)
            }
            return convertView!!
        }

        private fun bindItem(position: Int, view: View) {
            val data = members[position]
            val nameTv = DeviceInfo.findViewById<View>(view, R.id.name) as TextView
            nameTv.text = data!!.driverName
            val userHeadView = DeviceInfo.findViewById<View>(view, R.id.user_head) as ImageView
            // The tag holds the member index so that onHeadClick can find the member without
            // keeping a reference to the view.
            userHeadView.tag = position
            userHeadView.setOnClickListener(itemClickListener)
            // Without a photo URL the image view is left unchanged.
            if (!TextUtils.isEmpty(data.driverPhoto)) {
                ImageLoader.with(this@UUGroupMemberActivity)
                    .load(userHeadView, data.driverPhoto)
            }
        }
    }

    var itemClickListener = View.OnClickListener { v -> onHeadClick(v) }

    private fun onHeadClick(v: View) {
        var index = 0
        try {
            // If the tag is not an Int, the cast throws and the index stays 0, so the first member
            // opens.
            index = v.tag as Int
        } catch (e: Exception) {
        }
        openMemberDetail(index)
    }

    private fun onDialogConfirm(
        dialog: TitleDialogProcess<*>, status: Int, o: Any?
    ): Boolean {
        // Only status 1 clears the history. It needs a non-null conversationId from the intent,
        // and the method returns true for every status.
        if (status == 1) { // clean history
            HuanxinManager.deleteConversation(conversationId!!)
            setResult(RESULT_OK)
            AppUtils.showToast(
                this,
                ""
            )
        }
        return true
    }

    private fun initData() {
        // The toggle's starting state comes from ChatHelper.isOnline, not from the stored
        // no-disturb setting that onClick writes.
        disturbSwitchView!!.isSelected = ChatHelper.isOnline(uuApplication)

        val cache = uuApplication.fragmentCache
        val map = cache.groupInfoModel.members
        val keys = map.keys
        val iterator = keys.iterator()
        if (null != iterator) {
            while (iterator.hasNext()) {
                // Members are appended in the key order of the cached map, so that order sets the
                // grid layout.
                val cur = iterator.next()
                (members as MutableList<GroupMember?>).add(map[cur])
            }
        }
        appBar?.setTitle(intent.getStringExtra("TITLE"))
        groupId = intent.getLongExtra("GroupID", 0)
        conversationId = intent.getStringExtra("conversationId")

        // The no-speak entry is shown only when the cached permission flag is exactly 1.
        if (uuApplication.fragmentCache.isNotSpeakPermissions == 1) {
            noAllowSpeakView?.visibility = View.VISIBLE
        } else {
            noAllowSpeakView?.visibility = View.GONE
        }
    }

    private fun initViews() {
        appBar = findViewById(R.id.app_bar)
        appBar?.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(viewFlag: Int, view: View?) {
                // View flag 0 is handled as the back action and closes the page.
                if (viewFlag == 0) {
                    finish()
                }
            }
        })
        memberList = findViewById<View>(R.id.group_members) as ListView

        val root = LayoutInflater.from(this)
            .inflate(R.layout.include_group_member_fooder, null)
        noAllowSpeakView = root.findViewById(R.id.setting_noallow_speak)
        noAllowSpeakView!!.setOnClickListener(this)
        disturbSwitchView = root.findViewById(R.id.disturb_switch)
        disturbSwitchView!!.setOnClickListener(this)
        cleanHistoryView = root.findViewById(R.id.setting_clean_history)
        cleanHistoryView!!.setOnClickListener(this)

        memberList!!.adapter = memberAdapter
        memberList!!.addFooterView(root)
    }

    fun openMemberDetail(position: Int) {
        uuApplication.fragmentCache.groupInfoModel
        // A null entry at this index opens nothing.
        val member = members[position] ?: return
        val intent: Intent
        // Adding "" turns the user ID into a string so it can be compared with driverId. The
        // user's own entry opens TeamMemberDetail without parameters, and anyone else opens
        // TeamMemberPKDetail with VSCode set to their driverId.
        intent = if (member.driverId.equals(BaseUserInfoAccessor.getUserId() + "")) {
            WebPageLauncher.buildActionIntent(
                this,
                member.driverName, "TeamMemberDetail", null
            )
        } else {
            val params = HashMap<String, Any>()
            params["VSCode"] = member.driverId.orEmpty()
            WebPageLauncher.buildActionIntent(
                this,
                member.driverName, "TeamMemberPKDetail", params
            )
        }
        ActivityLauncher.startActivity(this, intent)
    }

    /**
     * Replacing a view here changes which view onClick matches, since it compares by identity; no
     * click listener is attached.
     */
    fun setDisturb_switch(switchView: View?) {
        disturbSwitchView = switchView
    }

    fun setSettingCleanHistoryView(settingCleanHistoryView: View?) {
        cleanHistoryView = settingCleanHistoryView
    }

    fun setSettingNotAllowTalk(noAllowSpeakView: View?) {
        this.noAllowSpeakView = noAllowSpeakView
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes a successful result from the no-speak page on to this page's caller.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        }
    }

    override fun onClick(v: View) {
        if (v === cleanHistoryView) {
            // The dialog is built once and reused by later clear-history clicks.
            if (processDialog == null) {
                processDialog = CommonDialogBuilder<Any>(
                    this,
                    1
                )
            }
            processDialog!!.withMessage("")
            processDialog!!.withContent("")
                .withNegativeButton("")
                .withTitle("")
                .show()
            // The click listener is attached after show on each click and sends the choice to
            // onDialogConfirm.
            processDialog!!.getDialogProcess()
                .setClickListener { dialog, status, o ->
                    onDialogConfirm(
                        dialog, status,
                        o
                    )
                }
        } else if (v === noAllowSpeakView) {
            ActivityLauncher.startActivityForResult(
                this, IntentRouter.createGroupNotTalk(
                    this,
                    intent.getStringExtra("TITLE"), groupId
                ), REQUEST_CODE
            )
        } else if (v === disturbSwitchView) {
            // Flips the selected state first, then saves the global no-disturb setting as 1 when
            // on or 0 when off.
            v.isSelected = !v.isSelected
            if (v.isSelected) {
                UserLocalConfigAccessor.setNoDisturbGlobal(1)
            } else {
                UserLocalConfigAccessor.setNoDisturbGlobal(0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groupmember)
        initViews()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * The request code that onClick uses for the no-speak page and that onActivityResult
         * checks.
         */
        const val REQUEST_CODE = 28
    }
}
