/*
 * Key/value pair whose overloaded constructors turn each value into a String: booleans become
 * "yes" or "no", and numbers use String.valueOf, so 2.5f becomes "2.5".
 */
package c.o.liveduration;

/**
 * 事件统计参数
 *
 * @see StatLogger
 */
public class StatParam {
    public String key;
    public String value;

    public StatParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public StatParam(String key, boolean value) {
        this(key, value ? "yes" : "no");
    }

    public StatParam(String key, int value) {
        this(key, String.valueOf(value));
    }

    public StatParam(String key, long value) {
        this(key, String.valueOf(value));
    }

    public StatParam(String key, float value) {
        this(key, String.valueOf(value));
    }
}
