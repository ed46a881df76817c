// Stand-in for the BroadCastReceiver library: registers a receiver for the actions added and raises an event per broadcast.
package com.rootsoft.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class BroadCastReceiver {
    private final IntentFilter filter = new IntentFilter();
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
    }

    public void addAction(String action) {
        filter.addAction(action);
    }

    public void SetPriority(int priority) {
        filter.setPriority(priority);
    }

    /** An empty permission means none. The receiver gets the actions and priority set so far. */
    public void registerReceiver(String permission) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ba.raiseEvent(BroadCastReceiver.this, eventName + "_onreceive", intent.getAction(), intent);
            }
        };
        String needed = permission.isEmpty() ? null : permission;
        IntentFilter actions = new IntentFilter(filter);
        if (Build.VERSION.SDK_INT >= 33) {
            ba.context.registerReceiver(receiver, actions, needed, null, Context.RECEIVER_EXPORTED);
        } else {
            ba.context.registerReceiver(receiver, actions, needed, null);
        }
    }
}
