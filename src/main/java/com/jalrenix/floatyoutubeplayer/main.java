/*
 * Runs the app's main screen as a framework-driven activity: Android lifecycle and input callbacks
 * go to a process-wide BA object, which raises named events such as activity_create,
 * activity_resume and activity_pause that arrive at the lowercase static methods below. Those
 * handlers drive a WebView and a floating panel held in starter fields, a five-band equalizer
 * whose levels persist to an internal map file, and a particle fireworks animation drawn on an
 * accelerated surface and refilled by a one-second timer. Long-lived state sits in static fields
 * so it survives activity recreation, while view wrappers hang off mostCurrent, so handlers need a
 * live instance. Startup waits for the first layout pass, then runs the process globals, the
 * per-instance globals, activity_create and activity_resume in that order.
 */
package com.jalrenix.floatyoutubeplayer;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import com.rootsoft.oslibrary.OSLibrary;
import com.stevel05.EQlib.EQlib;

import flm.b4a.accelerview.AcceleratedCanvas;
import flm.b4a.accelerview.AcceleratedSurface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.webkit.DefaultWebViewClient;
import uk.co.martinpearman.b4a.webkit.WebViewExtras;

public class main extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout sees a nonzero layout width, and reset in each onCreate so every new
     * instance waits for its own layout.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * The instance that last ran onCreate or onResume, set to null in onPause; the static handlers
     * reach all their views through it, so they assume an active instance.
     */
    public static main mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it if
     * it is still alive and is not the new instance. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Built on the first onCreate of the process from the application context and reused by every
     * later instance; it raises events, runs hooks and holds the paused flag.
     */
    public static BA processBA;
    /**
     * True until the first activity_create of the process has been raised; its value is passed to
     * that event as the first-time flag.
     */
    static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run its body once per process.
     */
    private static boolean processGlobalsRun = false;
    public static boolean _startupflag = false;
    public static boolean _interstitialshown = false;
    /**
     * Read in _activity_pause: while true the WebView timers are left running; the pause handler
     * sets it back to false each time.
     */
    public static boolean _webviewpausedflag = false;
    /**
     * When true, _activity_pause starts the ytr service; the pause handler sets it back to true
     * afterwards, and choosing No in the button4 exit dialog clears it first.
     */
    public static boolean _restartserviceflag = false;
    public static String _youtubeurl = "";
    /**
     * Process-wide timer, initialized once in _initfireworks with event name FireworksTimer and a
     * 1000 ms interval, so each tick lands in _fireworkstimer_tick.
     */
    public static Timer _fireworkstimer = null;
    public static boolean _fireworksrunning = false;
    public static int _eqdefaultband = 0;
    /**
     * Preselected row of the program list in _button1_click; _process_globals starts it at 4, the
     * Home entry, and each confirmed choice replaces it.
     */
    public static int _selectedmenuindex = 0;
    public static boolean _equalizershown = false;
    public static EQlib _equalizerlib = null;
    /**
     * Minimum and maximum band level returned by the equalizer. Index 1 is the offset between seek
     * bar positions and levels, so it is only valid after _initequalizer has filled it; it starts
     * as an empty array.
     */
    public static short[] _bandlevelrange = null;
    /**
     * Holds keys CurrB1 to CurrB5 and CurrEnable; written to and read from EQSettings.map in the
     * internal folder.
     */
    public static Map _eqsettingsmap = null;
    public static JavaObject _permissionhelper = null;
    public static boolean _overlaygranted = false;
    /**
     * Particles per set, 200 after _createparticles or _createparticlesforshape.
     */
    public static int _particlecount = 0;
    /**
     * Runs 0 to 8 and wraps; each timer tick uses it as the color index and, modulo 3, as the set
     * to refill.
     */
    public static int _fireworkcycle = 0;
    public static int _particlebasesize = 0;
    public static int _particlespeed = 0;
    public static int _particlefadedistance = 0;
    /**
     * Distance each particle advances in the current frame, recomputed at the start of every
     * _acsf_draw call.
     */
    public static float _frameelapsedscale = 0f;
    public static float _wavephase = 0f;
    public static float _wavescale = 0f;
    /**
     * Scratch alpha for the particle being drawn, recomputed per particle.
     */
    public static int _particlealpha = 0;
    /**
     * Timer ticks left before panel3 is hidden again; _acsf_touch sets it to 2 and each tick
     * counts it down.
     */
    public static int _fireworkticksleft = 0;
    public static int _overlay_permission_req_code = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answer to whether an activity_keypress handler exists; null until the first key press
     * of this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public JavaObject _eventreporter = null;
    public JavaObject _bannerad_holder = null;
    public JavaObject _interstitialad = null;
    public JavaObject _adrequestbuilder = null;
    public JavaObject _adrequest = null;
    public JavaObject _mobilead_helper = null;
    public PanelWrapper _panel1 = null;
    public PanelWrapper _panel2 = null;
    public PanelWrapper _panel3 = null;
    public AcceleratedSurface _particlesurface = null;
    /**
     * Five lists are allocated in _globals, but filling and drawing touch indexes 0 to 2.
     */
    public List[] _particlesets = null;
    public LabelWrapper _eqb1lbl = null;
    public LabelWrapper _eqb2lbl = null;
    public LabelWrapper _eqb3lbl = null;
    public LabelWrapper _eqb4lbl = null;
    public LabelWrapper _eqb5lbl = null;
    public SeekBarWrapper _eqband1 = null;
    public SeekBarWrapper _eqband2 = null;
    public SeekBarWrapper _eqband3 = null;
    public SeekBarWrapper _eqband4 = null;
    public SeekBarWrapper _eqband5 = null;
    public ButtonWrapper _eqbtndone = null;
    public LabelWrapper _eqlbl1 = null;
    public LabelWrapper _eqlbl2 = null;
    public LabelWrapper _eqlbl3 = null;
    public LabelWrapper _eqlbl4 = null;
    public LabelWrapper _eqlbl5 = null;
    public CompoundButtonWrapper.CheckBoxWrapper _eqoncb = null;
    public PanelWrapper _eqpnl = null;
    public ButtonWrapper _button1 = null;
    public ButtonWrapper _button2 = null;
    public ButtonWrapper _button3 = null;
    public ButtonWrapper _button4 = null;
    /**
     * Holds the proxy built in _startactivityforresult so the result callback object stays
     * referenced while the launched activity runs.
     */
    public Object _activityresultlistener = null;
    public ytr _ytr = null;
    public starter _starter = null;
    public firebasemessaging _firebasemessaging = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set first so that WaitForLayout and ResumeMessage, which compare against mostCurrent,
        // treat this instance as the active one.
        mostCurrent = this;
        // The first activity in the process creates the shared BA; any later instance reuses it
        // and finishes a stale paused instance instead.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.jalrenix.floatyoutubeplayer",
                    "com.jalrenix.floatyoutubeplayer.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // The process counts as paused until afterFirstLayout or a ResumeMessage clears the flag
        // after the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Must be requested before `setContentView`.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Drops the previous instance's activity BA; afterFirstLayout installs this instance's
        // one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Cleared so that WaitForLayout runs the layout-dependent setup again for this instance.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The starter helper receives the same runnable; when it returns true the runnable is
        // posted here after 5 ms, otherwise the helper holds it.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // An instance that was paused or replaced before its first layout skips all creation work.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.jalrenix.floatyoutubeplayer",
                    "com.jalrenix.floatyoutubeplayer.main");
            // Held weakly so the process-level BA does not keep a finished activity alive.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts view id numbering before the layout is loaded into this instance.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Only in shell mode are the SHELL and CREATE events raised and the activity wrapper
            // reinitialized for shell use.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.jalrenix.floatyoutubeplayer.main", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals run once per process, then _globals builds fresh wrappers on
            // mostCurrent; both must finish before activity_create loads the layout into those
            // wrappers.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            // With isFirst cleared right after, the first-time argument is true only for the first
            // create in the process.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Checked again because activity_create runs in between and mostCurrent may have
            // changed during it.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // Called through reflection so the options menu is rebuilt with any items
                        // added during activity_create.
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Items are only collected here; onCreateOptionsMenu turns them into real menu entries when
     * the menu is built.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection, and only when an
            // activity_actionbarhomeclick handler exists to receive the press.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over menu building; otherwise each collected item becomes an
        // entry whose click raises the lowercased event name plus _click.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class)
                                    .invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        // False when there is no hook and no items, in which case Android shows no options menu.
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home button raises activity_actionbarhomeclick; every other item goes to the
        // platform default.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The hook runs on every preparation and the result is always true, so the menu is always
        // shown.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A hook returning true consumes the key before any handler runs.
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            // Looked up once per instance and cached.
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // On newer devices the back key is handled after the event returns
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.keyCode = keyCode;
                    BA.handler.post(delayed);
                    // Returns true at once so the system does not act on back itself; the posted
                    // runnable later raises activity_keypress and may finish the activity.
                    return handled;
                }
                // Other keys run the handler inline; only when it reports the key unhandled does
                // the platform default run below.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            // Reached when the hook declines and the handler is absent or leaves the key
            // unhandled.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                // A null or true result from activity_keyup consumes the key; only an explicit
                // false lets the platform default run.
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launch intent.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the active, fully created instance raises pause; an instance paused before its
        // first layout has no _activity and skips everything.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            // Cleared only after activity_pause has run, so the handler still sees the views; from
            // here isAnyActivityVisible returns false.
            mostCurrent = null;
            // A pause without finishing is remembered so the next onCreate can finish this
            // instance.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later onCreate does not try to finish an activity that is already
        // destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On first start activityBA is still null and afterFirstLayout raises resume itself, so
        // nothing is posted here; later resumes are posted so the event runs after this callback
        // returns.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The shared BA dispatches the result first, then the hook sees the request and result
        // codes without the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which runs _globals for the current instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // One event is raised per permission, assuming both arrays have the same length.
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // Raised with one entry per permission: its name and whether it was granted.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * True from onResume until onPause of the active instance.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    /**
     * Per-frame draw callback of the surface created with event prefix AcSf; it moves and draws
     * the particles of sets 0 to 2 on the given canvas.
     */
    public static String _acsf_draw(AcceleratedCanvas _canvas) throws Exception {
        // The per-frame step scales with time since the last frame: with a speed of 30 px and 100
        // ms elapsed, every particle advances 30 × 100 / 30 = 100 px.
        _frameelapsedscale = (float) (_particlespeed * mostCurrent._particlesurface.ElapsedTimeSinceLastDraw() / 30.0);
        CanvasWrapper.RectWrapper _rect = new CanvasWrapper.RectWrapper();
        for (int _i = 0; _i <= 2; _i++) {
            int _max = mostCurrent._particlesets[_i].getSize() - 1;
            for (int _index = 0; _index <= _max; _index++) {
                _typparticle _p1 = (_typparticle) mostCurrent._particlesets[_i].Get(_index);
                _p1.DistFromOrigin += _frameelapsedscale;
                // Shape 0 moves in a straight line from its burst center: position is start plus
                // distance times the cosine and sine of its angle.
                if (_p1.ShapeType == 0) {
                    _p1.X = (int) (_p1.StartX + _p1.DistFromOrigin * Common.Cos(_p1.Angle));
                    _p1.Y = (int) (_p1.StartY + _p1.DistFromOrigin * Common.Sin(_p1.Angle));
                    // An off-screen particle is skipped for drawing but its distance keeps growing
                    // on later frames.
                    if (_isoutsidescreen(_p1.X, _p1.Y, _p1.Size)) {
                        continue;
                    }
                } else if (_p1.ShapeType == 1) {
                    // Shape 1 follows a spiral whose radius and phase grow together. With a
                    // distance of 600, Index 10 and Angle 3: scale is 2, phase is 10 + 2 + 0.1 =
                    // 12.1, so the radius is 2 × 12.1 = 24.2 px.
                    _wavescale = (float) (_p1.DistFromOrigin / 300.0);
                    _wavephase = (float) (_p1.Index + _wavescale + _p1.Angle / 30.0);
                    _p1.X = (int) (_p1.StartX + _wavescale * _wavephase * Common.Cos(_wavephase));
                    _p1.Y = (int) (_p1.StartY + _wavescale * _wavephase * Common.Sin(_wavephase));
                } else if (_p1.ShapeType == 2) {
                    // Shape 2 waits Index × 10 ms of accumulated frame time before moving, so with
                    // 200 particles the last one starts about two seconds after the first.
                    _p1.Delay += mostCurrent._particlesurface.ElapsedTimeSinceLastDraw();
                    if (_p1.Delay > _p1.Index * 10) {
                        // Angle here is a horizontal drift set in _createparticle; drifts below 4
                        // dip move left, others move right, by (step + drift) divided by 4.
                        if (_p1.Angle < Common.DipToCurrent(4)) {
                            _p1.X = _p1.X - Bit.ShiftRight((int) (_frameelapsedscale + _p1.Angle), 2);
                        } else {
                            _p1.X = _p1.X + Bit.ShiftRight((int) (_frameelapsedscale + _p1.Angle), 2);
                        }
                        // Gravity-like motion: velocity grows by elapsed / 2.5 per frame and
                        // starts negative, so particles rise first. With VelocityY -600 and 100 ms
                        // elapsed, velocity becomes -560 and Y moves by -560 × 100 / 500 = -112
                        // px.
                        _p1.VelocityY = (float) (_p1.VelocityY
                                + mostCurrent._particlesurface.ElapsedTimeSinceLastDraw() / 2.5);
                        _p1.Y = (int) (_p1.Y
                                + _p1.VelocityY * mostCurrent._particlesurface.ElapsedTimeSinceLastDraw() / 500.0);
                    }
                    // This test leaves out the top edge, so shape 2 particles above the screen are
                    // still drawn.
                    if (_isoutsidehorizontal(_p1.X, _p1.Y, _p1.Size)) {
                        continue;
                    }
                }
                // Particles fade out once they travel beyond the fade distance
                if (_p1.DistFromOrigin > _particlefadedistance) {
                    // Alpha falls linearly past the fade distance, scaled by half the larger
                    // screen side. With fade distance 700, distance 1050 and half side 540: 255 −
                    // 350 / 700 × 540 = −15, so the particle is not drawn.
                    _particlealpha = (int) (255.0 - (double) (_p1.DistFromOrigin - _particlefadedistance)
                            / _particlefadedistance
                            * Common.Max(Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(50.0F, mostCurrent.activityBA)));
                } else {
                    _particlealpha = 255;
                }
                if (_p1.ShapeType > 0) {
                    // Shapes 1 and 2 are dimmed further by their Index, so a particle with Index
                    // 200 never exceeds alpha 55; Min keeps the value at most 255.
                    _particlealpha = (int) Common.Min(_particlealpha - _p1.Index, 255);
                }
                // Values below 5, including negatives from the fade formula, skip drawing.
                if (_particlealpha >= 5) {
                    if (_p1.ShapeType == 2) {
                        // Shape 2 is a rounded square of side Size centered on its point; the
                        // shift by 1 halves Size.
                        _rect.Initialize(_p1.X - Bit.ShiftRight(_p1.Size, 1), _p1.Y - Bit.ShiftRight(_p1.Size, 1),
                                _p1.X + Bit.ShiftRight(_p1.Size, 1), _p1.Y + Bit.ShiftRight(_p1.Size, 1));
                        _canvas.DrawRoundRect(_rect, _getfireworkcolor(_particlealpha, _p1.Color), 2.0F, true, 0.0F,
                                false);
                    } else {
                        // Other shapes draw a filled circle with radius Size / 2.
                        _canvas.DrawCircle(_p1.X, _p1.Y, Bit.ShiftRight(_p1.Size, 1),
                                _getfireworkcolor(_particlealpha, _p1.Color), true, 0.0F, false);
                    }
                }
            }
            // Lets pending messages run once per set, between the three sets.
            Common.DoEvents();
        }
        return "";
    }

    /**
     * Any touch on the particle surface shows panel3 on top and grants 2 more timer ticks before
     * _fireworkstimer_tick hides it again.
     */
    public static String _acsf_touch(int _action, int _x, int _y, Object _motionevent) throws Exception {
        mostCurrent._panel3.setVisible(true);
        mostCurrent._panel3.BringToFront();
        _fireworkticksleft = 2;
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        try {
            // The analytics class is loaded by name; if that fails only "No UM" is logged, so each
            // later call on _eventreporter sits in its own try block.
            mostCurrent._eventreporter.InitializeStatic("com.umeng.analytics.MobclickAgent");
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("1589834", "No UM", 0);
        }
        // Loads layout main into this activity; the button and panel wrappers used below are
        // expected to be bound by that load.
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        // Each button caption is one character from Chr, a line break and a word.
        mostCurrent._button1.setText(BA.ObjectToCharSequence(Common.Chr(61798) + "\nProgram"));
        mostCurrent._button2.setText(BA.ObjectToCharSequence(Common.Chr(61480) + "\nEqualizer"));
        mostCurrent._button3.setText(BA.ObjectToCharSequence(Common.Chr(62160) + "\nFloating"));
        mostCurrent._button4.setText(BA.ObjectToCharSequence(Common.Chr(61453) + "\nExit"));
        // First-time defaults for the starter window geometry. On a 1080 × 1920 screen the window
        // is 1080 × 1728 at y −96, and the saved size is 864 × 768 at y −576.
        if (_firsttime) {
            starter._windowwidth = Common.PerXToCurrent(100.0F, mostCurrent.activityBA);
            starter._windowheight = Common.PerYToCurrent(90.0F, mostCurrent.activityBA);
            starter._windowx = 0;
            starter._windowy = -Common.PerYToCurrent(5.0F, mostCurrent.activityBA);
            starter._savedwidth = Common.PerXToCurrent(80.0F, mostCurrent.activityBA);
            starter._savedheight = Common.PerYToCurrent(40.0F, mostCurrent.activityBA);
            starter._savedx = 0;
            starter._savedy = -Common.PerYToCurrent(30.0F, mostCurrent.activityBA);
        }
        // Starts the overlay permission check, then asks the starter to show its float screen
        // window with argument false.
        _checkfloatingwindow();
        Common.CallSubNew2(processBA, starter.getObject(), "ShowFloatScreenWindow", false);
        // Shows the starter's panel and starts the fireworks, which builds the particles and fires
        // the first burst at once.
        _setmainpanelvisible(true);
        _initfireworks();
        if (_firsttime) {
            // First time only, the starter's WebView loads the home page with zoom off and
            // JavaScript on.
            WebViewExtras _webviewextras = new WebViewExtras();
            _webviewextras.setObject((WebView) starter._webviewextras.getObject());
            _youtubeurl = "http://www.youtube.com";
            _webviewextras.LoadUrl(_youtubeurl);
            _webviewextras.setZoomEnabled(false);
            _webviewextras.setJavaScriptEnabled(true);
        }
        if (_firsttime) {
            // On later creates the map keeps its process-wide contents.
            _eqsettingsmap.Initialize();
        }
        try {
            // Stops the ytr service while this screen is in use; _activity_pause may start it
            // again depending on _restartserviceflag.
            Common.StopService(processBA, "ytr");
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        return "";
    }

    /**
     * Menu and back are handed to keyMenu and keyBack through CallSubDelayed and reported handled;
     * their return values do not reach the key event. Any other key is unhandled.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        boolean _handled = true;
        if (_keycode == KeyCodes.KEYCODE_MENU) {
            Common.CallSubDelayed(processBA, getObject(), "keyMenu");
        } else if (_keycode == KeyCodes.KEYCODE_BACK) {
            Common.CallSubDelayed(processBA, getObject(), "keyBack");
        } else {
            _handled = false;
        }
        return _handled;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // While the starter's float window is visible, none of this pause work runs, so the
        // WebView, timers and fireworks keep their state.
        if (!starter._floatwindowvisible) {
            try {
                mostCurrent._eventreporter.RunMethod("onPause", new Object[]{_getcontextobject().getObject()});
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            _setmainpanelvisible(false);
            // Stops loading and detaches the WebView client; _activity_resume installs the
            // starter's client again.
            WebViewExtras _webviewextras = new WebViewExtras();
            _webviewextras.setObject((WebView) starter._webviewextras.getObject());
            _webviewextras.StopLoading();
            _webviewextras.SetWebViewClient((WebViewClient) Common.Null);
            // WebView timers are paused unless the flag says to keep them, and the flag is reset
            // for the next pause.
            if (Common.Not(_webviewpausedflag)) {
                _pausewebtimers();
            }
            _webviewpausedflag = false;
            try {
                // The service starts on pause while the flag is set; it is set again afterwards so
                // a single No in the button4 dialog affects only one pause.
                if (_restartserviceflag) {
                    Common.StartService(processBA, "ytr");
                }
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            _restartserviceflag = true;
            // Animation is frozen but _fireworksrunning stays true, which tells _activity_resume
            // to restart it.
            if (_fireworksrunning) {
                _fireworkstimer.setEnabled(false);
                mostCurrent._particlesurface.StopRegularDraw();
            }
            // Releases the wake state taken in _activity_resume.
            Phone.PhoneWakeState.ReleaseKeepAlive();
            // The equalizer is released only when the user closed the activity; a plain pause
            // keeps it.
            if (EQlib.IsInitialized() && _userclosed) {
                EQlib.Release();
            }
            // Hides an open equalizer panel without saving, unlike _closeequalizer.
            if (_equalizershown) {
                mostCurrent._eqpnl.setVisible(false);
                _equalizershown = false;
            }
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // The overlay permission check runs again on every resume.
        _checkfloatingwindow();
        if (!starter._floatwindowvisible) {
            try {
                mostCurrent._eventreporter.RunMethod("onResume", new Object[]{_getcontextobject().getObject()});
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            _setmainpanelvisible(true);
            // Counterpart of _activity_pause: restores the starter's WebView client and timers.
            DefaultWebViewClient _webviewclient = new DefaultWebViewClient();
            _webviewclient.setObject((WebViewClient) starter._webviewclient.getObject());
            WebViewExtras _webviewextras = new WebViewExtras();
            _webviewextras.setObject((WebView) starter._webviewextras.getObject());
            _webviewextras.SetWebViewClient(_webviewclient.getObject());
            _resumewebtimers();
            if (_fireworksrunning) {
                _fireworkstimer.setEnabled(true);
                // Restarts drawing every 100 ms when fireworks were running at pause.
                mostCurrent._particlesurface.StartRegularDraw(mostCurrent.activityBA, 100);
            }
            // Keeps the device awake while this screen is in front; released on pause.
            Phone.PhoneWakeState.KeepAlive(processBA, true);
        }
        // Runs even while the float window is visible, so the equalizer is always set up on
        // resume.
        _initequalizer();
        return "";
    }

    /**
     * Every main button is ignored while the equalizer panel is open.
     */
    public static String _button1_click() throws Exception {
        if (!_equalizershown) {
            // The floating panel is hidden while the dialogs are open and shown again afterwards,
            // including on cancel.
            _setmainpanelvisible(false);
            List _programs = new List();
            _programs.Initialize();
            _programs.Add("Search..");
            _programs.Add("Movie");
            _programs.Add("Music");
            _programs.Add("News");
            _programs.Add("Home");
            // InputList blocks until a choice is made and returns its index or CANCEL; the
            // previous choice is preselected.
            int _choice = Common.InputList(_programs, BA.ObjectToCharSequence("Please select your program"),
                    _selectedmenuindex, mostCurrent.activityBA);
            if (_choice != DialogResponse.CANCEL) {
                _selectedmenuindex = _choice;
                switch (_choice) {
                    case 0: {
                        InputDialog _inputdialog = new InputDialog();
                        // Canceling the search dialog leaves _youtubeurl unchanged, so the
                        // previous page is loaded again below.
                        int _result = _inputdialog.Show("", "Search", "Ok", "Cancel", "", mostCurrent.activityBA,
                                Common.LoadBitmap(File.getDirAssets(), "icons.png").getObject());
                        if (_result == DialogResponse.POSITIVE) {
                            // The query is URL-encoded as UTF-8, so "lo fi" becomes
                            // search_query=lo+fi.
                            _youtubeurl = "https://www.youtube.com/results?search_query="
                                    + URLEncoder.encode(_inputdialog.getInput(), "UTF-8");
                        }
                        break;
                    }
                    case 1:
                        _youtubeurl = "https://www.youtube.com/results?search_query=movie";
                        break;
                    case 2:
                        _youtubeurl = "https://www.youtube.com/results?search_query=music";
                        break;
                    case 3:
                        _youtubeurl = "https://www.youtube.com/results?search_query=live now news";
                        break;
                    case 4:
                        _youtubeurl = "http://www.youtube.com";
                        break;
                    default:
                        break;
                }
                // Any confirmed choice reloads the WebView, even when the URL is unchanged.
                WebViewExtras _webviewextras = new WebViewExtras();
                _webviewextras.setObject((WebView) starter._webviewextras.getObject());
                _webviewextras.LoadUrl(_youtubeurl);
                _webviewextras.setZoomEnabled(false);
            }
            _setmainpanelvisible(true);
        }
        return "";
    }

    public static String _button2_click() throws Exception {
        if (!_equalizershown) {
            // Opens the equalizer panel and hides the floating panel.
            _showequalizer();
        }
        return "";
    }

    public static String _button3_click() throws Exception {
        if (!_equalizershown) {
            try {
                // The starter shows its float window with argument true, then this activity
                // finishes; a failure of that call is only recorded.
                Common.CallSubNew2(processBA, starter.getObject(), "ShowFloatScreenWindow", true);
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            mostCurrent._activity.Finish();
        }
        return "";
    }

    public static String _button4_click() throws Exception {
        if (!_equalizershown) {
            _setmainpanelvisible(false);
            // The exit_click analytics event is sent before the dialog; a failure is only
            // recorded.
            try {
                mostCurrent._eventreporter.RunMethod("onEvent",
                        new Object[]{_getcontextobject().getObject(), "exit_click"});
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            // Ok finishes the activity, and the pause that follows starts ytr because the flag is
            // still true. No clears the flag first, so ytr is not started. Any other result opens
            // the store page.
            int _result = Common.Msgbox2(BA.ObjectToCharSequence("Do you want to leave with notification?"),
                    BA.ObjectToCharSequence("Exit"), "Ok", "", "No", (Bitmap) Common.Null,
                    mostCurrent.activityBA);
            if (_result == DialogResponse.POSITIVE) {
                mostCurrent._activity.Finish();
            } else if (_result == DialogResponse.NEGATIVE) {
                _restartserviceflag = false;
                mostCurrent._activity.Finish();
            } else {
                Common.StartActivity(processBA,
                        Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/details?id=com.example.hz432"));
            }
        }
        return "";
    }

    public static String _button5_click() throws Exception {
        // Buttons 5 to 7 rebuild all three sets with a single shape: 0 straight lines, 1 spirals,
        // 2 falling squares.
        _createparticlesforshape(0);
        return "";
    }

    public static String _button6_click() throws Exception {
        _createparticlesforshape(1);
        return "";
    }

    public static String _button7_click() throws Exception {
        _createparticlesforshape(2);
        return "";
    }

    public static String _button8_click() throws Exception {
        // Hides the touch panel and stops the fireworks timer and drawing.
        mostCurrent._panel3.setVisible(false);
        _hidefireworks();
        return "";
    }

    /**
     * Each call starts a fresh state machine; it runs until it waits for the permission dialog or
     * reaches its end.
     */
    public static void _checkfloatingwindow() throws Exception {
        new ResumableSub_CheckFloating(null).resume(processBA, null);
    }

    /**
     * Name of the event that ResumableSub_CheckFloating waits for; the dialog result goes to that
     * waiting sub, and this body does nothing.
     */
    public static void _msgbox_result(int _result) throws Exception {}

    public static String _closeequalizer() throws Exception {
        // Saves before hiding so the current band levels survive in EQSettings.map.
        _saveeqsettings();
        mostCurrent._eqpnl.setVisible(false);
        _equalizershown = false;
        _setmainpanelvisible(true);
        return "";
    }

    /**
     * Resets one particle of one set to a new burst centered on the given point; its ShapeType
     * stays as set when the particle was created.
     */
    public static String _createparticle(int _index, int _centerx, int _centery, int _colorindex, byte _setindex)
            throws Exception {
        _typparticle _p1 = (_typparticle) mostCurrent._particlesets[_setindex].Get(_index);
        _p1.StartX = _centerx;
        _p1.StartY = _centery;
        _p1.X = _centerx;
        _p1.Y = _centery;
        // Rnd excludes its upper bound, so the size is 0.5 to 2.9 times the base size; with a base
        // of 38 that is 19 to 110 px.
        _p1.Size = (int) (_particlebasesize * (Common.Rnd(5, 30) / 10.0));
        _p1.Color = _colorindex;
        _p1.DistFromOrigin = 0.0F;
        if (_p1.ShapeType == 2) {
            // Shape 2 starts 10% of the screen height below the center, with a random drift of 0
            // to 7 times density and an upward speed of −20 × speed.
            _p1.Y = Common.PerYToCurrent(10.0F, mostCurrent.activityBA) + _centery;
            _p1.Angle = Common.Rnd(0, 8) * Common.Density;
            _p1.VelocityY = -_particlespeed * 20;
        } else {
            // Other shapes get one of the 401 evenly spaced directions k × 2π / 400 for k from 0
            // to 400.
            _p1.Angle = (float) (2 * Math.PI * Common.Rnd(0, 401) / 400.0);
            _p1.VelocityY = 0.0F;
        }
        // Clears the accumulated wait so shape 2 staggers its start again from this burst.
        _p1.Delay = 0L;
        return "";
    }

    public static String _eqbtndone_click() throws Exception {
        _closeequalizer();
        return "";
    }

    public static String _eqlevels_valuechanged(int _level, boolean _fromuser) throws Exception {
        SeekBarWrapper _sb = new SeekBarWrapper();
        // The seek bar that raised the event; its tag selects the band.
        _sb.setObject((SeekBar) Common.Sender(mostCurrent.activityBA));
        // Changes go to the equalizer only when it is available, initialized and under this app's
        // control.
        if (_equalizerlib.IsAvailable()) {
            if (EQlib.IsInitialized()) {
                if (EQlib.HasControl()) {
                    // Seek bar tags 1..5 map to equalizer bands 4..0
                    switch (BA.switchObjectToInt(_sb.getTag(), "1", "2", "3", "4", "5")) {
                        case 0: {
                            // Position minus the maximum level gives a level centered on zero.
                            // With a range of −1500 to 1500 a bar at 2000 sets level 500, and tag
                            // 1 writes it to band 4.
                            int _newlevel = _level - _bandlevelrange[1];
                            mostCurrent._eqb1lbl.setText(BA.ObjectToCharSequence(_newlevel));
                            _equalizerlib.SetBandLevel((short) 4, (short) _newlevel);
                            break;
                        }
                        case 1: {
                            int _newlevel = _level - _bandlevelrange[1];
                            mostCurrent._eqb2lbl.setText(BA.ObjectToCharSequence(_newlevel));
                            _equalizerlib.SetBandLevel((short) 3, (short) _newlevel);
                            break;
                        }
                        case 2: {
                            int _newlevel = _level - _bandlevelrange[1];
                            mostCurrent._eqb3lbl.setText(BA.ObjectToCharSequence(_newlevel));
                            _equalizerlib.SetBandLevel((short) 2, (short) _newlevel);
                            break;
                        }
                        case 3: {
                            int _newlevel = _level - _bandlevelrange[1];
                            mostCurrent._eqb4lbl.setText(BA.ObjectToCharSequence(_newlevel));
                            _equalizerlib.SetBandLevel((short) 1, (short) _newlevel);
                            break;
                        }
                        case 4: {
                            int _newlevel = _level - _bandlevelrange[1];
                            mostCurrent._eqb5lbl.setText(BA.ObjectToCharSequence(_newlevel));
                            _equalizerlib.SetBandLevel((short) 0, (short) _newlevel);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
        return "";
    }

    public static String _eqoncb_checkedchange(boolean _checked) throws Exception {
        // Reads the checkbox itself instead of the argument; both give the new state.
        if (mostCurrent._eqoncb.getChecked()) {
            EQlib.Enable(true);
        } else {
            EQlib.Enable(false);
        }
        return "";
    }

    public static String _initequalizer() throws Exception {
        if (_equalizerlib.IsAvailable()) {
            // Initialized once; if it still reports not initialized, setup stops and the bars keep
            // their previous range.
            if (!EQlib.IsInitialized()) {
                _equalizerlib.Initialize2(0, 0);
                Common.LogImpl("12818060", BA.ObjectToString(EQlib.IsInitialized()), 0);
                if (!EQlib.IsInitialized()) {
                    return "";
                }
            }
            // Without control only a toast is shown and no labels, ranges or saved levels are
            // applied.
            if (!EQlib.HasControl()) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Another App has control of the Equalizer"), false);
            } else {
                // Labels run from band 4 down to band 0, matching the bar order; dividing by 1000
                // turns the returned value into the Hz shown, so 60000 becomes 60.
                mostCurrent._eqlbl1.setText(BA.ObjectToCharSequence("Band1 - "
                        + BA.NumberToString(_equalizerlib.GetCenterFreq((short) 4) / 1000.0) + " Hz"));
                mostCurrent._eqlbl2.setText(BA.ObjectToCharSequence("Band2 - "
                        + BA.NumberToString(_equalizerlib.GetCenterFreq((short) 3) / 1000.0) + " Hz"));
                mostCurrent._eqlbl3.setText(BA.ObjectToCharSequence("Band3 - "
                        + BA.NumberToString(_equalizerlib.GetCenterFreq((short) 2) / 1000.0) + " Hz"));
                mostCurrent._eqlbl4.setText(BA.ObjectToCharSequence("Band4 - "
                        + BA.NumberToString(_equalizerlib.GetCenterFreq((short) 1) / 1000.0) + " Hz"));
                mostCurrent._eqlbl5.setText(BA.ObjectToCharSequence("Band5 - "
                        + BA.NumberToString(_equalizerlib.GetCenterFreq((short) 0) / 1000.0) + " Hz"));
                // Each bar's private mMaxHeight field is limited to 10% of the screen height.
                _applymaxheight(mostCurrent._eqband1.getObject());
                _applymaxheight(mostCurrent._eqband2.getObject());
                _applymaxheight(mostCurrent._eqband3.getObject());
                _applymaxheight(mostCurrent._eqband4.getObject());
                _applymaxheight(mostCurrent._eqband5.getObject());
                // Bar positions run 0 to twice the maximum level, so the middle stands for level
                // 0; with a range of −1500 to 1500 the bars run 0 to 3000 with 1500 as flat.
                _bandlevelrange = _equalizerlib.GetBandLevelRange();
                mostCurrent._eqband1.setMax(_bandlevelrange[1] * 2);
                mostCurrent._eqband2.setMax(_bandlevelrange[1] * 2);
                mostCurrent._eqband3.setMax(_bandlevelrange[1] * 2);
                mostCurrent._eqband4.setMax(_bandlevelrange[1] * 2);
                mostCurrent._eqband5.setMax(_bandlevelrange[1] * 2);
                // Runs after the ranges are set so stored positions fall inside the new maximum.
                _restoreeqsettings();
            }
        }
        return "";
    }

    public static String _eqpnl_touch(int _action, float _x, float _y) throws Exception {
        return "";
    }

    public static String _fireworkstimer_tick() throws Exception {
        // A random burst center within the middle 60% of the screen in each direction.
        int _centerx = Common.Rnd(Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(80.0F, mostCurrent.activityBA));
        int _centery = Common.Rnd(Common.PerYToCurrent(20.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
        int _max = _particlecount - 1;
        for (int _i = 0; _i <= _max; _i++) {
            // Every particle of one set is reset. With cycle 4 that is set 1 with color index 4,
            // so the three sets take turns and a new burst replaces the oldest one.
            _createparticle(_i, _centerx, _centery, _fireworkcycle, (byte) (_fireworkcycle % 3));
        }
        _fireworkcycle++;
        if (_fireworkcycle > 8) {
            _fireworkcycle = 0;
        }
        // Once the countdown reaches zero, each tick hides panel3 again.
        if (_fireworkticksleft > 0) {
            _fireworkticksleft--;
        } else {
            mostCurrent._panel3.setVisible(false);
        }
        return "";
    }

    public static Object _get_current_activity() throws Exception {
        // Uses the Reflection library to fetch the current activity for this BA.
        return new Reflection().GetActivity(processBA);
    }

    public static JavaObject _getprocessbawrapper() throws Exception {
        JavaObject _jo = new JavaObject();
        // The class text reads "class com.jalrenix.floatyoutubeplayer.main", and dropping the
        // "class " prefix gives the name loaded here before its static processBA field is read.
        _jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.GetField("processBA"));
    }

    public static JavaObject _getcontextobject() throws Exception {
        // The context field of the shared BA, passed to the analytics calls and the overlay
        // permission checks.
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getprocessbawrapper().GetField("context"));
    }

    /**
     * Runs for each new activity instance through the globals event; it replaces every view
     * wrapper on mostCurrent and resets the particle statics.
     */
    public static String _globals() throws Exception {
        mostCurrent._eventreporter = new JavaObject();
        mostCurrent._bannerad_holder = new JavaObject();
        mostCurrent._interstitialad = new JavaObject();
        mostCurrent._adrequestbuilder = new JavaObject();
        mostCurrent._adrequest = new JavaObject();
        mostCurrent._mobilead_helper = new JavaObject();
        mostCurrent._panel1 = new PanelWrapper();
        mostCurrent._panel2 = new PanelWrapper();
        mostCurrent._panel3 = new PanelWrapper();
        mostCurrent._particlesurface = new AcceleratedSurface();
        // Five empty lists; _createparticles fills indexes 0 to 2 later.
        mostCurrent._particlesets = new List[5];
        int _length = mostCurrent._particlesets.length;
        for (int _i = 0; _i < _length; _i++) {
            mostCurrent._particlesets[_i] = new List();
        }
        _particlecount = 0;
        _fireworkcycle = 0;
        _particlebasesize = 0;
        _particlespeed = 0;
        _particlefadedistance = 0;
        _frameelapsedscale = 0f;
        _wavephase = 0f;
        _wavescale = 0f;
        _particlealpha = 0;
        _fireworkticksleft = 0;
        mostCurrent._eqb1lbl = new LabelWrapper();
        mostCurrent._eqb2lbl = new LabelWrapper();
        mostCurrent._eqb3lbl = new LabelWrapper();
        mostCurrent._eqb4lbl = new LabelWrapper();
        mostCurrent._eqb5lbl = new LabelWrapper();
        mostCurrent._eqband1 = new SeekBarWrapper();
        mostCurrent._eqband2 = new SeekBarWrapper();
        mostCurrent._eqband3 = new SeekBarWrapper();
        mostCurrent._eqband4 = new SeekBarWrapper();
        mostCurrent._eqband5 = new SeekBarWrapper();
        mostCurrent._eqbtndone = new ButtonWrapper();
        mostCurrent._eqlbl1 = new LabelWrapper();
        mostCurrent._eqlbl2 = new LabelWrapper();
        mostCurrent._eqlbl3 = new LabelWrapper();
        mostCurrent._eqlbl4 = new LabelWrapper();
        mostCurrent._eqlbl5 = new LabelWrapper();
        mostCurrent._eqoncb = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._eqpnl = new PanelWrapper();
        mostCurrent._button1 = new ButtonWrapper();
        mostCurrent._button2 = new ButtonWrapper();
        mostCurrent._button3 = new ButtonWrapper();
        mostCurrent._button4 = new ButtonWrapper();
        _permissionhelper = new JavaObject();
        mostCurrent._activityresultlistener = new Object();
        _overlay_permission_req_code = 1234;
        return "";
    }

    public static String _initads() throws Exception {
        // Order matters: the ads SDK is initialized with the app id, the interstitial is built for
        // the current activity and given its unit id, and then a request is built and loaded.
        mostCurrent._mobilead_helper.InitializeStatic("com.google.android.gms.ads.MobileAds");
        mostCurrent._mobilead_helper.RunMethod("initialize",
                new Object[]{_getcontextobject().getObject(), "ca-app-pub-0000000000000000~0000000000"});
        mostCurrent._interstitialad.InitializeNewInstance("com.google.android.gms.ads.InterstitialAd",
                new Object[]{_get_current_activity()});
        mostCurrent._interstitialad.RunMethod("setAdUnitId", new Object[]{"ca-app-pub-0000000000000000/0000000000"});
        mostCurrent._adrequestbuilder.InitializeNewInstance("com.google.android.gms.ads.AdRequest.Builder",
                (Object[]) Common.Null);
        mostCurrent._adrequest.setObject(mostCurrent._adrequestbuilder.RunMethod("build", (Object[]) Common.Null));
        mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
        return "";
    }

    public static String _applymaxheight(Object _sb) throws Exception {
        // Writes the private mMaxHeight field of the given bar by reflection; the value is passed
        // as text with the type name int, e.g. "192" on a 1920 px tall screen.
        Reflection _r = new Reflection();
        _r.Target = _sb;
        _r.SetField("mMaxHeight", BA.NumberToString(Common.PerYToCurrent(10.0F, mostCurrent.activityBA)),
                "java.lang.int");
        return "";
    }

    public static String _initfireworks() throws Exception {
        // The AcSf prefix is why each frame reaches _acsf_draw and each touch reaches _acsf_touch.
        mostCurrent._particlesurface.Initialize(mostCurrent.activityBA, "AcSf", true);
        mostCurrent._particlesurface.setColor(Colors.Black);
        // The surface fills panel1 at full screen size behind the other views of that panel.
        mostCurrent._panel1.AddView(mostCurrent._particlesurface.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        Common.LogImpl("11441797",
                "Acce:" + BA.ObjectToString(mostCurrent._particlesurface.getIsHardwareAccelerated()), 0);
        _createparticles();
        _fireworkcycle = 0;
        // Sizes follow the longer side: in portrait on a 1920 px tall screen the base size is
        // about 38 px, the speed about 29 px and the fade distance about 1344 px.
        if (mostCurrent._activity.getWidth() > mostCurrent._activity.getHeight()) {
            _particlebasesize = Common.PerXToCurrent(2.0F, mostCurrent.activityBA);
            _particlespeed = Common.PerXToCurrent(1.5F, mostCurrent.activityBA);
            _particlefadedistance = Common.PerXToCurrent(70.0F, mostCurrent.activityBA);
        } else {
            _particlebasesize = Common.PerYToCurrent(2.0F, mostCurrent.activityBA);
            _particlespeed = Common.PerYToCurrent(1.5F, mostCurrent.activityBA);
            _particlefadedistance = Common.PerYToCurrent(70.0F, mostCurrent.activityBA);
        }
        // The timer is static, so it is initialized only by the first call in the process; later
        // calls reuse it.
        if (Common.Not(_fireworkstimer.IsInitialized())) {
            _fireworkstimer.Initialize(processBA, "FireworksTimer", 1000L);
        }
        // One tick runs at once so a burst appears without waiting a second for the timer.
        _fireworkstimer_tick();
        _showfireworks();
        return "";
    }

    /**
     * Receives calls on the proxy built in _startactivityforresult, whose ion prefix routes them
     * here.
     */
    public static Object _ion_event(String _methodname, Object[] _args) throws Exception {
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("android.provider.Settings");
        // Calls the platform canDrawOverlays check by name with the shared context.
        if (Common.Not(BA.ObjectToBoolean(_jo.RunMethod("canDrawOverlays",
                new Object[]{_getcontextobject().getObject()})))) {
            // Without permission a blocking message is shown and the activity finishes; with it,
            // _activity_create reruns as a first start, which reloads the layout and resets the
            // window geometry and home page.
            Common.Msgbox(BA.ObjectToCharSequence("App hasn't floating window permission."),
                    BA.ObjectToCharSequence("Exit!"), mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        } else {
            _activity_create(true);
        }
        return Common.Null;
    }

    public static boolean _keyback() throws Exception {
        try {
            mostCurrent._eventreporter.RunMethod("onEvent", new Object[]{_getcontextobject().getObject(), "back_click"});
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        boolean _handled;
        // While fireworks or the equalizer are showing, back is consumed with no other action.
        if (_fireworksrunning) {
            _handled = true;
        } else if (_equalizershown) {
            _handled = true;
        } else {
            WebViewExtras _webviewextras = new WebViewExtras();
            _webviewextras.setObject((WebView) starter._webviewextras.getObject());
            // Next, back steps through the WebView history before any exit dialog appears.
            if (_webviewextras.CanGoback()) {
                _webviewextras.Back();
                _handled = true;
            } else {
                _setmainpanelvisible(false);
                // Yes is the negative button: it shows the panel again and finishes. Cancel or
                // dismissing shows the panel and stays. A positive result opens the store page.
                int _result = Common.Msgbox2(BA.ObjectToCharSequence("Exit the Free Muisc Player?"),
                        BA.ObjectToCharSequence("Exit"), "", "Cancel", "Yes", (Bitmap) Common.Null,
                        mostCurrent.activityBA);
                if (_result == DialogResponse.POSITIVE) {
                    Common.StartActivity(processBA,
                            Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/details?id=com.example.hz432"));
                    _handled = true;
                } else if (_result == DialogResponse.NEGATIVE) {
                    _setmainpanelvisible(true);
                    mostCurrent._activity.Finish();
                    _handled = false;
                } else {
                    _setmainpanelvisible(true);
                    _handled = true;
                }
            }
        }
        return _handled;
    }

    public static boolean _keymenu() throws Exception {
        try {
            mostCurrent._eventreporter.RunMethod("onEvent", new Object[]{_getcontextobject().getObject(), "menu_click"});
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        boolean _handled;
        // Same order as _keyback without the WebView history step.
        if (_fireworksrunning) {
            _handled = true;
        } else if (_equalizershown) {
            _handled = true;
        } else {
            _setmainpanelvisible(false);
            int _result = Common.Msgbox2(BA.ObjectToCharSequence("Exit the Free Muisc Player?"),
                    BA.ObjectToCharSequence("Exit"), "", "Cancel", "Yes", (Bitmap) Common.Null,
                    mostCurrent.activityBA);
            if (_result == DialogResponse.POSITIVE) {
                Common.StartActivity(processBA,
                        Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/details?id=com.example.hz432"));
            } else if (_result == DialogResponse.NEGATIVE) {
                _setmainpanelvisible(true);
                mostCurrent._activity.Finish();
            } else {
                _setmainpanelvisible(true);
            }
            // The dialog path returns false whatever was chosen.
            _handled = false;
        }
        return _handled;
    }

    public static String _restoreeqsettings() throws Exception {
        if (_equalizerlib.IsAvailable()) {
            if (EQlib.IsInitialized()) {
                if (EQlib.HasControl()) {
                    if (File.Exists(File.getDirInternal(), "EQSettings.map")) {
                        // The file contents replace the map in memory, so later saves start from
                        // them.
                        _eqsettingsmap = File.ReadMap(File.getDirInternal(), "EQSettings.map");
                        // Bars take the stored level plus the maximum: a stored −300 with a
                        // maximum of 1500 gives position 1200. Setting a bar can raise its
                        // ValueChanged event, which writes the level to the equalizer.
                        mostCurrent._eqband1.setValue((int) (BA.ObjectToNumber(_eqsettingsmap.Get("CurrB1")) + _bandlevelrange[1]));
                        mostCurrent._eqband2.setValue((int) (BA.ObjectToNumber(_eqsettingsmap.Get("CurrB2")) + _bandlevelrange[1]));
                        mostCurrent._eqband3.setValue((int) (BA.ObjectToNumber(_eqsettingsmap.Get("CurrB3")) + _bandlevelrange[1]));
                        mostCurrent._eqband4.setValue((int) (BA.ObjectToNumber(_eqsettingsmap.Get("CurrB4")) + _bandlevelrange[1]));
                        mostCurrent._eqband5.setValue((int) (BA.ObjectToNumber(_eqsettingsmap.Get("CurrB5")) + _bandlevelrange[1]));
                        mostCurrent._eqoncb.setChecked(BA.ObjectToBoolean(_eqsettingsmap.Get("CurrEnable")));
                    } else {
                        // Without a saved file every bar sits at its middle, which stands for
                        // level 0.
                        mostCurrent._eqband1.setValue(_bandlevelrange[1]);
                        mostCurrent._eqband2.setValue(_bandlevelrange[1]);
                        mostCurrent._eqband3.setValue(_bandlevelrange[1]);
                        mostCurrent._eqband4.setValue(_bandlevelrange[1]);
                        mostCurrent._eqband5.setValue(_bandlevelrange[1]);
                    }
                }
            }
        }
        return "";
    }

    public static boolean _isoutsidescreen(int _x, int _y, int _size) throws Exception {
        // Outside when fully past the left or top edge or at or beyond the right or bottom edge;
        // with size 20, x −20 is outside and x −19 is not.
        return _x <= -_size || _y <= -_size || _x >= Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                || _y >= Common.PerYToCurrent(100.0F, mostCurrent.activityBA);
    }

    public static boolean _isoutsidehorizontal(int _x, int _y, int _size) throws Exception {
        // Same as _isoutsidescreen but without the top test, for particles that start by rising.
        return _x <= -_size || _x >= Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                || _y >= Common.PerYToCurrent(100.0F, mostCurrent.activityBA);
    }

    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so a failure in one of them is not retried and
        // surfaces as an unchecked exception.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                // Each module's process globals run in this fixed order.
                ytr._process_globals();
                starter._process_globals();
                firebasemessaging._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String _process_globals() throws Exception {
        // Process-wide defaults, run once per process through initializeProcessGlobals.
        _startupflag = true;
        _interstitialshown = false;
        _webviewpausedflag = false;
        _restartserviceflag = true;
        _youtubeurl = "";
        _fireworkstimer = new Timer();
        _fireworksrunning = false;
        _eqdefaultband = 1;
        _selectedmenuindex = 4;
        _equalizershown = false;
        _equalizerlib = new EQlib();
        _bandlevelrange = new short[0];
        _eqsettingsmap = new Map();
        _permissionhelper = new JavaObject();
        _overlaygranted = false;
        return "";
    }

    public static String _createparticles() throws Exception {
        // Set i gets shape type i, so set 0 holds lines, set 1 spirals and set 2 falling squares,
        // 200 each. Positions stay zero until a timer tick resets a set.
        _particlecount = 200;
        for (int _i = 0; _i <= 2; _i++) {
            mostCurrent._particlesets[_i].Initialize();
            int _max = _particlecount - 1;
            for (int _index = 0; _index <= _max; _index++) {
                _typparticle _p1 = new _typparticle();
                _p1.Initialize();
                _p1.Index = _index;
                _p1.ShapeType = (byte) _i;
                mostCurrent._particlesets[_i].Add(_p1);
            }
        }
        return "";
    }

    public static String _saveeqsettings() throws Exception {
        if (_equalizerlib.IsAvailable()) {
            if (EQlib.IsInitialized()) {
                if (EQlib.HasControl()) {
                    // Stores levels rather than bar positions, and band 0 goes to CurrB5, matching
                    // the reversed tag-to-band mapping.
                    _eqsettingsmap.Put("CurrB5", _equalizerlib.GetBandLevel((short) 0));
                    _eqsettingsmap.Put("CurrB4", _equalizerlib.GetBandLevel((short) 1));
                    _eqsettingsmap.Put("CurrB3", _equalizerlib.GetBandLevel((short) 2));
                    _eqsettingsmap.Put("CurrB2", _equalizerlib.GetBandLevel((short) 3));
                    _eqsettingsmap.Put("CurrB1", _equalizerlib.GetBandLevel((short) 4));
                    _eqsettingsmap.Put("CurrEnable", mostCurrent._eqoncb.getChecked());
                    File.WriteMap(File.getDirInternal(), "EQSettings.map", _eqsettingsmap);
                }
            }
        }
        return "";
    }

    /**
     * Color index 0 to 8 picks one of nine fixed colors with the given alpha; alpha 128 with index
     * 3 gives ARGB(128, 255, 128, 0). Any other index returns 0, fully transparent.
     */
    public static int _getfireworkcolor(int _alpha, int _colorindex) throws Exception {
        int _colorval = 0;
        switch (_colorindex) {
            case 0:
                _colorval = Colors.ARGB(_alpha, 255, 0, 0);
                break;
            case 1:
                _colorval = Colors.ARGB(_alpha, 0, 255, 0);
                break;
            case 2:
                _colorval = Colors.ARGB(_alpha, 0, 0, 255);
                break;
            case 3:
                _colorval = Colors.ARGB(_alpha, 255, 128, 0);
                break;
            case 4:
                _colorval = Colors.ARGB(_alpha, 255, 0, 255);
                break;
            case 5:
                _colorval = Colors.ARGB(_alpha, 255, 255, 0);
                break;
            case 6:
                _colorval = Colors.ARGB(_alpha, 0, 255, 255);
                break;
            case 7:
                _colorval = Colors.ARGB(_alpha, 255, 255, 255);
                break;
            case 8:
                _colorval = Colors.ARGB(_alpha, 128, 128, 255);
                break;
            default:
                break;
        }
        return _colorval;
    }

    public static String _createparticlesforshape(int _shapetype) throws Exception {
        // Replaces every particle, so the animation shows one shape in all three sets until the
        // next rebuild.
        _particlecount = 200;
        for (int _i = 0; _i <= 2; _i++) {
            mostCurrent._particlesets[_i].Initialize();
            int _max = _particlecount - 1;
            for (int _index = 0; _index <= _max; _index++) {
                _typparticle _p1 = new _typparticle();
                _p1.Initialize();
                _p1.Index = _index;
                _p1.ShapeType = (byte) _shapetype;
                mostCurrent._particlesets[_i].Add(_p1);
            }
        }
        return "";
    }

    public static String _showequalizer() throws Exception {
        // The flag makes the main buttons, back and menu ignore input until _closeequalizer clears
        // it.
        _setmainpanelvisible(false);
        mostCurrent._eqpnl.setVisible(true);
        _equalizershown = true;
        return "";
    }

    public static String _exitwithnotification() throws Exception {
        // Ok starts the ytr service and then kills this process; No kills it without starting the
        // service; Cancel leaves everything as is.
        int _result = Common.Msgbox2(BA.ObjectToCharSequence("Do you want to leave with notification?"),
                BA.ObjectToCharSequence("Exit"), "Ok", "Cancel", "No", (Bitmap) Common.Null,
                mostCurrent.activityBA);
        if (_result == DialogResponse.POSITIVE) {
            try {
                Common.StartService(processBA, "ytr");
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            OSLibrary _osl = new OSLibrary();
            _osl.Initialize(processBA, "osl");
            _osl.killProcess(_osl.myPid());
        } else if (_result == DialogResponse.NEGATIVE) {
            OSLibrary _osl = new OSLibrary();
            _osl.Initialize(processBA, "osl");
            _osl.killProcess(_osl.myPid());
        }
        return "";
    }

    public static String _setmainpanelvisible(boolean _visible) throws Exception {
        // Acts on the starter's panel, not on a view of this activity.
        PanelWrapper _floatingpanel = new PanelWrapper();
        _floatingpanel.setObject((ViewGroup) starter._panel.getObject());
        _floatingpanel.setVisible(_visible);
        return "";
    }

    public static String _startactivityforresult(IntentWrapper _intent) throws Exception {
        JavaObject _jo = _getprocessbawrapper();
        // Builds a proxy of the IOnActivityResult interface with event prefix ion, so its callback
        // arrives in _ion_event, and launches the intent through the shared BA.
        mostCurrent._activityresultlistener = _jo.CreateEvent(processBA, "anywheresoftware.b4a.IOnActivityResult", "ion",
                Common.Null);
        _jo.RunMethod("startActivityForResult", new Object[]{mostCurrent._activityresultlistener, _intent.getObject()});
        return "";
    }

    public static String _showfireworks() throws Exception {
        // Showing and hiding both switch panel1, the running flag, the timer and regular drawing
        // together, which keeps pause and resume consistent.
        mostCurrent._panel1.setVisible(true);
        _fireworksrunning = true;
        _fireworkstimer.setEnabled(true);
        mostCurrent._particlesurface.StartRegularDraw(mostCurrent.activityBA, 100);
        return "";
    }

    public static String _hidefireworks() throws Exception {
        mostCurrent._panel1.setVisible(false);
        _fireworksrunning = false;
        _fireworkstimer.setEnabled(false);
        mostCurrent._particlesurface.StopRegularDraw();
        return "";
    }

    public static String _pausewebtimers() throws Exception {
        // Pauses the starter's WebView and then its timers; pauseTimers acts on all WebViews in
        // the process.
        JavaObject _wv = starter._webview;
        _wv.RunMethod("onPause", (Object[]) Common.Null);
        _wv.RunMethod("pauseTimers", (Object[]) Common.Null);
        return "";
    }

    public static String _resumewebtimers() throws Exception {
        // Mirror of _pausewebtimers, called from _activity_resume.
        JavaObject _wv = starter._webview;
        _wv.RunMethod("onResume", (Object[]) Common.Null);
        _wv.RunMethod("resumeTimers", (Object[]) Common.Null);
        return "";
    }

    // Checks whether the app may draw over other apps, using the API available on each Android version
    public static boolean checkFloatPermission(Context context) {
        // Stays false when the reflective path for API 19 to 22 fails, since that exception is
        // swallowed.
        boolean allowed = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            allowed = true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class contextClass = Class.forName("android.content.Context");
                Field serviceField = contextClass.getDeclaredField("APP_OPS_SERVICE");
                serviceField.setAccessible(true);
                Object serviceName = serviceField.get(contextClass);
                if (serviceName instanceof String) {
                    String name = (String) serviceName;
                    Object appOpsService = contextClass.getMethod("getSystemService", String.class).invoke(context, name);
                    Class appOpsClass = Class.forName("android.app.AppOpsManager");
                    Field modeAllowedField = appOpsClass.getDeclaredField("MODE_ALLOWED");
                    modeAllowedField.setAccessible(true);
                    allowed = ((Integer) appOpsClass.getMethod("checkOp", int.class, int.class, String.class)
                            .invoke(appOpsService, 24, Binder.getCallingUid(),
                            context.getPackageName())).intValue() == modeAllowedField.getInt(appOpsClass);
                }
            } catch (Exception e) {}
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, allowed and ignored app-ops modes both count as permitted.
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null) {
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        android.os.Process.myUid(), context.getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED) {
                    allowed = true;
                }
            }
        } else {
            // API 23 to 25 asks the platform overlay setting directly.
            allowed = Settings.canDrawOverlays(context);
        }
        return allowed;
    }

    /**
     * Runs the overlay permission check as a state machine. States are steps, and catchState names
     * the state entered when a step throws, with 0 meaning rethrow. When granted it calls the
     * starter's InitWindow; otherwise it waits on a dialog, and Ok opens the overlay settings
     * while Cancel finishes the activity. Any failure not caught by an inner state logs a message
     * and ends the machine.
     */
    public static class ResumableSub_CheckFloating extends BA.ResumableSub {
        int _result = 0;
        IntentWrapper _intent1 = null;
        ContentResolverWrapper.UriWrapper _uri = null;
        main parent;

        public ResumableSub_CheckFloating(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            break;
                        case 1:
                            state = 4;
                            // The helper is given the process context only once; later checks
                            // reuse it.
                            if (Common.Not(_permissionhelper.IsInitialized())) {
                                state = 3;
                            }
                            break;
                        case 3:
                            state = 4;
                            _permissionhelper.InitializeContext(processBA);
                            break;
                        case 4:
                            state = 38;
                            // Failures anywhere in the check, including a missing
                            // checkFloatPermission method, end in state 37.
                            catchState = 37;
                            state = 6;
                            break;
                        case 6:
                            state = 7;
                            catchState = 37;
                            break;
                        case 7:
                            state = 35;
                            if (BA.ObjectToBoolean(_permissionhelper.RunMethod("checkFloatPermission",
                                    new Object[]{_getcontextobject().getObject()}))) {
                                state = 9;
                                break;
                            }
                            state = 17;
                            break;
                        case 9:
                            state = 10;
                            // Marks the permission as granted; a failure in InitWindow below is
                            // caught and only changes state.
                            _overlaygranted = true;
                            break;
                        case 10:
                            state = 15;
                            catchState = 14;
                            state = 12;
                            break;
                        case 12:
                            state = 15;
                            catchState = 14;
                            Common.CallSubNew(processBA, starter.getObject(), "InitWindow");
                            break;
                        case 14:
                            state = 15;
                            catchState = 37;
                            break;
                        case 15:
                            state = 35;
                            catchState = 37;
                            break;
                        case 17:
                            state = 18;
                            // The dialog is asynchronous. The state is set to 39 before returning,
                            // so the resume call with the dialog result copies it and continues in
                            // state 18.
                            Common.Msgbox2Async(BA.ObjectToCharSequence("Please enable display overlay other apps!"),
                                    BA.ObjectToCharSequence("Setting"), "Ok", "", "Cancel",
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                            new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                    processBA, false);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 39;
                            // Resumed when the dialog result arrives
                            return;
                        case 18:
                            state = 34;
                            // Ok tries the settings screens; any other result finishes the
                            // activity.
                            if (_result == DialogResponse.POSITIVE) {
                                state = 20;
                                break;
                            }
                            state = 33;
                            break;
                        case 20:
                            state = 21;
                            _intent1 = new IntentWrapper();
                            _uri = new ContentResolverWrapper.UriWrapper();
                            // The package URI is used by the second attempt below.
                            _uri.Parse("package:" + B4AApplication.getPackageName());
                            break;
                        case 21:
                            state = 26;
                            catchState = 25;
                            state = 23;
                            break;
                        case 23:
                            state = 26;
                            catchState = 25;
                            // The first attempt carries only the action. Both attempts run in
                            // turn, and the failure of either one is only logged.
                            _intent1.Initialize("android.settings.action.MANAGE_OVERLAY_PERMISSION", "");
                            Common.StartActivity(processBA, _intent1.getObject());
                            break;
                        case 25:
                            state = 26;
                            catchState = 37;
                            Common.LogImpl("1524312", "Standard fail", 0);
                            break;
                        case 26:
                            state = 31;
                            catchState = 37;
                            catchState = 30;
                            state = 28;
                            break;
                        case 28:
                            state = 31;
                            catchState = 30;
                            _intent1.Initialize("android.intent.action.MAIN", BA.ObjectToString(_uri));
                            _intent1.SetComponent("com.android.settings/.Settings$OverlaySettingsActivity");
                            Common.StartActivity(processBA, _intent1.getObject());
                            break;
                        case 30:
                            state = 31;
                            catchState = 37;
                            Common.LogImpl("1524319", "HTC fail", 0);
                            break;
                        case 31:
                            state = 34;
                            catchState = 37;
                            break;
                        case 33:
                            state = 34;
                            mostCurrent._activity.Finish();
                            break;
                        case 34:
                            state = 35;
                            break;
                        case 35:
                            state = 38;
                            break;
                        case 37:
                            state = 38;
                            catchState = 0;
                            Common.LogImpl("1524326", "Need not check floating window", 0);
                            break;
                        case 38:
                            state = -1;
                            catchState = 0;
                            break;
                        case 39:
                            state = 18;
                            // The dialog result arrives as the first element of the resume
                            // arguments.
                            _result = (Integer) result[0];
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With no catch state the exception leaves the machine; otherwise the recorded
                    // exception redirects to the handler state and the loop continues.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * One firework particle. `Angle` is a direction in radians for shapes 0 and 1 but a horizontal
     * drift for shape 2, and `Delay` and `VelocityY` are used only by shape 2.
     */
    public static class _typparticle {
        public float Angle;
        public int Color;
        public long Delay;
        public float DistFromOrigin;
        /**
         * Position in its set; it staggers the start of shape 2 by 10 ms per step and dims shapes
         * 1 and 2.
         */
        public int Index;
        public boolean IsInitialized;
        public byte ShapeType;
        public int Size;
        public int StartX;
        public int StartY;
        public float VelocityY;
        public int X;
        public int Y;

        public void Initialize() {
            IsInitialized = true;
            Index = 0;
            StartX = 0;
            StartY = 0;
            X = 0;
            Y = 0;
            Size = 0;
            Color = 0;
            ShapeType = 0;
            DistFromOrigin = 0f;
            Angle = 0f;
            VelocityY = 0f;
            Delay = 0L;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Posted from onResume; it raises activity_resume only if its activity is still mostCurrent
     * when it runs, so a pause or a newer instance in between suppresses it.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main current = main.mostCurrent;
            if (current != null && current == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                // Checked again right before raising, after the log line.
                if (current == main.mostCurrent) {
                    main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Raises activity_keypress for one key, either inline or posted for back on newer devices.
     */
    private class HandleKeyDelayed implements Runnable {
        int keyCode;

        @Override
        public void run() {
            // When posted, the handled result has no caller and is dropped.
            runDirectly(keyCode);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            // A null result counts as handled. Only an explicit false on the back key
            // finishes the activity.
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Each click raises the item's event name plus _click with the item title as sender and
     * reports the click handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polls every 5 ms until the layout has a width, pins the layout params to the
            // measured size and runs afterFirstLayout once; it stops when setup has already run or
            // no instance is active.
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
