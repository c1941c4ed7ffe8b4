package app.menu.model

/** One entry of a service menu: icon url, title and the link it opens. */
class MenuItem(val icon: String, val name: String, val action: String)
