/*
 * Starts updating every game in the my-games list when the update-all label reads "更新全部". On Wi-Fi
 * it requests a download with mode 1 for each row whose button shows "更新" or "继续" and relabels
 * that button "等待中"; without Wi-Fi it shows the download-all dialog instead.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class UpdateAllClickListener implements View.OnClickListener {

    final QDMyGameViewManage manager;

    UpdateAllClickListener(QDMyGameViewManage manager1) {
        manager = manager1;
    }

    @Override
    public final void onClick(View view) {
        if (QDMyGameViewManage.getUpdateAllText(manager)
                .getText().toString().equals("更新全部")) {
            // reset runs before the connectivity check, so it takes effect on both branches.
            GameDownloadHelper.reset();
            if (GameDownloadHelper.isWifiConnected(QDMyGameViewManage
                    .getHostContext(manager)) // 当有 wifi 的时候
            ) {
                // The same index i picks the holder and is passed to requestDownload, so holder
                // order has to match the positions requestDownload expects.
                for (int i = 0; i < manager.updateItemHolders.size(); i++) {
                    if (manager.updateItemHolders.get(i).actionButton
                            .getText().toString().equals("更新")
                            ||
                            manager.updateItemHolders.get(i).actionButton
                                    .getText().toString().equals("继续"))
                    {
                        QDMyGameViewManage.requestDownload(
                                manager, i, 1);
                        manager.updateItemHolders.get(i).actionButton
                                .setText("等待中");

                    }
                }
            } else {
                QDMyGameViewManage
                        .showDownloadAllDialog(manager);
            }
        }

    }
}
