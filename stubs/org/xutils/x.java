/* Stand-in for xUtils (org.xutils), which no registry serves: view injection by annotation, and
   http requests run off the main thread with their callbacks on it. */
package org.xutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class x {
    private static final ViewInjector VIEW = new ViewInjector();
    private static final HttpManager HTTP = new HttpManager();

    public static ViewInjector view() {
        return VIEW;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static final class ViewInjector {
        /** Sets the @ContentView layout, fills @ViewInject fields and binds @Event methods, subclass first. */
        public void inject(final Activity activity) {
            boolean layoutSet = false;
            for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
                ContentView content = c.getAnnotation(ContentView.class);
                if (content != null && !layoutSet) {
                    activity.setContentView(content.value());
                    layoutSet = true;
                }
                try {
                    for (Field field : c.getDeclaredFields()) {
                        ViewInject inject = field.getAnnotation(ViewInject.class);
                        if (inject != null) {
                            field.setAccessible(true);
                            field.set(activity, activity.findViewById(inject.value()));
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                for (final Method method : c.getDeclaredMethods()) {
                    Event event = method.getAnnotation(Event.class);
                    if (event == null) continue;
                    method.setAccessible(true);
                    for (int id : event.value()) {
                        View view = activity.findViewById(id);
                        // Only click listeners are bound in this stub, whereas xUtils's @Event
                        // also takes a listener type and can bind other listeners.
                        if (view != null) view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    method.invoke(activity, v);
                                } catch (ReflectiveOperationException e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public static final class HttpManager {
        private final ExecutorService pool = Executors.newFixedThreadPool(3);

        /**
         * This stub returns nothing and takes only String callbacks, so a request cannot be
         * cancelled; xUtils's post is generic in the result type and returns a
         * Callback.Cancelable.
         */
        public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    String result = null;
                    Throwable error = null;
                    try {
                        result = params.post();
                    } catch (Throwable t) {
                        error = t;
                    }
                    final String answer = result;
                    final Throwable failure = error;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure != null) {
                                callback.onError(failure, false);
                            } else {
                                try {
                                    callback.onSuccess(answer);
                                } catch (Throwable t) {
                                    callback.onError(t, true);
                                }
                            }
                            callback.onFinished();
                        }
                    });
                }
            });
        }
    }
}
