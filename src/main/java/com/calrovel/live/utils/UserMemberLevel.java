/*
 * Picks and shows user level, VIP and medal icons. An instance wraps a Context, which it uses for
 * drawables and to open bitmaps from the assets folder. Level bitmaps are also cached in the
 * app-wide App.bitmapCache map keyed by level, so every instance shares them. Other methods set an
 * ImageView's visibility from the length of a user id or from a level string.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.application.App;

import java.io.InputStream;
import java.util.Map;

/**
 * 用户等级处理类
 */

public class UserMemberLevel {

    private Context context;
    private ImageView levelView;
    private String level;
    /**
     * Each asset loader refills this from the context before use.
     */
    private AssetManager assets = null;


    /**
     * 构造函数
     */
    public UserMemberLevel(Context context) {
        this.context = context;
    }

    /**
     * 判断是否为有效的级别
     */
    public boolean isValidLevel(String level) {
        if (null == level || level.isEmpty())
            return false;
        // Accepts 1 through 8; a non-numeric string throws NumberFormatException.
        return Integer.valueOf(level) > 0 && Integer.valueOf(level) < 9;
    }

    // ID长度小于7位时显示图标
    public void setIdVisibility(ImageView img, long id) {

        img.setVisibility(View.GONE);
        // Counts decimal characters: id 123456 has 6 and shows the icon, while 1234567 has 7 and
        // hides it. A minus sign counts as one character.
        if (String.valueOf(id).length() < 7) {
            img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ID长度是否小于7位
     */
    public static boolean isShortId(String id) {
        // A null id throws NullPointerException.
        return id.length() < 7;
    }

    /**
     * ID长度小于7位时显示图标
     */
    public void setIdVisibilityByString(ImageView img, String id) {
        // A null id becomes the text "null", which has length 4, so the icon shows.
        String idStr = String.valueOf(id);
        img.setVisibility(View.GONE);
        if (idStr.length() < 7) {
            img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置等级图标
     *
     * @param imageView 显示的控件
     * @param level     等级
     */
    public void setLevelImage(ImageView imageView, String level) {
        this.level = level;
        this.levelView = imageView;
        // The view is hidden first, so only the cases below that set a drawable make it visible.
        // "0" and any other string leave it hidden, and a null level throws at the switch.
        this.levelView.setVisibility(View.GONE);
        switch (this.level) {
            case "1":
                this.levelView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vip_1));
                this.levelView.setVisibility(View.VISIBLE);
                break;
            case "2":
                this.levelView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vip_2));
                this.levelView.setVisibility(View.VISIBLE);
                break;
            case "3":
                this.levelView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vip_3));
                this.levelView.setVisibility(View.VISIBLE);
                break;
            case "4":
                this.levelView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vip_4));
                this.levelView.setVisibility(View.VISIBLE);
                break;
            case "5":
                this.levelView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vip_5));
                this.levelView.setVisibility(View.VISIBLE);
                break;
            case "6":
                this.levelView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vip_6));
                this.levelView.setVisibility(View.VISIBLE);
                break;
            case "0":
                this.levelView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 得到勋章图标
     *
     * @param res 勋章序号
     * @return 勋章图标
     */
    public Bitmap getMedalBitmap(int res) {
        //从资产中获取
        if (res > 3) {
            // Only numbers up to 3 are rejected here, so 0 and negatives still reach the asset
            // lookup.
            return null;
        }

        this.assets = context.getAssets();
        Bitmap bitmap = null;
        try {
            // For example, res 2 opens "medal/medal_2.png"; a missing file is caught and the
            // result stays null.
            String pngName = "medal/medal_" + String.valueOf(res) + ".png"; // 拼接参数
            InputStream is = assets.open(pngName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 得到list榜单排名勋章图标
     *
     * @param res 排名
     * @return 勋章图标
     */
    public Bitmap getRankTopBitmap(int res) {
        //从资产中获取
        if (res > 3) {
            return null;
        }

        this.assets = context.getAssets();

        Bitmap bitmap = null;
        try {
            // Same scheme as getMedalBitmap, with the "ranktop_" prefix.
            String pngName = "medal/ranktop_" + String.valueOf(res) + ".png";
            InputStream is = assets.open(pngName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 取得等级图标Bitmap
     *
     * @param res 某个等级
     * @return 等级图标的 bitmap 格式
     */
    public Bitmap getLevelBitmap(int res) {
        // 在 App 维度，维护一份缓存，避免重复获取
        this.assets = context.getAssets();
        Bitmap bitmap = null;
        try {
            // 如果 App 的成员变量中，有当前等级的 bitmap ，直接从 App 的成员变量中获取
            for (Map.Entry<Integer, Bitmap> t : App.bitmapCache.entrySet()) {
                if (t.getKey() == res) {
                    return t.getValue();
                }
            }
            String pngName = "level/" + String.valueOf(res) + ".png";
            InputStream is = assets.open(pngName);
            // The loaded bitmap is stored under its level, so a second call for level 7 returns
            // the cached bitmap without opening "level/7.png" again.
            bitmap = BitmapFactory.decodeStream(is);

            // 然后把bitmap放入到App的缓存当中
            App.bitmapCache.put(res, bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 取得等级图标Bitmap
     *
     * @param level string类型等级
     * @return 等级图标bitmap格式
     */
    public Bitmap getLevelBitmapByString(String level) {
        // Parsed outside the try, so a non-numeric level throws to the caller instead of returning
        // null. Otherwise this works like getLevelBitmap and shares its cache.
        int res = Integer.valueOf(level);
        this.assets = context.getAssets();
        Bitmap bitmap = null;
        try {
            // 如果 App 的成员变量中，有当前等级的 bitmap ，直接从 App 的成员变量中获取
            for (Map.Entry<Integer, Bitmap> t : App.bitmapCache.entrySet()) {
                if (t.getKey() == res) {
                    return t.getValue();
                }
            }
            String pngName = "level/" + String.valueOf(res) + ".png";
            InputStream is = assets.open(pngName);
            bitmap = BitmapFactory.decodeStream(is);

            // 然后把bitmap放入到App的缓存当中
            App.bitmapCache.put(res, bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    public void setVipIcon(String level, ImageView imgView) {
        Integer res = 0;
        int lv = Integer.valueOf(level);
        // Levels 1 to 6 map to drawables; any other number hides the view and returns before Glide
        // runs.
        switch (lv) {
            case 1: {
                res = R.drawable.vip_11;
                break;
            }
            case 2: {
                res = R.drawable.vip_22;
                break;
            }
            case 3: {
                res = R.drawable.vip_33;
                break;
            }
            case 4: {
                res = R.drawable.vip_44;
                break;
            }
            case 5: {
                res = R.drawable.vip_55;
                break;
            }
            case 6: {
                res = R.drawable.vip_66;
                break;
            }
            default: {
                imgView.setVisibility(View.GONE);
                return;
            }
        }

        imgView.setVisibility(View.VISIBLE);
        // Glide loads the resource id into the view asynchronously, using the view's own context
        // rather than the stored one.
        Glide.with(imgView.getContext()).load(res).into(imgView);
    }

    /**
     * 取得等级图标bitmap 用在用户榜--我的资料从等级
     *
     * @param res 某个等级
     * @return 等级图标的 bitmap 格式
     */
    public Bitmap getMeLevelBitmap(int res) {
        //从资产中获取
        this.assets = context.getAssets();
        Bitmap bitmap = null;
        try {
            // Not cached, so each call opens "meLevel/lv_<res>.png" again.
            String pngName = "meLevel/lv_" + String.valueOf(res) + ".png";
            InputStream is = assets.open(pngName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
