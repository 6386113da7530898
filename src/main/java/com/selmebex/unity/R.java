package com.selmebex.unity;

public final class R {
    public static final class layout {
        public static final int activity_main=0x7f04001a;
    }
    public static final class id {
    }
}
