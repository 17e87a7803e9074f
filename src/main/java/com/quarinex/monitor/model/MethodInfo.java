/*
 * Records one instrumented call: the object and class names involved, the method's name, its
 * static flag, its arguments with their declared types, its return type and its line number.
 * Monitor fills these through the constructor, then attaches an EventInfo for the local hooks or
 * an ExceptionInfo for the remote exception hook. Either part stays null when not set. toString
 * renders every field plus whichever optional parts exist.
 */
package com.quarinex.monitor.model;

import java.util.Arrays;

/**
 * Class is used raw for the parameter and return types, and this annotation silences the resulting
 * warnings.
 */
@SuppressWarnings({"rawtypes"})
public class MethodInfo{
    private Object current;
    private String currentClassName;
    private String className;
    private String methodName;
    private boolean isStatic;
    private Object[] params;
    private Class[] paramsClassTypes;
    private Class returnType;
    private int methodLineNumber;
    // 运营后台上报的事件信息
    private EventInfo eventInfo;
    // Null unless setExceptionInfo is called; of the Monitor hooks, only onMonitorRemoteException
    // sets it.
    private ExceptionInfo exceptionInfo;

    public MethodInfo(Object current, String currentClassName, String className, String methodName, boolean isStatic, Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber) {
        this.current = current;
        this.currentClassName = currentClassName;
        this.className = className;
        this.methodName = methodName;
        this.isStatic = isStatic;
        // params and paramsClassTypes are kept by reference. Later changes to the caller's arrays
        // show through the getters and toString.
        this.params = params;
        this.paramsClassTypes = paramsClassTypes;
        this.returnType = returnType;
        this.methodLineNumber = methodLineNumber;
    }

    public String getClassName() {
        return className;
    }

    public Object getCurrent() {
        return current;
    }

    public String getCurrentClassName() {
        return currentClassName;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public ExceptionInfo getExceptionInfo() {
        return exceptionInfo;
    }

    public int getMethodLineNumber() {
        return methodLineNumber;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getParams() {
        return params;
    }

    public Class[] getParamsClassTypes() {
        return paramsClassTypes;
    }

    public Class getReturnType() {
        return returnType;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCurrent(Object current) {
        this.current = current;
    }

    public void setCurrentClassName(String currentClassName) {
        this.currentClassName = currentClassName;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setExceptionInfo(ExceptionInfo exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public void setMethodLineNumber(int methodLineNumber) {
        this.methodLineNumber = methodLineNumber;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public void setParamsClassTypes(Class[] paramsClassTypes) {
        this.paramsClassTypes = paramsClassTypes;
    }

    public void setReturnType(Class returnType) {
        this.returnType = returnType;
    }

    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MethodInfo{").append("\n")
                .append("  current=").append(current).append(",\n")
                .append("  currentClassName='").append(currentClassName).append('\'').append(",\n")
                .append("  className='").append(className).append('\'').append(",\n")
                .append("  methodName='").append(methodName).append('\'').append(",\n")
                .append("  isStatic=").append(isStatic).append(",\n")
                .append("  params=").append(Arrays.toString(params)).append(",\n")
                .append("  paramsClassTypes=").append(Arrays.toString(paramsClassTypes)).append(",\n")
                .append("  returnType=").append(returnType).append(",\n")
                .append("  methodLineNumber=").append(methodLineNumber).append(",\n")
                .append("  ").append(eventInfo == null ? "" : (eventInfo.toString()+",\n") ).append("  ")
                .append(exceptionInfo != null ? exceptionInfo.toString()+",\n" : "")
                .append("}");

        return sb.toString();
    }
}
