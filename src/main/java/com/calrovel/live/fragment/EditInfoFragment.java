/*
 * Lets the signed-in user view and change their avatar, nickname, sex, birthday and signature.
 * When the view is created, the cached user is loaded and fresh data is fetched from the server.
 * Each refresh of the screen goes through handler message 257, which copies the cached user into
 * the views. Avatar changes run in order: camera or gallery, then crop, then encode, then upload,
 * and the result returns as message 268 or message 1. Sex and birthday choices stay in sexCode and
 * age until saveProfile sends them. Nickname and signature are edited on a separate screen, and
 * onResume shows those changes from the cache.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.qqtheme.framework.picker.DatePicker;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.DialogCallback;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.uploadPicModle;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

/**
 * Both the head-image dialog and the sex dialog receive this fragment as their DialogCallback, so
 * the four callback methods at the end answer both dialogs.
 */
public class EditInfoFragment extends BaseFragment implements DialogCallback {
    private Unbinder unbinder;
    @BindView(R.id.headImage)
    ImageView headImage;
    @BindView(R.id.layout_head)
    LinearLayout layoutHead;
    @BindView(com.huangguan.live.R.id.nickname)
    TextView nickname;
    @BindView(R.id.layout_nickname)
    LinearLayout layoutNickname;
    @BindView(com.huangguan.live.R.id.six)
    TextView six;
    @BindView(R.id.layout_six)
    LinearLayout layoutSix;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.layout_birthday)
    LinearLayout layoutBirthday;
    @BindView(R.id.signContent)
    TextView signContent;
    @BindView(R.id.layout_sign)
    LinearLayout layoutSign;
    /**
     * Holds the crop destination from the moment the camera or gallery result arrives until the
     * crop result (request 264) reads the file back from it.
     */
    private Uri imageUri;
    private PictureObtain pictureObtain;
    private String sexCode = "1"; //1:男生    2:女生

    /**
     * Holds the birthday text shown in the birthday label. It is filled from the cache by message
     * 257, replaced by the date picker, and sent to the server by saveProfile.
     */
    private String age;
    /**
     * Holds the encoded cropped avatar. It keeps its old value when a later decode or encode
     * throws.
     */
    private String avatarData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_edit_info, container, false);
        initView(inflate);
        return inflate;
    }

    /**
     * App.currentUser must be loaded before loadUserInfo runs, because that request reads the uid
     * and token from it. The view binding must also happen before the listeners are set on the
     * bound layouts.
     */
    private void initView(View view) {
        Calendar calendar = Calendar.getInstance();
        pictureObtain = new PictureObtain();
        unbinder = ButterKnife.bind(this, view);
        App.currentUser = CacheDataManager.getInstance().loadUser();
        layoutHead.setOnClickListener(this);
        layoutNickname.setOnClickListener(this);
        layoutSix.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutSign.setOnClickListener(this);
        loadUserInfo();

        // Sex text "男" maps to code "1". Any other text maps to "2".
        if (CacheDataManager.getInstance().loginUser.sex.equals("男")) {
            sexCode = "1";
        } else {
            sexCode = "2";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending 257 on every resume makes nickname or signature edits show up here once the
        // editing screen finishes, because that screen writes them to the cache first.
        handler.obtainMessage(257).sendToTarget();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Message 1 is an upload network failure. It closes the loading dialog opened for the
            // upload.
            case 1:
                LoadingDialog.dismiss();
                ToastUtils.showNonBlankToast(getActivity(), "头像上传失败!");
                break;
            // Replaces age and sexCode with the cached values, so a sex or birthday pick that has
            // not been saved is lost on every resume.
            case 257:
                App.currentUser = CacheDataManager.getInstance().loadUser();
                GlideHelper.loadImage(headImage, App.currentUser.avatar);
                String sex = App.currentUser.sex;
                six.setText(sex);
                if (sex.equals("男")) {
                    sexCode = "1";
                } else {
                    sexCode = "2";
                }
                birthday.setText(App.currentUser.age);
                age = App.currentUser.age;
                nickname.setText(App.currentUser.nickname);
                signContent.setText(App.currentUser.sign);
                break;
            // msg.obj carries the avatar address returned by the upload. The address is kept in
            // memory and written to the cache under the "avatar" column.
            case 268:
                App.currentUser.avatar = msg.obj.toString();
                GlideHelper.loadImage(headImage, App.currentUser.avatar);
                LoadingDialog.dismiss();
                CacheDataManager.getInstance().update("avatar", App.currentUser.avatar, App.currentUser.uid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_birthday:
                showDatePicker();
                break;
            case R.id.layout_head:
                // The dialog answers through onPositive for the camera and onNegative for the
                // gallery.
                DialogchangHeadImage changHeadImage = new DialogchangHeadImage();
                changHeadImage.show(getActivity(), this);
                break;
            case R.id.layout_nickname:
                // The FRAGMENTNAME extra tells FragmentMgrActivity which screen to host. Nickname
                // and signature use different values.
                Intent nicknameintent = new Intent(getActivity(), FragmentMgrActivity.class);
                nicknameintent.putExtra("FRAGMENTNAME", "EditNameFargment");
                startActivity(nicknameintent);
                break;
            case R.id.layout_sign:
                Intent signintent = new Intent(getActivity(), FragmentMgrActivity.class);
                signintent.putExtra("FRAGMENTNAME", "EditNameFargment1");
                startActivity(signintent);
                break;
            case R.id.layout_six:
                // The sex dialog answers through onNeutral, which sets "2", and onDismiss, which
                // sets "1".
                DialogchangHeadImage changSex = new DialogchangHeadImage();
                changSex.showSexDialog(getActivity(), this);

                break;
            default:
                break;
        }
    }

    /**
     * Shows a year-month-day wheel picker and only records the chosen date locally. Nothing is
     * sent until saveProfile runs.
     */
    private void showDatePicker() {
        if (getActivity() == null)
            return;
        Calendar calendar = Calendar.getInstance();

        final DatePicker picker = new DatePicker(getActivity());
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ScreenUtils.dp2px(getActivity(), 5));
        // Calendar.MONTH counts from zero, so 5 March gives MONTH 2, which the + 1 turns into
        // picker month 3.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // Dates can be chosen from 1 January 1900 through 1 January 2018.
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2018, 1, 1);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

            }
        });
        // Each wheel change rebuilds the title from the turned wheel plus the other two
        // selections, so turning the year wheel to "1990" while month 3 and day 5 are selected
        // shows "1990-3-5".
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        // This listener is set last and so handles the pick. Strings "1995", "7" and "12" make
        // both age and the birthday label "1995-7-12".
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDatePicked(String year, String month, String day) {
                age = year + "-" + month + "-" + day;
                birthday.setText(year + "-" + month + "-" + day);

            }
        });
        picker.show();
    }

    /**
     * 拉取用户信息，保存到本地后刷新界面
     */
    private void loadUserInfo() {
        // Fetches the profile with the current uid and token, saves it through UserInfoDBModel,
        // and then asks the handler to redraw from the cache.
        HttpAction.getInstance().postUidToken(AppConfig.USER_INFO_URL, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String jsondata) {
                super.onSuccess(jsondata);
                CommonParseModel<LoginModel> userBean = JsonUtil.getInstance().fromJson(jsondata, new TypeToken<CommonParseModel<LoginModel>>() {
                }.getType());
                // A response that cannot be parsed is ignored. A non-success code is passed to
                // error().
                if (userBean != null) {
                    if (HttpFunction.isSuccessCode(userBean.code)) {
                        UserInfoDBModel ui = new UserInfoDBModel();
                        ui.SaveUserInfo(userBean.data);
                        DebugLogs.logDebug("----->" + CacheDataManager.getInstance().loadUser(App.currentUser.uid));
                        // The screen is redrawn through message 257 rather than by touching views
                        // here, and only while the handler still exists.
                        if (EditInfoFragment.this.handler != null) {
                            EditInfoFragment.this.handler.obtainMessage(257).sendToTarget();
                        }
                    } else {
                        error(userBean.code);
                    }
                }
            }

        });
    }

    /**
     * Sends the chosen birthday, the current signature and the sex code, with an empty nickname.
     * The local cache is changed only after the server reports success.
     */
    public void saveProfile() {
        if (App.currentUser != null) {

            HttpAction.getInstance().updateProfile(AppConfig.USER_UPDATE_URL, App.currentUser.uid, App.currentUser.token,
                    "", this.age, App.currentUser.sign, this.sexCode, new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(final String response) {
                            super.onSuccess(response);
                            // The fragment can be detached before the reply arrives. In that case
                            // getActivity() returns null, so the reply is skipped.
                            if (EditInfoFragment.this.isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DebugLogs.logDebug("--------------->" + response);
                                        CommonParseModel commonParseModel = JsonUtil.getInstance().fromJson(response, CommonParseModel.class);
                                        if (commonParseModel != null) {
                                            if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                                                // Turns the sent code back into the stored sex text,
                                                // so "1" is saved as "男" and any other code as "女".
                                                if (sexCode.equals("1")) {
                                                    CacheDataManager.getInstance().update("sex", "男", App.currentUser.uid);
                                                } else {
                                                    CacheDataManager.getInstance().update("sex", "女", App.currentUser.uid);
                                                }
                                                CacheDataManager.getInstance().update("sign", App.currentUser.sign, App.currentUser.uid);
                                                CacheDataManager.getInstance().update("age", age, App.currentUser.uid);
                                                // Reloads the cached user so that App.currentUser
                                                // matches the rows just written.
                                                App.currentUser = CacheDataManager.getInstance().loadUser();
                                                ToastUtils.showNonBlankToast(getActivity(), "保存成功");
                                            } else {

                                                ToastUtils.showNonBlankToast(getActivity(), commonParseModel.message);
                                            }
                                        }
                                    }
                                });

                            }
                        }

                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 262://当选择的是拍照的时候
                    imageUri = pictureObtain.getCameraImageUri(getContext());
                    pictureObtain.onPhotoTaken(getActivity(), imageUri);
                    //对照片进行裁剪
                    pictureObtain.cropImageTo(this, imageUri, imageUri, 264, 800, 800);
                    break;
                case 263://当选择的是照片的时候
                    if (data != null) {
                        // A new crop file is made so that the gallery original is left as it was.
                        imageUri = pictureObtain.createCropImageUri();
                        //对用户选择的图片进行裁剪
                        pictureObtain.cropImageTo(this, data.getData(), imageUri, 264, 800, 800);
                    }
                    break;
                case 264://当裁剪回来的时候
                    String path = pictureObtain.getImagePath(getActivity(), imageUri);
                    //得到最后的照片,进行上传----根据路径
                    File file = new File(path);
                    // If the cropped file is missing, the method returns before the loading dialog
                    // is shown, so no dialog is left open.
                    if (!file.exists()) {
                        return;
                    }
                    Bitmap cutBitmap = null;

                    // If decoding or encoding throws, the stack trace is printed and the upload
                    // still runs with whatever avatarData holds.
                    try {
                        cutBitmap = pictureObtain.decodeBitmap(path);
                        avatarData = pictureObtain.encodeBitmap(cutBitmap);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    // The loading dialog opens only once there is an avatar to upload. It is
                    // closed by message 268, message 1 or a server rejection.
                    LoadingDialog.show(getActivity(), null);
                    // Sends avatarData as the "avatar" field. Each outcome is handed back to the
                    // handler, which is checked for null before use.
                    HttpAction.getInstance().postTokenInBackground(AppConfig.USER_UPDATE_URL, "avatar", avatarData, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            DebugLogs.logDebug("头像上传地址" + response);
                            final CommonParseModel<uploadPicModle> bean = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<uploadPicModle>>() {
                            }.getType());
                            if (bean != null) {
                                if (HttpFunction.isSuccessCode(bean.code)) {
                                    if (EditInfoFragment.this.handler != null)
                                        EditInfoFragment.this.handler.obtainMessage(268, bean.data.getAvatar()).sendToTarget();
                                } else {
                                    if (EditInfoFragment.this.handler != null)
                                        EditInfoFragment.this.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoadingDialog.dismiss();
                                                ToastUtils.showNonBlankToast(getContext(), bean.message);
                                            }
                                        });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Map<String, ?> failure) {
                            super.onFailure(failure);
                            if (EditInfoFragment.this.handler != null)
                                EditInfoFragment.this.handler.obtainMessage(1).sendToTarget();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(257);
        handler.removeMessages(268);
        unbinder.unbind();
    }

    @Override
    public void onPositive() {
        pictureObtain.openCamera(this, getActivity(), 262);
    }

    @Override
    public void onNegative() {
        pictureObtain.openGallery(this, 263);
    }

    @Override
    public void onNeutral() {
        sexCode = "2";
        six.setText("女");
    }

    @Override
    public void onDismiss() {
        sexCode = "1";
        six.setText("男");
    }
}
