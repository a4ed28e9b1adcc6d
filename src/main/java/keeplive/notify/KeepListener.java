/*
 * Start and stop hooks; KeepAlive.start keeps the instance in a static field.
 */
package keeplive.notify;

public interface KeepListener {
    /**
     * 待服务开启时执行
     */
    void onStart();

    void onStop();
}
