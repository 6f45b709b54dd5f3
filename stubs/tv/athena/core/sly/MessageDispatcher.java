// Stand-in for the maker's message bus: the types that a generated <Target>$$SlyBinder uses.
package tv.athena.core.sly;

import android.os.Message;

import java.util.ArrayList;

public class MessageDispatcher {

    public interface SlyBinder {
        ArrayList<MessageEntry> messages();

        void handlerMessage(Message message);
    }

    public static class MessageEntry {
        final Class<?> type;
        final boolean mainThread;
        final boolean sticky;
        final long delay;

        public MessageEntry(Class<?> type, boolean mainThread, boolean sticky, long delay) {
            this.type = type;
            this.mainThread = mainThread;
            this.sticky = sticky;
            this.delay = delay;
        }
    }
}
