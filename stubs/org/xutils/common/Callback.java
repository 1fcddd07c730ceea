/* Stand-in for xUtils (org.xutils), which no registry serves: the callbacks of x.http(). */
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /** isOnCallback: the error was thrown by onSuccess itself. */
        void onError(Throwable ex, boolean isOnCallback);

        default void onCancelled(CancelledException cex) {
        }

        default void onFinished() {
        }
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        /** Returns whether a cached result may stand in for the network's; this stand-in keeps no cache. */
        boolean onCache(ResultType result);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
