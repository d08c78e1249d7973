/*
 * Fills a hotel-style detail panel from one TravelResInfo. show looks up each view under rootView
 * and sets the image, name, address, phone, price and description. release drops the Activity
 * reference once the owner is done with the panel.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.TravelResInfo;

/**
 * 酒店等旅游资源的详情：封面、名称、城市与地址、电话、价格和介绍。
 */
public class HotelPresenter {
    private Activity activity;
    private final View rootView;

    public HotelPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void show(TravelResInfo info, PlayOpType opType) {
        // A null info leaves every view as it was.
        if (info == null) {
            return;
        }
        // Falls back to the carousel field when img is null or empty. The chosen value may be a
        // comma list and only its first entry is loaded, so "a.jpg,b.jpg" gives a.jpg.
        String img = TextUtils.isEmpty(info.getImg()) ? info.getCarousel() : info.getImg();
        Glide.with(activity).load(img == null ? null : img.split(",")[0]).placeholder(R.mipmap.img_default)
                .into((ImageView) rootView.findViewById(R.id.hotel_img));
        ((TextView) rootView.findViewById(R.id.hotel_name)).setText(info.getName());
        ((TextView) rootView.findViewById(R.id.hotel_address)).setText(info.getCity() + " " + (info.getAddress() == null ? "" : info.getAddress()));
        ((TextView) rootView.findViewById(R.id.hotel_tel)).setText(info.getTel());
        ((TextView) rootView.findViewById(R.id.hotel_price)).setText(info.getPrice() == null ? "" : "￥" + info.getPrice());
        ((TextView) rootView.findViewById(R.id.hotel_desc)).setText(info.getDesc());
    }

    public void release() {
        activity = null;
    }
}
