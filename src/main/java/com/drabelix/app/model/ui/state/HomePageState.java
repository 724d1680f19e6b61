/*
 * Plain container for the home page content: a list of banners, one notice and a list of
 * businesses, all held as public mutable fields.
 */
package com.drabelix.app.model.ui.state;

import java.util.List;

public class HomePageState {
    public List<BannerState> banners;
    public NoticeState notice;
    public List<BusinessState> businesses;

    /**
     * Stores the given references as they are, with no null checks.
     */
    public HomePageState(List<BannerState> bannerStates, NoticeState noticeState, List<BusinessState> businesses) {
        this.banners = bannerStates;
        this.notice = noticeState;
        this.businesses = businesses;
    }

    @Override
    public String toString() {
        return "HomePageState{" +
                "banners=" + banners +
                ", notice=" + notice +
                ", businesses=" + businesses +
                '}';
    }
}
