/*
 * Unchecked exception whose default message is "Not Support."
 */
package com.meltebex.unity.exception;

public class NotSupportException extends RuntimeException{
    public NotSupportException(){
        super("Not Support.");
    }
    public NotSupportException(String message){
        super(message);
    }
}
