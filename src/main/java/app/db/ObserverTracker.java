package app.db;

// The state that a kind-0 MainThreadRunnable resets on the main thread.
public final class ObserverTracker {

    public static final class ObserverState {
        public final boolean[] flags;
        public boolean dirty;

        public ObserverState(int size) {
            this.flags = new boolean[size];
        }
    }

    public boolean pendingSync;
    public final ObserverState state;

    public ObserverTracker(int size) {
        this.state = new ObserverState(size);
    }
}
