/*
 * Feeds an IndexWordSelectHandler with pages of brands fetched from GetBrands, starting from an
 * empty word list, with each page sending its number as page.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.forms.view.QuickIndexView2;

import java.util.ArrayList;

/**
 * 车辆品牌列表（按首字母排，字母行与品牌行都是 Word）：从服务端取，点选即交给 changeListener。
 */
public class CarBrandListHandler extends IndexWordSelectHandler {
    private final boolean search;

    public CarBrandListHandler(Context context, boolean search) {
        super(context, new ArrayList<>());
        this.search = search;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void request(int page, CommListAdapter<QuickIndexView2.Word> adapter, ICommListVh.IFinishListener listener) {
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_car/GetBrands", ApiClient.params("page", page), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // Page 1 replaces the adapter's data and later pages append; the rows are read
                // from the paged body as Word objects.
                adapter.addData(HttpRequest.getIns().getPageRows(body, QuickIndexView2.Word.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // Passes the finish state on to the list's listener, but only when one was given.
                if (listener != null) {
                    listener.onFinish(state);
                }
            }
        }, UserUtil.getReqHeader());
    }
}
