/*
 * A final class made up only of fields, with no methods or constructors declared, so instances
 * just carry state.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.c.vo;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    static final Object lock = new Object();
    /**
     * Static, like the lock above, so every instance shares this one set.
     */
    static HashSet set = new HashSet();
    Context context;
    Handler handler;
    ExecutorService executor;
    b helper;
    vo cache;
    Map firstMap;
    Map secondMap;
    Map thirdMap;
}
