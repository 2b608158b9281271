package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.MotionEvent;

import com.jaltelio.QDReader.ui.page.ReaderLastPageState;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;

/**
 * 触摸手势处理器
 * 处理阅读页面的触摸交互
 * 包括：
 * 1. 已锁定触摸或处于最后一页状态时忽略
 * 2. 章节已到末尾时点击屏幕右侧三分之一，打开书籍末页或提示已是最后一页
 * 3. 否则准备上一页/下一页并开始翻页
 */
final class TouchGestureHandler implements GestureCallback {
    TouchGestureHandler(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Touches are ignored while touchLocked is set or while the view is in last-page state.
        // The lock is set below once a flip starts.
        if (owner.touchLocked || owner.pageFlipView instanceof ReaderLastPageState) {
            return false;
        } else if (event.getX() > (owner.screenWidth / 3 * 2) && owner.downloader.isChapterAvailable()) {
            // Book ids outside 1 to 49,999,999 get a toast instead of the last-page screen.
            if (owner.activity.bookInfo.bookId <= 0 || owner.activity.bookInfo.bookId >= 50000000) {
                owner.activity.toaster.showToast(owner.activity, "\u5F53\u524D\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875", 0);
                handled = false;
            } else {
                Intent intent = new Intent(owner.activity, ShowBookLastPageActivity.class);
                intent.putExtra("QDBookId", owner.activity.bookInfo.bookId);
                intent.putExtra("BookId", owner.activity.bookInfo.bookCode);
                owner.activity.startActivity(intent);
                // Reading is finished after the last-page activity has been started.
                owner.finishReading();
                handled = false;
            }
        } else {
            owner.pageFlipView.onTouchStart(event.getX(), event.getY());
            owner.pageFlipView.onTouchEnd(event.getX(), event.getY());
            owner.pageFlipView.onDown(event);
            // Nothing in this method clears the lock, so the early returns below leave it set.
            owner.touchLocked = true;
            owner.pageFlipView.isDragging = true;
            // hasNextPage picks the direction: 1 is forward and 2 is backward. If there is no
            // content that way, it returns true and skips the redraw.
            if (owner.pageFlipView.hasNextPage()) {
                boolean hasNext = false;
                try {
                    hasNext = owner.downloader.hasNext();
                    owner.flipDirection = 1;
                    if (!hasNext) {
                        return true;
                    }
                } catch (Exception e) {
                    // If hasNext throws, the error is logged and the page is still drawn.
                    e.printStackTrace();
                }
                owner.downloader.drawPage(owner.pageIndex);
            } else {
                boolean hasPrev = false;
                try {
                    hasPrev = owner.downloader.hasPrev();
                    owner.flipDirection = 2;
                    if (!hasPrev) {
                        return true;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                owner.downloader.drawPage(owner.pageIndex);
            }
            ReadPageView.updateTouchState(owner);
            owner.pageFlipView.flipToNext();
            owner.pageFlipView.setPages(owner.currentPage, owner.nextPage);
            handled = false;
        }
        return handled;
    }

    final ReadPageView owner;
}
