/*
 * A thread with its own Looper that acts as an Executor: work from other threads is posted to its
 * Handler, and work from the thread itself runs at once. startAndWait blocks until run() has
 * prepared the Looper and published the Handler and thread id under lock. execute and quit rely on
 * that Handler and do nothing unless the thread is running. quit posts the Looper shutdown as a
 * message, so tasks posted earlier run first.
 */
package com.selrelor.redmond.rtc.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 带 Looper 的 {@link Executor} 线程：在本线程内直接执行任务，否则投递到本线程的 Handler。
 */
public class LooperThread extends Thread implements Executor {
    private final Object lock = new Object();
    private Handler handler = null;

    private long threadId;
    private boolean running = false;

    public boolean isCurrentThread() {
        return Thread.currentThread().getId() == threadId;
    }

    /**
     * Thread.start may only be called once per object, so the instance cannot be started again
     * after quit.
     */
    public synchronized void startAndWait() {
        if (running) {
            return;
        }
        running = true;
        handler = null;

        start();

        synchronized (lock) {
            // Looping on handler guards against spurious wakeups; an interrupt marks the thread
            // not running, but the wait goes on until run() publishes the handler.
            while (handler == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

    public synchronized void quit() {
        if (!running) {
            return;
        }
        running = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        });
    }

    @Override
    public synchronized void execute(@NonNull Runnable runnable) {
        if (!running) {
            return;
        }
        if (Thread.currentThread().getId() == threadId) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // The Handler is created after Looper.prepare so it binds to this thread's Looper; notify
        // then wakes startAndWait.
        synchronized (lock) {
            handler = new Handler();
            threadId = Thread.currentThread().getId();
            lock.notify();
        }
        Looper.loop();
    }
}
