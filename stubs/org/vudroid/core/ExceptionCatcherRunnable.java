// Stand-in for vudroid's ExceptionCatcherRunnable (not served by any registry): runs a job and
// passes any exception's message to an ExceptionListener instead of throwing it.
package org.vudroid.core;

public abstract class ExceptionCatcherRunnable implements Runnable {

    private final ExceptionListener mListener;

    public ExceptionCatcherRunnable(ExceptionListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            doRun();
        } catch (Exception e) {
            mListener.notifyThatDarnedExceptionHappened(e.getMessage());
        }
    }

    protected abstract void doRun() throws Exception;

    public interface ExceptionListener {

        void notifyThatDarnedExceptionHappened(String message);
    }
}
