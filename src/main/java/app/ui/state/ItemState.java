package app.ui.state;

import recycler.AnimationHelper;

/**
 * 項目狀態
 */
public final class ItemState {
    /**
     * 動畫
     */
    public AnimationHelper target;

    /**
     * 等待
     */
    public boolean pending;

    /**
     * 執行中
     */
    public boolean running;
}
