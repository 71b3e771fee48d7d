/*
 * Pauses and resumes Picasso requests tagged with the host activity while GalleryFinal reports
 * scrolling or flinging, as the two constructor flags enable.
 */
package com.ralrelia.boxscreenshots;

import com.squareup.picasso.Picasso;

/**
 * 列表滚动过程中对图片加载进行暂停与恢复处理
 */
public class PauseOnScrollListener extends cn.finalteam.galleryfinal.PauseOnScrollListener {

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Picasso.with(getActivity()).resumeTag(getActivity());
    }

    @Override
    public void pause() {
        Picasso.with(getActivity()).pauseTag(getActivity());
    }

}
