/*
 * Serves as the common parent for the app's screens: each instance is registered with ActivityMgr
 * from onCreate to onDestroy, ARouter navigation gets fixed slide transitions, and subclasses get
 * helpers for toasts, alerts, a loading spinner, JSON and preferences. The camera flow starts in
 * checkCamera, which requests every PERMISSION entry when any one is denied. The system's answer
 * comes back to onRequestPermissionsResult, which calls the onCamera hook on a full grant and
 * otherwise shows a dialog that leads to the app's settings page. The onCamera and show* hooks are
 * empty here and do something only when a subclass overrides them.
 */
package com.peltero.cp.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.cp.utils.DrawableUtil;
import com.peltero.cp.utils.FileUtil;
import com.peltero.cp.utils.LogUtil;

/**
 * Implements RouterConfig only to inherit its path constants, so subclasses can use them
 * unqualified and other classes can write BaseActivity.SHOP_CUSTOMER_SERVICE.
 */
public class BaseActivity extends AppCompatActivity implements RouterConfig {
    /**
     * Title and button labels shared by showAlert, showAlertWithCancel and dialogAlertCallback.
     */
    protected static final String S_HINT = "提示";
    protected static final String S_CANCEL = "取消";
    protected static final String S_OK = "确定";

    /**
     * checkCamera requests all three entries at once as soon as any one of them is denied.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE//android 请求 手机状态权限
    };
    /**
     * Links checkCamera's request to its branch in onRequestPermissionsResult; any other request
     * code gets only the super call there.
     */
    private final int CAMERA_PERM_CODE = 0x88;

    /**
     * Created on the first showToast call and reused afterwards; later calls only change its text.
     */
    private Toast mToast;
    /**
     * Created by whichever of fromJson or toJson runs first and shared by both.
     */
    private Gson gson;

