/*
 * Runs one of several deferred actions chosen by kind, each casting target and argument to the
 * types that action needs. The actions deliver a load result, a typeface or a value to a callback,
 * store or unregister lifecycle callbacks, drain an executor's task queue, or stop an activity
 * through reflection. Only the queue-draining branch reassigns target and may reschedule this same
 * object.
 */
package app.ui.action;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import dispatch.Logger;
import fonts.FontCallbackHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import loader.LoadTask;
import queue.LimitedExecutor;
import recreate.RecreateHelper;
import recreate.RecreationCallbacks;
import support.TypefaceCallback;

import java.lang.reflect.Method;

/**
 * 目標可運行
 */
public final class TargetRunnable implements Runnable {
    public final int kind;

    /**
     * Not final because the queue-draining branch replaces it with each next task before running
     * or re-dispatching.
     */
    public Object target;
    public final Object argument;

    public TargetRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public TargetRunnable(Object argument, Object target, int kind, boolean argumentFirst) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public void run() {

        switch (kind) {

            case 2:
                final LoadTask job = (LoadTask) argument;

                final Object result = target;
                if (job.cancelled.get()) {
                    // 在工作中分發取消
                    job.owner.dispatchOnCancelled(job, result);
                } else {
                    // 分發正常狀態
                    job.owner.dispatchOnLoadComplete(job, result);
                }
                // Status becomes 3 after either dispatch returns, whether or not the job was
                // cancelled.
                job.status = 3;
                break;

            case 0:
                final TypefaceCallback callback = ((FontCallbackHolder) target).callback;
                // A holder with no callback is skipped without error.
                if (callback != null) {
                    callback.onTypefaceReady((Typeface) argument);
                }
                break;

            case 4:
                RecreationCallbacks c = (RecreationCallbacks) target;
                c.token = argument;
                break;

            case 3:
                final LimitedExecutor executor = (LimitedExecutor) argument;
                for (int i = 0; ; i++) {
                    try {
                        ((Runnable) target).run();
                    } catch (Throwable th) {
                        // The failure is reported and the loop goes on, so one throwing task does
                        // not stop the queue.
                        Logger.report(EmptyCoroutineContext.INSTANCE, th);
                    }
                    final Runnable next = executor.nextTask();
                    if (next != null) {
                        target = next;
                        // 連續執行 16 個任務後,若需要則交回排程器
                        if (i + 1 >= 16 && executor.dispatcher.isDispatchNeeded(executor)) {
                            // i starts at 0, so the check first passes after the 16th task (i =
                            // 15). The next task is already stored in target, so the re-dispatched
                            // run starts with it and its count starts again from 0.
                            executor.dispatcher.dispatch(executor, this);
                            return;
                        }
                    } else {
                        // An empty queue ends the branch without re-dispatch.
                        return;
                    }
                }
            case 1:
                ((ValueConsumer) target).accept(argument);
                break;

            case 5:
                Application app = ((Application) target);
                RecreationCallbacks callbacks = (RecreationCallbacks) argument;
                app.unregisterActivityLifecycleCallbacks(callbacks);
                break;

            default:
                try {
                    // The variant that takes a reason string is preferred; stopMethod is used only
                    // when that lookup is null.
                    final Method stopWithReason = RecreateHelper.stopWithReasonMethod;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(target, argument, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreateHelper.stopMethod.invoke(target, argument, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // 只重新拋出停止 Activity 失敗的例外
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        // Only an exact RuntimeException whose message starts with "Unable to
                        // stop" is rethrown. Subclasses and other messages are swallowed here.
                        throw e;
                    }
                } catch (Throwable t) {
                    // Any other throwable, including checked reflection errors, is logged rather
                    // than rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
        }
    }
}
