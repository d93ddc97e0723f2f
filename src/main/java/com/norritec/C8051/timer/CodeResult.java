/*
 * Pairs an error code with its text: zero means success, anything else makes the text an error
 * message.
 */
package com.norritec.C8051.timer;

public class CodeResult
{
    int errorCode = 0;
    String text = "";

    public boolean hasError()
    {
        return (errorCode != 0);
    }

    public void set(int error, String text) {
        errorCode = error;
        this.text = text;
    }
}
