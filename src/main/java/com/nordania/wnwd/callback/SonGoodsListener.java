/*
 * Callbacks for a DownloadSonGoods item: one on click, and one that also receives its ImageView.
 */
package com.nordania.wnwd.callback;

import android.widget.ImageView;

import com.nordania.wnwd.model.DownloadSonGoods;

public interface SonGoodsListener {
    void onSonGoodsClick(DownloadSonGoods sonGoods);

    void onSonGoodsImage(DownloadSonGoods sonGoods, ImageView child);
}
