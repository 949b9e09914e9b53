/*
 * Holds the context and endpoint shared by request subclasses, and provides ResultHandler.
 * ResultHandler delivers message code 1 to a ResultCallback on the main looper: a Throwable in obj
 * goes to onError and anything else goes to onResult. Exceptions thrown by the callback are
 * printed rather than passed on.
 */
package com.tnkfactory.ad.pub.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BaseRequest {

    public final Context context;
    public final String endpoint;

    public BaseRequest(Context context, String endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    public static final class ResultHandler extends Handler {

        public final ResultCallback callback;

        public ResultHandler(ResultCallback callback) {
            // Because the handler is bound to the main looper, callbacks run on the UI thread no
            // matter which thread sends the message.
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public final void handleMessage(Message msg) {
            try {

                Object obj = msg.obj;

                switch (msg.what) {
                    case 1: // result message, either a value or a Throwable
                        {
                            ResultCallback slave = this.callback;
                            if (obj instanceof Throwable) {
                                slave.onError((Throwable) obj);
                            } else {
                                slave.onResult(obj);
                            }
                        }
                        break;
                }

            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

    }
}
