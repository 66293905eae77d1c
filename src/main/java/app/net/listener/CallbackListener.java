package app.net.listener;

import widget.CallResult;

/**
 * 回呼監聽器
 */
public interface CallbackListener {

    /**
     * 成功
     *
     * @param result 結果
     */
    void onSuccess(CallResult result);

    /**
     * 失敗
     *
     * @param result 結果
     */
    void onFailure(CallResult result);

    /**
     * 取消
     */
    void onCancel();

    /**
     * 結束
     */
    void onFinish();
}
