package cog.support.util.common;

/**
 * 替代实现: 维护方支撑库 cog-support 中的字符串工具, 该库无仓库提供。
 */
public class StringKit {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
