/*
 * Confirms and then sends a guide's order action. The confirm dialog's texts depend on the action.
 * Only after the user confirms is the order id and action posted to OrderAction. On a successful
 * reply an OrderEvent with the action is posted and the activity is finished.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.beans.OrderInfo;
import com.valsano.yny.beans.eventbean.OrderEvent;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.util.DialogUtil;

/**
 * 导游对订单的操作：3 取消订单，4 确认完成。先确认，再提交，成功后发 OrderEvent 并关闭页面。
 */
public class OrderActionHelper {

    @SuppressLint("HandlerLeak")
    public static void handle(Activity activity, OrderInfo order, int action) {
        DialogUtil.Config config = new DialogUtil.Config();
        // Any action other than 3 gets the completion texts, so 4 and any other value look the
        // same.
        config.setTitle(action == 3 ? "取消订单" : "确认完成").setRemark(action == 3 ? "确认取消该订单吗？" : "确认该订单已完成服务吗？");
        DialogUtil.showDialog(activity, config, (dialog, msg) -> {
            // The dialog closes before the request, so a slow reply does not leave it open.
            dialog.dismiss();
            HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_order/OrderAction", ApiClient.params("id", order.getId(), "action", action),
                    new HttpRequest.ReqCallback() {
                        @Override
                        public void onCallBack(String body, boolean finish) {
                            Result<String> result = HttpRequest.getIns().getResult(body, String.class);
                            // The server message is shown on success and on failure alike.
                            ToastUtils.showShort(result.getMessage());
                            if (result.isSuccess()) {
                                // The event carries the action, so listeners can tell a cancel
                                // from a completion; the activity finishes only after a successful
                                // reply.
                                EventBusUtil.getDefault().post(new OrderEvent(action));
                                activity.finish();
                            }
                        }
                    }, UserUtil.getReqHeader());
        });
    }
}
