// Stand-in for AdvancedAsyncTaskCompat of AdvancedAsyncTask (net.sjava:advancedasynctask), which is not served here.
package net.sjava.advancedasynctask;

public final class AdvancedAsyncTaskCompat {

    private AdvancedAsyncTaskCompat() {
    }

    public static <Params, Progress, Result> AdvancedAsyncTask<Params, Progress, Result> executeParallel(
            AdvancedAsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOn(AdvancedAsyncTask.PARALLEL_EXECUTOR, params);
        return task;
    }
}
