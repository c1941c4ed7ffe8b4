/*
 * A tree node that also records its place in a flat list, plus depth, level, type and a selection
 * flag. getChildrenIfLoaded returns null while no child list exists, whereas children creates an
 * empty one on first read; setChildren may store null again.
 */
package app.tree

class TreeNode(position: Int, depth: Int, title: String, level: Int, type: Int) {
    var selected: Boolean = false

    /**
     * 在线性列表中所处的位置
     */
    var position = -1

    /**
     * 深度
     */
    var depth = 0

    /**
     * 标题
     */
    val title: String

    var label: String? = null

    /**
     * 级别
     */
    var level = 0

    /**
     * 类型
     */
    var type: Int

    /**
     * 一个tree的children链表
     */
    private var childList: ArrayList<TreeNode>? = null

    @JvmName("getChildrenIfLoaded")
    fun getChildrenIfLoaded(): ArrayList<TreeNode>? {
        return childList
    }

    /**
     * 子节点列表，首次访问时创建
     */
    val children: ArrayList<TreeNode>?
        get() {
            if (childList == null) {
                childList = ArrayList()
            }
            return childList
        }

    fun setChildren(children: ArrayList<TreeNode>?) {
        childList = children
    }

    /**
     * Constructor arguments overwrite the field defaults of -1 and 0.
     */
    init {
        this.position = position
        this.depth = depth
        this.title = title
        this.level = level
        this.type = type
    }
}
