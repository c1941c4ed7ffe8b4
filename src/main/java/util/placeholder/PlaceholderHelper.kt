package util.placeholder

/**
 * @desc：扩展 占位符
 */
object PlaceholderHelper
