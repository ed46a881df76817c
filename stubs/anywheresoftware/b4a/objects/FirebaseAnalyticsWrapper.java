// Stand-in for B4A's FirebaseAnalytics: a plain stand-in, since Google's analytics service is not rebuilt here; it only logs.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class FirebaseAnalyticsWrapper {
    public void Initialize() {
        BA.LogInfo("Firebase Analytics is not available: no events are sent.");
    }
}
