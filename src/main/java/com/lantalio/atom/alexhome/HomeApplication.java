package com.lantalio.atom.alexhome;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lantalio.tools.DateTimeUtils;

/**
 * Starts Fresco and keeps the screen width in px under "a"; b() gives the running application.
 */
public class HomeApplication extends Application {

    public static int a;
    private static HomeApplication instance;

    public static HomeApplication b() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        a = getResources().getDisplayMetrics().widthPixels;
        // Java memory and no native code, so images load wherever the native libraries are absent.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }

    /** The statistics body of a click: its time in epoch milliseconds. */
    public String f() {
        JSONObject json = new JSONObject(1);
        json.put("clickTime", DateTimeUtils.getCurrentDateTime().getTimeInMillis());
        return json.toJSONString();
    }
}
