package com.example.ijkplayer_x86_64;

/**
 * AUTO-GENERATED FILE.  DO NOT MODIFY.
 * 资源文件索引
 */
public final class R {
    public static final class string {
        public static final int app_name = 2131165275;
    }
}
