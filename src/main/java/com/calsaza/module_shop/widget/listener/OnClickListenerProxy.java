/*
 * Wraps a View.OnClickListener so that after a click is forwarded, more clicks are ignored for
 * time milliseconds. The first accepted click clears isTrue, starts a java.util.Timer, and the
 * timer's background thread posts a message to a Handler that sets isTrue back. Because that
 * Handler is bound to the thread that ran onClick, the flag is reset on that thread.
 */
package com.calsaza.module_shop.widget.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class OnClickListenerProxy implements View.OnClickListener {
    private View.OnClickListener mOriginalListener;
    /**
     * Shared by onClick and the Handler callback, and true only when the next click should be
     * forwarded.
     */
    private boolean isTrue = true;
    /**
     * Delay in milliseconds; for example, with 2000, a click at 0 s runs, a click at 1 s is
     * dropped, and clicks run again after about 2 s.
     */
    int time = 2000;
    Timer timer;

    public OnClickListenerProxy(View.OnClickListener mOriginalListener) {
        this.mOriginalListener = mOriginalListener;
    }

    @Override
    public void onClick(View v) {
        if (mOriginalListener != null) {
            // The gate is closed before the wrapped listener runs, so a click that arrives while
            // that listener is still running is already blocked.
            if (isTrue) {
                timing();
                mOriginalListener.onClick(v);
            }
        }
        // Logged on every click, whether it was forwarded or blocked.
        Log.d("LOGCAT", "hooked!");
    }

    // Blocks further clicks until the timer re-enables them on the handler's thread
    private void timing() {
        isTrue = false;
        timer = new Timer();
        // The no-argument Handler needs a Looper on the current thread; onClick runs on the UI
        // thread, which has one.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                isTrue = true;
                // Returning false lets Handler.handleMessage run as well; the flag has already
                // been reset by then.
                return false;
            }
        });
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The message has no content, because receiving any message is the signal to
                // re-enable clicks.
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, time);
    }
}
