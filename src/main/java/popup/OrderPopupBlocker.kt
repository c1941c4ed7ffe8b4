package popup

/** A screen on which the order popup does not appear. */
interface OrderPopupBlocker
