package com.stepswin.earn.mine;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the mine tests share. */
final class MineTests {
    private MineTests() {
    }

    /**
     * ARouter starts once per JVM and keeps the first test's Application as the context it starts
     * pages from; point it at this test's Application so the test sees the pages a route opens.
     */
    static void routeFromThisApp() {
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }
}
