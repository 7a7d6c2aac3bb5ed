package com.downloader.vitmate.downloaderapp;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.downloader.vitmate.downloaderapp.activity.MainActivity;

import java.util.ArrayList;

/**
 * The browser tabs. The list is static, so tabs outlive a main screen and the next one in the
 * same process shows them again; only the current tab reports its page events to the main screen.
 */
public class TabManager {
    private static final ArrayList<Tab> tabs = new ArrayList<>();
    private static Tab currentTab;
    private static MainActivity activity;

    /**
     * Joins the kept tabs to a new main screen, or opens the first tab when none is kept.
     */
    public static void init(MainActivity mainActivity) {
        activity = mainActivity;
        for (Tab tab : tabs) {
            // The WebView's context follows the main screen, so its dialogs use a live window.
            ((MutableContextWrapper) tab.webView.getContext()).setBaseContext(mainActivity);
            mainActivity.OnStart(tab.webView);
        }
        if (currentTab == null) {
            newTab();
        } else {
            updateTabView();
        }
    }

    public static ArrayList<Tab> getTabs() {
        return tabs;
    }

    public static Tab getCurrentTab() {
        return currentTab;
    }

    public static void newTab() {
        Tab tab = new Tab(activity);
        tabs.add(tab);
        activity.OnStart(tab.webView);
        switchTab(tabs.size() - 1);
    }

    public static void switchTab(int index) {
        if (currentTab != null) {
            currentTab.setIsCurrentTab(false);
        }
        currentTab = tabs.get(index);
        currentTab.setIsCurrentTab(true);
        updateTabView();
    }

    /**
     * Closing the last tab leaves one new empty tab.
     */
    public static void closeTab(int index) {
        Tab tab = tabs.remove(index);
        tab.webView.destroy();
        if (tab == currentTab) {
            currentTab = null;
            if (tabs.isEmpty()) {
                newTab();
            } else {
                switchTab(Math.max(0, index - 1));
            }
        }
    }

    public static void closeAllTabs() {
        for (Tab tab : tabs) {
            tab.webView.destroy();
        }
        tabs.clear();
        currentTab = null;
    }

    /**
     * Shows the current tab's WebView and URL on the main screen.
     */
    public static void updateTabView() {
        FrameLayout holder = activity.findViewById(R.id.main_web_holder);
        WebView webView = currentTab.webView;
        if (webView.getParent() != holder) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            holder.removeAllViews();
            holder.addView(webView);
        }
        ((EditText) activity.findViewById(R.id.main_address)).setText(webView.getUrl());
    }

    /**
     * Clears every tab's back and forward list.
     */
    public static void deleteAllHistory() {
        for (Tab tab : tabs) {
            tab.webView.clearHistory();
        }
    }

    public static class Tab {
        private final WebView webView;
        private boolean isCurrentTab = false;
        private String downloadUrl;

        Tab(Context context) {
            webView = new WebView(new MutableContextWrapper(context));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (isCurrentTab) {
                        activity.pageLoadingStarted(view, url, favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isCurrentTab) {
                        activity.pageLoadingFinished(view, url);
                    }
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    if (isCurrentTab) {
                        activity.onLoadResourceCalled(view, url);
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (isCurrentTab) {
                        activity.updateProgress(newProgress);
                    }
                }
            });
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // WebViewCallBacks gets no URL, so it is kept here for getDownloadUrl().
                    downloadUrl = url;
                    if (isCurrentTab) {
                        activity.downLoadListenerCalled(contentDisposition, mimetype, contentLength);
                    }
                }
            });
        }

        public WebView getWebView() {
            return webView;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void setIsCurrentTab(boolean isCurrentTab) {
            this.isCurrentTab = isCurrentTab;
        }

        /**
         * The page title, else its URL, else the words "New tab".
         */
        public String getTitle() {
            if (webView.getTitle() != null && !webView.getTitle().isEmpty()) {
                return webView.getTitle();
            }
            return webView.getUrl() != null ? webView.getUrl() : webView.getContext().getString(R.string.main_new_tab);
        }
    }
}
