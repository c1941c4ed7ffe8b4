package v2

/** Marks a screen that decides itself when its visit tracking pauses and resumes. */
interface ActivityCallback
