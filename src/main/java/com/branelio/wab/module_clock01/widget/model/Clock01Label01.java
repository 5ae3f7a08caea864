package com.branelio.wab.module_clock01.widget.model;

/**
 * 第一闹钟标签
 */
public class Clock01Label01{
}
