// Stand-in for the xUtils framework, written for this project: @ContentView, @ViewInject and @Event injection.
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.function.IntFunction;

public final class ViewInjector {
    private static final String TAG = "ViewInjector";

    ViewInjector() {
    }

    /** Sets the @ContentView layout, then binds the fields and events of the activity. */
    public void inject(final Activity activity) {
        ContentView contentView = findContentView(activity.getClass());
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, activity::findViewById);
    }

    /** Inflates the fragment's @ContentView layout, binds its fields and events, and returns the view. */
    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        ContentView contentView = findContentView(fragment.getClass());
        if (contentView == null) {
            return null;
        }
        final View root = inflater.inflate(contentView.value(), container, false);
        injectObject(fragment, root::findViewById);
        return root;
    }

    private static boolean isOwnClass(Class<?> type) {
        if (type == null) {
            return false;
        }
        String name = type.getName();
        return !name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.");
    }

    private static ContentView findContentView(Class<?> type) {
        for (Class<?> c = type; isOwnClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    private static void injectObject(Object target, IntFunction<View> finder) {
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = finder.apply(viewInject.value());
                if (view == null) {
                    // A missing view is logged and the field is left unset, where xUtils throws a
                    // RuntimeException for an invalid @ViewInject.
                    Log.w(TAG, "no view for " + c.getName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event != null) {
                    method.setAccessible(true);
                    for (int id : event.value()) {
                        bindEvent(target, method, event.type(), finder.apply(id));
                    }
                }
            }
        }
    }

    /** Sets a proxy of the listener type on the view through its set<SimpleName> method. */
    private static void bindEvent(final Object target, final Method handler, Class<?> listenerType, final View view) {
        if (view == null) {
            Log.w(TAG, "no view for event " + target.getClass().getName() + "." + handler.getName());
            return;
        }
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            return "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
                                    : "event proxy for " + handler;
                        }
                        if (!Modifier.isAbstract(method.getModifiers())) {
                            // A default method of the listener (e.g. onLongClickUseDefaultHapticFeedback)
                            // is not the event: it answers false/null.
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }
                        // Every call reaches the handler, where xUtils drops a second onClick or
                        // onItemClick that comes within 300 ms.
                        Object source = args != null && args.length > 0 && args[0] instanceof View ? args[0] : view;
                        Object result;
                        try {
                            // The handler gets no argument, or only the first View argument (else
                            // the bound view). xUtils passes the listener method's own arguments,
                            // so a handler that takes the full listener parameters fails here.
                            result = handler.getParameterTypes().length == 0
                                    ? handler.invoke(target) : handler.invoke(target, source);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (method.getReturnType() == boolean.class) {
                            return result instanceof Boolean ? result : Boolean.FALSE;
                        }
                        return method.getReturnType() == void.class ? null : result;
                    }
                });
        try {
            view.getClass().getMethod("set" + listenerType.getSimpleName(), listenerType).invoke(view, listener);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot set " + listenerType.getSimpleName() + " for " + handler, e);
        }
    }
}
