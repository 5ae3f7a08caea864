package com.branelio.wab.module_clock01.widget.model;

/**
 * 实际有效的recyclerView的一整条字段
 */
public class ViewData02 {
}
