package com.dd.music;

/**
 * AUTO-GENERATED FILE.  DO NOT MODIFY.
 * 资源文件索引
 */
public final class R {
    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296259;
    }

    public static final class string {
        public static final int app_name = 2131165275;
    }
}
