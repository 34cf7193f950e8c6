/*
 * A plain static flag, false until some code sets it.
 */
package common.app.ui.state;

/**
 * 界面状态标志：开启时，应用在前台不再通知处方审核失败消息
 */
public class UiState {
    public static boolean active = false;
}
