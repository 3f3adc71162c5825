// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.app;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A chain of TaskActions started with {@link FastActivity#startTasks}. Each step gets the previous
 * step's result. next(action) runs the step on a worker thread, next(action, 1) on the main thread.
 */
public class TaskChainHead<T> {
    private final Object mInput;
    private final List<Step> mSteps;

    private static class Step {
        final TaskAction<Object, Object> action;
        final boolean onMainThread;

        Step(TaskAction<Object, Object> action, boolean onMainThread) {
            this.action = action;
            this.onMainThread = onMainThread;
        }
    }

    private TaskChainHead(Object input, List<Step> steps) {
        mInput = input;
        mSteps = steps;
    }

    public static <T> TaskChainHead<T> begin(T input) {
        return new TaskChainHead<>(input, new ArrayList<Step>());
    }

    public <O> TaskChainHead<O> next(TaskAction<T, O> action) {
        return next(action, 0);
    }

    /** @param thread 0 worker thread, 1 main thread */
    @SuppressWarnings("unchecked")
    public <O> TaskChainHead<O> next(TaskAction<T, O> action, int thread) {
        List<Step> steps = new ArrayList<>(mSteps);
        steps.add(new Step((TaskAction<Object, Object>) (TaskAction<?, ?>) action, thread == 1));
        return new TaskChainHead<>(mInput, steps);
    }

    void run(Executor worker, Executor main) {
        runFrom(0, mInput, worker, main);
    }

    private void runFrom(final int index, final Object input, final Executor worker, final Executor main) {
        if (index >= mSteps.size()) return;
        final Step step = mSteps.get(index);
        (step.onMainThread ? main : worker).execute(new Runnable() {
            @Override
            public void run() {
                runFrom(index + 1, step.action.call(input), worker, main);
            }
        });
    }
}
