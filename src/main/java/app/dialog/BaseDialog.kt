/*
 * Declares a Dialog subclass whose only constructor is protected and passes a null context.
 */
package app.dialog

import android.app.Dialog

class BaseDialog protected constructor() : Dialog(null)
