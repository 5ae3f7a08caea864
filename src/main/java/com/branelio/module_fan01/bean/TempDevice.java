package com.branelio.module_fan01.bean;

/**
 * The device a control screen was opened for (by its tempId); the fan and lamp screens hold one
 * but read nothing from it yet.
 */
public class TempDevice {
}
