/*
 * Holds a result code, a message and a float sum as a plain mutable value, with one getter and one
 * setter for each field.
 */
package com.torbevel.pad.bean;

public class Hongbao {
    private long ret_code;
    private String ret_msg;
    /**
     * Reads 0.0f until it is set.
     */
    private float sum;
    
    

    public long getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public float getSum() {
        return sum;
    }

    public void setRet_code(long ret_code) {
        this.ret_code = ret_code;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public void setSum(float sum) {
        this.sum = sum;
    }

    
    
    
}
