package app.callback

/** A page that shows its own customer-service title; order and chat popups are not laid over it. */
interface TitleHost
