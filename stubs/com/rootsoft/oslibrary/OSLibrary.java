// Stand-in for the OSLibrary library: the process calls, on android.os.Process.
package com.rootsoft.oslibrary;

import android.os.Process;

import anywheresoftware.b4a.BA;

public class OSLibrary {
    /** The process calls below need no context, so there is nothing to keep. */
    public void Initialize(BA ba, String eventName) {
    }

    public int myPid() {
        return Process.myPid();
    }

    public void killProcess(int pid) {
        Process.killProcess(pid);
    }
}
