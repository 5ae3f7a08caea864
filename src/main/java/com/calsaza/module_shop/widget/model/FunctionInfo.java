/*
 * Holds one function entry as four unchecked strings: type, skip content, a display name and an
 * image value, each with a getter and setter.
 */
package com.calsaza.module_shop.widget.model;

public class FunctionInfo {

    private String type;
    private String skipContent;
    private String functionName;
    private String functionImg;

    public FunctionInfo() {
    }

    /**
     * Takes the name first and the image second; both are strings, so a swapped call still
     * compiles. Type and skip content stay null.
     */
    public FunctionInfo(String functionName, String functionImg) {
        this.functionName = functionName;
        this.functionImg = functionImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public String getFunctionImg() {
        return functionImg;
    }

    public void setFunctionImg(String functionImg) {
        this.functionImg = functionImg;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
