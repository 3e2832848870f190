/*
 * A GameView whose constructor, after the base setup, gives the game a provider that holds the
 * context only through a WeakReference.
 */
package com.solvito.trex_offline;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

import provider.WeakContextProvider;

import v4.GameView;

public final class TRexOfflineView extends GameView {
    public TRexOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProvider(new WeakContextProvider(new WeakReference<>(context)));
    }
}
