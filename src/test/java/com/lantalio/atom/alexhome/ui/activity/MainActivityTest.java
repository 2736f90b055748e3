/*
 * Runs the home screen under Robolectric and checks what it shows and does: banners and cards from
 * the assets, banner loading, taps that open URLs and write logs, and how cards are filled and
 * sized. Each case starts a fresh activity in start and waits until every Fresco image in the
 * window has arrived. Helpers find fragments by class, read the first or last Android log line of
 * a tag, and take the URL of the next started activity.
 */
package com.lantalio.atom.alexhome.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.alexhome.R;
import com.lantalio.atom.alexhome.a.c.HomeConstants;
import com.lantalio.atom.alexhome.module.response.HomeRecommendResult;
import com.lantalio.atom.alexhome.ui.fragment.BannerImageFragment;
import com.lantalio.atom.alexhome.ui.fragment.FestivalCardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home screen, each case from its start as the launcher does it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The loading case replaces this, so the helpers read the activity that case built.
     */
    private MainActivity activity;

    @Before
    public void start() throws InterruptedException {
        // setup runs create through resume and also makes the activity visible. The loading case
        // leaves out visible to catch banners before their images arrive.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits at most 200 rounds of 50 ms, about 10 s, for every drawee in the window to hold an
        // image.
        waitFor(() -> imagesShown(activity.getWindow().getDecorView()));
    }

    @Test
    public void startShowsTheBannersNotEndedAndTheCardsWithImages() {
        View screen = activity.getWindow().getDecorView();
        // Two banners are expected to pass the end-time filter; the one at slot 1 has id "2".
        assertEquals(2, fragments(BannerImageFragment.class).size());
        assertEquals("2", fragments(BannerImageFragment.class).get(1).getmImg().id);
        assertEquals("Lantern Festival", text(screen, R.id.atom_alexhome_festival_card_item_title));
        assertTrue(imagesShown(screen));
    }

    @Test
    public void bannerLoadingRunsUntilTheImageIsSet() throws InterruptedException {
        // Stops short of visible, the state in which the loading animation is expected to run.
        var controller = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        // Runs the posted commits, so the banner fragments and their views exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        View banner = fragments(BannerImageFragment.class).get(1).getView();
        ImageView loading = banner.findViewById(R.id.atom_alexhome_loading);
        SimpleDraweeView image = banner.findViewById(R.id.atom_alexhome_banner_imageview);
        AnimationDrawable animation = (AnimationDrawable) loading.getDrawable();
        assertTrue(animation.isRunning());
        // Both views carry the custom key of slot 1: the prefix followed by the position.
        assertEquals(HomeConstants.BANNER_KEY_PREFIX + 1, image.getTag());
        assertEquals(HomeConstants.BANNER_KEY_PREFIX + 1, loading.getTag());

        // Once the activity is visible the image is expected to load, and the loader then stops
        // its animation and goes GONE.
        controller.visible();
        waitFor(() -> image.getHierarchy().hasImage());
        assertTrue(image.getHierarchy().hasImage());
        assertFalse(animation.isRunning());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void bannerWithAnEmptyImageUrlIsLeftAsInflated() {
        Bundle bundle = new Bundle();
        // Every field of this item is null, imgUrl included.
        bundle.putSerializable("image", new HomeRecommendResult.HomeRecommendItem());
        BannerImageFragment banner = new BannerImageFragment();
        banner.setArguments(bundle);
        // commitNow runs the add at once, so the view exists for the check. A drawee without a
        // controller has had no load set up.
        activity.getFragmentManager().beginTransaction().add(R.id.atom_alexhome_banner_container, banner).commitNow();

        assertNull(((SimpleDraweeView) banner.getView().findViewById(R.id.atom_alexhome_banner_imageview)).getController());
    }

    @Test
    public void bannerTapOpensTheTargetAndLogsTheClick() {
        tapBanner(0);

        assertEquals("alexhome://web/url?url=https%3A%2F%2Fexample.com%2Fspring", openedUrl());
        // The first UELog line is written with the page name MainActivity.
        assertEquals("MainActivity Banner_1_0_spring", ShadowLog.getLogsForTag("UELog").get(0).msg);
        // The last line comes through BannerUELog.log, whose empty page name leaves the leading
        // space: "" + " " + message.
        assertEquals(" HomeBanner_0_spring", lastLog("UELog"));
        // The body is a clickTime body with the banner's id added; the pattern accepts any
        // clickTime.
        assertTrue(lastLog("StatisticsUtils").matches("204 \\{\"clickTime\":\\d+,\"id\":\"1\"}"));
    }

    @Test
    public void bannerTapOnTheAdLinkStartsItDecoded() {
        // The banner at slot 1 links outside the app scheme. It is expected to open with its
        // escapes decoded and to send no statistics request.
        tapBanner(1);

        String opened = openedUrl();
        assertTrue(opened.startsWith("https://ads.example/event.ng/Type=click&FlightID=177768&"));
        assertTrue(opened.endsWith("&Redirect=WgGz3rpykvRq-Noiwp9gv-StlGWViDECWDkDDa5H9tsyDDVJFISVVqn674tAu9_1V1w_z5ZfILcjwGydimIxGQ=="));
        // lastLog gives null when the tag has no line at all.
        assertNull(lastLog("StatisticsUtils"));
    }

    @Test
    public void bannerTapAfterTheEndLoadsTheBannersAgain() {
        BannerImageFragment ended = fragments(BannerImageFragment.class).get(0);
        // A time long past makes the item returned by getmImg count as ended at the tap.
        ended.getmImg().endTime = "2000-01-01 00:00:00";
        tapBanner(0);
        // Runs the reload's commit, which is posted rather than run at once.
        shadowOf(Looper.getMainLooper()).idle();

        // The reload builds new fragments from the assets, so the ended one is gone, the count is
        // two again and no URL was opened.
        assertFalse(fragments(BannerImageFragment.class).contains(ended));
        assertEquals(2, fragments(BannerImageFragment.class).size());
        assertNull(openedUrl());
    }

    @Test
    public void cardShowsSizedAndFilled() {
        View card = fragments(FestivalCardFragment.class).get(0).getView();

        // Robolectric's default screen is 320 px wide, at 1 px a dp.
        ViewGroup.LayoutParams size = card.findViewById(R.id.atom_alexhome_festival_card_rl).getLayoutParams();
        // 304 is 16 px less than the screen. The height keeps the 343:151 ratio, so 304 * 151 /
        // 343 = 45904 / 343 = 133 in integer division.
        assertEquals(304, size.width);
        assertEquals(304 * 151 / 343, size.height);
        // The shadow gradient runs from transparent to the card's color, made opaque.
        assertArrayEquals(new int[]{0, 0xFFFF6600}, shadowColors(card));
        assertEquals("Hot", text(card, R.id.atom_alexhome_festival_card_item_tag1));
        // The text of the long tag2 is expected to be cut to its first 11 characters followed by
        // three dots. getText shows this, so the text set on the view is already cut, not only
        // drawn that way.
        assertEquals("Lantern Fes...", text(card, R.id.atom_alexhome_festival_card_item_tag2));
        assertEquals("Lights over the old town", text(card, R.id.atom_alexhome_festival_card_item_subtitle));
        assertTrue(imagesShown(card));
    }

    @Test
    public void cardTapLogsSendsStatisticsAndOpensTheScheme() {
        fragments(FestivalCardFragment.class).get(0).getView().findViewById(R.id.atom_alexhome_festival_card_item_image).performClick();

        // Compared as parsed JSON, so key order does not matter; the keys are the five that
        // ModuleUELog.clickText puts.
        assertEquals(JSON.parseObject("{\"logKey\":\"FestivalCard\",\"title\":\"Lantern Festival\","
                + "\"position\":0,\"businessType\":\"festival\",\"index\":0}"), JSON.parseObject(lastLog("UELog")));
        // A card's click body holds only clickTime, as HomeApplication.statisticsBody builds it.
        assertTrue(lastLog("StatisticsUtils").matches("1001038 \\{\"clickTime\":\\d+}"));
        assertEquals("alexhome://web/url?url=https%3A%2F%2Fexample.com%2Flantern", openedUrl());
    }

    @Test
    public void cardWithEmptyFieldsHidesThemAndFallsBackToBlack() {
        View card = fragments(FestivalCardFragment.class).get(1).getView();

        // A card without a color falls back to an opaque black end.
        assertArrayEquals(new int[]{0, Color.BLACK}, shadowColors(card));
        for (int id : new int[]{R.id.atom_alexhome_festival_card_item_tag1, R.id.atom_alexhome_festival_card_item_tag2,
                R.id.atom_alexhome_festival_card_item_subtitle}) {
            assertEquals(View.GONE, card.findViewById(id).getVisibility());
        }
        // The title stays visible but empty, unlike the three views above, which are hidden.
        assertEquals("", text(card, R.id.atom_alexhome_festival_card_item_title));
        card.findViewById(R.id.atom_alexhome_festival_card_item_image).performClick();
        // Without a scheme the tap opens nothing.
        assertNull(openedUrl());
    }

    @Test
    public void savedStateAndGettersGiveTheItemsOfTheArguments() {
        BannerImageFragment banner = fragments(BannerImageFragment.class).get(0);
        FestivalCardFragment card = fragments(FestivalCardFragment.class).get(0);
        Bundle state = new Bundle();
        // Both save into one Bundle, which works because their keys, image and festival_card,
        // differ.
        banner.onSaveInstanceState(state);
        card.onSaveInstanceState(state);

        assertEquals("1", banner.getmImg().id);
        // assertSame checks that the saved state holds the very item the getter gives, not a copy.
        assertSame(banner.getmImg(), state.getSerializable("image"));
        assertEquals("Lantern Festival", card.getFestivalCard().title);
        assertSame(card.getFestivalCard(), state.getSerializable("festival_card"));
    }

    private void tapBanner(int slot) {
        fragments(BannerImageFragment.class).get(slot).getView().findViewById(R.id.atom_alexhome_banner_imageview).performClick();
    }

    private String openedUrl() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // the next one, or null when none is left.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    /**
     * Kept in the manager's order, which the slot and card indexes used by the cases rely on.
     */
    private <T extends Fragment> List<T> fragments(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found.add(type.cast(fragment));
            }
        }
        return found;
    }

    /** Runs the main looper until done, as Fresco's loads come back from its threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns quietly on timeout, so the caller's own assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idle runs what Fresco's threads posted to the main looper, which does not run by
            // itself under Robolectric's paused looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * True only when every SimpleDraweeView in the tree holds an image. A view with no drawee
     * below it, such as a TextView, counts as shown, because the loop condition skips anything
     * that is not a ViewGroup.
     */
    private static boolean imagesShown(View view) {
        if (view instanceof SimpleDraweeView) {
            return ((SimpleDraweeView) view).getHierarchy().hasImage();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int[] shadowColors(View card) {
        View shadow = card.findViewById(R.id.atom_alexhome_festival_card_item_shadow);
        // getColors gives the gradient's start and end colors in order.
        return ((GradientDrawable) shadow.getBackground()).getColors();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Gives the newest line of the tag, or null when the tag has none.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
