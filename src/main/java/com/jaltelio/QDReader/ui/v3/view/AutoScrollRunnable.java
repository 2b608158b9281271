package com.jaltelio.QDReader.ui.v3.view;

/**
 * 自动滚动任务
 * 在 inAutoScroll 为真期间，按 autoScrollSpeed 的间隔定时向 uiHandler 发送滚动消息
 */
final class AutoScrollRunnable implements Runnable {
    AutoScrollRunnable(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void run() {
        // Loops while the owner's inAutoScroll flag is set. Clearing it mid-sleep still lets one
        // more message 4 through.
        while (owner.inAutoScroll) {
            try {
                Thread.sleep(owner.autoScrollSpeed);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            owner.uiHandler.sendEmptyMessage(4);
        }
    }

    final ReadPageView owner;
}
