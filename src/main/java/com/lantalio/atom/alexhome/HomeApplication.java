/*
 * Sets up the process at start: onCreate keeps the Application object for getInstance, records the
 * display's width in pixels and starts Fresco with a Java-memory image pipeline. statisticsBody
 * builds the JSON body of a click's statistics request from the current time.
 */
package com.lantalio.atom.alexhome;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lantalio.tools.DateTimeUtils;

/**
 * Starts Fresco and keeps the screen width in px.
 */
public class HomeApplication extends Application {

    /**
     * Taken once in onCreate, so it keeps the width the display had at start. It reads zero before
     * then.
     */
    public static int screenWidth;
    private static HomeApplication instance;

    /**
     * Gives null until onCreate has run.
     */
    public static HomeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Java memory and no native code, so images load wherever the native libraries are absent.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }

    /** The statistics body of a click: its time in epoch milliseconds. */
    public String statisticsBody() {
        // Capacity 1 fits the one key; the result looks like {"clickTime":<millis>}.
        JSONObject json = new JSONObject(1);
        json.put("clickTime", DateTimeUtils.getCurrentDateTime().getTimeInMillis());
        return json.toJSONString();
    }
}
