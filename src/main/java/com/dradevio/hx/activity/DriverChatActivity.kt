package com.dradevio.hx.activity

import android.content.Intent
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.chatredbag.dialog.RedPacketGrabDialog
import com.dradevio.chatredbag.net.RedPacketGrabRequest
import com.dradevio.chatredbag.net.RedPacketStatusRequest
import com.dradevio.chatredbag.req.RedPackageReq
import com.dradevio.easeim.chat.UuEaseChatActivity
import com.dradevio.easeim.constant.RedBagTypes
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.milanix.beltanex.worker.utils.AppUtils

/**
 * The driver's chat with a customer (chat type 1) or with the team group (chat type 2), with the
 * group's password red packets.
 */
class DriverChatActivity : UuEaseChatActivity() {
    private var grabRequest: RedPacketGrabRequest? = null
    private var grabDialog: RedPacketGrabDialog? = null

    private fun groupId(): Long = getChatBean()?.conversationId?.toLongOrNull() ?: 0L

    override fun onTitleRightClick() {
        val bean = getChatBean() ?: return
        if (bean.chatType != 2) return
        ActivityLauncher.startActivityForResult(
            this, IntentRouter.createGroupMember(this, bean.title, groupId(), bean.conversationId),
            REQUEST_GROUP_MEMBER
        )
    }

    override fun onRedPacketMenuClick() {
        ActivityLauncher.startActivityForResult(
            this, IntentRouter.createRedPackage(this, groupId()), REQUEST_RED_PACKAGE
        )
    }

    /** The driver sent the password of an unopened packet: grab it and mark it opened. */
    override fun onPasswordAutoFill(packetId: String?, password: String?, messageId: String?) {
        messageId ?: return
        markMessageOpened(messageId)
        grab(packetId, password, 0, messageId)
    }

    override fun onPacketOpenRequest(packetId: String?, password: String?, messageType: String?) {
        grab(packetId, password, RedBagTypes.toType(messageType), null)
    }

    override fun onPacketResultClick(packetId: String?) {
        openPacketList(packetId)
    }

    override fun onPacketRecordClick(packetId: String?) {
        openPacketList(packetId)
    }

    override fun onUrlClick(url: String?): Boolean = false

    private fun openPacketList(packetId: String?) {
        ActivityLauncher.startActivityForResult(
            this, IntentRouter.createRedPacketList(this, packetId, ""), REQUEST_PACKET_LIST
        )
    }

    /** Asks the server for the packet; on success shows the amount and tells the group. */
    private fun grab(packetId: String?, password: String?, type: Int, messageId: String?) {
        val bean = getChatBean() ?: return
        grabRequest?.onPrepare()
        val request = RedPacketGrabRequest(this, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connect: Any, mCode: BaseNetConnection.NetResult) {
                val result = connect as RedPacketGrabRequest
                messageId?.let {
                    onPacketMessageClick(it)
                    refreshMessageList()
                }
                if (isFinishing) return
                showGrabbed(packetId, result.grabMoney, type, bean.conversationId)
            }

            override fun onFail(connect: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(this@DriverChatActivity, mCode.message)
            }

            override fun onCancel(connect: Any) {}
        })
        grabRequest = request
        request.requestGrab(packetId, bean.conversationId, password, type)
    }

    /** Shows the grabbed money with the name and head of the packet's sender, from the packet's state (11003). */
    private fun showGrabbed(packetId: String?, money: Double, type: Int, groupId: String) {
        RedPacketStatusRequest(this, object : NetConnectionHelper.NetCallback {
            override fun onFinish(connection: Any) {
                if (isFinishing) return
                val sender = (connection as RedPacketStatusRequest).getStatus()
                grabDialog?.dismissDialog()
                grabDialog = RedPacketGrabDialog(this@DriverChatActivity).apply {
                    showRedPacket(packetId, money, sender?.brand ?: "", sender?.color, type)
                    show()
                }
            }
        }).requestStatus(packetId, groupId, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_RED_PACKAGE -> {
                val extras = data?.extras ?: return
                val request = extras.getParcelable<RedPackageReq>("RedPackageReq") ?: return
                val packetId = extras.getString("PacketID") ?: return
                // The packet's password is the request's title (see RedPacketSendRequest).
                reportPacketPassword(request.title ?: "", packetId, request.type)
                refreshMessageList()
            }
            REQUEST_GROUP_MEMBER, REQUEST_PACKET_LIST -> refreshMessageList()
        }
    }

    override fun onDestroy() {
        grabRequest?.onPrepare()
        grabDialog?.dismissDialog()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_RED_PACKAGE = 21
        private const val REQUEST_GROUP_MEMBER = 22
        private const val REQUEST_PACKET_LIST = 24
    }
}