    /**
     * Built once by showLoading and reused for every later spinner; closeLoading only dismisses
     * it, so this dialog and its MProgressBar stay for the life of the activity.
     */
    private AppCompatDialog mAppCompatDialog;
    private MProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("onCreate " + getComponentName());
        // Adding here and removing in onDestroy limits ActivityMgr's record to activities that are
        // between those two callbacks.
        ActivityMgr.getActivityMgr().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy " + getComponentName());
        ActivityMgr.getActivityMgr().removeActivity(this);
    }

    @Override
    public void finish() {
        // The transition is set right after super.finish so that it applies to this closing
        // activity: 0 means no enter animation for the screen underneath, and slide_right_out
        // animates this one away.
        super.finish();
        //定义Activity跳出动画
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * Returns true only when every PERMISSION entry is already granted; at the first denied entry
     * it requests the whole array and returns false, and the caller then waits for onCamera.
     */
    protected boolean checkCamera() {
        for (String permStr : PERMISSION) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(this, permStr)) {
                ActivityCompat.requestPermissions(this, PERMISSION, CAMERA_PERM_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Called by onRequestPermissionsResult once every permission in the camera request is granted;
     * a subclass puts its camera action here.
     */
    protected void onCamera() {
    }

    /**
     * Returns a Postcard with the slide transitions already set but not yet sent, so callers can
     * add extras before navigating.
     */
    public Postcard build(String path) {
        return ARouter.getInstance().build(path)
                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public Object navigation(String path){
        return build(path).navigation(this);
    }

    /**
     * Sets the same transitions again so that postcards built directly through ARouter also slide,
     * and passes this activity as the navigation context.
     */
    public Object navigation(Postcard postcard){
        return postcard.withTransition(R.anim.slide_right_in, R.anim.slide_left_out).navigation(this);
    }

    public String getPrefString(String key) {
        return FileUtil.getPres(this, key);
    }

    public void savePrefString(String key, String value) {
        FileUtil.putPres(this, key, value);
    }

    /**
     * These show* hooks and h5ShowOpenShop have empty bodies and do something only when a subclass
     * overrides them.
     */
    public void showOpenShopGuide() {

    }

    public void showShopViewDialog() {

    }

    public void showInviteDialog() {

    }

    public void showActivityDialog() {

    }

    public void h5ShowOpenShop(boolean isRefreData) {
    }

    /**
     * The first call creates a centred LENGTH_LONG toast; every call, the first included, sets the
     * text again, shows the toast and reports it to VdsAgent.
     */
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.setText(msg);
        mToast.show();
        VdsAgent.showToast(mToast);
    }

    public void showAlert(String msg, boolean cancel, DialogInterface.OnClickListener okListener) {
        LogUtil.i("BaseActivity showAlert " + msg);
        // Nothing is shown once the activity is finishing; cancel controls whether the back key
        // can dismiss the dialog.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(S_HINT)
                    .setMessage(msg)
                    .setPositiveButton(S_OK, okListener)
                    .setCancelable(cancel)
                    .show();
        }
    }

    /**
     * 确认、取消弹窗
     *
     * @param cancel         是否能点击返回键取消弹窗
     * @param okListener     确定按钮事件监听
     * @param cancelListener 取消按钮事件监听
     */
    public void showAlertWithCancel(String msg, boolean cancel, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        LogUtil.i("BaseActivity showAlert " + msg);
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(S_HINT)
                    .setMessage(msg)
                    .setPositiveButton(S_OK, okListener)
                    .setNegativeButton(S_CANCEL, cancelListener)
                    .setCancelable(cancel)
                    .show();
        }
    }

    /**
     * 根据{@link com.peltero.cp.base.BasePresenter.OnDialogClickListener} 创建弹窗监听器
     */
    public void dialogAlertCallback(String msg, boolean cancel, final BasePresenter.OnDialogClickListener listener) {
        // isActive makes the same not-finishing check as showAlert. Only onPositiveClick is wired
        // up because the dialog has no negative button, so dismissing it with the back key, when
        // cancel allows that, reaches neither callback.
        if (isActive()) {
            new AlertDialog.Builder(this)
                    .setTitle(S_HINT)
                    .setMessage(msg)
                    .setPositiveButton(S_OK, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            listener.onPositiveClick();
                        }
                    })
                    .setCancelable(cancel)
                    .show();
        }
    }

    public <T> T fromJson(String json, Class<T> clzz) {
        if (gson == null) {
            gson = new Gson();
        }
        // Gson returns null for a null json string.
        return gson.fromJson(json, clzz);
    }

    public String toJson(Object object) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(object);
    }

    protected final int getPathImage(String name) {
        return DrawableUtil.getPathImage(this, name);
    }

    protected boolean isActive() {
        return !this.isFinishing();
    }

    protected void closeLoading() {
        // Dismissed while finishing too (its window is gone once destroyed), so it does not leak.
        if (mAppCompatDialog != null && !isDestroyed()) {
            mAppCompatDialog.dismiss();
        }
    }

    /**
     * 显示等待菊花
     *
     * @param isCanCancel 是否允许手动取消
     */
    protected void showLoading(boolean isCanCancel, String msg) {
        if (isActive()) {
            if (null == mAppCompatDialog) {
                mAppCompatDialog = new AppCompatDialog(this, R.style.loadingDialog);
                // The spinner side is 46 dp in pixels, truncated to an int: density 3.0 gives 138
                // px and density 1.5 gives 69 px.
                int pSize = (int) (46 * getResources().getDisplayMetrics().density);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(pSize, pSize);
                progressBar = new MProgressBar(this);
                mAppCompatDialog.setContentView(progressBar, layoutParams);
            }

            // Cancelability is set again on every call because the dialog is reused. The cancel
            // listener is empty, so cancelling only hides the spinner, and once set the listener
            // stays for later calls.
            mAppCompatDialog.setCancelable(isCanCancel);
            if (isCanCancel) {
                mAppCompatDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
            }

            mAppCompatDialog.show();
            VdsAgent.showDialog(mAppCompatDialog);
        }
    }

    protected boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // Any value other than PERMISSION_DENIED counts as granted, and an empty array returns
            // true.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult BaseActivity " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handling runs first; only CAMERA_PERM_CODE gets its own handling here.
        if (CAMERA_PERM_CODE == requestCode) {
            // The length check is needed because hasAllPermissionGranted returns true for an empty
            // array, and the system delivers an empty array when the request is interrupted.
            if (grantResults.length > 0 && hasAllPermissionGranted(grantResults)) {
                onCamera();
            } else {
                // A cancelable dialog whose OK button opens the app's details settings so the user
                // can grant the permissions by hand.
                dialogAlertCallback("请检查摄像头及写存储卡权限！", true, new BasePresenter.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        gotoAppDetailSettingIntent();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            }
        }
    }

    /**
     * 检测是否有位置权限
     */
    public boolean checkLocationPermission(String permission, int requestCode) {
        boolean isGranted = true;
        // Unlike checkCamera, any state other than PERMISSION_GRANTED counts as missing. Only this
        // one permission is requested, under the caller's code, and the result reaches
        // onRequestPermissionsResult, which in this class handles only CAMERA_PERM_CODE.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            isGranted = false;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }

        return isGranted;
    }

    public void gotoAppDetailSettingIntent() {

        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 on, the app-details action with a package URI opens this app's page. The else
        // branch, for API 8 and earlier, addresses the settings app's details class by name and
        // passes the package as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
        {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);

    }
}
