/*
 * Callbacks for loading state and web navigation, implemented elsewhere.
 */
package com.zendator.seba.helper;

public interface MyHelper {
    public void errorLoading();

    public void webGoBack();

    public void webLoadUrl(String url);

    public void finishLoading();

    public void loading();
}
