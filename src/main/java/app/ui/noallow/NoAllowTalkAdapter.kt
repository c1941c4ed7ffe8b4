/*
 * Lists group members for the mute screen, each row showing an avatar, name, optional job number
 * and a speak switch. Rows are grouped under letter headers. A header appears only on the first
 * row whose initial matches, and the count from mSideBarIndexer is appended to it. Tapping a
 * switch reads the row position from the switch's tag and asks the activity to set that member to
 * the opposite of the state the switch shows.
 */
package app.ui.noallow

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alvirel.common.ViewHolderUtil
import com.alvirel.push.chat.GroupMember
import com.dradevio.huanxin.R
import com.dradevio.hx.activity.UUGroupNotAllowTalkActivity
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import java.util.Locale

/**
 * 群禁言Adapter
 *
 */
class NoAllowTalkAdapter(
    var activity: UUGroupNotAllowTalkActivity,
    var lists: List<GroupMember>,
    var mSideBarIndexer: Map<String, Int>?
) : BaseAdapter(), View.OnClickListener {
    override fun getCount(): Int {
        return lists.size
    }

    /**
     * Returns the position itself, not the GroupMember.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Scans rows in order and returns the first index whose initial, uppercased, starts with the
     * given char code. For example, with initials A, A, B and 'B'.code, it returns 2. Any empty
     * initial reached before a match returns 0, and no match returns -1.
     */
    fun getSectionPosition(firstAppLetter: Int): Int {
        for (i in 0 until count) {
            val sortStr = lists[i].initial
            if (TextUtils.isEmpty(sortStr)) {
                return 0
            } else {
                val firstLetter = sortStr!!.uppercase(Locale.getDefault())[0]
                if (firstLetter.code == firstAppLetter) {
                    return i
                }
            }
        }
        return -1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A new row is inflated when there is no recycled view or the recycled view carries no
        // tag.
        if (null == convertView || null == convertView.tag) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_noallow_speak, null)
        }

        val groupMember = lists[position]

        val lvitemTag = ViewHolderUtil.get(convertView, R.id.tv_lv_item_tag) as TextView
        val userHead = ViewHolderUtil.get(convertView, R.id.user_head)
        val userName = ViewHolderUtil.get(convertView, R.id.user_name) as TextView?
        val userNo = ViewHolderUtil.get(convertView, R.id.user_no) as TextView?
        val switchButton = ViewHolderUtil.get(convertView, R.id.switch_button)

        var c = 0.toChar()
        if (!TextUtils.isEmpty(groupMember.pinyin)) {
            c = groupMember.initial!![0]
        }
        // With initials A, A, B, only positions 0 and 2 show headers, because each is the first
        // index for its letter.
        if (position == getSectionPosition(c.code)) {
            lvitemTag.visibility = View.VISIBLE
            lvitemTag.text = groupMember.initial
            // The header reads like "B(3)", or "B(0)" when the indexer has no entry for that
            // initial.
            if (mSideBarIndexer != null) {
                if (mSideBarIndexer!!.containsKey(groupMember.initial)) {
                    lvitemTag.append(
                        "(" +
                                mSideBarIndexer!![groupMember.initial] + ")"
                    )
                } else {
                    lvitemTag.append("(0)")
                }
            }
        } else {
            lvitemTag.visibility = View.GONE
        }
        val mImageOptions = ImageOptions()
        mImageOptions.setPlaceholder(R.drawable.f_new_user_head)
        ImageLoader.with(activity)
            .load(userHead, groupMember.driverPhoto, mImageOptions)

        if (null != userName) {
            userName.text = groupMember.driverName
        }

        if (null != userNo) {
            if (!TextUtils.isEmpty(groupMember.jobNumber)) {
                userNo.visibility = View.VISIBLE
                userNo.text = groupMember.jobNumber
            } else {
                userNo.visibility = View.GONE
            }
        }

        // The switch shows selected when allowSpeak is 1.
        switchButton.isSelected = groupMember.allowSpeak == 1
        // The tag is reset on every bind, so a recycled switch always refers to the row it
        // currently shows.
        switchButton.tag = position
        switchButton.setOnClickListener(this)

        return convertView!!
    }

    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        if (null == v.tag) {
            return
        }
        var tag = 0
        try {
            // If the tag is not an Int, the cast throws, the trace is printed, and index 0 is
            // used.
            tag = v.tag as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sends 0 when the switch is currently selected and 1 otherwise.
        activity.muteMember(lists[tag], if (v.isSelected) 0 else 1)
    }
}
