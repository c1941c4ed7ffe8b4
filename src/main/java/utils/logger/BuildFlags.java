package utils.logger;

/**
 * Holds a single compile-time debug switch, set to false.
 */
public class BuildFlags {
    
    /**
     * 调试模式是否启用
     */
    public static final boolean DEBUG = false;
}
