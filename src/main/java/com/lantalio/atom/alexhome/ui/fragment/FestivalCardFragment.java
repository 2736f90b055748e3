/*
 * Renders one festival card from the arguments: the item under "festival_card", a log key, an
 * index and a server statistics type under "srvLogger" (default 1001038). After the activity is
 * created, it loads the card image through Fresco and sizes the card to the screen width minus
 * 16dp at a 343:151 ratio. It also paints a half-transparent gradient shadow in the card color and
 * fills or hides the tag, subtitle and title texts. A click sends a UE log line and a statistics
 * request, then dispatches the card's scheme if one is set. Detach clears the child fragment
 * manager by reflection.
 */
package com.lantalio.atom.alexhome.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.lantalio.atom.alexhome.HomeApplication;
import com.lantalio.atom.alexhome.R;
import com.lantalio.atom.alexhome.module.response.RecommendCardsResult;
import com.lantalio.atom.alexhome.utils.ModuleUELog;
import com.lantalio.atom.alexhome.view.homeModuleView.BaseHeaderView;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseFragment;
import com.lantalio.patch.util.StatisticsUtils;
import com.lantalio.tools.log.QLog;
import com.lantalio.tools.log.UELog;

import java.lang.reflect.Field;

/**
 * 节日 卡片 Fragment
 */
public class FestivalCardFragment extends BaseFragment {

    /**
     * Argument key for the statistics type sent on click.
     */
    public static final String EXTRA_SRV_LOGGER = "srvLogger";

    private RecommendCardsResult.FestivalCardItem cardItem;

    @From(R.id.atom_alexhome_festival_card_rl)
    private RelativeLayout itemRl;
    @From(R.id.atom_alexhome_festival_card_item_image)
    private SimpleDraweeView imageView;
    @From(R.id.atom_alexhome_festival_card_item_tag1)
    private TextView tvTag1;
    @From(R.id.atom_alexhome_festival_card_item_tag2)
    private TextView tvTag2;
    @From(R.id.atom_alexhome_festival_card_item_subtitle)
    private TextView tvSubtitle;
    @From(R.id.atom_alexhome_festival_card_item_title)
    private TextView tvTitle;
    @From(R.id.atom_alexhome_festival_card_item_shadow)
    private View shadowView;

    private UELog logger;

    /**
     * Filled from the arguments; with no arguments they stay null and 0, and onClick maps a 0 type
     * to 1001038.
     */
    private String logKey;
    private int index;
    private int mSrvLogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        logger = new UELog(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            cardItem = (RecommendCardsResult.FestivalCardItem) bundle.getSerializable("festival_card");
            logKey = bundle.getString("logKey");
            index = bundle.getInt("index", 0);
            // The default applies only when the key is absent; an explicit 0 is stored and mapped
            // to 1001038 at click time.
            mSrvLogger = bundle.getInt(EXTRA_SRV_LOGGER, 1001038);
        }

        // With no card nothing is bound, including the click listener, so onClick only runs when
        // cardItem is set.
        if (cardItem != null) {
            loadImage();
            setData();
            imageView.setOnClickListener(new QOnClickListener(this));
        }
    }

    private void setData() {
        // 设置宽、高
        int width = HomeApplication.screenWidth - BitmapHelper.dip2px(16f);
        int height = width * 151 / 343;
        // 重新设置布局
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        itemRl.setLayoutParams(param);

        shadowView.setAlpha(0.5f);
        // The gradient runs from color 0, fully transparent, at the top to the card color at the
        // bottom, falling back to black when the color is missing or unparsable.
        shadowView.setBackgroundDrawable(getShadowBg(0, getColor(cardItem.color, Color.BLACK), BitmapHelper.dip2px(4f)));
        // 设置标签
        String tag1 = cardItem.tag1;
        if (tag1 != null && tag1.length() > 0) {
            tvTag1.setVisibility(View.VISIBLE);
            tvTag1.setText(tag1);
        } else {
            tvTag1.setVisibility(View.GONE);
        }
        String tag2 = cardItem.tag2;
        if (tag2 != null && tag2.length() > 0) {
            tvTag2.setVisibility(View.VISIBLE);
            // Only tag2 is shortened; for example, a 14-character tag shows its first 11
            // characters followed by "...".
            if (tag2.length() > 11) {
                tvTag2.setText(tag2.substring(0, 11) + "...");
            } else {
                tvTag2.setText(tag2);
            }
        } else {
            tvTag2.setVisibility(View.GONE);
        }

        String subTitle = cardItem.subTitle;
        if (subTitle != null && subTitle.length() > 0) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subTitle);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
        // The title view stays visible; a missing or empty title only clears its text.
        String title = cardItem.title;
        if (title != null && title.length() > 0) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
    }

    private void loadImage() {
        // Same guard as the banner: no controller is set when detached or when the URL is null or
        // empty.
        if (getContext() == null || TextUtils.isEmpty(cardItem.imgUrl)) {
            return;
        }
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri(Uri.parse(cardItem.imgUrl))
                .build();
        imageView.setController(controller);
    }

    private Drawable getShadowBg(int startColor, int endColor, float radius) {
        int[] colors = {startColor, endColor};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // top corners stay square and the bottom ones are rounded.
        drawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Passes a string containing "#" anywhere to parseColor as-is, otherwise prefixes "#";
     * "FF0000" becomes "#FF0000" (opaque red). Null or unparsable input returns defaultColor.
     */
    private int getColor(String colorStr, int defaultColor) {
        try {
            if (colorStr != null) {
                if (colorStr.contains("#")) {
                    defaultColor = Color.parseColor(colorStr);
                } else {
                    defaultColor = Color.parseColor("#" + colorStr);
                }
            }
        } catch (IllegalArgumentException e) {
        }
        return defaultColor;
    }

    @Override
    public void onClick(View view) {
        QASMDispatcher.dispatchVirtualMethod(this, view,
                "android.view.View$OnClickListener|onClick|[android.view.View]|void|1");

        // Catching Throwable keeps a logging failure from skipping the scheme dispatch, which sits
        // outside the try.
        try {

            //点击打点
            BaseHeaderView.Log log = new BaseHeaderView.Log(cardItem.title, cardItem.position, cardItem.businessType);
            logger.log("", ModuleUELog.clickText(logKey, log, index));

            int srvLogger = mSrvLogger != 0 ? mSrvLogger : 1001038;
            StatisticsUtils.getInstance().sendStatisticsRequest(srvLogger, HomeApplication.getInstance().statisticsBody());
        } catch (Throwable e) {
            QLog.e(e, "FestivalCard set custom key crash");
        }

        // Navigation happens after logging; a null or empty scheme logs the click but opens
        // nothing.
        String scheme = cardItem.scheme;
        if (!TextUtils.isEmpty(scheme)) {
            SchemeDispatcher.sendScheme(getContext(), scheme);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the card in myBundle under "festival_card", the key onActivityCreated reads from
        // the arguments.
        myBundle.putSerializable("festival_card", cardItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.atom_alexhome_festival_card_item, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the arguments on each call, not the cardItem field; it requires arguments to be set.
     */
    public RecommendCardsResult.FestivalCardItem getFestivalCard() {
        Bundle bundle = getArguments();
        return (RecommendCardsResult.FestivalCardItem) bundle.getSerializable("festival_card");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //通过反射清空 mChildFragmentManager
        try {
            // Same reflective clearing as the banner fragment; any exception is ignored.
            Field field = android.app.Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);

            field.set(this, null);
        } catch (Exception e) {

        }
    }
}
