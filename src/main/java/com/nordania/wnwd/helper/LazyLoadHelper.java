package com.nordania.wnwd.helper;

import android.app.Fragment;

/**
 * Tracks whether a fragment is really shown to the user (created, resumed, user-visible hint set
 * and not hidden) and reports each change once through
 * {@link LazyLoadCallback#notifyVisibilityChanged(boolean, boolean)}, so data is loaded only when
 * the page is first seen.
 */
public class LazyLoadHelper {

    public interface LazyLoadCallback {
        /**
         * @param visible     the fragment is now shown to the user
         * @param lastVisible what was reported before
         */
        void notifyVisibilityChanged(boolean visible, boolean lastVisible);

        boolean isLoaded();

        boolean isVisibleForLoad();

        void setPendingVisible(boolean pendingVisible);

        /**
         * Sets the fragment's user-visible hint without reporting it back to the helper.
         */
        void setVisibleToUser(boolean visible);
    }

    private final Fragment fragment;
    private final LazyLoadCallback callback;

    private boolean created;
    private boolean resumed;
    private boolean visible;
    private boolean loaded;
    /**
     * Visibility that arrived before the fragment was created; applied in onFragmentCreated.
     */
    private Boolean pendingVisible;

    public LazyLoadHelper(Fragment fragment, LazyLoadCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isVisibleForLoad() {
        return visible;
    }

    public void setPendingVisible(boolean pendingVisible) {
        this.pendingVisible = pendingVisible;
    }

    public void onFragmentCreated() {
        created = true;
        if (pendingVisible != null) {
            callback.setVisibleToUser(pendingVisible);
            pendingVisible = null;
        }
        update(isShown());
    }

    public void onFragmentResume() {
        resumed = true;
        if (created) {
            update(isShown());
        }
    }

    public void onFragmentPause() {
        resumed = false;
        update(false);
    }

    public void onVisibilityChanged(boolean visible) {
        if (!created) {
            pendingVisible = visible;
            return;
        }
        update(visible && isShown());
    }

    private boolean isShown() {
        return resumed && fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    private void update(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        boolean lastVisible = visible;
        visible = nowVisible;
        if (nowVisible) {
            loaded = true;
        }
        callback.notifyVisibilityChanged(nowVisible, lastVisible);
    }
}
