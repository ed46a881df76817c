// Stand-in for the B4A runtime: service helpers, and the starter service that main waits for.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    /** The services here keep nothing of their own in their helper. */
    public ServiceHelper(Service service) {
    }

    /** Nothing is shared between the services that would need preparing here. */
    public static void init() {
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static ArrayList<Runnable> waitForLayouts;

        /** True when the starter service is created; else starts it and keeps waitForLayout until it is. */
        public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean unused) {
            if (starterCreated) {
                return true;
            }
            addWaitForLayout(waitForLayout);
            try {
                Context context = processBA.context;
                context.startService(new Intent(context, Class.forName(context.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return false;
        }

        public static void addWaitForLayout(Runnable runnable) {
            if (waitForLayouts == null) {
                waitForLayouts = new ArrayList<>();
            }
            waitForLayouts.add(runnable);
        }

        /** Each kept runnable is removed before it runs: nothing is left to remove. */
        public static void removeWaitForLayout() {
        }

        /** The end of the starter's creation: runs what waited for it. */
        public static void runWaitForLayouts() {
            starterCreated = true;
            while (waitForLayouts != null && !waitForLayouts.isEmpty()) {
                waitForLayouts.remove(0).run();
            }
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (starterCreated) {
                handleStart.run();
            }
            return starterCreated;
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper serviceHelper, BA ba) {
            IntentWrapper wrapper = new IntentWrapper();
            wrapper.setObject(intent);
            return wrapper;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground,
                                                    Class<?> baClass) {
            context.startService(intent);
        }
    }
}
