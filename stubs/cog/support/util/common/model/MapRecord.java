package cog.support.util.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 替代实现: 维护方支撑库 cog-support 中的 Map 记录, 该库无仓库提供。
 * 一个带类型读取方法的 HashMap。
 */
public class MapRecord<K, V> extends HashMap<K, V> {

    /**
     * 清空后载入 map 的全部内容
     */
    public MapRecord<K, V> reLoadMap(Map<K, V> map) {
        clear();
        putAll(map);
        return this;
    }

    /**
     * 数字或数字字符串转为 int, 不存在时返回默认值
     */
    public int getInteger(K key, int defaultValue) {
        V value = get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(value.toString());
    }

    public String getString(K key, String defaultValue) {
        V value = get(key);
        return value == null ? defaultValue : value.toString();
    }
}
