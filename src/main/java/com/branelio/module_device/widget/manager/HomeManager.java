/*
 * A single app-wide refresh flag that starts as NONE_UPDATE; each state carries an int code, 1 or
 * 2.
 */
package com.branelio.module_device.widget.manager;

public class HomeManager {
    public static HomeState homeState = HomeState.NONE_UPDATE;

    public static enum HomeState{
        //没有刷新
        NONE_UPDATE(1),
        //需要刷新
        NEW_UPDATE(2),
        ;

        int state;
        HomeState(int state) {
            this.state = state;
        }
        public int getState() {
            return state;
        }
    }

}
