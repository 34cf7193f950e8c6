package com.jd.dh.app.internal.di;

/**
 * 持有依赖注入组件的页面，其中的 fragment 通过它取得组件
 */
public interface HasComponent<C> {
    /**
     * Returns the host's component; its ControllerScope objects live as long as that component.
     */
    C getComponent();
}
