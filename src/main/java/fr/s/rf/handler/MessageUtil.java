/*
 * Takes a pooled Message from Message.obtain and sets its what and obj fields.
 */
package fr.s.rf.handler;

import android.os.Message;

public class MessageUtil {
    public static Message obtain(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }
}
