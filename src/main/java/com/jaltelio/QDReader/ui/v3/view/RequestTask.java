/*
 * Fetches the interaction config for the panel's book off the UI thread, stores it on the panel
 * and reports the outcome to the panel's handler.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.download.BagDataManager;

/**
 * 请求任务（在后台线程中执行）
 * 根据 bookId 获取配置结果
 * 根据结果向 uiHandler 发送消息：成功 1，失败 3，无结果 2
 */
final class RequestTask implements Runnable {
    RequestTask(InteractionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void run() {
        owner.configJson = new BagDataManager(owner.baseActivity).requestJson("http://api.reader.example/api/GetInteraction.ashx?bookId=" + owner.bookId, "UTF-8");
        // configJson is set before any message is sent. A null response sends 2; Result 0 sends 1,
        // and any other value, such as -1, sends 3.
        if (owner.configJson != null) {
            int result = owner.configJson.optInt("Result");
            if (result == 0) {
                owner.uiHandler.sendEmptyMessage(1);
            } else {
                owner.uiHandler.sendEmptyMessage(3);
            }
        } else {
            owner.uiHandler.sendEmptyMessage(2);
        }
    }


    final InteractionPanel owner;

}
