package com.jalnevo.demo.Common.Tool;

import okhttp3.MediaType;

public class Const {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
