// Stand-in for AdvancedAsyncTask (net.sjava:advancedasynctask), which is not served here.
// Runs onPreExecute on the caller's thread, doInBackground on a worker thread and onPostExecute on the main looper.
// onProgressUpdate is only there to be overridden: no caller publishes progress.
package net.sjava.advancedasynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public abstract class AdvancedAsyncTask<Params, Progress, Result> {

    static final ExecutorService PARALLEL_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AdvancedAsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile boolean cancelled;
    private Future<?> future;

    public AdvancedAsyncTask() {
    }

    // The priorities are accepted as the library takes them; every task here gets its own worker thread.
    public AdvancedAsyncTask(QueuePriority queuePriority, ThreadPriority threadPriority) {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    final void executeOn(ExecutorService executor, final Params... params) {
        onPreExecute();
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final Result result;
                try {
                    result = doInBackground(params);
                } catch (final RuntimeException | Error e) {
                    // As with AsyncTask, a failure in the background work is not swallowed: it is raised
                    // on the main thread, unless the task was cancelled.
                    if (!cancelled) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                throw new RuntimeException("An error occurred while executing doInBackground()", e);
                            }
                        });
                    }
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled task does not deliver its result.
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
    }
}
