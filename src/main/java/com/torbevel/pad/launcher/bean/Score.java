/*
 * Holds a long result code, a message and a float score, and prints them with toString.
 */
package com.torbevel.pad.launcher.bean;

public class Score {
    private long ret_code;
    private String ret_msg;
    /**
     * Reads 0.0 until set, and as a float it keeps about seven significant decimal digits.
     */
    private float score;
    public long getRet_code() {
        return ret_code;
    }
    public String getRet_msg() {
        return ret_msg;
    }
    public float getScore() {
        return score;
    }
    public void setRet_code(long ret_code) {
        this.ret_code = ret_code;
    }
    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }
    public void setScore(float score) {
        this.score = score;
    }
    /**
     * A score of 4.5 with code 0 and no message prints Score [ret_code=0, ret_msg=null,
     * score=4.5].
     */
    @Override
    public String toString() {
        return "Score [ret_code=" + ret_code + ", ret_msg=" + ret_msg
                + ", score=" + score + "]";
    }
    
    
}
