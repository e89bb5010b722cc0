/*
 * A ListView with a pull-down refresh header and a load-more trigger, both reported through one
 * OnRefreshListener. A negative top padding of the header's own height hides it, and a pull from
 * the top reveals it by shrinking that padding. setState moves between DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, also setting the text and padding. Refresh and load-more stay
 * blocked until the owner calls onRefreshComplete.
 */
package com.example.mytu2.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表。列表第 0 行是下拉时露出的提示头，数据行从 1 开始
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int DONE = 0;//提示头隐藏
    private static final int PULL_TO_REFRESH = 1;//下拉中,未到刷新距离
    private static final int RELEASE_TO_REFRESH = 2;//已到刷新距离,松开即刷新
    private static final int REFRESHING = 3;//正在刷新
    private static final float RATIO = 2;//手指移动距离与提示头露出距离之比

    private final LinearLayout headerView;
    private final TextView headerText;
    private final int headerHeight;
    private boolean hasHeader = true;
    private int state = DONE;
    private float startY;
    private boolean tracking = false;
    private boolean loadingMore = false;
    private OnRefreshListener onRefreshListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp in pixels, e.g. 150px at density 3; it is the header's height and also the pull
        // needed to arm a refresh.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.DKGRAY);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView, null, false);
        setState(DONE);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 去掉下拉刷新的提示头,之后不能再下拉刷新
     */
    public void removeHeaderView() {
        // The guard makes repeated calls harmless; afterwards onTouchEvent skips all pull
        // handling.
        if (hasHeader) {
            removeHeaderView(headerView);
            hasHeader = false;
        }
    }

    /**
     * 刷新或加载结束：收起提示头,允许再次加载更多
     */
    public void onRefreshComplete() {
        setState(DONE);
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull logic runs only with the header present, a listener set and no refresh running;
        // otherwise touches go straight to normal scrolling.
        if (hasHeader && onRefreshListener != null && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    // A pull counts only if the header row is the first visible row when the
                    // finger lands.
                    tracking = getFirstVisiblePosition() == 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the list reaches the top mid-drag, tracking starts there and the pull is
                    // measured from this point, not the original touch-down.
                    if (!tracking && getFirstVisiblePosition() == 0) {
                        tracking = true;
                        startY = ev.getY();
                    }
                    if (tracking) {
                        // Finger distance is halved: moving 300px gives pulled 150, which with a
                        // 150px header reaches RELEASE_TO_REFRESH and padding 0; pulled 60 gives
                        // padding -90, showing 60px.
                        float pulled = (ev.getY() - startY) / RATIO;
                        if (pulled > 0) {
                            setState(pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                            headerView.setPadding(0, (int) (pulled - headerHeight), 0, 0);
                        } else if (state != DONE) {
                            setState(DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing past the threshold starts a refresh and keeps the header open
                    // until onRefreshComplete; releasing short of it just hides the header.
                    if (state == RELEASE_TO_REFRESH) {
                        setState(REFRESHING);
                        onRefreshListener.onRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        setState(DONE);
                    }
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        // Always forwarded so the list still scrolls and handles clicks during a pull.
        return super.onTouchEvent(ev);
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case PULL_TO_REFRESH:
                headerText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                headerText.setText("松开刷新");
                break;
            case REFRESHING:
                headerText.setText("正在刷新...");
                headerView.setPadding(0, 0, 0, 0);
                break;
            default:
                headerText.setText("下拉刷新");
                headerView.setPadding(0, -headerHeight, 0, 0);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //停在最后一行时加载更多
        if (scrollState == SCROLL_STATE_IDLE && onRefreshListener != null && !loadingMore
                && state != REFRESHING && getCount() > getHeaderViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            // Fires only when scrolling stops with the last row visible and at least one row
            // beyond the header (getCount includes header rows); loadingMore blocks repeats until
            // onRefreshComplete.
            loadingMore = true;
            onRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        //下拉刷新
        void onRefresh();

        //加载更多
        void onLoadMore();
    }
}
