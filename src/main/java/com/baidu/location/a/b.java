/*
 * Message handler bound to a given Looper that dispatches on message.what to static routines of a
 * and of the aa singleton. Codes 11, 12, 15, 22, 28, 41 and 401 are handled only while the flag
 * f_2.f is set. Codes 1 and 0 run regardless of the flag, and every message is then passed to the
 * base Handler.
 */
package com.baidu.location.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.e.aa;
import com.baidu.location.f_2;

public final class b extends Handler {

    final a	a_3;

    public b(a owner, Looper looper) {
        super(looper);
        this.a_3 = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // While the flag is false the whole switch is skipped, so those codes get no handling
        // here.
        if (f_2.f) {
            switch (message.what) {
                case 11:
                    a.access$2100(message);
                    break;
                case 12:
                    a.access$2500(message);
                    break;
                case 15:
                    a.access$2600(message);
                    break;
                case 22:
                    aa.b().b(message);
                    break;
                case 28:
                    aa.b();
                    aa.j();
                    break;
                case 41:
                    aa.b().h();
                    break;
                case 401:
                    try {
                        message.getData();
                    }catch(Exception e) {
                    }
                    break;
            }
        }

        if (message.what == 1) {
            // Only code 1 passes the owning instance held in a_3; the other a routines get the
            // message or nothing.
            a.access$2300(this.a_3);
        }

        if (message.what == 0) {
            a.access$2400();
        }

        super.handleMessage(message);
    }

}
