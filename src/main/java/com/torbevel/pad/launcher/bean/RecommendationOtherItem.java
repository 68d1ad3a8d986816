package com.torbevel.pad.launcher.bean;

/**
 * One recommended entry of a section (game, groupon, lottery, main, music, news, shop, trip) in
 * DetailRecommendation; nothing reads its fields yet.
 */
public class RecommendationOtherItem {
}
