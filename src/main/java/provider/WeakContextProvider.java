/*
 * Hands out a Context held only weakly, so getContext returns null once that Context has been
 * collected.
 */
package provider;

import android.content.Context;

import java.lang.ref.WeakReference;

public class WeakContextProvider {
    private final WeakReference<Context> context;

    public WeakContextProvider(WeakReference<Context> context) {
        this.context = context;
    }

    public Context getContext() {
        return context.get();
    }
}
