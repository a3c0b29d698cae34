// Stand-in for the unserved youth Banner library: called with the index of the banner image that was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
