/*
 * Base class for the app's fragments. Each lifecycle callback logs its own name through LogUtil.
 * Between onResume and onPause the fragment is registered with EventProxy and reported to
 * MobclickAgent as an open page, named by its simple class name. Subclasses also get helpers to
 * read and write string cache entries, to swap a fragment into the host activity's content or
 * title container with a back-stack entry, and to bind remote images into ImageViews.
 */
package com.obdatec.android.controllers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.obdatec.android.R;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.NoEvent;
import com.obdatec.android.utils.ImgUtil;
import com.obdatec.android.utils.LogUtil;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(this, "onDestroy");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(this, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(this, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(this, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is undone in onPause, so the fragment only receives EventProxy events
        // while it is resumed; subclasses overriding either method must call super to keep the
        // pair balanced.
        EventProxy.register(this);
        LogUtil.d(this, "onResume");
        // The page start here pairs with onPageEnd in onPause under the same name, so the time
        // between them is counted against this page.
        MobclickAgent.onPageStart(getClassName());
    }

    @Override
    public void onPause() {
        super.onPause();
        EventProxy.unregister(this);
        LogUtil.d(this, "onPause");
        MobclickAgent.onPageEnd(getClassName());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(this, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(this, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(this, "onDetach");
    }

    /**
     * Does nothing when a NoEvent arrives; every subclass inherits this onEvent overload alongside
     * any handlers it declares.
     */
    public void onEvent(NoEvent noEvent) {
    }

    /**
     * Returns null without touching the cache when getContext() is null, as it is before attach
     * and after detach.
     */
    protected String getCache(String key) {
        String cache = null;
        Context context = getContext();
        if (context != null) {
            CacheRepository cacheRepo = CacheRepository.get(getContext());
            cache = cacheRepo.getAsString(key);
        }
        return cache;
    }

    protected void saveCache(String key, String value) {
        CacheRepository cacheRepo = CacheRepository.get(getContext());
        cacheRepo.put(key, value);
    }

    /**
     * Replaces whatever sits in R.id.fl_content of the host activity with the given fragment under
     * tag and pushes the transaction on the back stack, so Back restores the previous fragment;
     * getActivity() must be non-null.
     */
    protected void initFragment(Fragment fragmentclass, String tag) {

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, fragmentclass, tag)
                .addToBackStack(null)
                .commit();
    }

     /**
      * Same as initFragment but targets the R.id.fl_titile container.
      */
     protected void initFragmentTitle(Fragment fragmentclass, String tag) {

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_titile, fragmentclass, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Used as the analytics page name, so each subclass reports separately, e.g. "FirstPagerFrag".
     */
    private String getClassName() {
        return getClass().getSimpleName();
    }

    protected void bindImg(Context context, ImageView imgView, String url) {
        ImgUtil.bindImg(context, imgView, url);
    }

    protected void bindImg(Context context, ImageView imgView, String url, int pWidth, int pHeight) {
        ImgUtil.bindImg(context, imgView, url, pWidth, pHeight);
    }
}
