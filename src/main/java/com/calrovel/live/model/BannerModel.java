/*
 * Banner data that moves between components as a Parcelable. writeToParcel flattens img, href and
 * title, and CREATOR rebuilds them through the Parcel constructor.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner of the home and room carousels; href opens in WebActivity. Parcelable, because the room
 * hands its banner list on in a Bundle.
 */
public class BannerModel implements Parcelable {

    private String img;
    private String href;
    private String title;

    /**
     * The empty constructor lets code build a banner and fill it through setters.
     */
    public BannerModel() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BannerModel(Parcel in) {
        img = in.readString();
        href = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(href);
        dest.writeString(title);
    }

    /**
     * Android finds the rebuilder through this public static final field named CREATOR, so
     * renaming it breaks unparceling.
     */
    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new BannerModel[size];
        }
    };
}
