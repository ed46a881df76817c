/*
 * Boots the B4A process runtime once and hosts a floating overlay window that holds a web view
 * with move and close image buttons. onCreate builds the shared processBA, calls
 * main.initializeProcessGlobals by reflection and raises service_create, which creates the views,
 * the touch listener and the screen receiver. _initwindow later adds the panel to the window
 * manager in its compact layout with the controls hidden, and _showfloatscreenwindow switches
 * between that layout and the saved full layout. All window state lives in static fields shared by
 * these methods, so _service_create must run before _initwindow, and _initwindow must run before
 * any call that updates or removes the panel. While the window is visible, screen-off and
 * screen-on broadcasts pause and resume the web view.
 */
package com.jalrenix.floatyoutubeplayer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service{
	/**
	 * Forwards any broadcast it receives to the starter service, packing the original intent into
	 * the start intent under the "b4a_internal_intent" extra.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
		}

	}
    /**
     * Set in onCreate; the static handlers reach _mainactivity and _firebasemessaging through it,
     * so they need onCreate to have run first.
     */
    static starter mostCurrent;
	/**
	 * Shared by the whole process and built only once, because onCreate checks for null before
	 * creating it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Process-level setup (shell check, process globals, sub table, helper init) runs only on
        // the first creation; a later re-creation skips to binding the new service instance.
        if (processBA == null) {
		processBA = new BA(this, null, null, "com.jalrenix.floatyoutubeplayer", "com.jalrenix.floatyoutubeplayer.starter");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
            // The main class name is built from the runtime package name plus ".main"; any
            // reflection failure is rethrown unchecked, so creation fails rather than running
            // without process globals.
            Class<?> cl = Class.forName(processBA.applicationContext.getPackageName() + ".main");
            java.lang.reflect.Method m = cl.getMethod("initializeProcessGlobals");
            m.invoke(null, (Object[])null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Registers this class's event subs so that raiseEvent calls and the htSubs lookup in
		// handleStart can find them, for example "service_start".
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) 
            processBA.raiseEvent2(null, true, "CREATE", true, "com.jalrenix.floatyoutubeplayer.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);

        // Order matters: the BA is un-paused before service_create is raised, so the event is
        // delivered.
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older start callback is routed through onStartCommand with zero flags and start id,
		// so both entry points take the same path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper does not take the start runnable (returns false), a deferred runnable is
    	// queued that un-pauses the BA, raises service_create again, handles the start and then
    	// clears the wait.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
			@Override
			public void run() {
				processBA.setActivityPaused(false);
                BA.LogInfo("** Service (starter) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after the process is killed, the system does not restart the service unless
		// a new start request arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// The start sub is optional; if it declares a parameter, the raw intent is first wrapped
    	// by the helper, otherwise it is raised with no arguments.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs; this method does not raise service_destroy, so the window is not removed
        // here.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

public Common __c = null;

public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _analytics = null;
public static boolean _floatwindowvisible = false;
public com.jalrenix.floatyoutubeplayer.main _mainactivity = null;
public com.jalrenix.floatyoutubeplayer.ytr _ytr = null;
public com.jalrenix.floatyoutubeplayer.firebasemessaging _firebasemessaging = null;
public static anywheresoftware.b4j.object.JavaObject _panel = null;
public static anywheresoftware.b4j.object.JavaObject _closebutton = null;
public static anywheresoftware.b4j.object.JavaObject _movebutton = null;
public static anywheresoftware.b4j.object.JavaObject _layoutparams = null;
/**
 * Compact geometry used for the hidden state, both when the window is first added and when it is
 * hidden again; all four stay 0 in the shown code.
 */
public static int _windowwidth = 0;
public static int _windowheight = 0;
public static int _windowx = 0;
public static int _windowy = 0;
/**
 * Geometry used when the window is shown with controls; these are also 0 unless set from outside.
 */
public static int _savedwidth = 0;
public static int _savedheight = 0;
public static int _savedx = 0;
public static int _savedy = 0;
public static int _downx = 0;
public static int _downrawx = 0;
/**
 * Last raw screen position of the drag; it is re-based after every move so each move adds only its
 * own delta.
 */
public static int _downrawy = 0;
public static int _downy = 0;
public static int _moverawx = 0;
public static int _moverawy = 0;
public static int _upx = 0;
public static int _upy = 0;
public static com.rootsoft.broadcastreceiver.BroadCastReceiver _screenreceiver = null;
public static anywheresoftware.b4j.object.JavaObject _webview = null;
public static anywheresoftware.b4j.object.JavaObject _webviewextras = null;
public static anywheresoftware.b4j.object.JavaObject _webviewclient = null;
/**
 * Guards _initwindow so the panel is added to the window manager and the receiver is registered at
 * most once.
 */
public static boolean _windowinitialized = false;
/**
 * Overlay window type: TYPE_SYSTEM_OVERLAY by default, replaced in _service_create on Android O
 * and later.
 */
public static int _windowtype = 0;

/**
 * Returns true for every error, without looking at the exception or trace.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return true;
}
/**
 * Ignores every broadcast while the float window is not visible; both actions are tested
 * separately against the wrapped intent.
 */
public static String  _broadcastreceiver_onreceive(String _action,Object _intent) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intentwrapper = null;
if (_floatwindowvisible) { 
_intentwrapper = new anywheresoftware.b4a.objects.IntentWrapper();
_intentwrapper.setObject((android.content.Intent)(_intent));
// pause the web view while the screen is off
if (_intentwrapper.getAction().equals(android.content.Intent.ACTION_SCREEN_OFF)) { 
_webview.RunMethod("stopLoading",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_webview.RunMethod("onPause",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_webview.RunMethod("pauseTimers",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
 };
// On screen-on, resumes the web view and its timers, undoing the pause done at screen-off.
if (_intentwrapper.getAction().equals(android.content.Intent.ACTION_SCREEN_ON)) { 
_webview.RunMethod("onResume",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_webview.RunMethod("resumeTimers",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
 };
 };
return "";
}
/**
 * Brings the main activity to the front; the overlay itself is left as it is.
 */
public static String  _close_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA, mostCurrent._mainactivity.getObject());
return "";
}
public static anywheresoftware.b4j.object.JavaObject  _getprocessbawrapper() throws Exception{
anywheresoftware.b4j.object.JavaObject _javaobject = null;
_javaobject = new anywheresoftware.b4j.object.JavaObject();
// Converting a Class to a string gives "class " followed by its full name, for example "class
// com.jalrenix.floatyoutubeplayer.starter". The prefix is cut off to leave the name.
_javaobject.InitializeStatic(anywheresoftware.b4a.BA.ObjectToString(getObject()).substring("class ".length()));
// The JavaObject is bound to the class, not an instance, so GetField reads the static processBA
// field, which is then wrapped as a new JavaObject.
return (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _javaobject.GetField("processBA")));
}
public static anywheresoftware.b4j.object.JavaObject  _getappcontext() throws Exception{
// Reads the BA's "context" field; callers then ask it for the application context to reach system
// services.
return (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_getprocessbawrapper().GetField("context"))));
}
public static String  _initwindow() throws Exception{
anywheresoftware.b4j.object.JavaObject _windowmanager = null;
// Runs only once the main activity reports overlay permission and the window has not been set up
// yet; the flag is set first so later calls skip the whole block.
if (mostCurrent._mainactivity._overlaygranted && anywheresoftware.b4a.keywords.Common.Not(_windowinitialized)) { 
_windowinitialized = anywheresoftware.b4a.keywords.Common.True;
_floatwindowvisible = anywheresoftware.b4a.keywords.Common.False;
// The panel starts in the compact layout with only the web view and hidden controls, matching
// _floatwindowvisible being false.
_layoutwindowviews(_windowwidth,_windowheight,anywheresoftware.b4a.keywords.Common.False);
_windowmanager = new anywheresoftware.b4j.object.JavaObject();
_windowmanager.setObject(_getappcontext().RunMethodJO("getApplicationContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getSystemService",new Object[]{android.content.Context.WINDOW_SERVICE}));
_layoutparams.InitializeStatic("android.view.WindowManager.LayoutParams");
// The flag constants are distinct single bits, so adding them equals OR-ing them; for example
// NOT_TOUCH_MODAL 0x20 plus NOT_FOCUSABLE 0x8 gives 0x28. Together they let touches outside reach
// other apps and keep the keyboard away from the overlay.
int _flags = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_NOT_TOUCH_MODAL"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_NOT_FOCUSABLE"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_HARDWARE_ACCELERATED"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_LAYOUT_NO_LIMITS")));
// Replaces the class-bound object with a real LayoutParams instance built from width, height, x,
// y, type, flags and format; later code reads the flag constants and the x and y fields from this
// instance.
_layoutparams = _layoutparams.InitializeNewInstance("android.view.WindowManager.LayoutParams",new Object[]{_windowwidth,_windowheight,_windowx,_windowy,_windowtype,_flags,android.graphics.PixelFormat.TRANSLUCENT});
// The panel becomes a system window here; every later updateViewLayout or removeView on it depends
// on this call having succeeded.
_windowmanager.RunMethod("addView",new Object[]{_panel.getObject(),_layoutparams.getObject()});
_screenreceiver.addAction(android.content.Intent.ACTION_SCREEN_OFF);
_screenreceiver.addAction(android.content.Intent.ACTION_SCREEN_ON);
// Highest receiver priority, so screen on and off are handled as early as possible.
_screenreceiver.SetPriority(Integer.MAX_VALUE);
_screenreceiver.registerReceiver("");
 };
