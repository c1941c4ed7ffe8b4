package popup

/** A screen on which neither the order popup nor the customer-service popup appears. */
interface PopupBlocker
