/*
 * Keeps one static, process-wide list of timer listeners and fans each clockTimer or timer call
 * out to them in insertion order.
 */
package com.branelio.wab.module_clock01.widget.manager;

import com.branelio.wab.module_clock01.widget.listener.Clock01TimerListener;

import java.util.ArrayList;
import java.util.List;

public class Clock01TimerManager {
    /**
     * A listener added twice is called twice, and remove drops only its first copy.
     */
    private static List<Clock01TimerListener> timerListeners=new ArrayList<>();

    /**
     * 添加定时器
     */
    public static void addTimerListener(Clock01TimerListener timerListener){
        timerListeners.add(timerListener);
    }

    /**
     * 移除定时器
     */
    public static void remove(Clock01TimerListener timerListener){
        timerListeners.remove(timerListener);
    }

    /**
     * 移除全部定时器
     */
    public static void removeAll(){
        timerListeners.clear();
    }

    /**
     * 定时器
     */
    public static void clockTimer(){
        // Adding or removing a listener from inside a callback changes the list mid-loop and
        // throws ConcurrentModificationException.
        for(Clock01TimerListener timerListener:timerListeners){
            timerListener.clockTimer();
        }
    }

    /**
     * 定时器
     */
    public static void timer(){
        for(Clock01TimerListener timerListener:timerListeners){
            timerListener.timer();
        }
    }
}
