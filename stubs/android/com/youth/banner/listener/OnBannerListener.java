// Stand-in for youth Banner 1.4 (com.youth.banner, not served here): the slide click callback,
// given the image's position in the list passed to setImages.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
