package com.jalnevo.demo.Common.OkhttpNetwork.Exception;

public class NetworkException extends Exception {
    private int ecode;

    public NetworkException(int ecode, String emsg) {
        super(emsg);
        this.ecode = ecode;
    }
}
