package speak

/**
 * Marks the screen that speaks a pushed order (SpeakOrderActivity); its order dialogs are reached
 * through it.
 */
interface OrderSpeakCallback
