package app.cancel;

/**
 * All fields are guarded by this object's monitor. setListener waits while busy is true.
 */
public final class CancellationHandle {
    public boolean cancelled;
    public CancelListener listener;
    public boolean busy;

    public final void setListener(CancelListener listener) {
        synchronized (this) {
            // Wait until a running cancellation has finished
            while (this.busy) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }

            // Setting the same listener again does nothing and never notifies it twice.
            if (this.listener == listener) {
                return;
            }

            this.listener = listener;
            // The new listener is called below only when cancelled is set and it is non-null.
            if (!this.cancelled || listener == null) {
                return;
            }
        }
        // Already cancelled: notify the new listener outside the lock
        listener.onCancel();
    }
}
