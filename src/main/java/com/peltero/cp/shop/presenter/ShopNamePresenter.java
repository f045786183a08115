/*
 * Drives a screen that edits either the shop name or the shop introduction in one text field. The
 * constructor reads the "flag" extra as the edit type. When the extra is absent, it first fetches
 * shop info, caches it in UserInstance and falls back to name editing; otherwise it lays out the
 * field at once. The show methods fill the field from an intent extra or, failing that, from the
 * cached shop info JSON. The "完成" button checks the text and sends a modify request, and onSuccess
 * returns the text to the caller, broadcasts a shop refresh and finishes.
 */
package com.peltero.cp.shop.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.BasePresenter;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.databinding.ActivityShopNameBinding;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.YListener;
import com.peltero.cp.shop.model.ShopInfo;
import com.peltero.cp.shop.ui.ShopNameActivity;
import com.peltero.cp.utils.JsonConverter;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.NoDoubleOnClickListener;
import com.peltero.cp.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 店铺名称设置 页面请求
 */

public class ShopNamePresenter extends BasePresenter {
    /**
     * Weak references keep the presenter from holding the activity or its views, and each get()
     * result is used directly.
     */
    private WeakReference<ActivityShopNameBinding> bindingRef;
    private WeakReference<ShopNameActivity> activityRef;
    /**
     * "shopName" or "shopIntroduce" selects the mode, and showEditByType treats any other value as
     * shopName.
     */
    private String editType;
    public ShopNamePresenter(ShopNameActivity activity, ActivityShopNameBinding binding){
        super(activity);
        this.bindingRef = new WeakReference<>(binding);
        this.activityRef = new WeakReference<>(activity);
        // Concatenating with "" turns a missing extra into the string "null", so the check below
        // compares against "null" as well as empty.
        this.editType = ""+activityRef.get().getIntent().getStringExtra("flag");

        LogUtil.i("flag " + editType);
        if(StringUtil.isEmpty(editType) || "null".equals(editType)) {
            // Shop info is fetched first only when there is no flag. The field and the button are
            // set up in the success callback, so on failure the loading dialog closes and neither
            // is set up.
            HttpUtil.send(ApiUtil.queryShopInfo(), new YListener() {
                @Override
                public void postExecute(String strUrl, String strResponse) {
                    closeLoading();
                    // Cached here so that showEditShopName can parse it when the intent has no
                    // shopName extra.
                    UserInstance.get().setShopInfo(strResponse);
                    editType = "shopName";
                    showEditByType();
                    setupRightButton();
                }

                @Override
                public void postExecuteFail(String strUrl, Pair<String, String> errorMsg) {
                    closeLoading();
                }

                @Override
                public void preExecute(String strUrl) {
                    showLoading(true,"");
                }
            });
        }else{
            showEditByType();
            setupRightButton();
        }

    }

    private void showEditByType(){
        if("shopName".equals(editType)){
            showEditShopName();
        }else if("shopIntroduce".equals(editType)){
            showEditShopDes();
        }else {
            showEditShopName();
        }
    }

