package com.lanvelia.global.util;

/**
 * The older pages' name for the app's logger: the same static d/i/w/e as app.util2.Logger.
 */
public class EliudLog extends app.util2.Logger {
}
