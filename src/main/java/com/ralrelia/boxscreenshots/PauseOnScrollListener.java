package com.ralrelia.boxscreenshots;

import b.a.a.a.a.t;

/**
 * 列表滚动过程中对图片加载进行暂停与恢复处理
 */
public class PauseOnScrollListener extends com.ralrelia.boxscreenshots.PauseOnScrollListener {

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void b() {
        t.a(a()).b(a());
    }

    @Override
    public void c() {
        t.a(a()).a((Object) a());
    }

}
