package provider;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Hands out the context while it is alive, and null once it is gone.
 */
public class WeakContextProvider {
    private final WeakReference<Context> context;

    public WeakContextProvider(WeakReference<Context> context) {
        this.context = context;
    }

    public Context getContext() {
        return context.get();
    }
}
