package model

/** Name and avatar shown for one chat account. */
open class UserInfo(val nickname: String, val avatar: String)
