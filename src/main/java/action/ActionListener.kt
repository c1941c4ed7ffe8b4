package action

/**
 * Marks a screen that takes part in the action flows; it adds no members of its own.
 */
interface ActionListener
