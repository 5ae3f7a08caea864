/*
 * Holds one device command parameter as three strings: a name, a value and a type label.
 * Lamp01ControlActivity.controlSend builds a list of these, and Gson turns each one into a JSON
 * object keyed by the field names payloadName, payloadValue and payloadType.
 */
package com.branelio.module_fan01.bean;

public class PayloadParam {
    private String payloadName;
    private String payloadValue;
    private String payloadType;

    public PayloadParam() {
    }

    public PayloadParam(String payloadName, String payloadValue, String payloadType) {
        this.payloadName = payloadName;
        this.payloadValue = payloadValue;
        this.payloadType = payloadType;
    }

    public String getPayloadName() {
        return payloadName;
    }

    public void setPayloadName(String payloadName) {
        this.payloadName = payloadName;
    }

    public String getPayloadValue() {
        return payloadValue;
    }

    public void setPayloadValue(String payloadValue) {
        this.payloadValue = payloadValue;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
    }
}
