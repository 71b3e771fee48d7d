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
    public void b() {
        Picasso.with(a()).resumeTag(a());
    }

    @Override
    public void c() {
        Picasso.with(a()).pauseTag((Object) a());
    }

}
