/*
 * Shows one banner item passed in the arguments under "image". Once the activity is created, the
 * fragment starts a loading animation and asks Fresco to load the item's image URL. A controller
 * listener swaps the loading view for the image when the final image is set. A click does one of
 * three things: if the item's end time has passed, it asks MainActivity for fresh banners; if the
 * target equals one fixed web link, it URL-decodes that link and launches it as an Intent;
 * otherwise it hands the target to SchemeDispatcher and logs the click. On detach, the platform
 * Fragment's child fragment manager field is cleared by reflection.
 */
package com.lantalio.atom.alexhome.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.lantalio.atom.alexhome.R;
import com.lantalio.atom.alexhome.a.c.HomeConstants;
import com.lantalio.atom.alexhome.module.response.HomeRecommendResult;
import com.lantalio.atom.alexhome.ui.activity.MainActivity;
import com.lantalio.atom.alexhome.utils.BannerUELog;
import com.lantalio.atom.alexhome.utils.UELogEvent;
import com.lantalio.atom.alexhome.view.LoadingViewInPicture;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseFragment;
import com.lantalio.patch.util.StatisticsUtils;
import com.lantalio.qav.uelog.QAVOpenApi;
import com.lantalio.tools.DateTimeUtils;
import com.lantalio.tools.log.QLog;
import com.lantalio.tools.log.UELog;

import java.lang.reflect.Field;
import java.net.URLDecoder;

public class BannerImageFragment extends BaseFragment {

    @From(R.id.atom_alexhome_banner_imageview)
    private SimpleDraweeView imageView;

    @From(R.id.atom_alexhome_loading)
    LoadingViewInPicture loadingView;
    /**
     * Null until onActivityCreated reads the arguments; while null, no image, click listener or
     * custom keys are set up.
     */
    HomeRecommendResult.HomeRecommendItem mImg;
    private UELog logger;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Built with the host activity and used only by onClick for the click log lines.
        logger = new UELog(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wrapped so that a failure setting the loading drawable does not stop the argument
        // reading and image setup below.
        try {
            loadingView.setImageResource(R.drawable.atom_alexhome_banner_camal_loading);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            mImg = ((HomeRecommendResult.HomeRecommendItem) bundle.getSerializable("image"));
        }

        if (mImg != null) {
            // Posted to mHandler, so start runs on a later turn of that handler's queue;
            // loadingView is checked again because it is read at that later time.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.start();
                    }
                }
            });
            loadImage();
            imageView.setOnClickListener(new QOnClickListener(this));
            try {
                // Both views get one key, the prefix joined with the item position, so the two are
                // tagged alike per slot; Throwable is caught so a tagging failure never stops
                // setup.
                QAVOpenApi.setCustomKey(imageView, HomeConstants.BANNER_KEY_PREFIX + mImg.position);
                QAVOpenApi.setCustomKey(loadingView, HomeConstants.BANNER_KEY_PREFIX + mImg.position);
            } catch (Throwable e) {
                QLog.e(e, "Home BannerImage set custom key crash");
            }
        }
    }

    private void loadImage() {
        // Returns before any controller is set when detached or when the URL is null or empty, so
        // the loading view keeps whatever state it had.
        if (getContext() == null || TextUtils.isEmpty(mImg.imgUrl)) {
            return;
        }

        ControllerListener controllerListener;
        AbstractDraweeController controller;

        // onSubmit restarts and shows the loading view as the request goes out, and
        // onFinalImageSet hides it with GONE and shows the image; only these two callbacks are
        // overridden.
        controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (loadingView != null) {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
                if (loadingView != null) {
                    loadingView.start();
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        };

        controller = Fresco
                .newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(mImg.imgUrl))
                .build();
        imageView.setController(controller);
    }

    @Override
    public void onClick(View view) {
        QASMDispatcher.dispatchVirtualMethod(this, view,
                "android.view.View$OnClickListener|onClick|[android.view.View]|void|1");
        //活动过期，去找有效活动
        if (DateTimeUtils.getCalendar(mImg.endTime).before(DateTimeUtils.getCurrentDateTime())) {
            ((MainActivity) getActivity()).requestBanner();
            return;
        }

        try {
            String requestScheme = GlobalEnv.getInstance().getScheme() + "://web/url?url=";
            String url = "https://ads.example%2fevent.ng%2fType%3dclick%26FlightID%3d177768%26AdID%3d238411%26TargetID%3d356%26Segments%3d253%2c13%26Targets%3d356%26Values%3d245%2c264%2c301%2c5480%2c204%26RawValues%3d%26Redirect%3dWgGz3rpykvRq-Noiwp9gv-StlGWViDECWDkDDa5H9tsyDDVJFISVVqn674tAu9_1V1w_z5ZfILcjwGydimIxGQ%3d%3d";

            //该特定链接解码后直接打开
            String toTouch = requestScheme + url;
            if (mImg != null && !TextUtils.isEmpty(mImg.toUrl) && mImg.toUrl.equals(toTouch)) {
                // substring drops the prefix, leaving only the encoded URL, which is decoded as
                // UTF-8 and parsed as an Intent URI with no flags.
                String rawScheme = URLDecoder.decode(toTouch.substring(requestScheme.length()), "utf-8");
                startActivity(Intent.parseUri(rawScheme, 0));
            } else {
                // After dispatch, three logs follow; for example, id 7 at position 2 named
                // "spring" logs "Banner_7_2_spring", and statistics type 204 carries clickTime in
                // millis plus id.
                SchemeDispatcher.sendScheme(this, mImg.toUrl);
                JSONObject json = new JSONObject(2);
                json.put("clickTime", DateTimeUtils.getCurrentDateTime().getTimeInMillis());
                json.put("id", mImg.id); //服务器日志id
                logger.log(getContext().getClass().getSimpleName(), "Banner_" + mImg.id + "_" + mImg.position
                        + "_" + mImg.statisticName);

                StatisticsUtils.getInstance().sendStatisticsRequest(204,
                        JSON.toJSONString(json));

                BannerUELog.log(logger, new UELogEvent() {
                    @Override
                    public String eventLog() {
                        return BannerUELog.clickText(mImg.position, mImg.statisticName);
                    }

                });

            }

        } catch (Exception e) {
            // Any exception from URI parsing, startActivity, dispatch or logging is logged here
            // and does not propagate out of the click.
            QLog.e(e, "Home BannerImage click crash");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the item in myBundle under "image", the same key onActivityCreated reads from the
        // arguments, before super runs.
        myBundle.putSerializable("image", mImg);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // system attaches the view.
        return inflater.inflate(R.layout.atom_alexhome_item_banner, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            // Clears the loading view's drawable on destroy.
            loadingView.setImageDrawable(null);
        }
    }

    /**
     * Reads the arguments bundle on each call instead of mImg, so it returns the item as passed
     * in, even before onActivityCreated; it requires arguments to be set.
     */
    public HomeRecommendResult.HomeRecommendItem getmImg() {
        Bundle bundle = getArguments();
        return (HomeRecommendResult.HomeRecommendItem) bundle.getSerializable("image");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //通过反射清空 mChildFragmentManager
        try {
            // Targets the private field of android.app.Fragment; any exception, such as the field
            // not existing, is ignored.
            Field field = android.app.Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);

            field.set(this, null);
        } catch (Exception e) {

        }
    }
}
