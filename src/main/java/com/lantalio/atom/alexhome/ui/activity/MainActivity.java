/*
 * Builds the home screen from two JSON files in assets. onCreate first calls requestBanner, then
 * adds one card fragment per festival card in a single transaction. requestBanner swaps every
 * banner fragment for those whose end time has not passed, in one commit. Items reach the
 * fragments whole through their argument Bundles, and banners are numbered by slot on the way.
 * When there is saved state, the fragment manager brings the fragments back itself, so adding them
 * again would show each one twice.
 */
package com.lantalio.atom.alexhome.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lantalio.atom.alexhome.R;
import com.lantalio.atom.alexhome.module.response.HomeRecommendResult;
import com.lantalio.atom.alexhome.module.response.RecommendCardsResult;
import com.lantalio.atom.alexhome.ui.fragment.BannerImageFragment;
import com.lantalio.atom.alexhome.ui.fragment.FestivalCardFragment;
import com.lantalio.tools.DateTimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The home screen: the banners that have not ended, then the festival cards, as the recommend
 * server's answers in assets give them.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_alexhome_activity_main);
        if (savedInstanceState != null) {
            return; // the fragments come back with the saved state
        }
        requestBanner();
        List<RecommendCardsResult.FestivalCardItem> cards =
                load("festival_cards.json", RecommendCardsResult.class).festivalCards;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fixed log key and the index, which counts from 0 in the file's order, identify the
        // card in its click log.
        for (int i = 0; i < cards.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("festival_card", cards.get(i));
            bundle.putString("logKey", "FestivalCard");
            bundle.putInt("index", i);
            add(transaction, R.id.atom_alexhome_festival_card_container, new FestivalCardFragment(), bundle);
        }
        transaction.commit();
    }

    /** Loads the banners again and shows those that have not ended, each at its slot. */
    public void requestBanner() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Removal and the adds share one transaction, so old and new banners change in one commit.
        // A first call finds nothing to remove.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof BannerImageFragment) {
                transaction.remove(fragment);
            }
        }
        int position = 0;
        for (HomeRecommendResult.HomeRecommendItem item : load("banners.json", HomeRecommendResult.class).banners) {
            // A banner is kept while its end time is now or later. One that ended even a second
            // ago is dropped.
            if (!DateTimeUtils.getCalendar(item.endTime).before(DateTimeUtils.getCurrentDateTime())) {
                // Slots count only kept banners. With three banners where the second has ended,
                // the kept ones get 0 and 1. The item itself is changed, so the slot reaches the
                // fragment inside the Bundle.
                item.position = position++;
                Bundle bundle = new Bundle();
                bundle.putSerializable("image", item);
                add(transaction, R.id.atom_alexhome_banner_container, new BannerImageFragment(), bundle);
            }
        }
        transaction.commit();
    }

    private static void add(FragmentTransaction transaction, int container, Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        transaction.add(container, fragment);
    }

    /**
     * Reads the whole asset as UTF-8 and lets fastjson map it onto type. A missing or unreadable
     * asset becomes an IllegalStateException naming the file, which stops onCreate.
     */
    private <T> T load(String asset, Class<T> type) {
        try (InputStream in = getAssets().open(asset)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(asset, e);
        }
    }
}
