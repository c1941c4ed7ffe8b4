package uistate

/**
 * UI state of the head-image change screen, created once per HeadImageHelper.
 */
class HeadImageState
