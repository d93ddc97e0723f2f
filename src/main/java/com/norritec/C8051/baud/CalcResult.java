/*
 * Holds one calculation's status code and display message together.
 */
package com.norritec.C8051.baud;

public class CalcResult {
    int status = 0;
    String message = "";

    public void setResult(int status, String msg) {
        this.status = status;
        this.message = msg;
    }

}
