// Stand-in for B4A's FirebaseMessaging: a plain stand-in, since Google's push server can't be had; it keeps the topics subscribed.
package anywheresoftware.b4a.objects;

import java.util.LinkedHashSet;
import java.util.Set;

import anywheresoftware.b4a.BA;

public class FirebaseMessagingWrapper {
    /** The topics subscribed to, in order. */
    public final Set<String> topics = new LinkedHashSet<>();

    public void SubscribeToTopic(String topic) {
        topics.add(topic);
        BA.LogInfo("Subscribed to topic: " + topic);
    }
}
