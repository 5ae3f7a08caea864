package com.branelio.device_switch01.widget.bean;

/**
 * 家庭信息 (passed on to the search screen as JSON)
 */
public class HomeInfo {
}
