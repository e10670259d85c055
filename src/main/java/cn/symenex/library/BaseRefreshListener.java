package cn.symenex.library;

/**
 * Callbacks of PullToRefreshLayout. Each is called once when a pull is released past the
 * threshold; the layout stays open until finishRefresh or finishLoadMore is called.
 */
public interface BaseRefreshListener {
    /**
     * Pulled down at the top of the content.
     */
    void refresh();

    /**
     * Pulled up at the bottom of the content.
     */
    void loadMore();
}
