/*
 * Receives the parsed InitConfig list together with a message once initialization completes.
 */
package com.sa.us;

import java.util.List;

public interface InitCallback {

    void initComplete(List<InitConfig> list, String msg);
}
