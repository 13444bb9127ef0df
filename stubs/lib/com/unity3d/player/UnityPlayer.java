// Stand-in for Unity's com.unity3d.player.UnityPlayer (the engine side of the Java bridge).
// Only UnitySendMessage is called by the project: each message is kept in a list that the start
// program and tests read, and printed as "UnitySendMessage obj.method(arg)".
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** One UnitySendMessage call: game object, method and argument as given. */
    public static class Message {
        public final String obj;
        public final String method;
        public final String arg;

        Message(String obj, String method, String arg) {
            this.obj = obj;
            this.method = method;
            this.arg = arg;
        }

        @Override
        public String toString() {
            return obj + "." + method + "(" + arg + ")";
        }
    }

    private static final List<Message> messages = new ArrayList<>();

    /**
     * Unity calls the named method on that game object; this stub delivers nothing and only
     * records and prints the call.
     */
    public static void UnitySendMessage(String obj, String method, String arg) {
        Message message = new Message(obj, method, arg);
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("UnitySendMessage " + message);
    }

    /** The messages sent so far, oldest first (a copy). */
    public static List<Message> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearSentMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