return "";
}
/**
 * Rebuilds the panel's children from scratch each call, so the controls are children only in
 * controls mode; in compact mode the buttons are hidden and detached.
 */
public static String  _layoutwindowviews(int _width,int _height,boolean _showcontrols) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _lwpanel = null;
anywheresoftware.b4a.objects.ImageViewWrapper _moveview = null;
anywheresoftware.b4a.objects.ImageViewWrapper _closeview = null;
_lwpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_lwpanel.setObject((android.view.ViewGroup)(_panel.getObject()));
_lwpanel.RemoveAllViews();
_moveview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_moveview.setObject((android.widget.ImageView)(_movebutton.getObject()));
_closeview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_closeview.setObject((android.widget.ImageView)(_closebutton.getObject()));
if (_showcontrols) { 
// With controls, a 64-pixel strip sits above the web view: for width 400 and height 300, the web
// view is placed at (0,64) with size 400x236, the move button at (0,0) and the close button at
// (336,0).
_lwpanel.AddView((android.view.View)(_webview.getObject()),0,64,_width,_height-64);
_lwpanel.AddView((android.view.View)(_movebutton.getObject()),0,0,64,64);
_lwpanel.AddView((android.view.View)(_closebutton.getObject()),_width-64,0,64,64);
_closeview.setVisible(anywheresoftware.b4a.keywords.Common.True);
_moveview.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lwpanel.AddView((android.view.View)(_webview.getObject()),0,0,_width,_height);
_closeview.setVisible(anywheresoftware.b4a.keywords.Common.False);
_moveview.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Invoked through the OnTouchListener proxy created in _service_create; args[1] is the MotionEvent
 * from onTouch(View, MotionEvent).
 */
public static Object  _ontouch_event(String _methodname,Object[] _args) throws Exception{
anywheresoftware.b4j.object.JavaObject _event = null;
anywheresoftware.b4j.object.JavaObject _windowmanager = null;
// drags the floating window while the move button is touched
if (_methodname.equals("onTouch")) { 
_event = new anywheresoftware.b4j.object.JavaObject();
_event.setObject(_args[1]);
// switchObjectToInt returns the position of the action among the listed constants: 0 for DOWN, 1
// for MOVE, 2 for UP; other actions match no case.
switch (anywheresoftware.b4a.BA.switchObjectToInt((int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getAction",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))),(int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.GetField("ACTION_DOWN"))),(int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.GetField("ACTION_MOVE"))),(int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.GetField("ACTION_UP"))))) {
case 0: {
_downrawx = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getRawX",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_downrawy = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getRawY",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_downx = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getX",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_downy = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getY",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
 break; }
case 1: {
_moverawx = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getRawX",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_moverawy = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getRawY",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// Moves the window by the finger's raw movement since the last event: with x at 50, down rawX 100
// and move rawX 130, x becomes 80.
_layoutparams.SetField("x",(int) (anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("x"))+_moverawx-_downrawx));
_layoutparams.SetField("y",(int) (anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("y"))+_moverawy-_downrawy));
_windowmanager = new anywheresoftware.b4j.object.JavaObject();
_windowmanager.setObject(_getappcontext().RunMethodJO("getApplicationContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getSystemService",new Object[]{android.content.Context.WINDOW_SERVICE}));
// The new position takes effect only after the changed params are passed back to the window
// manager.
_windowmanager.RunMethod("updateViewLayout",new Object[]{_panel.getObject(),_layoutparams.getObject()});
// Re-basing prevents the delta from piling up: without it, each move would add the whole distance
// from the first touch again.
_downrawx = _moverawx;
_downrawy = _moverawy;
 break; }
case 2: {
_upx = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getX",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_upy = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_event.RunMethod("getY",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
 break; }
}
;
 };
// Returns true for every call, which consumes the touch so the listener keeps getting the MOVE and
// UP events of the drag.
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _process_globals() throws Exception{
_analytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
// Starts true, but _initwindow sets it to false when it adds the compact window.
_floatwindowvisible = anywheresoftware.b4a.keywords.Common.True;
_panel = new anywheresoftware.b4j.object.JavaObject();
_closebutton = new anywheresoftware.b4j.object.JavaObject();
_movebutton = new anywheresoftware.b4j.object.JavaObject();
_layoutparams = new anywheresoftware.b4j.object.JavaObject();
_windowwidth = 0;
_windowheight = 0;
_windowx = 0;
_windowy = 0;
_savedwidth = 0;
_savedheight = 0;
_savedx = 0;
_savedy = 0;
_downrawx = 0;
_downrawy = 0;
_moverawx = 0;
_moverawy = 0;
_downx = 0;
_downy = 0;
_upx = 0;
_upy = 0;
_screenreceiver = new com.rootsoft.broadcastreceiver.BroadCastReceiver();
_webview = new anywheresoftware.b4j.object.JavaObject();
_webviewextras = new anywheresoftware.b4j.object.JavaObject();
_webviewclient = new anywheresoftware.b4j.object.JavaObject();
_windowinitialized = anywheresoftware.b4a.keywords.Common.False;
_windowtype = android.view.WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
return "";
}

public static String  _service_create() throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4a.objects.ImageViewWrapper _movebuttonimage = null;
anywheresoftware.b4a.objects.ImageViewWrapper _closebuttonimage = null;
anywheresoftware.b4a.objects.WebViewWrapper _wvw = null;
uk.co.martinpearman.b4a.webkit.WebViewExtras _wve = null;
uk.co.martinpearman.b4a.webkit.DefaultWebViewClient _wvc = null;
anywheresoftware.b4a.objects.PanelWrapper _pnlw = null;
Object _touchlistener = null;
_phone = new anywheresoftware.b4a.phone.Phone();
// From Android O, app overlays must use TYPE_APPLICATION_OVERLAY, so the default type is replaced
// on those versions.
if (_phone.getSdkVersion()>=android.os.Build.VERSION_CODES.O) { 
_windowtype = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;};
_movebuttonimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
// The event prefix "move" and "close" route this view's events; the click on the close image
// reaches _close_click.
_movebuttonimage.Initialize(processBA,"move");
_movebuttonimage.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"move.png").getObject());
_movebutton.setObject(_movebuttonimage.getObject());
_closebuttonimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
_closebuttonimage.Initialize(processBA,"close");
_closebuttonimage.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"close.png").getObject());
_closebutton.setObject(_closebuttonimage.getObject());
_wvw = new anywheresoftware.b4a.objects.WebViewWrapper();
_wvw.Initialize(processBA,"wv");
_webview.setObject(_wvw.getObject());
_wve = new uk.co.martinpearman.b4a.webkit.WebViewExtras();
_wve.Initialize(_wvw.getObject());
_webviewextras.setObject(_wve.getObject());
_wvc = new uk.co.martinpearman.b4a.webkit.DefaultWebViewClient();
_wvc.Initialize(processBA,"wvc");
// The web view client is attached through the extras wrapper and kept in _webviewclient alongside
// the web view.
_wve.SetWebViewClient(_wvc.getObject());
_webviewclient.setObject(_wvc.getObject());
_pnlw = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlw.Initialize(processBA,"pnl");
_pnlw.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
_pnlw.setVisible(anywheresoftware.b4a.keywords.Common.False);
_panel.setObject(_pnlw.getObject());
// Builds a dynamic OnTouchListener whose calls arrive in _ontouch_event through the "OnTouch"
// event prefix; only the move button gets it, so only that button drags the window.
_touchlistener = _movebutton.CreateEvent(processBA,"android.view.View.OnTouchListener","OnTouch",false);
_movebutton.RunMethod("setOnTouchListener",new Object[]{_touchlistener});
_screenreceiver.Initialize(processBA,"BroadcastReceiver");
_analytics.Initialize();
// Subscribing to topics is queued rather than called directly, so it runs after this event
// returns.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._firebasemessaging.getObject(),"SubscribeToTopics");
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4j.object.JavaObject _windowmanager = null;
_windowmanager = new anywheresoftware.b4j.object.JavaObject();
_windowmanager.setObject(_getappcontext().RunMethodJO("getApplicationContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getSystemService",new Object[]{android.content.Context.WINDOW_SERVICE}));
// Removes the panel added by _initwindow; if the panel was never added, the window manager has no
// such view to remove.
_windowmanager.RunMethod("removeView",new Object[]{_panel.getObject()});
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static String  _showfloatscreenwindow(boolean _show) throws Exception{
anywheresoftware.b4j.object.JavaObject _windowmanager = null;
int _flags = 0;
// Does nothing without overlay permission; each branch also does nothing if the window is already
// in the requested state.
if (mostCurrent._mainactivity._overlaygranted && _webview!= null) { 
if (_show) { 
if (anywheresoftware.b4a.keywords.Common.Not(_floatwindowvisible)) { 
_windowmanager = new anywheresoftware.b4j.object.JavaObject();
_windowmanager.setObject(_getappcontext().RunMethodJO("getApplicationContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getSystemService",new Object[]{android.content.Context.WINDOW_SERVICE}));
_flags = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_NOT_TOUCH_MODAL"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_NOT_FOCUSABLE"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_HARDWARE_ACCELERATED"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_LAYOUT_NO_LIMITS")));
// A new LayoutParams is built from the saved geometry, so any position reached by dragging, which
// lived only in the old params, is dropped and the window returns to the saved spot.
_layoutparams = _layoutparams.InitializeNewInstance("android.view.WindowManager.LayoutParams",new Object[]{_savedwidth,_savedheight,_savedx,_savedy,_windowtype,_flags,android.graphics.PixelFormat.TRANSLUCENT});
_windowmanager.RunMethod("updateViewLayout",new Object[]{_panel.getObject(),_layoutparams.getObject()});
// The layout is updated before the views are rebuilt, so the 64-pixel control strip is laid out
// against the new saved width and height.
_layoutwindowviews(_savedwidth,_savedheight,anywheresoftware.b4a.keywords.Common.True);
_floatwindowvisible = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
if (_floatwindowvisible) { 
_windowmanager = new anywheresoftware.b4j.object.JavaObject();
_windowmanager.setObject(_getappcontext().RunMethodJO("getApplicationContext",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getSystemService",new Object[]{android.content.Context.WINDOW_SERVICE}));
// Hiding uses the same flags as showing minus FLAG_LAYOUT_NO_LIMITS, so the compact window is kept
// within the screen bounds.
_flags = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_NOT_TOUCH_MODAL"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_NOT_FOCUSABLE"))+anywheresoftware.b4a.BA.ObjectToNumber(_layoutparams.GetField("FLAG_HARDWARE_ACCELERATED")));
_layoutparams = _layoutparams.InitializeNewInstance("android.view.WindowManager.LayoutParams",new Object[]{_windowwidth,_windowheight,_windowx,_windowy,_windowtype,_flags,android.graphics.PixelFormat.TRANSLUCENT});
_windowmanager.RunMethod("updateViewLayout",new Object[]{_panel.getObject(),_layoutparams.getObject()});
_layoutwindowviews(_windowwidth,_windowheight,anywheresoftware.b4a.keywords.Common.False);
_floatwindowvisible = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
return "";
}
}
