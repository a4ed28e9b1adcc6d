/*
 * Holds the title, text, notification id and an IntentHandler; KeepAlive.start stores the instance
 * in a static field.
 */
package keeplive.notify;

import java.io.Serializable;

public class NotifyInfo implements Serializable {
    public String title;
    public String text;
    public int notificationId;
    public IntentHandler receiver;

    public NotifyInfo(String title, String text, int notificationId, IntentHandler receiver) {
        this.title = title;
        this.text = text;
        this.notificationId = notificationId;
        this.receiver = receiver;
    }

    public String getText() {
        // A null title or text comes back as "", so callers can pass the value straight to a
        // notification builder.
        if(this.text==null)
        {
            return "";
        }
        return text;
    }

    public IntentHandler getReceiver() {
        return receiver;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        if(this.title==null)
        {
            return "";
        }
        return title;
    }
}
