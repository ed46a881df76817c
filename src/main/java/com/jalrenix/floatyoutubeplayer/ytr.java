/*
 * Runs a started, unbound Android service whose only work is a notification that leads back to
 * main. `onCreate` sets up the process-wide BA once. After that, each lifecycle callback raises an
 * event named like the `_service_` method below that handles it. `service_create` builds the
 * notification, `service_start` posts it and `service_destroy` cancels it, so the notification
 * lives exactly as long as the service.
 */
package com.jalrenix.floatyoutubeplayer;

import anywheresoftware.b4a.BA;

public class ytr extends android.app.Service {
    public static BA processBA;

    public static Class<?> getObject() {
        return ytr.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first creation in a process builds BA and loads its handlers. A later instance
        // reuses that BA and just takes over the service field below.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.jalrenix.floatyoutubeplayer", "com.jalrenix.floatyoutubeplayer.ytr");
            // The globals of every module, _notification among them, are set up once per process through main.
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        // Set on every creation so BA refers to the service instance now running.
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (ytr) Create ***");
        processBA.raiseEvent(null, "service_create");
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (ytr) Start **");
        processBA.raiseEvent(null, "service_start");
        // Android will not recreate the service after killing its process unless something starts
        // it again.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (ytr) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }

public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;

public static String  _process_globals() throws Exception{
// Runs from main before the service exists, so it needs no context.
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
return "";
}
public static String  _service_create() throws Exception{
android.content.pm.PackageManager _pm = null;
_pm = processBA.context.getPackageManager();
_notification.Initialize();
// The title is the app's name; a tap opens main.
_notification.SetInfo(processBA,processBA.context.getApplicationInfo().loadLabel(_pm),"Tap to return to the player",com.jalrenix.floatyoutubeplayer.main.getObject());
return "";
}
public static String  _service_destroy() throws Exception{
// Uses the same id, 1, as `Notify`, so this removes the very notification that `service_start`
// posted.
_notification.Cancel(1);
return "";
}
public static String  _service_start() throws Exception{
_notification.Notify(1);
return "";
}
}