    /**
     * Rounds dp to the nearest pixel: with density 3.0, 200 dp gives 600 + 0.5 = 600.5, truncated
     * to 600; with density 1.5, 15 dp gives 22.5 + 0.5 = 23.
     */
    public final int dip2px(float dpValue) {
        final float scale = activityRef.get().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public void showEditShopDes(){
        activityRef.get().setHeadTitle("店铺介绍");
        // A non-empty intent extra wins, and an empty one falls back to the shopDesc in the cached
        // shop info JSON.
        String shopIntroduce = activityRef.get().getIntent().getStringExtra("shopIntroduce");
        bindingRef.get().shopNameEt.setHint("请输入店铺介绍（建议50个字以内）");
        if(TextUtils.isEmpty(shopIntroduce)) {
            ShopInfo shopInfo = JsonConverter.fromJson(UserInstance.get().getShopInfo(), ShopInfo.class);
            shopIntroduce = shopInfo.getShopDesc();
        }

        // A literal "null" in any case is treated as no value, so it never appears in the field.
        if(!TextUtils.isEmpty(shopIntroduce) && !"null".equalsIgnoreCase(shopIntroduce)) {
            bindingRef.get().shopNameEt.setText(shopIntroduce);
        }
        // Introduction mode hides the icon and the two views, and sets the field to 200 dp tall.
        bindingRef.get().shopNameIv.setVisibility(View.GONE);
        bindingRef.get().shopNameView1.setVisibility(View.GONE);
        bindingRef.get().shopNameView2.setVisibility(View.GONE);


        LinearLayout.LayoutParams et_linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        et_linearParams.height = dip2px(200);
        bindingRef.get().shopNameEt.setLayoutParams(et_linearParams);
    }
    public void showEditShopName() {
        activityRef.get().setHeadTitle("店铺名称");
        String shopName = activityRef.get().getIntent().getStringExtra("shopName");
        if(TextUtils.isEmpty(shopName)) {

            ShopInfo shopInfo = JsonConverter.fromJson(UserInstance.get().getShopInfo(), ShopInfo.class);
            shopName = shopInfo.getShopName();
        }
        bindingRef.get().shopNameEt.setHint("请输入店铺名称（建议10个字以内）");
        if(!TextUtils.isEmpty(shopName) && !"null".equalsIgnoreCase(shopName)) {
            bindingRef.get().shopNameEt.setText(shopName);
        }
        bindingRef.get().shopNameIv.setBackgroundResource(R.drawable.shop_icon);


    }

    /**
     * Shared between the click handler and onSuccess: the trimmed text last submitted is what gets
     * returned as "result".
     */
    private String inputText;
    private void setupRightButton() {
        activityRef.get().setRight("完成", new NoDoubleOnClickListener() {
            @Override
            public void noDobleOnClick(View v) {
                // Checks run in order: empty text is rejected first; in name mode more than 10
                // characters is rejected; otherwise more than 50 is rejected. So an 8-character
                // name passes and a 60-character introduction is refused.
                inputText = bindingRef.get().shopNameEt.getText().toString().trim();
                if(TextUtils.isEmpty(inputText)){
                    if("shopName".equals(editType)){
                        showToast("请输入店铺名称");
                    }else{
                        showToast("请输入店铺介绍");
                    }
                    return;
                }
                if(!TextUtils.isEmpty(inputText)){

                    if("shopName".equals(editType) && inputText.length() > 10){
                        showToast("店铺名称最大长度为10位");
                        return;
                    }else{
                        if(inputText.length()>50){
                            showToast("店铺介绍最大程度为50位");
                            return;
                        }
                    }
                }
                // The field key sent to the modify API is SHOP_NAME in name mode and SHOP_DESC for
                // every other type.
                if("shopName".equals(editType)) {
                    send(ApiUtil.modifyShopInfo("SHOP_NAME",inputText));
                }else{
                    send(ApiUtil.modifyShopInfo("SHOP_DESC",inputText));
                }

            }
        });
    }

    @Override
    protected void onSuccess(String strUrl, String strResponse) {
        // The result intent carries the submitted text under "result". The
        // "broad_cast_shop_refresh" broadcast lets listeners such as FragShop4 reload shop data
        // before this screen finishes.
        super.onSuccess(strUrl, strResponse);
        showToast("设置成功");
        Intent intent = new Intent();
        intent.putExtra("result", inputText);
        activityRef.get().setResult(RESULT_OK, intent);
        activityRef.get().sendBroadcast(new Intent("broad_cast_shop_refresh"));
        finish();
    }

    /**
     * Alias of Activity.RESULT_OK, used by setResult in onSuccess.
     */
    public final static int RESULT_OK = Activity.RESULT_OK;
}
