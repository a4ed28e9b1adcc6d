/*
 * Wraps ARouter: initRouter must run with the Application before any navigate call, and
 * destroyRouter releases its resources. Each navigate method builds a request for a route path,
 * adds optional extras or flags, and hands it to ARouter, doing nothing when the path is null.
 */
package app.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.core.log.RouteLogger;

public class RouteManager {

    public static void initRouter(Application application) {
        RouteLogger.log("初始化路由资源");
        ARouter.init(application);
    }

    public static void destroyRouter() {
        RouteLogger.log("销毁路由资源");
        ARouter.getInstance().destroy();
    }

    public static Object navigate(String routePath) {
        if (routePath == null) {
            return null;
        }
        // Returns whatever ARouter's navigation() yields for the route.
        return ARouter.getInstance().build(routePath).navigation();
    }

    public static Object navigateWithString(String routePath, String name, String value) {
        if (routePath == null) {
            return null;
        }
        return ARouter.getInstance().build(routePath).withString(name, value).navigation();
    }

    public static void navigateWithFlags(String routePath, Bundle bundle, int flags) {
        if (routePath == null) {
            return;
        }
        // Unlike navigateForResult, a null bundle here cancels navigation entirely.
        if (bundle == null) {
            return;
        }
        ARouter.getInstance().build(routePath).withFlags(flags).with(bundle).navigation();
    }

    public static void navigateForResult(String routePath, Bundle bundle, Activity activity, int requestCode) {
        if (routePath == null) {
            return;
        }
        // Without a bundle the route opens with no extras; requestCode is passed so the result
        // comes back to activity.
        if (bundle == null) {
            ARouter.getInstance().build(routePath).navigation(activity, requestCode);
        } else {
            ARouter.getInstance().build(routePath).with(bundle).navigation(activity, requestCode);
        }
    }
}
