/*
 * Immutable command holding one flag for whether a swipe-refresh indicator is active, built only
 * through its static factories.
 */
package com.drabelix.app.model.ui.command;

public class SwipeRefreshCommand implements Command {

    final boolean isRefreshing;

    /**
     * Private, so the three factories are the only way to get one; each call returns a new
     * instance.
     */
    private SwipeRefreshCommand(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    public static SwipeRefreshCommand idle() {
        SwipeRefreshCommand command = new SwipeRefreshCommand(false);
        return command;
    }

    /**
     * Passes the flag through, so isRefreshing(true) matches refreshing() and isRefreshing(false)
     * matches idle().
     */
    public static SwipeRefreshCommand isRefreshing(boolean refreshing) {
        SwipeRefreshCommand command = new SwipeRefreshCommand(refreshing);
        return command;
    }

    public static SwipeRefreshCommand refreshing() {
        SwipeRefreshCommand command = new SwipeRefreshCommand(true);
        return command;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }


}
