/*
 * Stand-in for xUtils 3's Callback interfaces (xUtils is not served on Maven Central).
 * Here: the callbacks the HttpManager stand-in reports a download through, on the main thread:
 * onWaiting, onStarted, onLoading..., then onSuccess / onError / onCancelled, then onFinished.
 */
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
